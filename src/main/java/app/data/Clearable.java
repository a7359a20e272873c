package app.data;

import java.io.DataInputStream;

/**
 * Part that fills itself from a data stream in a fixed field order.
 */
public interface Clearable {
    void read(DataInputStream in) throws Exception;
}
