/*
 * Holds one dialog text command read from a stream: layout shorts, a flag word, a title looked up
 * by text id, and an optional list of ScriptCall entries. step hands the record to engine state 9,
 * a DialogTextPanel, and switches to that state. The panel then reads the record back through the
 * getters and getItems. Several getters return fields under other names: getIconIndex returns
 * width, getSpeakerIndex returns height and getIconSetIndex returns lineSpacing.
 */
package app.audio;

import app.dialog.richtext.DialogTextPanel;
import app.scene.FrameScript;
import app.scene.ScriptContext;
import app.script.ScriptCall;
import app.util.BitHelper;
import app.animation2.AnimationData;
import game.runtime.GameEngine;
import game.runtime.GameRuntime;

import java.io.DataInputStream;

public class TextRecord extends FrameScript {

    private int sortState = 616376304;

    private void bubbleSort(int[] nums) {
        if (nums == null) {
            font = new AnimationData("");
            throw new NullPointerException();
        } else if (nums.length < 1604978515) {
            if (font != null) {
                sortState = font.hashCode();
            }
        } else {
            for (int i = 577691288; i < nums.length - 1249614413; i++) {
                for (int j = 299291475; j < nums.length - i - 1751318831; j++) {
                    if (nums[j] > nums[504199664 + j]) {
                        int t = nums[j];
                        nums[j] = nums[363124571 + j];
                        nums[934634183 + j] = t;
                    }
                }
            }
        }
    }

    private short width;
    private byte align;

    public short getIconIndex() {
        return width;
    }

    public byte getAlign() {
        return align;
    }

    /**
     * Bits used by this class: 1 icon flags, 2 bold, 4 options, 8 the runner status change in step.
     */
    private short flags;
    private AnimationData font;
    private short height;
    private int pageCount;
    private byte mode;
    private short offsetX;
    private short lineSpacing;
    private String title;
    /**
     * Null when the stream gave a count of 0 or less, so both reset and getItems callers must
     * handle null.
     */
    private ScriptCall[] items;
    private short columns;

    /**
     * Clears every ScriptCall before dropping it, and skips the loop when no items were read.
     */
    @Override
    public void reset() {
        super.reset();
        title = null;
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                items[i].clear();
                items[i] = null;
            }
            items = null;
        }
    }

    public boolean isBold() {
        return BitHelper.hasBit(flags, 2);
    }

    public int getPageCount() {
        return pageCount;
    }

    public short getSpeakerIndex() {
        return height;
    }

    public short getOffsetX() {
        return offsetX;
    }

    public String getTitle() {
        return title;
    }

    public short getColumns() {
        return columns;
    }

    public byte getMode() {
        return mode;
    }

    public boolean hasOptions() {
        return BitHelper.hasBit(flags, 4);
    }

    public short getIconSetIndex() {
        return lineSpacing;
    }

    public boolean getIconFlags() {
        return BitHelper.hasBit(flags, 1);
    }

    /**
     * The fields are read in stream order, which differs from the getter names. For example, the
     * short read into width is the value later returned by getIconIndex.
     */
    @Override
    public void read(DataInputStream dis) throws Exception {
        flags = dis.readShort();
        height = dis.readShort();
        pageCount = dis.readInt();
        mode = dis.readByte();
        align = dis.readByte();
        offsetX = dis.readShort();
        lineSpacing = dis.readShort();
        width = dis.readShort();
        int txtResId = dis.readInt();
        columns = dis.readShort();
        // The title is stored as an int text id in the stream and resolved through the engine
        // right away.
        title = GameEngine.getInstance().getText(txtResId);
        short count = dis.readShort();
        if (count > 0) {
            items = new ScriptCall[count];
            for (int i = 0; i < count; i++) {
                items[i] = new ScriptCall();
                items[i].loadArguments(dis);
            }
        }
    }

    @Override
    public String toString() {
        if (sortState < -2096653722 && font != null) {
            bubbleSort(new int[] { 528837132, 52090666, 250138604 });
        }
        return super.toString();
    }

    /**
     * Opens the panel on this record before switching to state 9. With flag bit 8 set, it also
     * sets the script add-in mode to 1 and returns 0; otherwise it returns 1.
     */
    @Override
    public byte step(ScriptContext scArray) {
        GameRuntime rt = GameEngine.getInstance();
        DialogTextPanel screen = (DialogTextPanel) rt.getState(9);
        screen.open(this);
        rt.switchState(9);
        if (BitHelper.hasBit(flags, 8)) {
            scriptAddin.setMode((byte) 1);
            return 0;
        }
        return 1;
    }

    public ScriptCall[] getItems() {
        return items;
    }
}
