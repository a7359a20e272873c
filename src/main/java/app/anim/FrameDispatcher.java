/*
 * Declares a public class with no members and no behaviour of its own.
 */
package app.anim;

public class FrameDispatcher {
}
