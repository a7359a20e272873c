/*
 * Declares an empty public class with no fields or methods.
 */
package app.ref;

public class SourceRef {
}
