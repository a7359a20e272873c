/*
 * Declares an empty public class with no fields or methods.
 */
package app.state;

public class TextSource {
}
