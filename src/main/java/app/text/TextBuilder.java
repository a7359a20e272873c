/*
 * Declares an empty public class; it has no members at all.
 */
package app.text;

public class TextBuilder {
}
