/*
 * Mutable int holder with a public field; toString renders the current value.
 */
package kotlin.jvm.internal;

import java.io.Serializable;

public final class IntRef implements Serializable {
	public int value; // int

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
