package app.task;

/** Junk-only filler type: plain class for dead helper code. */
public class TaskQueue {
}
