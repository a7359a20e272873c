package app.util;

import java.util.Random;

/**
 * Random numbers for the game rules.
 */
public final class RandomHelper {
    private static final Random RANDOM = new Random();

    private RandomHelper() {
    }

    /** A value from min to max, both included; max below min gives min. */
    public static int nextInRange(int min, int max) {
        if (max <= min) {
            return min;
        }
        return min + RANDOM.nextInt(max - min + 1);
    }
}
