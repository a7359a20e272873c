/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package app.dialog.richtext;

public class TextHelper {
}
