/*
 * Declares a public class with no fields or methods of its own.
 */
package app.anim;

public class RangeHolder {
}
