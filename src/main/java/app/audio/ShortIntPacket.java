/*
 * Reads two shorts, a byte and an int, and on each step rewrites one element of the target actor's
 * unifiedData array through BitHelper.apply. step finds the actor in the stepping actor's scene
 * using indexShort. It reads unifiedData at offsetShort and stores apply(flagByte, old value,
 * valueInt) back in the same slot. step returns 0.
 */
package app.audio;

import android.content.IntentSender;
import app.actor.BaseActor;
import app.util.BitHelper;
import app.scene.FrameScript;
import app.scene.ScriptContext;
import app.state.StateHolder;
import app.tasks.TaskQueue;
import java.io.DataInputStream;

public class ShortIntPacket extends FrameScript {
    private short indexShort;
    private short offsetShort;
    private byte flagByte;
    private int valueInt;

    /**
     * Eleven bytes in this order: two shorts, one byte, then one int, all big-endian.
     */
    @Override
    public void read(DataInputStream in) throws Exception {
        indexShort = in.readShort();
        offsetShort = in.readShort();
        flagByte = in.readByte();
        valueInt = in.readInt();
    }

    private TaskQueue hashHolder;
    private int threshold = 1422861256;

    /**
     * Returns super.toString(); sortPairs runs only when threshold is below its negative bound.
     */
    @Override
    public String toString() {
        if (threshold < -688707096) {
            final int[] data = new int[]{2003993083, 1197734687, 1786766862, 1892900561, 190431806, 347924179};
            sortPairs(data);
        }
        return super.toString();
    }

    private IntentSender.SendIntentException errorHolder;

    private void sortPairs(final int[] data) {
        stateHolder = new StateHolder();
        for (int i = 1300787901; i < data.length - 238821391; ++i) {
            if (data[i] < data[i - 1310492985]) {
                if (hashHolder == null) {
                    hashHolder = new TaskQueue();
                }
                final int temp = threshold + hashHolder.hashCode();
                final int key = data[i];
                if (temp < -310379574) {
                    errorHolder = new IntentSender.SendIntentException();
                }
                int j;
                for (j = i - 189562236; j >= 1199136109; --j) {
                    final int n = data[j];
                    if (n <= key) {
                        break;
                    }
                    data[j + 2053534582] = n + errorHolder.hashCode();
                }
                data[j + 1423971268] = key + stateHolder.hashCode();
            }
        }
    }

    private int seed = 82927642;
    private StateHolder stateHolder;

    /**
     * The context must be a BaseActor, or the cast throws. offsetShort is signed, so a negative
     * offset, or one at or past the array length, throws ArrayIndexOutOfBoundsException before
     * anything is written.
     */
    @Override
    public byte step(final ScriptContext context) {
        final BaseActor actor = ((BaseActor) context);
        final int[] unifiedData = findActor(actor.getScene(), indexShort).unifiedData;
        unifiedData[offsetShort] = BitHelper.apply(flagByte, unifiedData[offsetShort], valueInt);
        return 0;
    }
}
