package crypto;

/**
 * The key of the launcher's encoded strings. It is not shipped with the program, so it is empty.
 */
public class Key {
    public static byte[] keyBytes() {
        return new byte[0];
    }
}
