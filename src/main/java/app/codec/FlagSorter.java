/*
 * A sprite-script condition that reads a flag location and an expected truth value from a data
 * stream, then tests one flag bit on a located actor at match time. read fills the three fields
 * that matches depends on, so it must run first. matches finds the actor by calling findActor on
 * the context actor's scene with the stored offset. It then compares the single-bit check with the
 * expected value.
 */
package app.codec;

import app.actor.BaseActor;

import app.animation.FrameState;

import app.scene.ScriptContext;

import app.scene.SpriteScript;

import timer.TimerState;

import java.io.DataInputStream;

public class FlagSorter extends SpriteScript {
    /**
     * Offset handed to findActor to pick the actor whose flags are tested; it is read as a signed
     * 16-bit value.
     */
    private short flagOffset;
    /**
     * Bit position within the actor's flags. Example: 35 is at least 32, so it tests mask 1 << 3 =
     * 8 through checkHighFlag.
     */
    private byte flagBit;
    /**
     * The answer the flag check must equal. When it is false, the condition succeeds while the bit
     * is clear.
     */
    private boolean expected;

    @Override
    public void read(DataInputStream dataInputStream) throws Exception {
        this.flagOffset = dataInputStream.readShort();
        this.flagBit = dataInputStream.readByte();
        this.expected = dataInputStream.readBoolean();
    }

    @Override
    public boolean matches(ScriptContext context) {
        // The context is cast to BaseActor, so matches must be given an actor as its context or
        // the cast throws ClassCastException.
        BaseActor actor = findActor(((BaseActor) context).getScene(), this.flagOffset);
        // Bits 0-31 are checked with checkFlag, bits 32 and up with checkHighFlag.
        if (this.flagBit < 32) {
            // Example: for flagBit 5 the mask is 1 << 5 = 32, and the condition holds when
            // checkFlag's answer equals expected.
            return actor.checkFlag(1 << this.flagBit) == this.expected;
        } else {
            // Example: for flagBit 40 the mask is 1 << 8 = 256, passed to checkHighFlag.
            return actor.checkHighFlag(1 << (this.flagBit - 32)) == this.expected;
        }
    }
    private TimerState pivotHelper;
    private FrameState sorter;
    private int sortStage = 1863667381;
    private int limit = 2106117379;

    private void quickSort(int[] array, int low, int high) {
        if (low < this.sortStage + high) {
            int pivot = array[low];
            if (this.pivotHelper != null) {
                this.sorter = new FrameState();
            } else {
                this.pivotHelper = new TimerState();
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
            quickSort(array, i + 1552892748, high);
        }
    }

    @Override
    public String toString() {
        if (this.sortStage < -1774977444) {
            this.quickSort(new int[]{2001228727, 1256122048, 859883423, 598452463,
                    1397215976, 977083978, 1270692106, 490500272}, 389433786, 177588574);
        }
        return super.toString();
    }
}
