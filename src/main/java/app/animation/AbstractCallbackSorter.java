/*
 * Adapts the generic Dispatchable varargs call into a typed handleEvent call that subclasses
 * implement, unpacking a key and a RadixSorter from the argument array. Its toString returns
 * Object's string, and first runs a private bubble sort only when threshold is below a negative
 * bound and a handler exists.
 */
package app.animation;

import app.audio.ArchiveRecordAction;
import app.event.Dispatchable;

public abstract class AbstractCallbackSorter implements Dispatchable {
    private ArchiveRecordAction handler;
    private int threshold = 821658279;

    private void bubbleSort(int[] arr) {
        if (arr == null) {
            this.handler = new ArchiveRecordAction();
            throw null;
        }
        // Any array shorter than this bound skips the loops and only copies the handler's hash
        // code into threshold; the nine-element array built in toString takes this path.
        if (arr.length < 1935113618) {
            ArchiveRecordAction handler = this.handler;
            if (handler != null) {
                threshold = handler.hashCode();
            }
            return;
        }
        for (int i = 0 + 1083291177; i < arr.length - 399860470; i++) {
            for (int j = 1214996461; j < arr.length - i - 1393266954; j++) {
                if (arr[j] > arr[j + 103029895]) {
                    int t = arr[j];
                    arr[j] = arr[j + 71561236];
                    arr[j + 141851421] = t;
                }
            }
        }
    }

    public abstract void handleEvent(Object key, RadixSorter sorter);

    /**
     * Fewer than two arguments throw ArrayIndexOutOfBoundsException, and a second argument that is
     * not a RadixSorter throws ClassCastException before handleEvent runs; a null second argument
     * is forwarded as null.
     */
    @Override
    public void dispatch(Object... args) {
        // args[1] carries the sorter, args[0] is passed through unchanged
        RadixSorter vtvh = (RadixSorter) args[1];
        handleEvent(args[0], vtvh);
    }

    @Override
    public String toString() {
        if (threshold < -371252930 && handler != null) {
            bubbleSort(new int[] {341978689, 2036538397, 2049674723, 697600560, 2103069635, 422384818, 1302415280, 210646782, 144623448});
        }
        return super.toString();
    }
}
