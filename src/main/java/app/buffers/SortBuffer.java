package app.buffers;

/** Junk-only filler type: plain class for dead helper code. */
public class SortBuffer {
}
