/*
 * Generic mutable holder; toString gives "null" while the value is unset.
 */
package kotlin.jvm.internal;

import java.io.Serializable;

public final class ObjectRef<T> implements Serializable {
    public T value;

    @Override
    public String toString() {
        return String.valueOf(value);
    }


}
