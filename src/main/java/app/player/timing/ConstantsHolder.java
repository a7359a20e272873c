/*
 * Declares an empty final class, so nothing can extend it.
 */
package app.player.timing;

public final class ConstantsHolder {
}
