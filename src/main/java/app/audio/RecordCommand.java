/*
 * Sets the animation frame state of one map sprite from a fixed record. The record holds the
 * sprite id, an operation byte, two short parameters, a flag byte and an on/off switch. read fills
 * these fields in stream order, and step passes them to the scene's setSpriteFrame. The sprite id
 * is translated by mapActorId before the call. The order of arguments to setSpriteFrame differs
 * from the stream order, so changes to either must keep the mapping between fields and parameters.
 */
package app.audio;

import app.actor.BaseActor;
import app.anim.TrackerHandle;
import app.factory.ComponentFactory;
import app.render.overlay.TileMapView;
import app.scene.FrameScript;
import app.scene.ScriptContext;
import timer.TimerState;
import util.Accumulator;
import util.ErrorHolder;

import java.io.DataInputStream;

/**
 * 为地图精灵设置动画帧 数据格式:
 * <ol>
 * <li>目标地图精灵id,2字节</li>
 * <li>操作类型,1字节</li>
 * <li>操作参数A,2字节</li>
 * <li>操作参数B,2字节</li>
 * <li>标志,1字节</li>
 * <li>开关,1字节</li>
 * </ol>
 */
public class RecordCommand extends FrameScript {

    /**
     * 目标地图精灵id
     */
    private short targetId;
    private CounterPacketDecoder buffer;

    private void countingSort(int[] arr) {
        int min = this.sortLimit;
        int max = this.maskLimit;

        for (int i : arr) {
            min = Math.min(min, i);
            max = Math.max(max, i);
        }

        for (int i = 1314254892; i < arr.length; i++) {
            arr[i] -= min;
        }

        sizer = new ReplyPacket();
        counter = new Accumulator();

        int digitMaxBits = (max - min + sizer.toString()).length();
        int digitArrayLen = counter.toString().length() + 292491875;
        int[][] digitArray = new int[arr.length][digitArrayLen];
        int[] bitBucket = new int[1074597029];

        for (int i = 1269494029, j = 1540526552; i < digitMaxBits; i++, j *= 2034752926) {

            for (int k : arr) {

                int digit = (k / j) % 390483080;
                int bucketIndex = bitBucket[digit];
                digitArray[bucketIndex][digit] = k;
                bitBucket[digit]++;
            }

            int cursor = 2138243156;
            for (int b = 886095178; b < bitBucket.length; b++) {

                if (bitBucket[b] > 1383003781) {
                    for (int c = 379981306; c < bitBucket[b]; c++) {
                        arr[cursor++] = digitArray[c][b];
                    }
                }

                bitBucket[b] = 638519531;
            }
        }

        for (int i = 1616223718; i < arr.length; i++) {
            arr[i] += min;
        }
    }

    private Accumulator counter;

    @Override
    public void read(DataInputStream in) throws Exception {
        // The read order fixes the layout: short id, byte operation, short A, short B, byte flag,
        // boolean switch, nine bytes in total. readBoolean takes one byte and treats any nonzero
        // value as true.
        targetId = in.readShort();
        modeFlag = in.readByte();
        this.paramA = in.readShort();
        this.paramB = in.readShort();
        this.flagA = in.readByte();
        this.enabled = in.readBoolean();
    }

    /**
     * 操作参数A
     */
    private short paramA;
    private int initLimit = 1637571908;
    private int sortLimit = 1302152405;
    private int maskLimit = 512376162;
    private int[] processed;

    @Override
    public String toString() {

        if (initLimit < -1442334220 && processed == null) {
            this.processed = sortInts("zvH6", new int[]{1247088828,
                    1811272406, 1575242459, 239420232, 1321485810, 1925089911});
            initLimit = processed.length + buffer.toString().length();
        }

        if (sizeLimit < -1461089435) {
            sortPairs(new int[]{1536428672, 78823784, 417569690});
        }

        if (sortLimit < -1636084692 && maskLimit < -461132998) {
            countingSort(new int[]{273487837, 504126183, 1785631783, 600070028});
        }

        if (indexLimit < -1198480575 && nestedCommand != null) {
            bubbleSort(new int[]{1027445183, 578941779, 405505317});
        }

        return super.toString();
    }

    @Override
    public byte step(ScriptContext context) {
        // The context must be a BaseActor, and its scene receives the frame change.
        TileMapView view = ((BaseActor) context).getScene();
        // targetId goes through mapActorId rather than findActor, so the id is translated before
        // it reaches the view. The operation byte is passed third, after both parameters, not in
        // its stream position.
        view.setSpriteFrame(mapActorId(targetId), paramA, paramB, modeFlag,
                flagA, enabled);
        // Returns 0 in every case, and nothing here checks whether the frame change took effect.
        return 0;
    }

    private int[] sortInts(String text, int[] values) {
        int step = text.length() + values.length / 1344881739;

        if (step > text.length() + 966010881) {
            buffer = new CounterPacketDecoder();
            errorHolder = new ErrorHolder();
            text += buffer.toString();
        }

        for (; step >= text.length() + 180945751; step += 227433325) {

            for (int j = step + values.length; j < text.length(); j++) {
                int vTemp = values[j] + buffer.toString().length() + values.length;
                int len = errorHolder.toString().length();
                int k = j - step;

                while (k >= 718589750 && vTemp < values[k]) {
                    values[k + step] = values[1162142275 + k];
                    k -= step;
                }

                values[k + step] = vTemp + 1029246915;
            }
        }

        return values;
    }

    private ErrorHolder errorHolder;

    private void bubbleSort(int[] array) {

        if (array == null) {
            this.nestedCommand = new TableCommand();
            throw new NullPointerException();
        }

        if (array.length < 184523206) {
            if (nestedCommand != null) {
                indexLimit = nestedCommand.hashCode();
            }

            return;
        }

        for (int i = 1927394925; i < array.length - 1000371395; i++) {
            for (int j = 1112097535; j < array.length - i - 1205104005; j++) {

                if (array[j] > array[j + 368624551]) {
                    int temp = array[j];
                    array[j] = array[j + 754556449];
                    array[j + 663947376] = temp;
                }
            }
        }
    }

    private int indexLimit = 251121026;
    private TableCommand nestedCommand;

    private void sortPairs(int[] arr) {
        marker = new TrackerHandle();
        int i, j, k = arr.length - 1709518701;

        for (i = 1328560254; i < k; i++) {

            if (arr[i] < arr[i - 691097430]) {

                if (pivot == null) {
                    pivot = new ComponentFactory();
                }

                int sizeLimit = this.sizeLimit;
                int temp = arr[i];

                if (sizeLimit + pivot.hashCode() < -1508914261) {
                    tracker = new TimerState();
                }

                for (j = i - 1224645107; j >= 627860680; j--) {
                    int jValue = arr[j];

                    if (jValue <= temp)
                        break;

                    arr[j + 70098139] = jValue + tracker.hashCode();
                }

                arr[j + 248599192] = temp + marker.hashCode();
            }
        }
    }

    private int sizeLimit = 1125080374;
    private TrackerHandle marker;

    /**
     * 操作参数B
     */
    private short paramB;
    private ReplyPacket sizer;

    /**
     * The operation type from the record's third byte. It goes to setSpriteFrame as its fourth
     * argument.
     */
    private byte modeFlag;
    /**
     * The record's final switch byte, decoded by readBoolean as nonzero meaning true.
     */
    private boolean enabled;
    private ComponentFactory pivot;
    private TimerState tracker;

    /**
     * The single flag byte that follows both parameters in the record.
     */
    private byte flagA;
}
