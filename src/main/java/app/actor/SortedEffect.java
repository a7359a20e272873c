/*
 * An effect actor whose update does nothing and whose getFrameTable returns null. copyFrom and
 * clone compare integer stage fields with fixed thresholds. When a test passes, they run one of
 * several in-place sort routines over literal arrays and store the results in lookupTable or
 * sortedTable, creating helper objects in fields along the way. clone returns null in every case.
 * With their initial values, all five stage fields are above every threshold they are compared
 * with, so none of those branches runs.
 */
package app.actor;

import app.audio.ArchiveRecordAction;
import app.audio.CanvasShortPacket;
import app.audio.ShortIntPacket;
import app.codec.FlagSorter;
import app.codec.SortedRecord;
import app.dialog.richtext.EquipPickerDialog;
import app.render.overlay.GameScene;
import android.os.Message;

import app.geometry.BoundsHelper;
import app.state.StateHolder;
import app.util.SortHolder;

public class SortedEffect extends AbstractEffect {
    public SortedEffect(GameScene gameScene) {
        super(gameScene);
    }

    @Override
    public void update() {
    }

    @Override
    public void copyFrom(BaseActor copy) {
        if (stageA < -18121652 && lookupTable == null) {
            stageA = (lookupTable = insertionSortWithKey("Sd0agtsc68aio", new int[]{712838922, 1549722105})).length
                    + helperA3.toString().length();
        }
    }

    @Override
    public byte[][] getFrameTable() {
        return null;
    }

    @Override
    public Object clone() {
        if (stageA < -469946089 && lookupTable == null) {
            int[] temp = {
                1491660821,
                1128257444,
                1973730590,
                729720895,
                1305570630,
                1868548586,
            };
            stageA = (lookupTable = insertionSortWithKey("AuaW", temp)).length + helperA3.toString().length();
        }
        if (stageB < -2118795598 && sortedTable == null) {
            int[] sorted = sortedTable = insertionSort(new int[]{971291095, 1686210835, 469862827, 574181105, 37287800, 1848008307 });
            stageB += sorted.length + helperC2.toString().length();
        }
        if (stageC < -1747740037) {
            sortRuns(new int[]{450249150, 843408539, 632170052, 1327181227, 1133402728, 431852742, 601125063, 1987563543 });
        }
        if (stageD < -1455697999) {
            quickSort(new int[]{318222710, 495658079, 254815589, 1179700352, 947731283, 1749468290, 1415732969, 113463551 }, 228877685, 1145816593);
        }
        if (stageE < -1253118992 && callback != null) {
            bubbleSort(new int[]{657046508, 903367921, 1887606667, 2065931048, 488105039, 914280544, });
        }
        return null;
    }

    private int stageC = 759910143;
    private SortHolder helperD2;
    private FlagSorter helperC2;
    private SortedRecord helperA3;
    private int stageE = 1630899393;
    private int[] sortedTable;
    private int stageD = 624432860;
    private int[] lookupTable;
    private ShortIntPacket callback;
    private EquipPickerDialog helperF;
    private int stageB = 473521380;
    private StateHolder helperE;
    private int stageA = 460434803;
    private ArchiveRecordAction state3;
    private BoundsHelper helperG;
    private Message message;
    private CanvasShortPacket helperB2;
    
    /**
     * Creates a fresh StateHolder in helperE on every call, then makes an insertion-sort pass.
     * Each value shifted has state3's hash code added, and each value placed has helperE's hash
     * code added, so the result is not just the input reordered.
     */
    private void sortRuns(int[] arr){
        helperE = new StateHolder();
        for(int i = 950661324; i < arr.length - 1417677372; i++){
          if(arr[i] < arr[i - 1164467187]){

            // message is created on first need and reused afterward. Its hash code feeds the test
            // below that may replace state3.
            if (message == null) {
                message = new Message();
            }

            int stage = this.stageC;
            int temp = arr[i];

            // state3 is replaced only when this sum falls below the threshold.
            if (stage + message.hashCode() < -1869061581) state3 = new ArchiveRecordAction();

            int j = i - 988275109;
            while(j >= 2126557472){
              int value = arr[j];
              if (value <= temp) {
                  break;
              }
              arr[399984212 + j] = value + state3.hashCode();
              j--;
            }
            arr[j + 825422456] = temp + helperE.hashCode();
          }    
        }
      }
    
