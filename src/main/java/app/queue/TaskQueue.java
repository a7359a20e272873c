package app.queue;

/**
 * Filler type that only dead helper code uses.
 */
public class TaskQueue {
}
