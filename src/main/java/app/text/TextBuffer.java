/*
 * Defines a final class without members, so instances carry no state or behavior.
 */
package app.text;

public final class TextBuffer {}
