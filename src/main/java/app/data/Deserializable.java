/*
 * Contract for resettable records filled in place from binary streams.
 */
package app.data;

import app.index.Resettable;

import java.io.DataInputStream;

public interface Deserializable extends Resettable {
    Deserializable readFrom(DataInputStream pp) throws Exception;
}
