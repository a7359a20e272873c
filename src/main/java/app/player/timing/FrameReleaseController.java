package app.player.timing;

import android.content.Context;
import android.view.Surface;

import androidx.annotation.Nullable;
import androidx.media3.exoplayer.ExoPlaybackException;

import app.util.Clock;
import app.util.Util;

public final class FrameReleaseController {

  private static final long TIME_UNSET = -9223372036854775807L;

  /**
   * States are ordered so lowerState can only move towards STATE_NOT_SET.
   */
  private static final int STATE_STARTED = 3;
  private static final int STATE_NOT_SET = 0;
  private final FrameTimingCallback callback;
  private final long allowedJoiningMs;
  private final ReleaseHelper releaseHelper;
  private int state;
  private long lastPresentationUs;
  private long joiningDeadline;
  private boolean started;
  private Clock clock;
  private long startRealtimeUs;
  private boolean lowLatencyMode;
  private static final int STATE_STOPPED = 2;
  private long firstFrameTimeUs;
  private static final int STATE_READY = 1;

  private float playbackSpeed;

  /**
   * An interface to receive callbacks from the controller.
   */
  public interface FrameTimingCallback {

    /**
     * Called to determine whether to force releasing a frame. The call originates from
     * {@link FrameReleaseController#getReleaseDecision(long, long, long, long, boolean, FrameReleaseInfo)}.
     *
     * @param earlyUs      The amount of time by which the frame is early, in microseconds.
     * @param positionUs   The current position, in microseconds.
     * @param systemTimeUs The start time passed to the release decision, in microseconds.
     * @param isLastFrame  Whether this is the last frame of the current stream.
     * @param joining      Whether joining is pending.
     * @return True to force a frame to be output, false otherwise.
     * @throws ExoPlaybackException If an error occurs forcing a frame to be output.
     */
    boolean shouldForceRelease(
            long earlyUs, long positionUs, long systemTimeUs, boolean isLastFrame, boolean joining)
            throws ExoPlaybackException;

    /**
     * Called to determine whether to skip a frame. The call originates from {@link
     * FrameReleaseController#getReleaseDecision(long, long, long, long, boolean, FrameReleaseInfo)}.
     *
     * @param earlyUs      The amount of time by which the frame is early, in microseconds.
     * @param systemTimeUs The start time passed to the release decision, in microseconds.
     * @param isLastFrame  Whether this is the last frame of the current stream.
     * @return True to skip the frame, false otherwise.
     */
    boolean shouldSkipFrame(long earlyUs, long systemTimeUs, boolean isLastFrame);

    /**
     * Called to determine whether to drop a frame while the controller is in the started state.
     *
     * @param earlyUs                     The amount of time by which the frame is early, in microseconds.
     * @param elapsedSinceStartRealtimeUs The elapsed realtime since the controller was started, in
     *                                    microseconds.
     * @return True to drop the frame, false otherwise.
     */
    boolean shouldDropFrame(long earlyUs, long elapsedSinceStartRealtimeUs);
  }

  /**
   * Contains information about a frame release.
   */
  public static class FrameReleaseInfo {
    private void clearTimes() {
      this.earlyUs = TIME_UNSET;
      this.timestampNs = TIME_UNSET;
    }

    /**
     * Returns the time by which the frame is early, in microseconds.
     */
    public long getReleaseTimeNs() {
      return earlyUs;
    }

    /**
     * Returns the adjusted release time, in nanoseconds.
     */
    public long getTimestampNs() {
      return timestampNs;
    }

    private long earlyUs = TIME_UNSET;
    private long timestampNs = TIME_UNSET;
  }

  /**
   * Returns a new instance.
   *
   * @param context The context.
   * @param callback   A callback deciding whether frames are forced, skipped or dropped.
   * @param allowedJoiningMs How long joining stays pending after
   *                         {@link #setMayRenderStartOfStream(boolean)}, in milliseconds; joining is
   *                         not pending if this is not positive.
   */
  public FrameReleaseController(Context context, FrameTimingCallback callback, long allowedJoiningMs) {
    this.callback = callback;
    this.allowedJoiningMs = allowedJoiningMs;
    releaseHelper = new ReleaseHelper(context);
    state = STATE_NOT_SET;
    firstFrameTimeUs = TIME_UNSET;
    lastPresentationUs = TIME_UNSET;
    joiningDeadline = TIME_UNSET;
    playbackSpeed = 1f;
    clock = Clock.DEFAULT;
  }

