/*
 * Holds one final class with no fields, constructors beyond the default, or methods.
 */
package app.text;

public final class StringUtils {}
