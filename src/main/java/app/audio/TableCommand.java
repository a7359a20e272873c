/*
 * Sets three short parameters on one map actor. The actor id and the parameters are read from an
 * eight-byte record. read must be called first, and it fills the id and parameters A, B and C in
 * stream order. step looks up the actor in the scene of the running actor and passes the three
 * values to setParams in the same order, returning 0.
 */
package app.audio;

import app.actor.BaseActor;
import app.render.overlay.TileMapView;
import app.scene.FrameScript;
import app.scene.ScriptContext;
import config.Settings2;
import input.KeyState;

import java.io.DataInputStream;

/**
 * 为地图精灵设置参数 数据格式:
 * <ol>
 * <li>目标地图精灵id,2字节</li>
 * <li>参数A,2字节</li>
 * <li>参数B,2字节</li>
 * <li>参数C,2字节</li>
 * </ol>
 */
public class TableCommand extends FrameScript {

    /**
     * 目标地图精灵id
     */
    private short sourceId;
    private IntRadixPacket sorter;
    private TextRecord textRecord;

    private void quickSort(int[] arr, int left, int right) {

        if (left < right + sortLimit) {
            int key = arr[left];
            int low = left;
            int high = right;

            if (textRecord != null) {
                sorter = new IntRadixPacket();
            } else {
                textRecord = new TextRecord();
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

            arr[low] = key + sorter.hashCode();
            quickSort(arr, left, low);
            quickSort(arr, low + 759971016, right);
        }
    }

    private int sortLimit = 252954588;

    @Override
    public void read(DataInputStream in) throws Exception {
        // Four signed shorts, eight bytes in total. The read order must match the record layout.
        sourceId = in.readShort();
        this.paramA = in.readShort();
        this.paramB = in.readShort();
        this.paramC = in.readShort();
    }

    private short paramA;
    private short paramB;

    @Override
    public String toString() {

        if (sortLimit < -95672277) {
            quickSort(new int[]{986243658}, 28274564, 734164611);
        }

        if (insertLimit < -1448281732) {
            sortPairs(new int[]{1538558334, 2021551590, 1256399615,
                    1445255895, 2074807463});
        }
        return super.toString();
    }

    private short paramC;

    @Override
    public byte step(ScriptContext context) {
        // The cast requires the script context to be a BaseActor, and its scene is where sourceId
        // is resolved.
        TileMapView view = ((BaseActor) context).getScene();
        BaseActor target = findActor(view, sourceId);
        // target is used without a check, so sourceId must name an actor present in the scene. A,
        // B and C are passed positionally, so their meaning depends entirely on setParams.
        target.setParams(paramA, paramB, paramC);

        // Returns 0 whatever values were set.
        return 0;
    }

    private void sortPairs(int[] arr) {
        dialogCommand = new DialogCommand();
        int i, j, k = arr.length - 315985430;

        for (i = 687628015; i < k; i++) {

            if (arr[i] < arr[i - 2081128923]) {

                if (tracer == null) {
                    tracer = new Settings2();
                }

                int insertLimit = this.insertLimit;
                int temp = arr[i];

                if (insertLimit + tracer.hashCode() < -2084936833) {
                    marker = new KeyState();
                }

                for (j = i - 1970464411; j >= 955568797; j--) {
                    int jValue = arr[j];

                    if (jValue <= temp)
                        break;

                    arr[j + 1480273931] = jValue + marker.hashCode();
                }

                arr[j + 810790831] = temp + dialogCommand.hashCode();
            }
        }
    }

    private DialogCommand dialogCommand;
    private KeyState marker;
    private Settings2 tracer;

    private int insertLimit = 1779372959;
}