  private void lowerState(int newState) {
    // Taking the minimum means a call never raises the state; e.g. STARTED lowered to READY
    // becomes READY, while NOT_SET stays NOT_SET.
    state = Math.min(state, newState);
  }

  private boolean shouldReleaseFrame(long positionUs, long earlyUs, long renderPlayState) {

    // While joining is pending outside low-latency mode, no frame is released early through this
    // path.
    if (joiningDeadline != TIME_UNSET && !lowLatencyMode) {
      return false;
    }
    switch (state) {
      case STATE_READY:
        return true;
      case STATE_STOPPED:
        // In the stopped state, frames are released only once the position reaches
        // renderPlayState.
        return positionUs >= renderPlayState;
      case STATE_NOT_SET:
        return started;
      case STATE_STARTED:
        // startRealtimeUs is stored via msToUs, so this difference is in microseconds.
        long systemTimeUs = Util.msToUs(clock.elapsedRealtime());
        long elapsedSinceStartRealTimeUs = systemTimeUs - startRealtimeUs;
        return started && callback.shouldDropFrame(earlyUs, elapsedSinceStartRealTimeUs);
      default:
        throw new IllegalStateException();
    }
  }

  private long computeReleaseTime(long renderStartUs, long startTimeUs, long presentationTimeUs) {
    // Early time is scaled by playback speed; e.g. a frame 40_000 us ahead at speed 2 is 20_000 us
    // early, and 15_000 us if 5_000 us of realtime has passed since startTimeUs.
    final long earlyTimeUs = (long) ((double) (presentationTimeUs - renderStartUs) / playbackSpeed);
    // Once started, subtract the realtime that has passed since startTimeUs.
    return started ? earlyTimeUs - (Util.msToUs(clock.elapsedRealtime()) - startTimeUs) : earlyTimeUs;
  }

  public void start() {
    // Only moves NOT_SET to READY; any other state is kept.
    if (state == STATE_NOT_SET) {
      state = STATE_READY;
    }
  }

  public void setReady(boolean ready) {
    state = ready ? STATE_READY : STATE_NOT_SET;
  }

  /**
   * Returns whether the state changed, but always restarts the start time, even when already
   * started.
   */
  public boolean setStarted() {
    boolean changed = state != STATE_STARTED;
    state = STATE_STARTED;
    startRealtimeUs = Util.msToUs(clock.elapsedRealtime());
    return changed;
  }

  /**
   * Determines whether a frame should be released now, forced, skipped or retried.
   *
   * @param presentationTimeUs the presentation time of the frame, in microseconds.
   * @param positionUs         the current position, in microseconds.
   * @param startTimeUs        the elapsed realtime, in microseconds, from which the early time is
   *                           measured.
   * @param renderPlayState    the position from which frames are released in the stopped state.
   * @param isLastFrame        True if this is the last frame of the stream.
   * @param outputInfo         receives the early time and the adjusted release time.
   * @return the decision code: 0 to release now, 4 if forced, 2 or 3 if skipped (3 while joining
   * is pending), 1 if the frame is at most 50 ms early, and 5 otherwise.
   */
  public int getReleaseDecision(
          long presentationTimeUs,
          long positionUs,
          long startTimeUs,
          long renderPlayState,
          boolean isLastFrame,
          FrameReleaseInfo outputInfo)
          throws ExoPlaybackException {
    // Clearing first means the early returns 0 and 5 leave timestampNs unset.
    outputInfo.clearTimes();
    // Records the first position seen; while the position still equals it, the frame is not
    // handled yet (returns 5).
    if (firstFrameTimeUs == TIME_UNSET) {
      firstFrameTimeUs = positionUs;
    }
    if (lastPresentationUs != presentationTimeUs) {
      // A new frame is available; notify the release helper.
      releaseHelper.onNextFrame(presentationTimeUs);
      lastPresentationUs = presentationTimeUs;
    }
    outputInfo.earlyUs = computeReleaseTime(positionUs, startTimeUs, presentationTimeUs);
    if (shouldReleaseFrame(positionUs, outputInfo.earlyUs, renderPlayState)) {
      return 0;
    } else if (!started || positionUs == firstFrameTimeUs) {
      return 5;
    }

    long systemTimeNs = clock.nanoTime();
    // The early time is turned into an absolute nanoTime deadline (times 1000) so the helper can
    // adjust it.
    outputInfo.timestampNs = releaseHelper.adjustReleaseTime(systemTimeNs + (outputInfo.earlyUs * 1000));
    // Recompute the early time from the adjusted release time.
    outputInfo.earlyUs = (outputInfo.timestampNs - systemTimeNs) / 1000;

    boolean isJoiningPending =
            joiningDeadline != TIME_UNSET && !lowLatencyMode;
    if (callback.shouldForceRelease(
            outputInfo.earlyUs, positionUs, startTimeUs, isLastFrame, isJoiningPending)) {
      return 4;
    } else if (callback.shouldSkipFrame(outputInfo.earlyUs, startTimeUs, isLastFrame)) {
      return isJoiningPending ? 3 : 2;
    } else {
      // 50_000 us is 50 ms: frames no further ahead than that return 1.
      return outputInfo.earlyUs > 50000 ?
              5 : 1;
    }
  }

