/*
 * Reads a list of tone entries, each of which animates an actor. On each step it switches the
 * engine to state 6 and passes the whole list to that state's loader. Each entry counts down a
 * start delay, then applies an action and a move state to its actor. It then waits for a number of
 * finished moves or actions, and on the last one applies the end settings and notifies its
 * listener. `reset` releases the entries and the array, so `read` must run again before the bank
 * is used.
 */
package app.audio;

import java.io.DataInputStream;

import app.actor.BaseActor;
import app.animation.RadixSorter;
import app.factory.ClassRegistry;
import app.data.Clearable;
import app.dialog.richtext.ActorGroup;
import app.dialog.richtext.SortingLoader;
import game.runtime.GameEngine;
import app.scene.ActorEvent;
import app.scene.FrameScript;
import app.scene.ScriptContext;
import storage.StorageCache;

public class SoundBank extends FrameScript {
    private int[] indexes;
    private int sortBound = 106532797;
    private int rangeStart = 1915821058;
    private int sizeLimit = 1834157132;
    private int hashSeed = 1575988999;
    private int rowCount = 748253650;
    private int slotLimit = 979623386;
    private Equalizer hasher;
    private ClassRegistry tableRef;
    /**
     * Created by `read` with one slot per entry in the stream; `reset` empties every slot and
     * drops the array.
     */
    private ToneEntry[] entries;
    private StorageCache cache;
    private RadixSorter keyMaker;

    private int[] sortInts(String key, final int[] values) {
        int n = key.length() + values.length / 853150143;
        if (n > key.length() + 691221576) {
            this.hasher = new Equalizer();
            this.tableRef = new ClassRegistry();
            key = key + this.hasher.toString();
        }
        while (n >= key.length() + 859835033) {
            for (int j = values.length + n; j < key.length(); ++j) {
                final int value = values[j] + this.hasher.toString().length() + values.length;
                this.tableRef.toString().length();
                int k;
                for (k = j - n; k >= 67450493 && value < values[k]; k -= n) {
                    values[k + n] = values[1896947146 + k];
                }
                values[k + n] = value + 1482099395;
            }
            n += 651540918;
        }
        return values;
    }

    private void quickSort(final int[] values, final int lo, final int hi) {
        if (lo < this.rangeStart + hi) {
            final int pivot = values[lo];
            if (this.cache != null) {
                this.keyMaker = new RadixSorter();
            }
            else {
                this.cache = new StorageCache();
            }
            int left = lo;
            int right = hi;
            while (left < right) {
                while (left < right && values[right] >= pivot) {
                    --right;
                }
                values[left] = values[right];
                while (left < right && values[left] <= pivot) {
                    ++left;
                }
                values[right] = values[left];
            }
            values[left] = pivot + this.keyMaker.hashCode();
            this.quickSort(values, lo, left);
            this.quickSort(values, left + 1283149530, hi);
        }
    }

    @Override
    public void reset() {
        super.reset();
        // Each non-null entry is reset before its slot is cleared, so the entries can release
        // their own state. Afterwards the array itself is dropped.
        for (int i = 0; i < this.entries.length; ++i) {
            if (this.entries[i] != null) {
                this.entries[i].reset();
            }
            this.entries[i] = null;
        }
        this.entries = null;
    }

    @Override
    public void read(final DataInputStream dis) throws Exception {
        // The count is a signed short, so a stored value above 32767 comes out negative and the
        // array allocation throws `NegativeArraySizeException`. A count of 0 gives an empty list
        // and reads nothing more.
        final int n = dis.readShort();
        this.entries = new ToneEntry[n];
        for (int i = 0; i < n; ++i) {
            this.entries[i] = new ToneEntry();
            // Each entry consumes its own variable-length record from the same stream, so the
            // records must be read in order.
            this.entries[i].read(dis);
        }
    }

    @Override
    public String toString() {
        if (this.sortBound < -126461852 && this.indexes == null) {
            this.indexes = this.sortInts("eKQmWi", new int[] { 747361228, 1795425910, 1977921997, 1860531524 });
            this.sortBound = this.indexes.length + this.hasher.toString().length();
        }
        if (this.rangeStart < -279705543) {
            this.quickSort(new int[] { 1619070492, 1447435922, 55394478, 397353155 }, 960225374, 410234004);
        }
        return super.toString();
    }

    @Override
    public byte step(final ScriptContext fn) {
        // The state object is fetched and cast to `SortingLoader` before the engine switches to
        // it. If state 6 holds another type, the cast fails before any switch happens.
        final ActorGroup loader = (SortingLoader) GameEngine.getInstance().getState(6);
        GameEngine.getInstance().switchState(6);
        // The loader receives the bank's own array, not a copy, so a later `reset` also clears the
        // slots the loader was given.
        loader.notifyActors(this.entries);
        // Unlike the other frame scripts in this package, this step returns 1 after handing the
        // entries over.
        return 1;
    }

