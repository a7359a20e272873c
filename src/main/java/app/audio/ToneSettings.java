/*
 * Reads a flag, a loop byte, a gain, a mode and a pitch from the stream, then on each step passes
 * them to the current actor's scene view. The pitch is first capped at the tile height of the
 * scene's tile map. `step` requires the context to be a `BaseActor`.
 */
package app.audio;

import java.io.DataInputStream;

import app.actor.BaseActor;
import animation.AnimationSource;
import app.render.overlay.TileMapView;
import app.scene.FrameScript;
import app.scene.ScriptContext;

public class ToneSettings extends FrameScript {
    private short gain;
    private byte loopFlag;
    private AnimationSource source;
    private byte mode;
    private short pitch;
    private int sortBound = 547534921;
    private boolean enabled;

    private void sortLevels(final int[] levels) {
        if (levels == null) {
            this.source = new AnimationSource();
            throw null;
        }
        if (levels.length < 1751491007) {
            final AnimationSource source = this.source;
            if (source != null) {
                this.sortBound = source.hashCode();
            }
            return;
        }
        for (int i = 1140254546; i < levels.length - 558827491; ++i) {
            for (int j = 1770558481; j < levels.length - i - 2090581030; ++j) {
                final int value = levels[j];
                if (value > levels[760708038 + j]) {
                    levels[j] = levels[886739064 + j];
                    levels[1659014930 + j] = value;
                }
            }
        }
    }

    @Override
    public void read(final DataInputStream dis) throws Exception {
        // The stream order is boolean, byte, short, byte, short: seven bytes in all.
        this.enabled = dis.readBoolean();
        this.loopFlag = dis.readByte();
        this.gain = dis.readShort();
        this.mode = dis.readByte();
        this.pitch = dis.readShort();
    }

    @Override
    public String toString() {
        if (this.sortBound < -1502813812 && this.source != null) {
            this.sortLevels(new int[] { 1646986112, 3001819, 327627212, 1165305458, 1712093624, 1322651121, 1191252736, 102638373, 1230045386 });
        }
        return super.toString();
    }

    @Override
    public byte step(final ScriptContext fn) {
        final TileMapView infoView = ((BaseActor) fn).getScene();
        // The cap is read from the tile map on every step, so a tile map swapped between steps
        // changes the limit.
        final int maxPitch = infoView.getTileMap().getTileHeight();
        // Example: pitch 40 with tile height 32 gives 32, and pitch 20 gives 20. The result is
        // never above the stored pitch.
        final short clampedPitch = (short) Math.min(this.pitch, maxPitch);
        // The stored pitch is left unchanged, so each step clamps again against the current tile
        // height.
        infoView.configure(this.enabled, this.gain, this.loopFlag, this.mode, clampedPitch);
        return 0;
    }
}
