/*
 * Keeps a started flag and, only while started, feeds frame presentation times converted to
 * nanoseconds into a FrameRateEstimator. The estimator is reset on start, position reset and each
 * new format frame rate. adjustReleaseTime returns its input unchanged. Surface, speed and
 * strategy are only stored.
 */
package app.player.timing;

import android.content.Context;
import android.view.Surface;

import androidx.annotation.Nullable;

/**
 * Follows the frame rate of the released frames; with no display vsync to snap to, release times are kept as given.
 */
final class ReleaseHelper {

  private final FrameRateEstimator frameRateEstimator = new FrameRateEstimator();
  @Nullable private Surface surface;
  private float playbackSpeed = 1f;
  private float formatFrameRate;
  private int changeFrameRateStrategy;
  private boolean started;

  ReleaseHelper(Context context) {}

  void onNextFrame(long framePresentationTimeUs) {
    if (started) {
      // Microseconds become nanoseconds; for example, 33333 µs becomes 33333000 ns.
      frameRateEstimator.addSample(framePresentationTimeUs * 1000);
    }
  }

  long adjustReleaseTime(long releaseTimeNs) {
    return releaseTimeNs;
  }

  void onStarted() {
    started = true;
    frameRateEstimator.reset();
  }

  void onStopped() {
    started = false;
  }

  void onPositionReset() {
    frameRateEstimator.reset();
  }

  void setSurface(@Nullable Surface surface) {
    this.surface = surface;
  }

  void setChangeFrameRateStrategy(int changeFrameRateStrategy) {
    this.changeFrameRateStrategy = changeFrameRateStrategy;
  }

  void setPlaybackSpeed(float playbackSpeed) {
    this.playbackSpeed = playbackSpeed;
  }

  void setFrameRate(float frameRate) {
    this.formatFrameRate = frameRate;
    frameRateEstimator.reset();
  }
}
