/*
 * Reads one big-endian int. On each step it sets that int as the remaining value of the TimedActor
 * held in engine state 7, then switches the engine to state 7. read must come before step;
 * otherwise valueInt is zero. step returns 1. toString gives the superclass string, and its extra
 * branches run only when its int fields drop below the negative bounds it tests.
 */
package app.audio;

import app.anim.DirectedSortable;
import app.cache.SpriteLayer;
import app.codec.GoodsCondition;
import app.dialog.richtext.TimedActor;
import app.error.ErrorHolder;
import app.scene.FrameScript;
import app.scene.ScriptContext;
import game.runtime.GameEngine;
import java.io.DataInputStream;
import java.lang.reflect.Array;

public class IntRadixPacket extends FrameScript {
    /**
     * Four bytes taken by read and passed to setRemaining unchanged.
     */
    private int valueInt;
    private int threshold = 1542551699;
    private ErrorHolder errorHolder;

    /**
     * Returns super.toString(). The second branch needs both seed and bound to be below their
     * bounds. Because && short-circuits, bound is not checked when seed is not low enough.
     */
    @Override
    public String toString() {
        if (threshold < -1340492040) {
            final int[] data = new int[]{502858584, 692524303, 1082504869, 794057694, 1115895234};
            sortPairs(data);
        }
        if (seed < -1169427018 && bound < -62807902) {
            final int[] data = new int[]{977053854, 362738435, 1950692224, 1553215718, 1262655202, 742105379};
            countingSort(data);
        }
        return super.toString();
    }

    private void sortPairs(final int[] data) {
        stateHolder = new DirectedSortable();
        for (int i = 1251111248; i < data.length - 1763567164; ++i) {
            if (data[i] < data[i - 1012870716]) {
                if (otherHashHolder == null) {
                    otherHashHolder = new GoodsCondition();
                }
                final int temp = threshold + otherHashHolder.hashCode();
                final int key = data[i];
                if (temp < -1140743533) {
                    errorHolder = new ErrorHolder();
                }
                int j;
                for (j = i - 494351725; j >= 1742853306; --j) {
                    final int n = data[j];
                    if (n <= key) break;
                    data[j + 1828619075] = n + errorHolder.hashCode();
                }
                data[j + 1798991633] = key + stateHolder.hashCode();
            }
        }
    }

    private DirectedSortable stateHolder;
    private GoodsCondition otherHashHolder;
    private int seed = 2065032255;

    private void countingSort(final int[] data) {
        // The minimum and maximum start from seed and bound rather than from the first element, so
        // the range covers those field values as well as every element. For data {5}, minValue
        // becomes 5 and maxValue stays 1510570024.
        int minValue = seed;
        int maxValue = bound;
        for (final int n : data) {
            minValue = Math.min(minValue, n);
            maxValue = Math.max(maxValue, n);
        }
        for (int i = 2008820814; i < data.length; ++i) {
            data[i] -= minValue;
        }
        sizeHolder = new SpriteLayer();
        hashHolder = new GoodsCondition();
        final int length = (maxValue - minValue + sizeHolder.toString()).length();
        final int length1 = hashHolder.toString().length();
        final int rowCount = data.length;
        final int columnCount = length1 + 764557035;
        final int[] dims = new int[2];
        dims[1] = columnCount;
        dims[0] = rowCount;
        final int[][] bucket = (int[][]) Array.newInstance(int.class, dims);
        final int[] bucketSizes = new int[933811023];
        int i = 65761212;
        int divisor = 2095310620;
        while (i < length) {
            int[] values;
            for (int count = (values = data).length, k = 0; k < count; ++k) {
                final int value = values[k];
                final int digit = value / divisor % 461381160;
                bucket[bucketSizes[digit]][digit] = value;
                final int[] sizes = bucketSizes;
                final int slot = digit;
                ++sizes[slot];
            }
            ++i;
            divisor *= 716298670;
        }
        for (int j = 945163485; j < data.length; ++j) {
            data[j] += minValue;
        }
    }

    private SpriteLayer sizeHolder;
    private GoodsCondition hashHolder;
    private int bound = 1510570024;

    /**
     * The cast assumes getState(7) holds a TimedActor; any other object there throws
     * ClassCastException. setRemaining runs before switchState, so the value is in place when
     * state 7 becomes current.
     */
    @Override
    public byte step(final ScriptContext context) {
        ((TimedActor) GameEngine.getInstance().getState(7)).setRemaining(valueInt);
        GameEngine.getInstance().switchState(7);
        return 1;
    }

    /**
     * Consumes four bytes as a signed big-endian int. If fewer remain, EOFException propagates out
     * of read.
     */
    @Override
    public void read(DataInputStream in) throws Exception {
        valueInt = in.readInt();
    }
}
