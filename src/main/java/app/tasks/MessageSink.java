package app.tasks;

/**
 * Receives the progress of a long task: its start, messages, progress events and its end.
 */
public abstract class MessageSink {
    public abstract void onStart();

    public abstract void onMessage(String message);

    public abstract void onEvent(int bytes, int total, int index, int count, String name);

    public void onComplete() {
    }
}
