/*
 * Declares an empty public class; it has no fields or methods of its own.
 */
package token;

public class DecoderToken {
}
