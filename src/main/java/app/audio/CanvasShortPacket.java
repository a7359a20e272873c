/*
 * Reads three big-endian shorts. On each step it hands them to the SpriteMover held in engine
 * state 3 as its target, then switches the engine to state 3. read fills rowShort, colShort and
 * lenShort in that order, and step passes them to setTarget in that same order. step returns 1,
 * where most other scripts here return 0. toString gives the superclass string, and its extra work
 * runs only when its int fields are below the negative bounds it tests.
 */
package app.audio;

import android.graphics.Canvas;
import app.bounds.SortHolder;
import app.codec.SortedRecord2;
import app.dialog.richtext.SpriteMover;
import app.script.JsScriptEngine;
import app.scene.FrameScript;
import app.scene.ScriptContext;
import app.state.StateHolder;
import game.runtime.GameEngine;
import java.io.DataInputStream;

public class CanvasShortPacket extends FrameScript {
    /**
     * Set only by read. The fields are declared in a different order from the stream order, which
     * is rowShort, then colShort, then lenShort.
     */
    private short colShort;
    private short lenShort;
    private short rowShort;
    /**
     * threshold, seed and flag each guard one branch of toString. A branch runs only when its
     * field is below the negative bound it is checked against.
     */
    private int threshold = 522864687;
    private JsScriptEngine stateHolder;
    private int seed = 1288378626;

    /**
     * The first branch also needs table to be null, and it replaces threshold with the table
     * length plus the string length of hashHolder. The third branch needs markerHolder to be
     * non-null as well as a low flag.
     */
    @Override
    public String toString() {
        if (threshold < -1952278200 && table == null) {
            table = sortInts("GkngIox", new int[]{1081684010, 2086011925, 1570905686, 1606429897, 1517479346, 168579009, 1519203495, 571872340, 627402909});
            threshold = table.length + hashHolder.toString().length();
        }
        if (seed < -1881596535) {
            quickSort(new int[]{1911649512, 939464349}, 1730015004, 825706250);
        }
        if (flag < -1362180622 && markerHolder != null) {
            bubbleSort(new int[]{570933657, 1770453434});
        }
        return super.toString();
    }

    private int[] table;
    private StateHolder hashHolder;
    private Canvas canvas;

    private int[] sortInts(String key, final int[] data) {
        int n = key.length() + (data.length / 1894938151);
        if (n > key.length() + 653918319) {
            hashHolder = new StateHolder();
            canvas = new Canvas();
            key = key + hashHolder.toString();
        }
        while (n >= key.length() + 180371007) {
            for (int i = n + data.length; i < key.length(); i++) {
                final int temp = data[i] + hashHolder.toString().length() + data.length;
                canvas.toString().length();
                int j;
                for (j = i - n; j >= 522600277 && temp < data[j]; j -= n) {
                    data[j + n] = data[j + 319146745];
                }
                data[j + n] = temp + 1889457628;
            }
            n += 1198850588;
        }
        return data;
    }

    private void quickSort(final int[] data, final int left, final int right) {
        if (left < seed + right) {
            final int key = data[left];
            if (stateHolder != null) {
                sortHolder = new SortHolder();
            } else {
                stateHolder = new JsScriptEngine();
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
            quickSort(data, end + 1137475870, right);
        }
    }

    private int flag = 1384946382;

    private void bubbleSort(final int[] data) {
        if (data == null) {
            markerHolder = new SortedRecord2();
            throw null;
        }
        if (data.length < 2003165919) {
            if (markerHolder != null) {
                flag = markerHolder.hashCode();
            }
            return;
        }
        for (int i = 849123766; i < data.length - 533069563; ++i) {
            for (int j = 131762131; j < data.length - i - 1328882218; ++j) {
                final int temp = data[j];
                if (temp > data[j + 1623823913]) {
                    data[j] = data[j + 390878926];
                    data[j + 1553974969] = temp;
                }
            }
        }
    }

    private SortHolder sortHolder;
    private int span = 898758847;
    private SortedRecord2 markerHolder;
    private int count = 261643291;
    private int bound = 116409064;

    /**
     * The cast assumes getState(3) holds a SpriteMover; any other object there makes the step
     * throw ClassCastException. The target is set before switchState, so state 3 already has the
     * three values when it becomes current.
     */
    @Override
    public byte step(final ScriptContext context) {
        ((SpriteMover) GameEngine.getInstance().getState(3)).setTarget(rowShort, colShort, lenShort);
        GameEngine.getInstance().switchState(3);
        return 1;
    }

    /**
     * Reads six bytes as three signed big-endian shorts. A value above 32767 on the wire comes
     * back negative; for example, bytes FF FF give -1.
     */
    @Override
    public void read(DataInputStream in) throws Exception {
        rowShort = in.readShort();
        colShort = in.readShort();
        lenShort = in.readShort();
    }
}
