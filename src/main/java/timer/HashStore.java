package timer;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One game timer of TimerManager (SessionProxy names it TimerEvent). When its seconds have passed
 * since its start, it fires its channel with its type; a repeating timer then starts again, a
 * one-shot timer stops.
 */
public class HashStore {
    /** Stopped, running once, running repeatedly. */
    private static final int STOPPED = 0, ONCE = 1, REPEATING = 2;

    private final TimerManager manager;
    private final int id;
    private int seconds;
    private final boolean repeat;
    private final int type;
    private long startTime;
    private final String channel;
    private int state;

    public HashStore(TimerManager manager, int id, int seconds, boolean repeat, int type, long startTime, String channel) {
        this.manager = manager;
        this.id = id;
        this.seconds = seconds;
        this.repeat = repeat;
        this.type = type;
        this.startTime = startTime;
        this.channel = channel;
        this.state = repeat ? REPEATING : ONCE;
    }

    public boolean isStopped() {
        return state == STOPPED;
    }

    public int getState() {
        return state;
    }

    public void update() {
        long now = System.currentTimeMillis();
        if (now - startTime < seconds * 1000L) {
            return;
        }
        if (state == REPEATING) {
            startTime = now;
        } else {
            state = STOPPED;
        }
        manager.getChannel(channel).onTimerEvent(this, type);
    }

    public void cancel() {
        state = STOPPED;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    /** Id, type, repeat flag, seconds, start time and channel name: the order TimerState reads. */
    public void writeTo(DataOutputStream out) throws IOException {
        out.writeInt(id);
        out.writeInt(type);
        out.writeBoolean(repeat);
        out.writeInt(seconds);
        out.writeLong(startTime);
        out.writeUTF(channel);
    }
}
