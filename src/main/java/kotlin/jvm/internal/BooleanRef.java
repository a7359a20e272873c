/*
 * Mutable boolean holder with a public field; toString prints the current value.
 */
package kotlin.jvm.internal;

import java.io.Serializable;

public final class BooleanRef implements Serializable {
    public boolean value;

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
