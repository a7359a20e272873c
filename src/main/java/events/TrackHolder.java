package events;

/**
 * Releases what an engine module holds.
 */
public interface TrackHolder {
    void releaseResources();
}
