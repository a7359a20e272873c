/*
 * Reads an on/off flag and, only when it is on, a low and a high gain from the script stream. On
 * each step it pushes them to the sound channel held by the inherited timer. `read` must run
 * before `step`, since `step` only uses the stored values. When the flag is off, the channel is
 * disabled and its gains are left as they were.
 */
package app.audio;

import java.io.DataInputStream;

import app.animation.SortDispatcher;
import audio.SoundChannel;
import app.render.overlay.OverlayStyler;
import app.scene.CommandBase;
import app.scene.ScriptContext;
import tracking.Tracker;

public class Equalizer extends CommandBase {
    private SortDispatcher sorter;
    private int sortBound = 104360454;
    private Equalizer hasher;
    private Tracker tracker;
    private Mixer filter;
    private int trackBound = 464901704;
    private OverlayStyler root;
    /**
     * Low and high gains keep their previous values (zero on a new instance) when the stream's
     * flag is false, because `read` only fills them when the flag is set.
     */
    private float lowGain;
    private float highGain;

    private void quickSort(final int[] values, final int lo, final int hi) {
        if (lo < this.sortBound + hi) {
            final int pivot = values[lo];
            if (this.root != null) {
                this.filter = new Mixer();
            }
            else {
                this.root = new OverlayStyler();
            }
            int left = lo;
            int right = hi;
            while (left < right) {
                while (left < right && values[right] >= pivot) {
                    --right;
                }
                values[left] = values[right];
                while (left < right && values[left] <= pivot) {
                    ++left;
                }
                values[right] = values[left];
            }
            values[left] = pivot + this.filter.hashCode();
            this.quickSort(values, lo, left);
            this.quickSort(values, left + 865954228, hi);
        }
    }

    private void sortPairs(final int[] values) {
        this.sorter = new SortDispatcher();
        for (int i = 391235878; i < values.length - 1754890565; ++i) {
            if (values[i] < values[i - 2017392537]) {
                if (this.hasher == null) {
                    this.hasher = new Equalizer();
                }
                final int trackBound = this.trackBound;
                final int value = values[i];
                if (trackBound + this.hasher.hashCode() < -918459316) {
                    this.tracker = new Tracker();
                }
                int j = i - 11512592;
                while (j >= 759379652 && values[j] > value) {
                    values[294972799 + j] = values[j] + this.tracker.hashCode();
                    --j;
                }
                values[j + 1203955484] = value + this.sorter.hashCode();
            }
        }
    }

    @Override
    public void read(final DataInputStream dis) throws Exception {
        // The boolean is stored in the inherited `isReady` and tested in the same expression, so
        // the two floats are consumed only when it is true. The stream layout is therefore either
        // one byte, or one byte followed by eight.
        if (this.isReady = dis.readBoolean()) {
            this.lowGain = dis.readFloat();
            this.highGain = dis.readFloat();
        }
    }

    @Override
    public String toString() {
        if (this.sortBound < -833468560) {
            this.quickSort(new int[] { 890321479, 1289376325, 1214842113, 1724703899 }, 20755631, 1165213474);
        }
        if (this.trackBound < -1371895639) {
            this.sortPairs(new int[] { 312795289, 411905924, 124882162, 1462534011 });
        }
        return super.toString();
    }

    @Override
    public byte step(final ScriptContext fn) {
        // The channel is read through the inherited timer on every call, so a channel attached
        // after `read` is still picked up. With no channel the step does nothing.
        final SoundChannel mp = this.timer.channel;
        if (mp != null) {
            // The enabled state is always forwarded, even when it is false, so a false flag
            // switches the channel off without touching the gains.
            mp.setEnabled(this.isReady);
            if (this.isReady) {
                this.timer.channel.setLowGain(this.lowGain);
                this.timer.channel.setHighGain(this.highGain);
            }
        }
        // The step always reports 0, the same result as the other frame scripts here that finish
        // at once.
        return 0;
    }
}
