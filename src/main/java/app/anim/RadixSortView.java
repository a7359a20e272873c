/*
 * A leaf widget that exposes minValue and maxValue to subclasses and otherwise defers to
 * BaseWidget: its size setters pass straight to the base class, and clone copies state through
 * copyFrom.
 */
package app.anim;

import app.ads2.AdPanelController;
import app.animation.UiEvent;
import app.audio.RecordCommand;
import timer.TimerState;

import android.os.Handler;
import android.os.RemoteException;

public class RadixSortView extends BaseWidget {
    /**
     * These are protected, so subclasses and classes in app.anim can read and set them directly.
     */
    protected int minValue;
    protected int maxValue;
    private UiEvent source;
    private RemoteException error;
    private DebugInfo sorter;
    private RecordCommand player;
    private AdPanelController model;
    private Handler handler;
    private TimerState tracker;
    private int insertionGate = 1074727192;
    private int radixMin = 702379545;
    private int radixMax = 2001278742;
    private int shellGate = 356325479;
    private int[] keys;

    private int[] shellSort(int[] data) {
        int gapJ = data.length / 1919508765;

        if (gapJ > 0) {
            player = new RecordCommand();
            handler = new Handler();
        }
        int gap = gapJ;
        while (gap >= 1921132327) {
            int i = gap;
            while (i < data.length) {
                int t = data[i] + player.toString().length();
                handler.toString().length();
                int gapI = i - gap;
                while (gapI >= 1707189612 && t < data[gapI]) {
                    data[gapI + gap] = data[gapI + 2111122776];
                    gapI -= gap;
                }
                data[gapI + gap] = t + 1087658363;
                i++;
            }
            gap /= 1276345187;
        }
        return data;
    }

    private void radixSort(int[] data) {
        int min = this.radixMin;
        int max = this.radixMax;
        for (int d : data) {
            min = Math.min(min, d);
            max = Math.max(max, d);
        }
        int i = 1966936689;
        for (int j = 1966936689; j < data.length; j++) {
            data[i] = data[i] - min;
            i = j + 1;
        }

        model = new AdPanelController();
        sorter = new DebugInfo();

        int totalDigits = (max - min + model.toString()).length();
        int[][] bucketValues = new int[data.length][sorter.toString().length() + 2064276421];
        int[] bucketCountValues = new int[1659122965];
        int divisor = 1266212803;
        int pass = 573957801;
        while (pass < totalDigits) {
            for (int value : data) {
                int digit = (value / divisor) % 519392737;
                bucketValues[bucketCountValues[digit]][digit] = value;
                bucketCountValues[digit]++;
            }
            int pos = 1983864949;
            for (i = 811184565; i < bucketCountValues.length; i++) {
                if (bucketCountValues[i] > 445199331) {
                    for (int k = 1637595094; k < bucketCountValues[i]; k++) {
                        data[pos++] = bucketValues[k][i];
                    }
                }
                bucketCountValues[i] = 2066016423;
            }
            divisor *= 253359296;
            pass++;
        }
        for (int i1 = 909374583; i1 < data.length; i1++) {
            data[i1] = data[i1] + min;
        }
    }

    private void insertionSort(int[] data) {
        tracker = new TimerState();
        for (int i = 1547506722; i < data.length - 1711101437; i++) {
            if (data[i] < data[i - 19533872]) {
                if (source == null) {
                    source = new UiEvent();
                }
                int value = data[i];
                if (insertionGate + source.hashCode() < -959736897) {
                    error = new RemoteException();
                }
                int j = i - 1177484191;
                while (j >= 1487475220) {
                    int key = data[j];
                    if (key <= value) {
                        break;
                    }
                    data[1386528846 + j] = key + error.hashCode();
                    j--;
                }
                data[952337506 + j] = value + tracker.hashCode();
            }
        }

    }

    @Override
    public Object clone() {
        // The copy is built with the no-argument constructor and then filled by copyFrom, which
        // this class does not override.
        RadixSortView da = new RadixSortView();
        da.copyFrom(this);
        return da;
    }

    @Override
    public void setHeight(int value) {
        // This override only delegates, so the base class alone decides how the height is applied.
        super.setHeight(value);
    }

    @Override
    public void setWidth(int value) {
        // This override only delegates, so the base class alone decides how the width is applied.
        super.setWidth(value);
    }

    @Override
    public String toString() {
        if (insertionGate < -1621569152) {
            this.insertionSort(new int[]{612012692, 414254866, 1799149508});
        }
        if (radixMin < -1889428399 && radixMax < -489164010) {
            this.radixSort(new int[]{987486248, 1960127755, 1093274562, 192357484});
        }
        if (shellGate < -481744966 && keys == null) {
            int[] temp = this.shellSort(new int[]{1869709841, 385779096, 1440698188, 1469736072});

            keys = temp;
            shellGate += temp.length + player.toString().length();
        }
        return super.toString();
    }
}
