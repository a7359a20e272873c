package app.animation2;

import java.io.DataInputStream;

/**
 * One action of an animation file: its frames in play order.
 * Layout: short frame count, then each frame as SpriteData.load reads it.
 */
public class IndexEntry {
    private final Sequence owner;
    private SpriteData[] effects;

    public IndexEntry(Sequence owner) {
        this.owner = owner;
    }

    public IndexEntry read(DataInputStream in, AnimationData context) throws Exception {
        short count = in.readShort();
        effects = new SpriteData[count];
        for (int i = 0; i < count; i++) {
            effects[i] = new SpriteData(this).load(in, context);
        }
        return this;
    }

    public SpriteData[] getEffects() {
        return effects;
    }

    public void close() {
        if (effects != null) {
            for (SpriteData effect : effects) {
                if (effect != null) {
                    effect.release();
                }
            }
            effects = null;
        }
    }
}
