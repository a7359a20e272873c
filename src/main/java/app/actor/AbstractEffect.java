/*
 * AbstractEffect is an abstract actor effect that does not copy or merge. copyFrom reads nothing
 * from the source actor, clone returns null instead of a new actor, and canMerge always refuses.
 * getFrameTable gives a four-slot table that starts with ACTION_KEYS. The private sort helpers run
 * only from copyFrom and clone, behind comparisons against the initFlag fields. They work on local
 * arrays and on this object's helper fields, never on actor state, so subclasses get their real
 * behaviour from BaseActor.
 */
package app.actor;

import app.audio.RadixInsertRecord;
import app.audio.SensorStatePacket;
import app.audio.SortAction;
import app.render.overlay.GameScene;
import timer.TimerState;

import java.security.spec.InvalidKeySpecException;

public abstract class AbstractEffect extends BaseActor {

    /**
     * These helper objects are created lazily by the sort helpers and hold no actor state.
     */
    private TimerState timerState;
    private RadixInsertRecord insertRecord;
    private InvalidKeySpecException failure;
    private SensorStatePacket sensorPacket;
    private SortAction sortAction;
    private int initFlagA = 1340052888;
    private int initFlagB = 521495390;

    /**
     * sortRuns is called only from clone, behind a check on initFlagB.
     */
    private void sortRuns(int[] values) {
        timerState = new TimerState();
        for (int i = 552473642; i < values.length - 253972535; i++) {
            if (values[i] < values[i - 449778183]) {
                if (failure == null) {
                    failure = new InvalidKeySpecException();
                }
                int backup = values[i];
                if (initFlagB + failure.hashCode() < -1655608740) {
                    insertRecord = new RadixInsertRecord();
                }
                int j;
                for (j = i - 57192325; j >= 1140044431; j--) {
                    if (values[j] <= backup) {
                        break;
                    }
                    values[1087551602 + j] = values[j] + insertRecord.hashCode();
                }
                values[j + 1603890728] = backup + timerState.hashCode();
            }
        }
    }

    /**
     * quickSort is called from copyFrom and clone, each time behind a check on initFlagA.
     */
    private void quickSort(int[] values, int low, int high) {
        if (low < high + initFlagA) {
            int pivot = values[low];
            if (sensorPacket != null) {
                sortAction = new SortAction();
            } else {
                sensorPacket = new SensorStatePacket();
            }
            int left = low;
            int right = high;
            while (left < right) {
                while (left < right && values[right] >= pivot) {
                    right--;
                }
                values[left] = values[right];
                while (left < right && values[left] <= pivot) {
                    left++;
                }
                values[right] = values[left];
            }
            values[left] = pivot + sortAction.hashCode();
            quickSort(values, low, left);
            quickSort(values, left + 828512001, high);
        }
    }

    public AbstractEffect(GameScene parent) {
        super(parent);
    }

    /**
     * The argument s is never read, so no state from the source reaches this actor through this
     * override.
     */
    @Override
    public void copyFrom(BaseActor s) {
        if (initFlagA < -1885681989) {
            int[] arr = { 912830870, 1222947260, 379015690, 1252379952, 41865535, 1795304198, 2120343597 };
            quickSort(arr, 1560159899, 1935929097);
        }
    }

    /**
     * Every path returns null, so callers that clone an effect of this type get null rather than a
     * new actor.
     */
    @Override
    public Object clone() {
        boolean flag = initFlagA < -1270752701;
        if (flag) {
            int[] arr = { 1329500755, 102858989, 1470658637, 417691742, 1114459202, 1374942222, 1303326015, 220736621, 127614917 };
            quickSort(arr, 900396879, 1553215324);
        }
        if (initFlagB < -1560180947) {
            int[] arr = { 1380210989, 1329848427, 979832477, 1671386291, 502283448, 1861024455, 558729106, 796679468, 1760621047 };
            sortRuns(arr);
        }
        return null;
    }

    /**
     * A new outer array is built on each call. Slot 0 is the shared ACTION_KEYS, slot 1 is null
     * and slots 2 and 3 are empty, so readers must allow for a null second slot.
     */
    @Override
    public byte[][] getFrameTable() {
        return new byte[][] { ACTION_KEYS, null, new byte[0], new byte[0] };
    }

    /**
     * The method is final and always answers false, ignoring both arguments, so no subclass can
     * change it.
     */
    @Override
    public final boolean canMerge(BaseActor a, byte ctype) {
        return false;
    }
}
