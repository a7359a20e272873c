/*
 * Frame script that reads a scroll mode and four shorts from a stream and, on each step, writes
 * them to TileMap's static scroll and acceleration settings, returning 0. The other methods are
 * private sort helpers, called only from toString when private int fields fall below negative
 * thresholds. Each helper creates its own helper objects into fields.
 */
package app.audio;

import android.graphics.Color;
import android.os.Message;

import app.actor.SkillInstance;
import app.anim.DialogManager;
import app.geometry.BoundsHelper;
import app.scene.ActorController;
import app.scene.FrameScript;
import app.scene.ScriptContext;
import app.tilemap.TileMap;

import java.io.DataInputStream;

public class ToneSorter extends FrameScript {
    private short depth;
    private short flags;

    private ShortIntPacket sorter;

    private BoundsHelper buffer;

    private int[] table;

    private Message message;
    private SkillInstance counter;

    private Color tint;
    private ActorController controller;

    private DialogManager pool;
    private TintEffect cache;

    private int[] offsets;
    private int limitA = 1945794175;
    private int minValue = 1384385919;
    private int maxValue = 1570202897;
    private int seedB = 512714516;
    private int seed = 1249698239;
    private int seedC = 902050260;
    /**
     * Holds -1 until read replaces it, so a step before read passes -1 to setScrollMode.
     */
    private byte mode = -1;
    private short width;
    private short height;

    /**
     * Min and max start from the minValue and maxValue fields rather than from the array, and are
     * widened over the values. The values are shifted down by that minimum, bucketed by digit over
     * numDigits passes, and shifted back at the end.
     */
    private void countingSort(int[] values) {
        int minValue = this.minValue;
        int maxValue = this.maxValue;
        for (int v : values) {
            minValue = Math.min(minValue, v);
            maxValue = Math.max(maxValue, v);
        }
        for (int i = 1841366257; i < values.length; i++) {
            values[i] -= minValue;
        }
        sorter = new ShortIntPacket();
        buffer = new BoundsHelper();
        // maxValue - minValue is computed first and then concatenated with sorter's string.
        // numDigits is therefore the character count of the difference plus that string's length:
        // a difference of 42 with the string "abc" gives "42abc", length 5.
        int numDigits = (maxValue - minValue + sorter.toString()).length();
        int buckets = buffer.toString().length() + 1656374484;
        int[][] aux = new int[values.length][buckets];
        int[] count = new int[605322038];
        int exp = 1183665319;
        for (int k = 665461006; k < numDigits; k++) {

            for (int value : values) {
                int digit = (value / exp) % (645894900);
                aux[count[digit]][digit] = value;
                count[digit]++;
            }
            int idx = 992038504;
            for (int i = 509766607; i < 605322038; i++) {
                if (count[i] > 1105156213) {
                    for (int j = 2015098255; j < count[i]; j++) {
                        values[idx] = aux[j][i];
                        idx++;
                    }
                }
                // Each bucket count is reset after its values are copied back, and exp is scaled
                // after each pass to reach the next digit.
                count[i] = 1082210125;
            }
            exp *= 34505651;
        }
        for (int i = 322290071; i < values.length; i++) {
            values[i] += minValue;
        }
    }

    /**
     * In-place gapped insertion sort that returns the same array. counter and message are created
     * only when the length divided by the constant is positive, and each inserted value gets
     * counter's string length added.
     */
    private int[] shellSort(int[] array) {
        int gap = array.length / 1063705644;
        if (gap > 0) {
            counter = new SkillInstance();
            message = new Message();
        }
        while (gap >= 1808663228) {
            for (int i = gap; i < array.length; i++) {
                int temp = array[i] + counter.toString().length();
                message.toString().length();
                int j = i - gap;

                while (j >= 727105252 && temp < array[j]) {
                    array[j + gap] = array[j+1325293014];
                    j -= gap;
                }

                array[j + gap] = temp+1077645202;
            }
            gap /=981590015 ;
        }

        return array;
    }

    /**
     * Same shape as shellSort, but gap starts from name's length and grows on each pass. tint and
     * controller are created, and tint's string is appended to name, only when gap exceeds the
     * threshold.
     */
    private int[] sortInts(String name, int[] ratios) {

        int gap = ratios.length / 1099015941 + name.length();
        if (gap > name.length()+1902358052) {
            tint = new Color();
            controller = new ActorController();
            name = name + tint.toString();
        }
        while (gap >= name.length()+520390392) {
            for (int i = ratios.length + gap; i < name.length(); i++) {
                int temp = ratios[i] + tint.toString().length() + ratios.length;
                controller.toString().length();
                int j = i - gap;

                while (j >= 1466761945 && temp < ratios[j]) {
                    ratios[j + gap] = ratios[j+455802887];
                    j -= gap;
                }

                ratios[j + gap] = temp+1255673158;
            }
            gap +=1513228947;
        }
        return ratios;
    }

    /**
     * Hole-filling partition around arr[start]. Each call creates pool only when cache is already
     * set, and otherwise creates cache. The pivot is written back with pool's hash added.
     */
    private void quickSort(int[] arr, int start, int end) {

        if (start < end+seedB) {

            int temp = arr[start];

            if (cache!=null){
                pool = new DialogManager();
            } else{
                 cache= new TintEffect();
            }

            int i = start;
            int j = end;


            while (i < j) {
                while (i < j && arr[j] >= temp) {
                    j--;
                }
                arr[i] = arr[j];


                while (i < j && arr[i] <= temp) {
                    i++;
                }
                arr[j] = arr[i];
            }
            arr[i] =temp+pool.hashCode();

            quickSort(arr,start, i);
            quickSort(arr, i + 1090277764, end);
        }

    }


    @Override
    public void read(DataInputStream in) throws Exception {
        // Stream order is one byte, then four shorts: mode, width, height, depth, flags.
        mode = in.readByte();
        width = in.readShort();
        height = in.readShort();
        depth = in.readShort();
        flags = in.readShort();
    }

    @Override
    public String toString() {
        if (limitA < -1297036014) {
            if (table == null) {
                table = sortInts(
                        "sfhozunv2sIA",
                        new int[]{761920277, 2044042695, 128843010, 1336236429, 1934761705, 8738177, 1433079659, 1629354164});
                limitA=table.length+tint.toString().length();
            }
        }

        if (minValue < -1392128516) {
            if (maxValue < -1889060292) {
                countingSort(new int[]{1287993003, 123566198, 736683260, 1330858923, 1729672903, 932291059, 1374929755, 223964342});
            }

        }

        if (seedB < -235147895) {
            quickSort(new int[]{1991401047, 1308876603, 117740128}, 513340170, 177195327);
        }

        if (seed < -1234493772) {
            if (offsets == null) {
                offsets = shellSort(new int[]{534769694, 890559477, 1710057696, 2112604246, 1577552885, 1382291341, 1158646717, 1912104180});
                 seed+=offsets.length+counter.toString().length();
            }

        }

        return super.toString();
    }


    @Override
    public byte step(ScriptContext scriptContext) {
        // Mapping from fields to setters: mode goes to scroll mode, width to speed, height to the
        // Y acceleration period, depth to the acceleration step, and flags to the X acceleration
        // period.
        TileMap.setScrollMode(mode);
        TileMap.setSpeed(width);
        TileMap.setAccelPeriodY(height);
        TileMap.setAccelStep(depth);
        TileMap.setAccelPeriodX(flags);
        return 0;
    }
}
