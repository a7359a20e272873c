package engine;

/**
 * The running application as the engine sees it (libGDX's Application role): its kind, exit,
 * and tasks run on the frame thread.
 */
public interface Host {
    enum HostType {
        Android, Desktop, iOS
    }

    HostType getType();

    void exit();

    void postRunnable(Runnable runnable);
}
