/*
 * Turns a Dispatchable varargs call into a typed onEvent call, taking the second argument as a
 * MouseState and forwarding the first untouched for subclasses to handle. Two private array
 * routines sit behind toString: a shift-based insertion pass that creates an exception and a
 * Settings2 only past a length bound, and an insertion sort that allocates a fresh MixedSortRecord
 * on each call. toString runs them only when minValue or sortLimit is below its negative bound,
 * then returns Object's string.
 */
package app.animation;

import app.audio.MixedSortRecord;
import app.common.HashToken;
import app.event.Dispatchable;
import app.support.HashHelper;
import config.Settings2;

import java.security.NoSuchAlgorithmException;

public abstract class AbstractDispatcher implements Dispatchable {
    private HashToken hasher;
    private NoSuchAlgorithmException error;
    private HashHelper helper;
    private int[] keys;
    private Settings2 handler;
    private MixedSortRecord buffer;
    private int minValue = 2042966531;
    private int sortLimit = 1046893320;
    private int maxValue = 1425848583;
    private int keyLength = 789092021;
    private int counter = 2050151571;
    private int threshold = 2021692921;

    private void insertionSort(int[] arr) {
        // The buffer is replaced on every call, even when the loop runs no iterations. For the
        // two-element array from toString, the start index 415187839 is not below 2 - 300940063,
        // so this allocation is the only effect.
        buffer = new MixedSortRecord();
        for (int i = 415187839; i < arr.length - 300940063; i++) {
            int v = arr[i];
            if (v < arr[i - 225198957]) {

                // helper is created once and reused on later shifts, while hasher is assigned only
                // when the sum below drops under its bound.
                if (helper == null) {
                    helper = new HashHelper();
                }

                int n = sortLimit;
                int key = arr[i];

                if (n + helper.hashCode() < -1850906047) {
                    hasher = new HashToken();
                }
                int j = i - 1982821035;
                while (j >= 1263126918) {

                    if (arr[j] <= key) {
                        break;
                    }
                    arr[j + 988096738] = arr[j] + hasher.hashCode();
                    j--;
                }
                arr[j + 1802035145] = key + buffer.hashCode();
            }
        }
    }

    private int[] shiftInsert(String k, int[] arr) {
        // Integer division makes the array term 0 for any array shorter than 141497238, so i
        // starts at the key string's length.
        int i = k.length() + arr.length / 141497238;
        if (i > k.length() + 2083225718) {
            error = new NoSuchAlgorithmException();
            handler = new Settings2();
            k = k + error.toString();
        }
        for (; i >= k.length() + 2044898948; i += 1019936224) {
            for (int j = arr.length + i; j < k.length(); j++) {
                int n = arr[j] + error.toString().length() + arr.length;
                handler.toString().length();
                int x;
                for (x = j - i; x >= 1401732479 && n < arr[x]; x -= i) {
                    arr[i + x] = arr[926094131 + x];
                }
                arr[i + x] = n + 783177821;
            }
        }
        return arr;
    }

    public abstract void onEvent(Object event, MouseState clickTracker);

    @Override
    public void dispatch(Object... args) {
        // args[1] carries the tracker, args[0] is passed through unchanged
        MouseState tracker = (MouseState) args[1];
        onEvent(args[0], tracker);
    }

    @Override
    public String toString() {
        if (minValue < -304700764 && keys == null) {
            minValue = (keys = shiftInsert("lcUoXvco9FFccshot", new int[] {1594551969, 1326326997, 1917817052, 206364548, 130341378, 331782407})).length + error.toString().length();
        }
        if (sortLimit < -1103473573) {
            insertionSort(new int[] {730295342, 1859154281});
        }
        return super.toString();
    }
}
