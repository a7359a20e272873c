package app.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Save data that writes itself and reads itself back in the same layout.
 */
public interface Persistent {
    void write(DataOutputStream out) throws Exception;

    void read(DataInputStream in) throws Exception;
}
