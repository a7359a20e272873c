/*
 * Provides a final class lacking members; only the implicit default constructor exists.
 */
package app.text;

public final class TextEntity {}
