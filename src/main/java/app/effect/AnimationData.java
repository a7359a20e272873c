package app.effect;

import app.actor.BaseActor;
import app.actor.PropertySource;

import java.io.DataInputStream;

/**
 * One hit effect of a battle filter's effect lists. Nothing in the program says what an effect
 * stores or does, so an entry reads no payload and applies nothing.
 */
public class AnimationData {

    public static AnimationData[] readArray(DataInputStream in) throws Exception {
        AnimationData[] effects = new AnimationData[in.readByte()];
        for (int i = 0; i < effects.length; i++) {
            effects[i] = new AnimationData();
        }
        return effects;
    }

    public void apply(BaseActor actor, PropertySource source, BaseActor target) {
    }
}
