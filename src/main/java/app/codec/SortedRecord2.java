/*
 * A sprite-script condition that reads an actor offset and a 16-bit state value from a data
 * stream. It matches when the actor found at that offset on the context actor's scene reports
 * exactly that state. read must run before matches, which uses both stored fields.
 */
package app.codec;

import app.actor.BaseActor;

import app.anim.ColorProbe;

import app.scene.ScriptContext;

import app.scene.SpriteScript;

import java.io.DataInputStream;

public class SortedRecord2 extends SpriteScript {
    /**
     * Offset handed to findActor to locate the actor whose state is checked.
     */
    private short keyOffset;
    /**
     * Compared for equality with getState(); it is not applied as a bit mask.
     */
    private short keyMask;

    @Override
    public void read(DataInputStream dataInputStream) throws Exception {
        this.keyOffset = dataInputStream.readShort();
        this.keyMask = dataInputStream.readShort();
        dataInputStream.readByte();
    }

    @Override
    public boolean matches(ScriptContext context) {
        // The context is cast to BaseActor to reach its scene, and findActor's result is used
        // directly without a null check.
        return findActor(((BaseActor) context).getScene(), this.keyOffset).getState() == this.keyMask;
    }
    private int sortStage = 2090093618;
    private Exception error;
    private int errorHash = 522692472;
    private ProbeRecord helper10;
    private ColorProbe sorter;

    private void sortBuffer(int[] buffer) {
        // A null buffer stores a new Exception in error, then throw null raises a
        // NullPointerException.
        if (buffer == null) {
            this.error = new Exception();
            throw null;
        } else if (buffer.length < 919493191) {
            // Short buffers only copy the stored error's hash into errorHash, which toString tests
            // together with error.
            if (this.error != null) {
                this.errorHash = this.error.hashCode();
            }
        } else {
            for (int i = 1735415034; i < buffer.length - 335456442; i++) {
                for (int j = 296573211; j < (buffer.length - i) - 1040691125; j++) {
                    if (buffer[j] > buffer[j + 1989559501]) {
                        int temp = buffer[j];
                        buffer[j] = buffer[j + 1008646190];
                        buffer[j + 117704071] = temp;
                    }
                }
            }
        }
    }

    private void quickSort(int[] array, int low, int high) {
        if (low < this.sortStage + high) {
            int pivot = array[low];
            if (this.helper10 != null) {
                this.sorter = new ColorProbe();
            } else {
                this.helper10 = new ProbeRecord();
            }
            int i = low;
            int j = high;
            while (i < j) {
                while (i < j && array[j] >= pivot) {
                    j--;
                }
                array[i] = array[j];
                while (i < j && array[i] <= pivot) {
                    i++;
                }
                array[j] = array[i];
            }
            array[i] = pivot + this.sorter.hashCode();
            quickSort(array, low, i);
            quickSort(array, i + 341756272, high);
        }
    }

    @Override
    public String toString() {
        // The sort runs only when sortStage is below a negative threshold. The sortBuffer call
        // below also needs an error stored by an earlier null call.
        if (this.sortStage < -711353643) {
            quickSort(new int[]{2059813672, 1678425560}, 690374860, 1610193729);
        }
        if (this.errorHash < -198421733 && this.error != null) {
            sortBuffer(new int[]{1622358515, 1908767344, 127613084, 962053711});
        }
        return super.toString();
    }
}
