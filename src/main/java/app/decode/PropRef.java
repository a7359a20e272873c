package app.decode;

import app.actor.BaseActor;
import app.format.AbstractRule;

import java.io.DataInputStream;

/**
 * Rule class of a ClassRegistry slot that nothing else in the program describes: it reads no
 * payload and accepts no actor.
 */
public class PropRef extends AbstractRule {

    @Override
    public boolean accepts(BaseActor actor) {
        return false;
    }

    @Override
    public void read(DataInputStream stream) throws Exception {
    }
}
