package app.layout;

/**
 * Filler type that only dead helper code uses.
 */
public class LengthHelper {
}
