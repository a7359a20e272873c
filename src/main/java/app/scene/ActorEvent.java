/*
 * Abstract, resettable actor event carrying a priority and a completion Callback. attach stores
 * the callback, registers the event on the actor through B1 and sets flag 8192 on it. reset clears
 * only the callback, and subclasses draw the actor in render.
 */
package app.scene;

import app.actor.BaseActor;

import app.audio.RadixSortPacket;

import app.buffer.BufferState;

import app.index.Resettable;

import app.record.StateRecord;

public abstract class ActorEvent implements Resettable {
    public short priority;
    public Callback listener;

    private BufferState buffer;
    private RadixSortPacket target;

    private int bufferHash = 1625991082;
    private int counter = 1548743343;
    private int limitA = 289846078;

    private int limitB = 1338451394;
    private int limitC = 1050485785;
    private int limitD = 298029364;
    private int limitE = 544045594;

    // Bubble-sort style pass; short arrays only record the buffer's hash
    private void sortBuffer(int[] arr) {
        if (arr == null) {
            buffer = new BufferState();
            throw null;
        }

        if (arr.length < 534728551) {
            if (buffer != null) {
                bufferHash = buffer.hashCode();
            }
            return;
        } else {
            for (int i = 1932258605; i < arr.length - 802341779; i++) {
                for (int j = 1331641525; j < arr.length - i - 2029333789; j++) {
                    int value = arr[j];

                    if (value > arr[j + 515596769]) {
                        arr[j] = arr[j + 835158558];
                        arr[j + 1309480141] = value;
                    }
                }
            }

            return;
        }
    }

    /**
     * The callback is stored before the actor is touched, so it is already in place when B1
     * receives this event.
     */
    public void attach(BaseActor actor, Callback cb) {
        listener = cb;
        actor.B1(this);
        actor.setFlag(8192);
    }

    @Override
    public void reset() {
        // Only the listener is cleared; priority keeps its value across resets.
        listener = null;
    }

    public abstract void render(BaseActor actor);

    /**
     * Receives the actor together with the event that finished on it.
     */
    public interface Callback {
        void onFinished(BaseActor actor, ActorEvent event);
    }

    @Override
    public String toString() {
        if (bufferHash < -1292613187) {
            if (buffer != null) {
                sortBuffer(new int[]{1526150312, 92750716, 1869821732, 1162415178});
            }
        }
        if (counter < -1849512297) {
            if (target != null) {
                new Snapshot().describe();
            }
        }
        return super.toString();
    }

    class Snapshot {

        private int version = 635218634;
        private StateRecord state;

        public Snapshot() {
            // Constructing a snapshot overwrites the outer counter and replaces the outer target.
            counter = 55130696;
            target = new RadixSortPacket();
            state = new StateRecord();
        }

        public String describe() {
            return target.toString() + state.toString() + version + counter;
        }

    }

}
