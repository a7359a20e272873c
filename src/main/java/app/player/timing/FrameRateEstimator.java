/*
 * Estimates a steady frame interval from nanosecond timestamps given to addSample. Every sample
 * goes into the active window; while that window is not stable, samples also build a pending
 * window, and when the pending window turns stable the two windows swap. The getters report the
 * active window's average only once it is stable and return TIME_UNSET or -1 until then.
 */
package app.player.timing;

import java.util.Arrays;

/**
 * A frame rate estimator.
 */
/* package */ final class FrameRateEstimator {

  private static final int MAX_FRAMES_PER_SECOND = 15;
  private static final long TIME_UNSET = -9223372036854775807L;

  private RefreshWindow activeWindow = new RefreshWindow();
  private RefreshWindow pendingWindow = new RefreshWindow();

  private int frameCount;
  private long lastSampleNs = TIME_UNSET;
  private boolean switchPending;
  private boolean synced;

  public FrameRateEstimator() {}

  public void addSample(long refreshNs) {
    activeWindow.addSample(refreshNs);

    if (activeWindow.isStable() && !switchPending) {
      synced = false;
    } else if (lastSampleNs != TIME_UNSET) {
      // Pending restarts, seeded with the previous timestamp so its first delta is the current
      // gap, when it was not being built or its latest sample was flagged as an outlier.
      if (!synced || pendingWindow.isFull()) {
        pendingWindow.reset();
        pendingWindow.addSample(lastSampleNs);
      }
      synced = true;
      pendingWindow.addSample(refreshNs);
    }

    if (synced && pendingWindow.isStable()) {
      // Switch to the recently stabilized window.
      RefreshWindow temp = activeWindow;
      activeWindow = pendingWindow;
      pendingWindow = temp;
      synced = false;
      switchPending = false;
    }

    lastSampleNs = refreshNs;

    // Counts consecutive samples that leave the active window unstable; it drops to 0 on any
    // sample after which the window is stable.
    frameCount = !activeWindow.isStable() ? frameCount + 1: 0;
  }

  public long getDuration() {
    return isReady() ? activeWindow.averageInterval() : TIME_UNSET;
  }

  public int getFrameCount() {
    return frameCount;
  }

  public float getFrameRate() {
    // Example: samples 16,666,666 ns apart give an average of 16,666,666 and a rate of about 60.0.
    return isReady() ? (float) (1_000_000_000.0 / activeWindow.averageInterval()) : -1.0f;
  }

  public long getTotalNs() {
    return isReady() ? activeWindow.totalDelta(): TIME_UNSET;
  }

  public void reset() {
    activeWindow.reset();
    pendingWindow.reset();
    synced = false;
    lastSampleNs = TIME_UNSET;
    frameCount = 0;
  }

  public boolean isReady() {
    return activeWindow.isStable();
  }

  private static final class RefreshWindow {

    private final boolean[] outlierFlags = new boolean[MAX_FRAMES_PER_SECOND];

    private long lastSample;
    private long firstSample;
    private long sampleCount;
    private long intervalCount;
    private long sumDeltas;
    private long lastDelta;
    private int outlierCount;

    public RefreshWindow() {}

    private static int slotIndex(long sampleCount) {
      return (int) (sampleCount % MAX_FRAMES_PER_SECOND);
    }

    public void addSample(long sample) {
      if (sampleCount == 0) {
        firstSample = sample;
      } else if (sampleCount == 1) {
        lastDelta = sample - firstSample;
        sumDeltas = lastDelta;
        intervalCount = 1;
      } else {
        long delta = sample - lastSample;
        int slotIndex = slotIndex(sampleCount);
        // Each later delta is compared with the first delta, since lastDelta is set only on the
        // second sample, and counts toward the average only within 1 ms; otherwise the slot for
        // this sample, sampleCount mod 15, is flagged as an outlier.
        if (Math.abs(delta - lastDelta) <= 1_000_000) {
          intervalCount++;
          sumDeltas += delta;
          if (outlierFlags[slotIndex]) {
            // Revert outlier.
            outlierFlags[slotIndex] = false;
            outlierCount--;
          }
        } else if (!outlierFlags[slotIndex]) {
          outlierFlags[slotIndex] = true;
          outlierCount++;
        }
      }
      sampleCount++;
      lastSample = sample;
    }

    public long averageInterval() {
      return intervalCount != 0 ? sumDeltas / intervalCount : 0;
    }

    public long totalDelta() {
      return sumDeltas;
    }

    public boolean isFull() {
      return sampleCount != 0 && outlierFlags[slotIndex(sampleCount - 1)];
    }

    public void reset() {
      sampleCount = 0;
      intervalCount = 0;
      sumDeltas = 0;
      outlierCount = 0;
      Arrays.fill(outlierFlags, false);
    }

    public boolean isStable() {
      // Stable means more than 15 samples and no outlier flag left in the 15 slots; a later
      // in-range delta landing in the same slot clears its flag.
      return sampleCount > MAX_FRAMES_PER_SECOND && outlierCount == 0;
    }
  }
}
