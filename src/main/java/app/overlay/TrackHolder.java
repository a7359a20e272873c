package app.overlay;

import app.actor.BaseActor;
import app.data.SkillDefinition;

import java.io.DataInputStream;

/**
 * A follow-up effect of an overlay page (on hit, at the end, on its timer): it spawns an effect
 * group of the overlay manager where the piece is.
 * Layout: short layer index, short group index, short flag bits (bit i = i-th option of the spawned
 * piece, the last option comes from the firing piece).
 */
public class TrackHolder {
    private final OverlayManager manager;
    private short layerIndex;
    private short groupIndex;
    private short bits;

    public TrackHolder(OverlayManager manager) {
        this.manager = manager;
    }

    public void read(DataInputStream in) throws Exception {
        layerIndex = in.readShort();
        groupIndex = in.readShort();
        bits = in.readShort();
    }

    private boolean bit(int i) {
        return (bits & (1 << i)) != 0;
    }

    public void fire(BaseActor source, short x, short y, byte kind, short scalePercent, short power,
            boolean flag, int zOrder, SkillDefinition properties, short layer, boolean relative) {
        // The follow-up appears where the piece is: an offset from the user, unless option 14 skips positioning.
        int dx = bit(14) ? x : x - source.getX(), dy = bit(14) ? y : y - source.getY();
        manager.addWithIndex(layerIndex, groupIndex, dx, dy, source, null, kind, scalePercent, power,
                bit(0), bit(1), bit(2), bit(3), bit(4), bit(5), bit(6), bit(7), bit(8), bit(9), bit(10),
                bit(11), bit(12), bit(13), bit(14), flag, zOrder, properties, layer, relative);
    }
}
