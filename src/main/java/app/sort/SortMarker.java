package app.sort;

/** Junk-only filler type: plain class for dead helper code. */
public class SortMarker {
}
