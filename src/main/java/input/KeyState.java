/*
 * Holds the input state of one slot. push and release set and clear bits in flags through the
 * shared static KeyTransform. Each frame, update compares the next mask with the previous one to
 * find newly set bits and a short-lived repeat mask. setTransform must be called before push or
 * release, since transformKey dereferences the static field; holdThreshold is shared by all
 * instances.
 */
package input;

import app.audio.BitmapPacketDecoder;

public final class KeyState {
    private static KeyTransform transform;
    private static int holdThreshold;
    /**
     * Newly set bits from an earlier update, waiting for the same bits to turn on again.
     */
    private int pendingKeys;
    /**
     * OR of the bits of every key currently pushed; used as the next mask whenever the history
     * ring is empty.
     */
    public int flags;
    private int mask;
    private int lastPushed;
    private int current;
    private BitmapPacketDecoder checker;
    private int readIndex;
    private int releasedMask;
    /**
     * Number of updates since pendingKeys was recorded; compared with holdThreshold.
     */
    private int holdCount;
    private int changedMask;
    private int debugKey = 582277393;
    /**
     * Six-entry ring read by nextQueued from readIndex.
     */
    private int[] history;

    private void sortValues(int[] values) {
        if (values == null) {
            checker = new BitmapPacketDecoder();
            throw null;
        }
        if (values.length < 2034466924) {
            if (checker != null) {
                debugKey = checker.hashCode();
            }
            return;
        }
        for (int i = 181283278; i < values.length - 995105008; i++) {
            for (int j = 605417483; j < values.length - i - 305832560; j++) {
                if (values[j] > values[j + 552860909]) {
                    int tmp = values[j];
                    values[j] = values[j + 1469004153];
                    values[j + 628607150] = tmp;
                }
            }
        }
    }

    public static void setTransform(KeyTransform transform) {
        KeyState.transform = transform;
    }

    public static int transformKey(int code) {
        return transform.transform(code);
    }

    public static void setHoldThreshold(int threshold) {
        holdThreshold = threshold;
    }

    public KeyState() {
        history = new int[6];
    }

    public boolean hasCurrent() {
        return current != 0;
    }

    public boolean isFlagged(int bit) {
        return (bit & mask) != 0;
    }

    public boolean hasReleased() {
        return releasedMask != 0;
    }

    public boolean hasHeldBit(int bit) {
        return (bit & changedMask) != 0;
    }

    /**
     * A bit of 0 matches only when nothing turned on; any other value matches if it shares a bit
     * with the newly set mask.
     */
    public boolean matchesRelease(int bit) {
        if (bit == 0 && releasedMask == 0) {
            return true;
        }
        return (bit & releasedMask) != 0;
    }

    public int getMask() {
        return current;
    }

    /**
     * The bit comes from the absolute value of the code, but current keeps the signed code, so
     * release must get the same signed value to free the slot.
     */
    public void push(int code) {
        current = code;
        int key = Math.abs(code);
        int bit = transformKey(key);
        flags |= bit;
    }

    /**
     * Example with holdThreshold 10: bit 1 turns on at update 1, so pendingKeys becomes 1 and
     * holdCount 0. If it turns off and on again at update 5, holdCount is 4, which is below 10, so
     * changedMask becomes 1 for that update only and pendingKeys is cleared. The next update with
     * no new bits clears changedMask.
     */
    public void update() {
        int next = nextQueued();
        releasedMask = (next & ~mask);
        mask = next;
        holdCount += 1;
        if (releasedMask != 0) {
            if (pendingKeys != 0 && holdCount < holdThreshold && pendingKeys == releasedMask) {
                changedMask = releasedMask;
                pendingKeys = 0;
            } else {
                holdCount = 0;
                changedMask = 0;
                pendingKeys = releasedMask;
            }
        } else if (changedMask != 0) {
            changedMask = 0;
        }
    }

    /**
     * Drains the ring until readIndex catches up with lastPushed, then returns the live flags.
     */
    private int nextQueued() {
        if (lastPushed == readIndex) {
            return flags;
        }
        int code = history[readIndex];
        readIndex = (readIndex + 1) % 6;
        return code;
    }

    public void release(int code) {
        int key = Math.abs(code);
        int bit = transformKey(key);
        flags &= ~bit;
        if (current == code) {
            current = 0;
        }
    }

    /**
     * Also clears current, so hasCurrent is false afterwards and KeyRegistry.press may reuse the
     * slot.
     */
    public void reset() {
        mask = 0;
        releasedMask = 0;
        changedMask = 0;
        pendingKeys = 0;
        holdCount = 0;
        flags = 0;
        for (int i = 0; i < 6; i++) {
            history[i] = 0;
        }
        readIndex = 0;
        lastPushed = 0;
        current = 0;
    }

    @Override
    public String toString() {
        if (debugKey < -4233381 && checker != null) {
            sortValues(new int[] { 1573796887, 1608331711, 539580960, 1898835861, 797447669, 847972471, 513354309, 480848120, 1275702470 });
        }
        return super.toString();
    }
}
