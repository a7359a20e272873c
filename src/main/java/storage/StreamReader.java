/*
 * Reads an InputStream to its end into a byte array, 4096 bytes per read, through one lazily
 * created shared instance.
 */
package storage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a whole stream into memory.
 */
public class StreamReader {
    private static StreamReader instance;

    public static StreamReader getInstance() {
        if (instance == null) {
            instance = new StreamReader();
        }
        return instance;
    }

    /** Reads to the end and closes the stream; null when reading fails. */
    public byte[] readFully(InputStream in) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // For a non-empty buffer, read returns -1 only at the end of the stream, so the loop
            // stops there.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            // Bytes read before the IOException are dropped; the finally block still closes the
            // stream.
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
