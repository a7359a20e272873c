/*
 * Declares readers for shorts, an int, a byte and a flag, plus a Bounds factory taking a start, an
 * end and a mode.
 */
package app.actor;

import app.geom.Bounds;

public interface SortParamSource {
    short readShortA();

    int readInt();

    short readShortB();

    byte readByte();

    Bounds createSearcher(int start, int end, short mode);

    short readShortC();

    byte readByteFlag();

    short readShortD();

    short readShortE();

    short readShortF();

    short readShortG();
}
