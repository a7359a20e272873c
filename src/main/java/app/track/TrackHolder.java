package app.track;

/**
 * Helper named only by dead helper code; it holds nothing.
 */
public class TrackHolder {
}
