/*
 * Declares an empty marker interface that adds no methods.
 */
package app.player.tag;

public interface PlaybackTag {
}
