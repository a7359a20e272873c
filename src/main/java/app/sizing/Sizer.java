package app.sizing;

/**
 * Filler type that only dead helper code uses.
 */
public class Sizer {
}
