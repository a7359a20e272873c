/*
 * Declares an empty public class with no fields or methods.
 */
package app.anim;

public class AnimReport {
}
