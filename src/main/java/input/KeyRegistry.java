/*
 * Tracks up to four keys held at once in four KeyState slots, plus a map of timed synthetic
 * presses. press puts a code in the first free slot and releaseAll clears it from every occupied
 * slot. update advances each slot once per frame and then ticks the timers, which send keyDown and
 * keyUp to GameEngine. The check queries ask whether any slot reports a bit, turning internal
 * indices into bits with toMask; toKeyCode and toByte convert between those indices and key codes.
 * initStates must run before any other call, because every loop dereferences the slots.
 */
package input;

import game.runtime.GameEngine;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class KeyRegistry {
    /**
     * Created lazily by schedule and null until then, so every reader checks for null first. Keys
     * are internal indices from toByte; values are signed frame counters read by tickTimers.
     */
    private static HashMap<Byte, Short> pendingTimers;
    /**
     * Each slot holds at most one current key code, so no more than four keys are tracked at a
     * time.
     */
    private static KeyState[] states = new KeyState[4];

    /**
     * Replaces any earlier slots with new ones and zeroes them; all other methods assume this has
     * run.
     */
    public static void initStates() {
        for (int i = 0; i < 4; i++) {
            states[i] = new KeyState();
            states[i].reset();
        }
    }

    /**
     * Resets every slot except one whose current code still has a scheduled timer, so a timed
     * press in progress keeps its state. Example: a slot holding code 19 maps through toByte to
     * index 0; while pendingTimers contains 0 that slot is left alone. A slot with no current code
     * is always reset.
     */
    public static void advanceStates() {
        for (int i = 0; i < 4; i++) {
            if (!(states[i].getMask() != 0 && pendingTimers != null && pendingTimers.containsKey(Byte.valueOf(KeyRegistry.toByte(states[i].getMask()))))) {
                states[i].reset();
            }
        }
    }

    /**
     * Per-frame step: every slot first computes its newly set and repeat masks, and only then do
     * scheduled timers fire.
     */
    public static void update() {
        for (KeyState state : states) {
            state.update();
        }
        tickTimers();
    }

    // A positive timer presses the key and turns negative; it then counts up and releases the key at zero.
    public static void tickTimers() {
        if (pendingTimers != null && pendingTimers.size() > 0) {
            Iterator<Map.Entry<Byte, Short>> iterator = pendingTimers.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Byte, Short> entry = iterator.next();
                // An index with no mapping turns into -1, and that value is still passed to
                // keyDown and keyUp.
                int current = KeyRegistry.toKeyCode(entry.getKey());
                int frame = entry.getValue().shortValue();
                // Example: a timer of 3 sends keyDown, turns into -3 and is stored as -2 in the
                // same pass. The next two ticks store -1 and then 0, and the tick that finds 0
                // sends keyUp and drops the entry.
                if (frame > 0) {
                    GameEngine.getInstance().keyDown(current);
                    frame = (short) -frame;
                }
                if (frame < 0) {
                    entry.setValue((short) (frame + 1));
                    continue;
                }
                // An entry scheduled with 0 is released on its first tick without ever being
                // pressed.
                if (frame == 0) {
                    GameEngine.getInstance().keyUp(current);
                    // Removing through the iterator lets entries be dropped during the loop
                    // without a ConcurrentModificationException.
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Maps internal indices 0 to 31 to key codes and returns -1 for any other index. It is the
     * inverse of toByte over the 32 listed codes.
     */
    public static int toKeyCode(byte internal) {
        switch (internal) {
            case 0: {
                return 19;
            }
            case 1: {
                return 20;
            }
            case 2: {
                return 21;
            }
            case 3: {
                return 22;
            }
            case 4: {
                return 66;
            }
            case 5: {
                return 144;
            }
            case 6: {
                return 8;
            }
            case 7: {
                return 9;
            }
            case 8: {
                return 10;
            }
            case 9: {
                return 11;
            }
            case 10: {
                return 12;
            }
            case 11: {
                return 13;
            }
            case 12: {
                return 14;
            }
            case 13: {
                return 15;
            }
            case 14: {
                return 16;
            }
            case 15: {
                return 17;
            }
            case 16: {
                return 76;
            }
            case 17: {
                return 29;
            }
            case 18: {
                return 30;
            }
            case 19: {
                return 31;
            }
            case 20: {
                return 32;
            }
            case 21: {
                return 33;
            }
            case 22: {
                return 34;
            }
            case 23: {
                return 35;
            }
            case 24: {
                return 36;
            }
            case 25: {
                return 37;
            }
            case 26: {
                return 38;
            }
            case 27: {
                return 39;
            }
            case 28: {
                return 40;
            }
            case 29: {
                return 41;
            }
            case 30: {
                return 42;
            }
            case 31: {
                return 43;
            }
        }
        return -1;
    }

    /**
     * Reverse table. A key code that is not listed falls back to 43, for which toKeyCode and
     * toMask both return -1.
     */
    public static byte toByte(int keyCode) {
        switch (keyCode) {
            case 19: {
                return 0;
            }
            case 20: {
                return 1;
            }
            case 21: {
                return 2;
            }
            case 22: {
                return 3;
            }
            case 66: {
                return 4;
            }
            case 144: {
                return 5;
            }
            case 8: {
                return 6;
            }
            case 9: {
                return 7;
            }
            case 10: {
                return 8;
            }
            case 11: {
                return 9;
            }
            case 12: {
                return 10;
            }
            case 13: {
                return 11;
            }
            case 14: {
                return 12;
            }
            case 15: {
                return 13;
            }
            case 16: {
                return 14;
            }
            case 17: {
                return 15;
            }
            case 76: {
                return 16;
            }
            case 29: {
                return 17;
            }
            case 30: {
                return 18;
            }
            case 31: {
                return 19;
            }
            case 32: {
                return 20;
            }
            case 33: {
                return 21;
            }
            case 34: {
                return 22;
            }
            case 35: {
                return 23;
            }
            case 36: {
                return 24;
            }
            case 37: {
                return 25;
            }
            case 38: {
                return 26;
            }
            case 39: {
                return 27;
            }
            case 40: {
                return 28;
            }
            case 41: {
                return 29;
            }
            case 42: {
                return 30;
            }
            case 43: {
                return 31;
            }
        }
        return 43;
    }

    /**
     * Gives each index its own bit. Indices 0 to 3 get bits 0 to 3, index 4 gets bit 16 (65536), 5
     * to 16 get bits 4 to 15, and 17 to 31 get bits 17 to 31, so index 31 is the sign bit. Any
     * other index returns -1, which has all bits set and so matches any non-zero mask.
     */
    public static int toMask(byte internal) {
        switch (internal) {
            case 0: {
                return 1;
            }
            case 1: {
                return 2;
            }
            case 2: {
                return 4;
            }
            case 3: {
                return 8;
            }
            case 4: {
                return 65536;
            }
            case 5: {
                return 16;
            }
            case 6: {
                return 32;
            }
            case 7: {
                return 64;
            }
            case 8: {
                return 128;
            }
            case 9: {
                return 256;
            }
            case 10: {
                return 512;
            }
            case 11: {
                return 1024;
            }
            case 12: {
                return 2048;
            }
            case 13: {
                return 4096;
            }
            case 14: {
                return 8192;
            }
            case 15: {
                return 16384;
            }
            case 16: {
                return 32768;
            }
            case 17: {
                return 131072;
            }
            case 18: {
                return 262144;
            }
            case 19: {
                return 524288;
            }
            case 20: {
                return 1048576;
            }
            case 21: {
                return 2097152;
            }
            case 22: {
                return 4194304;
            }
            case 23: {
                return 8388608;
            }
            case 24: {
                return 16777216;
            }
            case 25: {
                return 33554432;
            }
            case 26: {
                return 67108864;
            }
            case 27: {
                return 134217728;
            }
            case 28: {
                return 268435456;
            }
            case 29: {
                return 536870912;
            }
            case 30: {
                return 1073741824;
            }
            case 31: {
                return Integer.MIN_VALUE;
            }
        }
        return -1;
    }

    /**
     * If the index is already scheduled, the new value is stored negated, so tickTimers treats it
     * as an ongoing hold instead of a fresh press. Example: rescheduling 5 over an existing entry
     * stores -5, which counts up to 0 and sends keyUp with no second keyDown.
     */
    public static void schedule(byte keyCode, short timer) {
        if (pendingTimers == null) {
            pendingTimers = new HashMap<>();
        }
        pendingTimers.put(keyCode, pendingTimers.containsKey(keyCode) ? (short) -timer : timer);
    }

    /**
     * Drops every pending entry without sending keyUp for keys that a timer has already pressed.
     */
    public static void clearTimers() {
        if (pendingTimers != null) {
            pendingTimers.clear();
        }
    }

    /**
     * Stops at the first slot whose current mask shares a bit with the argument; reaching the end
     * of the loop always returns false.
     */
    public static boolean anyFlagged(int bit) {
        boolean ok = false;
        for (KeyState state : states) {
            ok = state.isFlagged(bit);
            if (ok) {
                return true;
            }
        }
        return ok;
    }

    /**
     * True if any slot set these bits in its changedMask on its last update. KeyState.update sets
     * that mask when the same bits turn on twice within holdThreshold updates.
     */
    public static boolean anyHeld(int bit) {
        boolean ok = false;
        for (KeyState state : states) {
            ok = state.hasHeldBit(bit);
            if (ok) {
                return true;
            }
        }
        return ok;
    }

    /**
     * True if any slot had at least one bit turn on during its last update.
     */
    public static boolean anyReleased() {
        boolean ok = false;
        for (KeyState state : states) {
            ok = state.hasReleased();
            if (ok) {
                return true;
            }
        }
        return ok;
    }

    /**
     * A bit of 0 matches any slot that had nothing turn on, so anyMatches(0) is true if at least
     * one slot saw nothing new.
     */
    public static boolean anyMatches(int bit) {
        boolean ok = false;
        for (KeyState state : states) {
            ok = state.matchesRelease(bit);
            if (ok) {
                return true;
            }
        }
        return ok;
    }

    /**
     * Type 0 tests newly set bits, 1 tests repeat bits, 2 tests currently set bits, and 3 ignores
     * keyCode and is true when no slot had bits turn on. The result is compared with flag, so
     * passing false inverts the test. Any other type leaves ok false and returns true exactly when
     * flag is false.
     */
    public static boolean check(byte keyCode, byte type, boolean flag) {
        boolean ok = false;
        switch (type) {
            case 0: {
                ok = anyMatches(toMask(keyCode));
                break;
            }
            case 1: {
                ok = anyHeld(toMask(keyCode));
                break;
            }
            case 2: {
                ok = anyFlagged(toMask(keyCode));
                break;
            }
            case 3: {
                ok = !anyReleased();
            }
        }
        return ok == flag;
    }

    /**
     * Uses the first slot with no current code; if all four are taken, the press is ignored.
     */
    public static void press(int code) {
        for (KeyState state : states) {
            if (!state.hasCurrent()) {
                state.push(code);
                return;
            }
        }
    }

    /**
     * Sends the code to every occupied slot. Each slot clears the code's bit from its flags, but
     * frees itself only if that exact code is its current one.
     */
    public static void releaseAll(int code) {
        for (KeyState state : states) {
            if (state.hasCurrent()) {
                state.release(code);
            }
        }
    }
}
