/*
 * Maps a key code to the bit mask that KeyState ORs into flags.
 */
package input;

public interface KeyTransform {
    int transform(int code);
}
