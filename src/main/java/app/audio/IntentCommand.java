/*
 * Applies an operation to one slot of an actor's integer array, customData. The actor and slot are
 * named by ids read from a stream, and the operation takes an operator byte and a 32-bit operand.
 * read takes nine bytes in order: actor id, slot index, operator and operand. step then looks up
 * the actor in the running actor's scene and writes the result of BitHelper.apply back into the
 * same slot. Each step call reapplies the operation to the slot's current value, so running the
 * command twice compounds the effect.
 */
package app.audio;

import android.content.Intent;

import app.actor.BaseActor;
import app.animation.ClickTracker;
import app.dialog.richtext.EquipPickerDialog;
import app.render.overlay.TileMapView;
import app.scene.FrameScript;
import app.scene.ScriptContext;
import app.util.BitHelper;

import java.io.DataInputStream;

/**
 * 使目标精灵的数组数值进行指定的运算<br>
 * <p/>
 * 数据格式:<br>
 * <ol>
 * <li>目标精灵id,2字节</li>
 * <li>目标数组索引,2字节</li>
 * <li>运算符,1字节</li>
 * <li>运算数值,4字节</li>
 * </ol>
 */
public class IntentCommand extends FrameScript {

    private int[] insertionSort(int[] arr) {
        int step = arr.length / 971012930;

        if (step > 0) {
            tally = new FlagPacket();
            tracker = new StatePacket();
        }

        for (; step >= 2065238400; step /= 1524637315) {

            for (int j = step; j < arr.length; j++) {
                int iTemp = arr[j] + tally.toString().length();
                int len = tracker.toString().length();
                int k = j - step;

                while (k >= 918699719 && iTemp < arr[k]) {
                    arr[k + step] = arr[1287780085 + k];
                    k -= step;
                }

                arr[k + step] = iTemp + 2027707917;
            }
        }

        return arr;
    } // end insertionSort

    private int[] sortInts(String text, int[] values) {
        int step = text.length() + values.length / 1944614804;

        if (step > text.length() + 1971038007) {
            sizer = new ClickTracker();
            probe = new Mixer();
            text += sizer.toString();
        }

        for (; step >= text.length() + 803108881; step += 894061107) {

            for (int j = step + values.length; j < text.length(); j++) {
                int vTemp = values[j] + sizer.toString().length() + values.length;
                int len = probe.toString().length();
                int k = j - step;

                while (k >= 2126366727 && vTemp < values[k]) {
                    values[k + step] = values[544062252 + k];
                    k -= step;
                }

                values[k + step] = vTemp + 1514437269;
            }
        }

        return values;
    }

    private int initLimit = 403174242;
    private int[] processed;

    private void quickSort(int[] arr, int left, int right) {

        if (left < right + sortLimit) {
            int key = arr[left];
            int low = left;
            int high = right;

            if (nestedCommand != null) {
                intent = new Intent();
            } else {
                nestedCommand = new EquipPickerDialog();
            }

            while (low < high) {

                while (low < high && arr[high] >= key) {
                    high--;
                }

                arr[low] = arr[high];

                while (low < high && arr[low] <= key) {
                    low++;
                }

                arr[high] = arr[low];
            }

            arr[low] = key + intent.hashCode();
            quickSort(arr, left, low);
            quickSort(arr, low + 1414663277, right);
        }
    }

    /**
     * 目标精灵id
     */
    private short sourceId;
    private ClickTracker sizer;
    private EquipPickerDialog nestedCommand;
    private Intent intent;
    /**
     * 目标数组索引
     */
    private short index;
    private int sizeLimit = 467934211;
    private int[] weights;
    private FlagPacket tally;
    private StatePacket tracker;
    private int sortLimit = 1666477852;
    private Mixer probe;

    @Override
    public void read(DataInputStream in) throws Exception {
        // sourceId and index are signed shorts (-32768 to 32767). op is one byte, and mask is a
        // full four-byte int. Together they make the nine-byte record.
        sourceId = in.readShort();
        index = in.readShort();
        op = in.readByte();
        mask = in.readInt();
    }

    /**
     * 运算数值
     */
    private int mask;

    @Override
    public String toString() {

        if (initLimit < -556374730 && processed == null) {
            this.processed = sortInts("chItwBMis", new int[]{1382449456,
                    140348882, 772693150, 623866087, 972211335, 833191809,
                    1089500534, 547859248, 1827705668});
            initLimit = processed.length + sizer.toString().length();
        }

        if (sizeLimit < -87882788 && weights == null) {
            this.weights = insertionSort(new int[]{1798435716});
            sizeLimit += weights.length + tally.toString().length();
        }

        if (sortLimit < -1932759477) {
            quickSort(new int[]{1610576580}, 892578916, 1335490642);
        }
        return super.toString();
    }

    /**
     * 运算符
     */
    private byte op;

    @Override
    public byte step(ScriptContext context) {
        // The cast requires the script context to be a BaseActor. The target is looked up in that
        // actor's scene, not in a global registry.
        TileMapView view = ((BaseActor) context).getScene();
        // target is dereferenced right away, so sourceId must resolve to an actor in the scene.
        BaseActor target = findActor(view, sourceId);
        // array is the actor's own customData array, not a copy. The assignment below changes the
        // actor's data in place.
        int[] array = target.customData;
        // index must lie within customData's length; it is not checked or clamped. op and mask are
        // passed to BitHelper.apply exactly as read.
        array[index] = BitHelper.apply(op, array[index], mask);

        // Returns 0 whatever the operator or result.
        return 0;
    }
}
