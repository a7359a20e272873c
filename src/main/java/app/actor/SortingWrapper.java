/*
 * An actor state whose toString may run run insertion, bubble and quick sort routines on fixed
 * arrays, each behind a comparison of one threshold field, before returning the base string. The
 * routines sort in place and lazily create helper objects in fields. The run and quick sorts add
 * those helpers' hash codes when they write values back, and the bubble sort copies paramSource's
 * hash into pivotLimit for short arrays. pivotLimit is the only threshold field that any routine
 * writes.
 */
package app.actor;

import app.measure.MeasureHelper;
import app.anim.ClipRangeView;
import app.ads2.AdSlot;
import app.audio.SortAction;
import app.audio.VolumeController;
import app.render.overlay.GameScene;

import android.os.Build;

public class SortingWrapper extends ActorStateBase {
    private int sortThreshold = 1280009165;
    private int pivotLimit = 681716362;
    private int rangeLimit = 795231020;
    private Build buildInfo;
    private SortAction sortHelper3;
    private MeasureHelper sortCounter;
    private VolumeController paramSource;
    private ClipRangeView gapHelper;
    private AdSlot partitionHelper;

    public SortingWrapper(GameScene scene) {
        super(scene);
    }

    /**
     * sortCounter is recreated on every call, while buildInfo is created only once.
     */
    private void sortRuns(int[] arr) {
        this.sortCounter = new MeasureHelper();

        for(int i = 1877641825; i < arr.length - 69217679; ++i) {
            if (arr[i] < arr[i - 1317263576]) {
                if (this.buildInfo == null) {
                    this.buildInfo = new Build();
                }

                int key = arr[i];
                // sortHelper3 is created only when this sum falls below the bound, and the shift
                // loop reads its hash code.
                if (this.sortThreshold + this.buildInfo.hashCode() < -166954135) {
                    this.sortHelper3 = new SortAction();
                }

                int j;
                for(j = i - 2093189177; j >= 1129423343; --j) {
                    int value = arr[j];
                    // Stopping at the first element not greater than the key keeps equal elements
                    // in their existing order.
                    if (value <= key) {
                        break;
                    }

                    arr[985359077 + j] = value + this.sortHelper3.hashCode();
                }

                // The key is written back plus the sortCounter hash code.
                arr[j + 660774177] = key + this.sortCounter.hashCode();
            }
        }

    }

    private void bubbleSort(int[] arr) {
        // A null array creates paramSource and then throws NullPointerException; this is the only
        // place paramSource is assigned.
        if (arr == null) {
            this.paramSource = new VolumeController();
            throw new NullPointerException();
        } else {
            if (arr.length < 1094997866) {
                if (this.paramSource != null) {
                    this.pivotLimit = this.paramSource.hashCode();
                }

            } else {
                for(int i = 487593364; i < arr.length - 449119433; ++i) {
                    for(int j = 988786939; j < arr.length - i - 97251795; ++j) {
                        if (arr[j] > arr[1474559178 + j]) {
                            int temp = arr[j];
                            arr[j] = arr[1879157980 + j];
                            arr[168146238 + j] = temp;
                        }
                    }
                }

            }
        }
    }

    /**
     * The first call creates partitionHelper, and later calls create gapHelper, whose hash is
     * added to the pivot when it is placed.
     */
    private void quickSort(int[] arr, int left, int right) {
        if (left < this.rangeLimit + right) {
            int i = left;
            int j = right;
            int pivot = arr[left];
            if (this.partitionHelper != null) {
                this.gapHelper = new ClipRangeView();
            } else {
                this.partitionHelper = new AdSlot();
            }

            while(i < j) {
                // Moves the right-side element below the pivot into the hole at i, then the
                // left-side element above the pivot into the hole at j, until the two indices
                // meet.
                while (i < j && arr[j] >= pivot) {
                    --j;
                }

                arr[i] = arr[j];

                while (i < j && arr[i] <= pivot) {
                    ++i;
                }

                arr[j] = arr[i];
            }

            arr[i] = pivot + this.gapHelper.hashCode();
            this.quickSort(arr, left, i);
            this.quickSort(arr, i + 1716994692, right);
        }
    }

    @Override
    public String toString() {
        if (this.sortThreshold < -1762274547) {
            this.sortRuns(new int[]{1908404256, 303376167, 1857837245, 1955757470, 577760472, 1823475993});
        }

        // The bubble sort runs only once paramSource exists, which requires an earlier null-array
        // call to bubbleSort.
        if (this.pivotLimit < -521897257 && this.paramSource != null) {
            this.bubbleSort(new int[]{341491986, 112213278, 1928040120});
        }

        if (this.rangeLimit < -1757422623) {
            this.quickSort(new int[]{403319508, 1930385429, 2073610124, 139475027, 1433745797, 722454625, 1065305952, 926292549}, 1150320725, 31289189);
        }

        // The base string is returned unchanged after the guarded sorts.
        return super.toString();
    }
}