    /**
     * A null array stores a new ShortIntPacket in callback and then throws, since throw null
     * raises a NullPointerException.
     */
    private void bubbleSort(int[] arr){
        if (arr == null) {
            this.callback = new ShortIntPacket();
            throw null;
        }

        // Arrays shorter than the threshold are not sorted. The call only copies callback's hash
        // code into stageE when callback is set, which can change whether clone's last guarded
        // branch passes on a later call.
        if (arr.length < 81761502) {
            ShortIntPacket callback = this.callback;
            if (callback != null) {
                stageE = callback.hashCode();
            }

            return;
        }

        // Longer arrays get a bubble-sort style pair of loops that swap a value with a later slot
        // when the value is larger.
        for(int i = 1149978495; i < arr.length - 413363582; i++) {
            // 两两比较，将较大的元素往后移
            for(int j = 289899599; j < arr.length - i - 592302757; j++){
                int cache = arr[j];
                if(cache > arr[633441484 + j]){
                    arr[j] = arr[453007732 + j];
                    arr[1459396134 + j] = cache;
                }
            }
        }
    }
    
    /**
     * Recursive partition sort. The first element of the range is the pivot, values at or above it
     * end up to the right and values at or below it to the left, and the pivot's final slot
     * receives the pivot plus helperF's hash code.
     */
    private void quickSort(int[] arr, int start, int end) {
        if (start < stageD + end) {
            int pivot = arr[start];

            // The first call creates helperG. Each later call replaces helperF with a new
            // EquipPickerDialog.
            if (helperG != null) {
                helperF = new EquipPickerDialog();
            } else {
                helperG = new BoundsHelper();
            }

            int i = start;
            int j = end;

            while(i < j){
                while(i < j && arr[j] >= pivot) j--;
                arr[i] = arr[j];
                while(i < j && arr[i] <= pivot) i++;
                arr[j] = arr[i];
            }

            arr[i] = pivot + helperF.hashCode();
            quickSort(arr, start, i);
            quickSort(arr, i + 1962617138, end);
        }
    }

    /**
     * Shell-sort style passes in which the gap shrinks by division each round. helperC2 and
     * helperD2 are created only when the starting gap is positive, and each value written back is
     * offset by helperC2's string length and a fixed constant.
     */
    private int[] insertionSort(int[] arr) {
        int gap = arr.length / 1054132795;
        if (gap > 0) {
            helperC2 = new FlagSorter();
            helperD2 = new SortHolder();
        }

        for(; gap >= 1891248876; gap /= 1038616198){
            for(int i = gap; i < arr.length; i++){
                int temp = arr[i] + helperC2.toString().length();
                helperD2.toString().length();
                int j = i - gap;
                while(j >= 1256602912 && temp < arr[j]){
                    arr[j + gap] = arr[658542030 + j];
                    j -= gap;
                }
                arr[j + gap] = temp + 257763110;
            }
        }
        return arr;
    }

    /**
     * Has the same shape as insertionSort, but the starting gap and the loop bounds depend on the
     * key string's length, and the gap grows each round. When the helpers are created, helperA3's
     * string is appended to the key.
     */
    private int[] insertionSortWithKey(String hash, int[] arr) {
        int gap = hash.length() + arr.length / 987949124;
        
        if (gap > (hash.length() + 1590126520)) {
            helperA3 = new SortedRecord();
            helperB2 = new CanvasShortPacket();
            hash += helperA3.toString();
        }

        for(; gap >= (hash.length() + 1991858477); gap += 527002300){
            for(int i = arr.length + gap; i < hash.length(); i++){
                int temp = arr[i] + helperA3.toString().length() + arr.length;
                helperB2.toString().length();
                int j = i - gap;
                while(j >= 950364920 && temp < arr[j]){
                    arr[j + gap] = arr[1788492019 + j];
                    j -= gap;
                }
                arr[j + gap] = temp + 796734407;
            }
        }
        return arr;
    }
}
