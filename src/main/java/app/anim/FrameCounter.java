/*
 * Declares a public class with no members; it holds no state or behaviour.
 */
package app.anim;

public class FrameCounter {
}