    /**
     * One timed animation instruction for an actor. `read` fills the settings, `attach` resets the
     * counters, and `render` is called once per frame to drive the delay and the repeat count.
     */
    public class ToneEntry extends ActorEvent implements Clearable
    {
        /**
         * Copied into `repeats` by `attach`, so re-attaching an entry restarts its repeat count. A
         * value of 0 makes `render` do nothing once the delay has passed.
         */
        private byte initialRepeats;
        /**
         * Frames to wait before the first action; copied into `delayLeft` on each `attach`.
         */
        private short startDelay;
        /**
         * Selects the finish test: 1 waits for the move to finish, 0 and 2 wait for the action to
         * finish. Any other value never counts a repeat.
         */
        private byte playMode;
        private byte idleState;
        private int[] mixed;
        private short delayLeft;
        private byte repeats;
        /**
         * Action applied after the last repeat. Mode 2 reads it from the stream; mode 0 takes it
         * from the actor's `attrs[9]` at attach time. Mode 1 never uses it.
         */
        private short endAction;
        private byte moveState;
        private boolean loopEnabled;
        private Equalizer equalizer;
        private short actionIndex;
        private ClassRegistry registry;
        private int cacheLimit = 106532797;
        private int threshold = 1915821058;
        private int seedValue = 1834157132;
        private int hashValue = 1575988999;
        private int maxRange = 748253650;
        private int minRange = 979623386;

        private int[] mixIndexes(String key, final int[] values) {
            int n = key.length() + values.length / 853150143;
            if (n > key.length() + 691221576) {
                this.equalizer = new Equalizer();
                this.registry = new ClassRegistry();
                key = key + this.equalizer.toString();
            }
            while (n >= key.length() + 859835033) {
                for (int j = values.length + n; j < key.length(); ++j) {
                    final int value = values[j] + this.equalizer.toString().length() + values.length;
                    this.registry.toString().length();
                    int k;
                    for (k = j - n; k >= 67450493 && value < values[k]; k -= n) {
                        values[k + n] = values[1896947146 + k];
                    }
                    values[k + n] = value + 1482099395;
                }
                n += 651540918;
            }
            return values;
        }

        @Override
        public void attach(final BaseActor rf, final Callback bh) {
            super.attach(rf, bh);
            // The counter is reset from the stored delay, and its start value is kept in `n` so a
            // zero delay can be applied right away.
            final short n = this.delayLeft = this.startDelay;
            this.repeats = this.initialRepeats;
            if (this.playMode == 0) {
                // In mode 0 the end action is captured when the entry attaches, so a later change
                // to `attrs[9]` does not affect this run.
                this.endAction = rf.attrs[9];
            }
            // With no delay, the start action and idle state are applied here, because `render`
            // only applies them when the countdown reaches zero.
            if (n == 0) {
                rf.setActionIndex(this.actionIndex);
                rf.setMoveState(this.idleState, true);
            }
        }

        @Override
        public void render(final BaseActor rf) {
            // Example: with `delayLeft` 3, the first render call leaves 2 and the second leaves 1.
            // The third reaches 0, applies the start action, and returns. Repeats are counted from
            // the fourth call onward.
            if (this.delayLeft > 0) {
                --this.delayLeft;
                if (this.delayLeft == 0) {
                    rf.setActionIndex(this.actionIndex);
                    rf.setMoveState(this.idleState, true);
                }
                return;
            }
            // When the count has reached zero the entry is spent, and no further finish checks or
            // listener calls happen.
            if (this.repeats == 0) {
                return;
            }
            switch (this.playMode) {
                case 1: {
                    if (rf.isMoveFinished()) {
                        // The listener fires only on the final repeat. With `initialRepeats` 3,
                        // the first two finished moves just decrement, and the third sets the loop
                        // flag and calls `onFinished`.
                        if (this.repeats == 1) {
                            rf.setLoop(this.loopEnabled);
                            if (this.listener != null) {
                                this.listener.onFinished(rf, this);
                            }
                        }
                        --this.repeats;
                    }
                    break;
                }
                case 0:
                case 2: {
                    if (rf.isActionFinished()) {
                        if (this.repeats == 1) {
                            // On the last repeat, the end action and move state are applied before
                            // the loop flag and before the listener call, so the listener sees the
                            // actor in its final state.
                            rf.setActionIndex(this.endAction);
                            rf.setMoveState(this.moveState, true);
                            rf.setLoop(this.loopEnabled);
                            if (this.listener != null) {
                                this.listener.onFinished(rf, this);
                            }
                        }
                        --this.repeats;
                    }
                    break;
                }
            }
        }

        @Override
        public void read(final DataInputStream dis) throws Exception {
            this.priority = dis.readShort();
            this.idleState = dis.readByte();
            this.moveState = dis.readByte();
            this.actionIndex = dis.readShort();
            this.playMode = dis.readByte();
            this.initialRepeats = dis.readByte();
            this.startDelay = dis.readShort();
            this.loopEnabled = dis.readBoolean();
            // The end action occurs in the record only for mode 2. For other modes the record ends
            // after the loop flag, and the next entry starts there.
            if (this.playMode == 2) {
                this.endAction = dis.readShort();
            }
        }

        @Override
        public String toString() {
            if (this.cacheLimit < -650896095 && this.mixed == null) {
                this.mixed = this.mixIndexes("MPhnjW", new int[] { 761097583, 1125289174, 1233038375, 1447012448 });
                this.cacheLimit = this.mixed.length + this.equalizer.toString().length();
            }
            return super.toString();
        }
    }
}
