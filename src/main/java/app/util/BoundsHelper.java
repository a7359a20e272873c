package app.util;

/** Junk-only filler type: plain class for dead helper code. */
public class BoundsHelper {
}
