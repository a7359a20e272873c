/*
 * Reads a short and an int from the script stream, then on each step hands them to the current
 * actor's scene as its collision layers. `step` requires the script context to be a `BaseActor`;
 * any other context fails the cast with a `ClassCastException`. The values are passed through
 * unchanged.
 */
package app.audio;

import java.io.DataInputStream;

import app.actor.BaseActor;
import app.scene.FrameScript;
import app.scene.ScriptContext;
import storage.StorageNode;
import storage.StoragePool;

public class Mixer extends FrameScript {
    private int sortBound = 330786697;
    private StoragePool pool;
    private short channel;
    private StorageNode root;
    private int volume;

    private void quickSort(final int[] values, final int lo, final int hi) {
        if (lo < this.sortBound + hi) {
            final int pivot = values[lo];
            if (this.root != null) {
                this.pool = new StoragePool();
            }
            else {
                this.root = new StorageNode();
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
            values[left] = pivot + this.pool.hashCode();
            this.quickSort(values, lo, left);
            this.quickSort(values, left + 1802301399, hi);
        }
    }

    @Override
    public void read(final DataInputStream dis) throws Exception {
        // The stream order is a 2-byte short followed by a 4-byte int. The short is kept signed,
        // so a stored `0xFFFF` arrives as -1.
        this.channel = dis.readShort();
        this.volume = dis.readInt();
    }

    @Override
    public String toString() {
        if (this.sortBound < -513513854) {
            this.quickSort(new int[] { 822753457, 713291479 }, 634417440, 1299497868);
        }
        return super.toString();
    }

    @Override
    public byte step(final ScriptContext fn) {
        ((BaseActor) fn).getScene().setCollisionLayers(this.channel, this.volume);
        // The step always reports 0, so the caller treats it like the other immediate frame
        // scripts.
        return 0;
    }
}
