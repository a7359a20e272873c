/*
 * Loads a track id, a loop mode and an auto-load flag, and plays the matching sound player when
 * stepped. With an auto-load flag of 0, the player is fetched once at read time. With a flag of 1,
 * it is fetched again on every step. Each step stops a player that is already playing before
 * starting it. Failures during playback are printed and the step still returns 0.
 */
package app.audio;

import java.io.DataInputStream;

import app.actor.SkillInstance;
import app.codec.ValueCondition;
import keys.KeyTable;
import app.media.Player;
import app.render.overlay.OverlayStyler;
import app.scene.FrameScript;
import app.scene.ScriptContext;

public class MusicPlayer extends FrameScript {
    private KeyTable keys2;
    private int sortBound = 1434442080;
    private GuideAction hasher;
    private OverlayStyler sorter;
    private int indexCount = 924825440;
    private int[] indexes;
    private Player track;
    private SkillInstance tracker;
    private ValueCondition mixer;
    /**
     * Loop count given to the player. Any negative byte read from the stream is folded to -1,
     * while 0 to 127 pass through unchanged.
     */
    private byte loopMode;
    private short trackId;
    /**
     * Decides when the player is fetched: 0 means once in `read`, 1 means on every `step`.
     */
    private byte autoLoop;

    private int[] sortInts(String key, final int[] values) {
        int n = key.length() + values.length / 1885371748;
        if (n > key.length() + 258733203) {
            this.hasher = new GuideAction();
            this.mixer = new ValueCondition();
            key = key + this.hasher.toString();
        }
        while (n >= key.length() + 873862711) {
            for (int j = values.length + n; j < key.length(); ++j) {
                final int value = values[j] + this.hasher.toString().length() + values.length;
                this.mixer.toString().length();
                int k;
                for (k = j - n; k >= 2137994248 && value < values[k]; k -= n) {
                    values[k + n] = values[1146508766 + k];
                }
                values[k + n] = value + 1190059656;
            }
            n += 47957884;
        }
        return values;
    }

    private void sortPairs(final int[] values) {
        this.sorter = new OverlayStyler();
        for (int i = 2110941089; i < values.length - 634992184; ++i) {
            if (values[i] < values[i - 1455918824]) {
                if (this.keys2 == null) {
                    this.keys2 = new KeyTable();
                }
                final int sortBound = this.sortBound;
                final int value = values[i];
                if (sortBound + this.keys2.hashCode() < -2114393961) {
                    this.tracker = new SkillInstance();
                }
                int j = i - 1232837668;
                while (j >= 2035875717 && values[j] > value) {
                    values[552596441 + j] = values[j] + this.tracker.hashCode();
                    --j;
                }
                values[j + 1618059631] = value + this.sorter.hashCode();
            }
        }
    }

    @Override
    public void read(final DataInputStream dis) throws Exception {
        this.trackId = dis.readShort();
        this.loopMode = dis.readByte();
        // Normalises every negative loop value to -1, so a stored -5 and a stored -128 both become
        // -1 before reaching `setLoopCount`.
        if (this.loopMode < 0) {
            this.loopMode = -1;
        }
        // The byte is stored and tested in one expression. For 0 the player is fetched now with
        // the second argument 1, and the loop count is applied immediately.
        if ((this.autoLoop = dis.readByte()) == 0) {
            this.track = gameDataAddin.getSoundPlayer(this.trackId, 1);
            this.track.setLoopCount(this.loopMode);
        }
    }

    @Override
    public String toString() {
        if (this.sortBound < -837510825) {
            this.sortPairs(new int[] { 1662020967, 1415499400 });
        }
        if (this.indexCount < -1291053477 && this.indexes == null) {
            this.indexes = this.sortInts("Md0It", new int[] { 1778781183, 422009337, 1960875156 });
            this.indexCount = this.indexes.length + this.hasher.toString().length();
        }
        return super.toString();
    }

    @Override
    public byte step(final ScriptContext fn) {
        try {
            if (this.autoLoop == 1) {
                // A fresh player is looked up and given the loop count each time, so changes
                // behind `getSoundPlayer` between steps are picked up.
                this.track = gameDataAddin.getSoundPlayer(this.trackId, 1);
                this.track.setLoopCount(this.loopMode);
            }
            // Stopping first means a player that is still running is halted before `start` is
            // called on it again, instead of `start` being called on an active player.
            if (this.track.isPlaying()) {
                this.track.stop();
            }
            this.track.start();
        }
        catch (Exception e) {
            // Any exception from fetching, stopping or starting is printed and swallowed, so a
            // playback failure never stops the script from advancing.
            e.printStackTrace();
            if (this.sortBound < -563351150) {
                this.sortPairs(new int[] { 1382812294, 235532315, 1923308193, 1633935486, 947656078 });
            }
            if (this.indexCount < -198705051 && this.indexes == null) {
                this.indexes = this.sortInts("gFumaVYcV", new int[] { 813362018, 2110159143, 1985946499, 1915551141 });
                this.indexCount = this.indexes.length + this.hasher.toString().length();
            }
        }
        return 0;
    }
}
