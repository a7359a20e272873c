package game.battle.skill;

import app.actor.BaseActor;
import app.format.AbstractFilter;

import java.io.DataInputStream;

/**
 * Filter class of a ClassRegistry slot that nothing else in the program describes: it reads no
 * settings and never takes the actor.
 */
public class SkillDataHolder extends AbstractFilter {

    @Override
    public int accept(BaseActor actor) {
        return 0;
    }

    @Override
    public void read(DataInputStream stream) throws Exception {
    }
}
