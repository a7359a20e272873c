package crypto;

/**
 * Decryption of the launcher's encoded strings. The cipher and its key are not part of the
 * program, so nothing is decrypted: the result is empty.
 */
public class Crypto {
    public static byte[] decrypt(byte[] data, byte[] key) {
        return new byte[0];
    }
}
