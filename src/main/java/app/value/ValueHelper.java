package app.value;

/** Junk-only filler type: plain class for dead helper code. */
public class ValueHelper {
}
