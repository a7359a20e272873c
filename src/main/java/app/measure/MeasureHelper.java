package app.measure;

import java.util.HashMap;

/**
 * Map from int keys to int values.
 */
public class MeasureHelper {
    private final HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();

    public void put(int key, int value) {
        map.put(key, value);
    }

    /** The value of key, or def when there is none. */
    public int get(int key, int def) {
        Integer v = map.get(key);
        return v == null ? def : v;
    }

    public void removeKey(int key) {
        map.remove(key);
    }

    public void clear() {
        map.clear();
    }
}
