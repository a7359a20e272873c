/*
 * Declares an empty public class; it has no members at all.
 */
package app.sprite;

public class BoundsHelper {
}
