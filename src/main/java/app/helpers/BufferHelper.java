/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package app.helpers;

public class BufferHelper {
}