  public void onStopped() {
    lowerState(STATE_STOPPED);
  }

  public void setClock(Clock clock) {
    this.clock = clock;
  }

  /**
   * Clearing joiningDeadline ends any pending join along with the disable.
   */
  public void disable() {
    started = false;
    joiningDeadline = TIME_UNSET;
    releaseHelper.onStopped();
  }

  public void reset() {
    releaseHelper.onPositionReset();
    lastPresentationUs = TIME_UNSET;
    firstFrameTimeUs = TIME_UNSET;
    // A position reset never raises the state; STARTED or STOPPED fall back to READY.
    lowerState(STATE_READY);
    joiningDeadline = TIME_UNSET;
  }

  public void enable() {
    started = true;
    // Stored in microseconds, matching the conversion in setStarted.
    startRealtimeUs = Util.msToUs(clock.elapsedRealtime());
    releaseHelper.onStarted();
  }

  public void setOutputSurface(@Nullable Surface surface) {
    releaseHelper.setSurface(surface);
    lowerState(STATE_READY);
  }

  /**
   * When stopped in the started state, the deadline is cleared and one final true is returned.
   */
  public boolean isJoiningPending(boolean stopped) {
    if (stopped && state == STATE_STARTED) {
      joiningDeadline = TIME_UNSET;
      return true;
    } else if (joiningDeadline == TIME_UNSET) {
      return false;
    } else if (clock.elapsedRealtime() < joiningDeadline) {
      return true;
    } else {
      joiningDeadline = TIME_UNSET;
      return false;
    }
  }

  public void setChangeFrameRateStrategy(int contentStrategy) {
    releaseHelper.setChangeFrameRateStrategy(contentStrategy);
  }

  public void flush() {
    lowerState(STATE_NOT_SET);
  }

  public void setPlaybackSpeed(float playbackSpeed) {
    // An unchanged speed is not forwarded to the release helper.
    if (playbackSpeed == this.playbackSpeed) {
      return;
    }
    this.playbackSpeed = playbackSpeed;
    releaseHelper.setPlaybackSpeed(playbackSpeed);
  }

  public void setFrameRate(float frameRate) {
    releaseHelper.setFrameRate(frameRate);
  }

  public void setMayRenderStartOfStream(boolean mayRenderStartOfStream) {
    lowLatencyMode = mayRenderStartOfStream;
    // The deadline is set whatever the flag; e.g. 5000 ms allowed at time 100_000 gives 105_000.
    // In low-latency mode the release decisions ignore it, but isJoiningPending still reports it
    // until it expires.
    joiningDeadline =
            (allowedJoiningMs > 0)
                    ? (clock.elapsedRealtime() + allowedJoiningMs)
                    : TIME_UNSET;
  }
}
