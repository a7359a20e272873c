/*
 * Package-private helper whose mapCode returns its argument unchanged, so 65 gives 65.
 */
package app.text;

final class TextCodes {
	static int mapCode(int i) {
		return i;
	}
}
