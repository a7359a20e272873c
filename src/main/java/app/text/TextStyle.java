package app.text;

/** Junk-only filler type: plain class for dead helper code. */
public class TextStyle {
}
