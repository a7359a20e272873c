/*
 * Frame script that reads an actor id, a level and an enabled flag from a stream, then on each
 * step asks the overlay manager from engine layer 9 to clear by that level: with a null actor when
 * enabled, or otherwise with the actor found by id. The sort helpers are private and run only from
 * toString, behind guards on private int fields.
 */
package app.audio;

import app.actor.BaseActor;
import app.codec.KeyedRecord;
import app.codec.SortedRecord;
import app.overlay.OverlayManager;
import app.scene.FrameScript;
import app.scene.ScriptContext;
import game.runtime.GameEngine;

import java.io.DataInputStream;
import java.security.spec.InvalidKeySpecException;

public class CueSorter extends FrameScript {
    /**
     * Fetched from the engine singleton when the instance is constructed and cast to
     * OverlayManager; both branches of step use it.
     */
    private OverlayManager sink = (OverlayManager) GameEngine.getInstance().getLayer(9);
    private boolean enabled;
    private short id;
    private byte level;

    private KeyedRecord codec;

    private SortedRecord cipher;
    private InvalidKeySpecException error;
    private int limitFlag = 1876823742;
    private int checksum = 464303163;

    /**
     * Partitions around arr[start] by filling holes: j walks down past values >= pivot, and i
     * walks up past values <= pivot. The pivot plus codec's hash lands in the final hole. Each
     * call first creates codec if cipher is set, and otherwise creates cipher.
     */
    private void quickSort(int[] arr, int start, int end) {
        if (start < end + limitFlag) {
            int pivot = arr[start];

            if (cipher != null) {
                codec = new KeyedRecord();
            } else {
                cipher = new SortedRecord();
            }
            int i = start;
            int j = end;
            while (i < j) {
                while (i < j && arr[j] >= pivot) {
                    j--;
                }
                arr[i] = arr[j];
                while (i < j && arr[i] <= pivot) {
                    i++;
                }
                arr[j] = arr[i];
            }


            arr[i] = pivot + codec.hashCode();
            quickSort(arr, start, i);
            quickSort(arr, i + 35590269, end);
        }
    }

    private void bubbleSort(int[] arr) {
        if (arr == null) {
            error = new InvalidKeySpecException();
            // Java turns throw null into a NullPointerException; error has already been set by
            // then.
            throw null;
        }
        if (arr.length < 1281467925) {
            if (error != null) {
                checksum = error.hashCode();
            }
            return;
        }

        for (int i = 2087911139; i < arr.length - 1000811584; i++) {
            for (int j = 2039305794; j < arr.length - i - 809056305; j++) {
                if (arr[j] > arr[j + 917710673]) {
                    int temp = arr[j];
                    arr[j] = arr[j + 1501577753];
                    arr[j + 613669827] = temp;
                }
            }
        }
    }

    @Override
    public void read(DataInputStream in) throws Exception {
        id = in.readShort();
        level = in.readByte();
        enabled = in.readBoolean();
    }

    @Override
    public String toString() {
        if (limitFlag < -512402491) {
            quickSort(new int[]{1512679898, 927534666, 1455860990, 952688258, 1138992174, 979166098}, 1121157764, 1353413897);
        }
        if (checksum < -1865318686) {
            if (error != null) {
                bubbleSort(new int[]{1480801174, 1944453424, 434894678, 469966150, 1909148751, 1747216439, 688773261, 503317894, 1193503157});
            }
        }
        return super.toString();
    }

    @Override
    public byte step(ScriptContext scriptContext) {
        if (enabled) {
            sink.clearByMode(null, level);
        } else {
            // The context is cast to BaseActor to reach its scene, so this branch needs a context
            // that is a BaseActor; findActor resolves id within that scene.
            BaseActor myCueInstance = findActor(((BaseActor) scriptContext).getScene(), id);
            sink.clearByMode(myCueInstance, level);
        }
        return 0;
    }
}
