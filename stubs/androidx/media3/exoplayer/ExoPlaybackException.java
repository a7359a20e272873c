package androidx.media3.exoplayer;

/**
 * Stand-in for Media3's playback exception (an AAR-only library): the error a frame-release callback may throw.
 */
public class ExoPlaybackException extends Exception {
}
