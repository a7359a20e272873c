/*
 * Declares a public class with no members, so it holds no state.
 */
package app.anim;

public class DigestHelper {
}
