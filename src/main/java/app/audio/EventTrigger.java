package app.audio;

import java.util.HashSet;
import java.util.Set;

/**
 * Event triggers fired by scripts (BitmapPacketDecoder). A fired id stays pending until the
 * trigger filter takes it, so an action group whose trigger type is that id can run once.
 */
public final class EventTrigger {
    private static final Set<Integer> pending = new HashSet<>();

    private EventTrigger() {
    }

    public static synchronized void fire(short id) {
        pending.add((int) id);
    }

    /**
     * True once for each fire of id; the id is no longer pending afterwards.
     */
    public static synchronized boolean take(int id) {
        return pending.remove(id);
    }
}
