/*
 * Empty public class in app.track, with no state or behaviour.
 */
package app.track;

public class TrackRenderer {
}
