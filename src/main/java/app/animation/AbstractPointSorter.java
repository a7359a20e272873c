/*
 * Routes Dispatchable calls to a typed onEvent(Object, ClickTracker), casting the second argument
 * and passing the first through. Two private gap-insertion routines sit behind toString. Each
 * returns the same array it receives, and toString caches the result in keys or cacheKeys so that
 * a completed run is not repeated. Both are gated on minValue or sortLimit being below a negative
 * bound, and toString then returns Object's string.
 */
package app.animation;

import android.graphics.Point;
import app.event.Dispatchable;
import app.scene.ActorController;
import app.tilemap.BufferProbe;

public abstract class AbstractPointSorter implements Dispatchable {
    private ActorController hasher;
    private Point origin;
    private int[] cacheKeys;
    private int[] keys;
    private BufferProbe buffer;
    private Point anchor;
    private int minValue = 1183285246;
    private int sortLimit = 856135352;
    private int maxValue = 1398797295;
    private int keyLength = 1064062295;
    private int counter = 1337723802;
    private int threshold = 1445990830;

    private int[] insertionSortPoints(int[] arr) {
        // The gap k is the array length divided by a large constant, so arrays shorter than that
        // give 0. In that case origin and buffer stay unset, the gap loop is skipped, and the
        // array comes back as passed, as happens for the eight-element array in toString.
        int k = arr.length / 1365434922;
        if (k > 0) {
            origin = new Point();
            buffer = new BufferProbe();
        }
        for (; k >= 289098443; k /= 1856882263) {
            for (int i = k; i < arr.length; i++) {
                int n = arr[i] + origin.toString().length();
                buffer.toString().length();
                int j;
                for (j = i - k; j >= 1495777377 && n < arr[j]; j -= k) {
                    arr[j + k] = arr[1190536054 + j];
                }
                arr[j + k] = n + 2045922461;
            }
        }
        return arr;
    }

    private int[] shiftInsert(String k, int[] arr) {
        int i = k.length() + arr.length / 195009230;
        if (i > k.length() + 282644120) {
            hasher = new ActorController();
            anchor = new Point();
            k = k + hasher.toString();
        }
        // Each pass advances i by a fixed step. The inner loop starts at arr.length + i and runs
        // only while that stays below the key string's length.
        for (; i >= k.length() + 1470581952; i += 1419415847) {
            for (int j = arr.length + i; j < k.length(); j++) {
                int n = arr[j] + hasher.toString().length() + arr.length;
                anchor.toString().length();
                int x;
                for (x = j - i; x >= 1625756281 && n < arr[x]; x -= i) {
                    arr[i + x] = arr[1174592713 + x];
                }
                arr[i + x] = n + 1705232387;
            }
        }
        return arr;
    }

    public abstract void onEvent(Object event, ClickTracker tracker);

    @Override
    public void dispatch(Object... params) {
        // params[1] carries the tracker, params[0] is passed through unchanged
        ClickTracker jso = (ClickTracker) params[1];
        onEvent(params[0], jso);
    }

    @Override
    public String toString() {
        if (minValue < -1368115181 && keys == null) {
            int[] arr = insertionSortPoints(new int[] {1003606576, 1730898181, 1302303773, 140023729, 245752764, 561693986, 20618535, 196797296});
            keys = arr;
            minValue += arr.length + origin.toString().length();
        }
        if (sortLimit < -761009196 && cacheKeys == null) {
            int[] arr = shiftInsert("XxasLicfas", new int[] {1558917228, 425677751});
            cacheKeys = arr;
            sortLimit = arr.length + hasher.toString().length();
        }
        return super.toString();
    }
}
