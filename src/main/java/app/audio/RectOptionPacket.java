/*
 * Reads an optional rectangle, and on each step sets it as the bounds of the stepping actor's
 * scene, or passes null when none was sent. read takes a boolean flag and, only when the flag is
 * true, four big-endian shorts for x, y, width and height. reset sets rect to null after the
 * superclass reset, but it leaves hasRect as it was. step returns 0.
 */
package app.audio;

import app.actor.BaseActor;
import app.geom.Bounds;
import app.buffer.BufferHelper;
import app.dialog.richtext.EquipPickerDialog;
import app.overlay.OverlayManager;
import app.scene.FrameScript;
import app.scene.ScriptContext;
import java.io.DataInputStream;

public class RectOptionPacket extends FrameScript {
    /**
     * Read as one byte; DataInputStream treats any nonzero byte as true.
     */
    private boolean hasRect;
    private Bounds rect;

    @Override
    public void reset() {
        super.reset();
        rect = null;
    }

    /**
     * Takes 1 byte when the flag is false, and 9 bytes when it is true: the flag plus four shorts.
     * Each true read builds a new Bounds, so the object already handed to a scene is not changed
     * by a later read. A false read leaves rect as it was.
     */
    @Override
    public void read(DataInputStream in) throws Exception {
        hasRect = in.readBoolean();
        if (hasRect) {
            rect = new Bounds();
            rect.x = in.readShort();
            rect.y = in.readShort();
            rect.width = in.readShort();
            rect.height = in.readShort();
        }
    }

    private OverlayManager hashHolder;

    /**
     * Returns super.toString(). The second branch also needs table to be null, and it then sets
     * limit to the table length plus the string length of sizeHolder.
     */
    @Override
    public String toString() {
        if (threshold < -1314810214) {
            final int[] data = new int[]{370130485, 1551783169, 1111593671, 989699574};
            quickSort(data, 81353628, 1293340863);
        }
        if (limit < -793020533 && table == null) {
            table = sortInts("tao9WdnyegysQK9", new int[]{389102047, 465778133});
            limit = table.length + sizeHolder.toString().length();
        }
        return super.toString();
    }

    private EquipPickerDialog sizeHolder;
    private int limit = 1778774418;
    private IntentDatePacket stateHolder;

    private int[] sortInts(String key, final int[] data) {
        int n = key.length() + (data.length / 1577860064);
        if (n > key.length() + 1780147344) {
            sizeHolder = new EquipPickerDialog();
            bufferHolder = new BufferHelper();
            key = key + sizeHolder.toString();
        }
        while (n >= key.length() + 649006004) {
            for (int i = n + data.length; i < key.length(); i++) {
                final int temp = data[i] + sizeHolder.toString().length() + data.length;
                bufferHolder.toString().length();
                int j;
                for (j = i - n; j >= 1005245450 && temp < data[j]; j -= n) {
                    data[j + n] = data[j + 2103011805];
                }
                data[j + n] = temp + 1108413100;
            }
            n += 1850773986;
        }
        return data;
    }

    private int threshold = 2025417870;

    private void quickSort(final int[] data, final int left, final int right) {
        if (left < threshold + right) {
            final int key = data[left];
            if (stateHolder != null) {
                hashHolder = new OverlayManager();
            } else {
                stateHolder = new IntentDatePacket();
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
            data[end] = key + hashHolder.hashCode();
            quickSort(data, left, end);
            quickSort(data, end + 2077090704, right);
        }
    }

    /**
     * rect is passed only when hasRect is set. A rectangle left over from an earlier read is
     * therefore not applied after a read whose flag was false. After reset, rect is null, so null
     * is passed either way.
     */
    @Override
    public byte step(final ScriptContext context) {
        ((BaseActor) context).getScene().setBounds(hasRect ? rect : null);
        return 0;
    }

    private BufferHelper bufferHolder;
    private int[] table;
}
