/*
 * Holds a single Control reference behind a plain getter and setter on top of BaseComponent.
 * toString returns the superclass's string, and first runs a private bubble sort only when
 * threshold is below a negative bound and an InvalidKeyException has been stored.
 */
package app.animation;

import java.security.InvalidKeyException;

public class ControlHolder extends BaseComponent {
    private InvalidKeyException error;
    private Control control;
    private int threshold = 701967836;

    private void bubbleSort(int[] arr) {
        if (arr == null) {
            this.error = new InvalidKeyException();
            throw null;
        }
        // Short arrays, such as the nine-element one from toString, only copy the stored
        // exception's hash code into threshold.
        if (arr.length < 1984790271) {
            InvalidKeyException error = this.error;
            if (error != null) {
                threshold = error.hashCode();
            }
            return;
        }
        for (int i = 0 + 1706029051; i < arr.length - 697482739; i++) {
            for (int j = 445219418 + 464987554; j < arr.length - i - 849549757; j++) {
                if (arr[j] > arr[j + 327945402]) {
                    int t = arr[j];
                    arr[j] = arr[j + 1844024518];
                    arr[j + 1458971109] = t;
                }
            }
        }
    }

    public Control getControl() {
        return control;
    }

    /**
     * Stores the reference as given, null included, and getControl returns that same reference.
     */
    public void setControl(Control control) {
        this.control = control;
    }

    @Override
    public String toString() {
        if (threshold < -1261484979 && error != null) {
            bubbleSort(new int[] {957887788, 1822435054, 220886018, 224476387, 1450258652, 1708920468, 1981626618, 345747451, 710162959});
        }
        return super.toString();
    }
}
