/*
 * Declares an empty public class with no members beyond the default constructor.
 */
package app.common;

public class HashToken {
}
