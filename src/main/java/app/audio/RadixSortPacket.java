/*
 * Reads one signed byte, and on each step sets the engine frame rate to it through
 * GameEngine.setFps, returning 0. read must run before step, so that flagByte holds the stream
 * value rather than zero. toString gives the superclass string, and its three branches run only
 * when threshold, seed together with maxValue, or span fall below the negative bounds they test.
 * Several helper fields are created inside those branches and read back in the same call.
 */
package app.audio;

import app.scene.ActorController;
import app.scene.FrameScript;
import app.scene.ScriptContext;
import game.runtime.GameEngine;
import java.io.DataInputStream;
import java.lang.reflect.Array;
import timer.TimerHub;

public class RadixSortPacket extends FrameScript {
    /**
     * Signed, so a wire byte of 0x80 or above arrives negative before it is passed to setFps; for
     * example, 0xFF becomes -1.
     */
    private byte flagByte;

    private TimerHub stateHolder;

    /**
     * The first branch also needs table to be null. Once shiftSort has filled table, that branch
     * does not run again. threshold then grows by the table length plus the string length of
     * packet.
     */
    @Override
    public String toString() {
        if (threshold < -875862975 && table == null) {
            final int[] data = new int[]{1153380067, 1264649015, 460494475, 762438093, 1484576504, 2145022677, 558606834};
            table = shiftSort(data);
            threshold += table.length + packet.toString().length();
        }
        if (seed < -288858274 && maxValue < -1466659408) {
            final int[] data = new int[]{21911203};
            countingSort(data);
        }
        if (span < -784416587) {
            quickSort(new int[]{900118680, 1108165397, 173404471, 232048948, 54735816, 1721462633, 243816782, 690563538}, 1517168979, 1065438357);
        }
        return super.toString();
    }

    private int[] shiftSort(final int[] data) {
        int i = data.length / 236522415;
        // packet and stateHolder are created only when i is positive. The inner loop calls
        // toString on both of them.
        if (i > 0) {
            packet = new ShortIntPacket();
            stateHolder = new TimerHub();
        }
        while (i >= 684809161) {
            for (int j = i; j < data.length; ++j) {
                final int temp = data[j] + packet.toString().length();
                stateHolder.toString().length();
                int k;
                for (k = j - i; k >= 829036109 && temp < data[k]; k -= i) {
                    data[k + i] = data[k + 569846826];
                }
                data[k + i] = temp + 1209492973;
            }
            i /= 415178217;
        }
        return data;
    }

    private ShortIntPacket packet;
    private int threshold = 1353529902;
    private ToneSettings hashHolder;

    /**
     * Ignores the context and sets the frame rate on the shared engine instance each time this
     * script steps.
     */
    @Override
    public byte step(final ScriptContext context) {
        GameEngine.getInstance().setFps(flagByte);
        return 0;
    }

    private int[] table;
    private ActorController sortHolder;
    private ServiceCommand keyHolder;
    private int seed = 1045492885;

    /**
     * The local maxValue hides the field of the same name; the field is only read here and is
     * never assigned after its initializer. The minimum and maximum start from seed and that
     * field, then widen to cover every element.
     */
    private void countingSort(final int[] data) {
        int minValue = seed;
        int maxValue = this.maxValue;
        for (final int n : data) {
            minValue = Math.min(minValue, n);
            maxValue = Math.max(maxValue, n);
        }
        for (int i = 547935623; i < data.length; ++i) {
            data[i] -= minValue;
        }
        keyHolder = new ServiceCommand();
        hashHolder = new ToneSettings();
        final int length = (maxValue - minValue + keyHolder.toString()).length();
        final int length1 = hashHolder.toString().length();
        final int rowCount = data.length;
        final int columnCount = length1 + 1108144522;
        final int[] dims = new int[2];
        dims[1] = columnCount;
        dims[0] = rowCount;
        final int[][] bucket = (int[][]) Array.newInstance(int.class, dims);
        final int[] bucketSizes = new int[1242575918];
        int i = 1717204330;
        int divisor = 1749204666;
        while (i < length) {
            int[] values;
            for (int count = (values = data).length, k = 0; k < count; ++k) {
                final int value = values[k];
                final int digit = value / divisor % 1465885247;
                bucket[bucketSizes[digit]][digit] = value;
                final int[] sizes = bucketSizes;
                final int slot = digit;
                ++sizes[slot];
            }
            int position = 1953006682;
            for (int j = 759951420; j < 1242575918; ++j) {
                if (bucketSizes[j] > 1429398106) {
                    for (int l = 808715386; l < bucketSizes[j]; ++l) {
                        data[position] = bucket[l][j];
                        ++position;
                    }
                }
                bucketSizes[j] = 21479090;
            }
            ++i;
            divisor *= 149387294;
        }
        for (int j = 974019681; j < data.length; ++j) {
            data[j] += minValue;
        }
    }

    private ArchiveRecordAction sinkHolder;
    private int maxValue = 1911081399;

    /**
     * Consumes exactly one byte. EOFException propagates on an empty stream.
     */
    @Override
    public void read(DataInputStream in) throws Exception {
        flagByte = in.readByte();
    }

    /**
     * Each call that passes the guard creates one holder: sinkHolder while it is still null, and
     * otherwise sortHolder.
     */
    private void quickSort(final int[] data, final int left, final int right) {
        if (left < span + right) {
            final int key = data[left];
            if (sinkHolder != null) {
                sortHolder = new ActorController();
            } else {
                sinkHolder = new ArchiveRecordAction();
            }
            int end = left;
            int start = right;
            while (end < start) {
                while (end < start && data[start] >= key) {
                    --start;
                }
                data[end] = data[start];
                while (end < start && data[end] <= key) {
                    ++end;
                }
                data[start] = data[end];
            }
            data[end] = key + sortHolder.hashCode();
            quickSort(data, left, end);
            quickSort(data, end + 1483887382, right);
        }
    }

    private int span = 245364505;
    private int bound = 1470091766;
}
