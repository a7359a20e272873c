/*
 * Drives FrameReleaseController with a timing callback whose force, skip and drop answers come
 * from the test's fields, and a clock that returns nowMs. Each test enables or starts the
 * controller as it needs, then checks the integer codes that getReleaseDecision returns and the
 * release time stored in info.
 */
package app.player.timing;

import static org.junit.Assert.assertEquals;

import app.util.Clock;
import org.junit.Before;
import org.junit.Test;

public class FrameReleaseControllerTest {

  private long nowMs;
  private boolean force;
  private boolean skip;
  private boolean drop;
  private FrameReleaseController controller;
  private final FrameReleaseController.FrameReleaseInfo info = new FrameReleaseController.FrameReleaseInfo();

  @Before
  public void setUp() {
    controller = new FrameReleaseController(null, new FrameReleaseController.FrameTimingCallback() {
      public boolean shouldForceRelease(long earlyUs, long positionUs, long systemTimeUs, boolean last, boolean joining) {
        return force;
      }

      public boolean shouldSkipFrame(long earlyUs, long systemTimeUs, boolean last) {
        return skip;
      }

      public boolean shouldDropFrame(long earlyUs, long elapsedUs) {
        return drop;
      }
    }, 0);
    // nanoTime is kept consistent with elapsedRealtime, so both readings move together when a test
    // sets nowMs.
    controller.setClock(new Clock() {
      public long elapsedRealtime() {
        return nowMs;
      }

      public long nanoTime() {
        return nowMs * 1_000_000;
      }
    });
  }

  /**
   * Passes 0, Long.MAX_VALUE and false for the remaining arguments; the stopped-state test calls
   * the method directly to vary the fourth one.
   */
  private int decide(long presentationUs, long positionUs) throws Exception {
    return controller.getReleaseDecision(presentationUs, positionUs, 0, Long.MAX_VALUE, false, info);
  }

  @Test
  public void notStartedFramesWait() throws Exception {
    // Before enable and start a frame gets code 5; afterwards the same frame gets 0.
    assertEquals(5, decide(40_000, 0));
    controller.enable();
    controller.start();
    assertEquals(0, decide(40_000, 0));
  }

  @Test
  public void startedFramesAreDecidedByTheirEarlyTime() throws Exception {
    controller.enable();
    controller.setStarted();
    assertEquals("the first position is held", 5, decide(100_000, 0));
    // The early time is 40000 - 10000 = 30000, which gives code 1 and a stored release time of
    // 30000.
    assertEquals(1, decide(40_000, 10_000));
    assertEquals(30_000, info.getReleaseTimeNs());
    assertEquals(5, decide(100_000, 10_000));
    skip = true;
    // Each flag is added on top of the earlier ones: skip gives 2, then force gives 4, then drop
    // gives 0.
    assertEquals(2, decide(40_000, 10_000));
    force = true;
    assertEquals(4, decide(40_000, 10_000));
    drop = true;
    assertEquals(0, decide(40_000, 10_000));
  }

  @Test
  public void realtimeSinceStartAndSpeedShortenTheEarlyTime() throws Exception {
    controller.enable();
    controller.setStarted();
    controller.setPlaybackSpeed(2f);
    decide(100_000, 0);
    nowMs = 5;
    decide(50_000, 10_000);
    // At speed 2 the early time is (50000 - 10000) / 2 = 20000, less the 5 ms (5000 µs) elapsed
    // since the first decision, which leaves 15000.
    assertEquals(20_000 - 5_000, info.getReleaseTimeNs());
  }

  @Test
  public void stoppedFramesWaitForThePlayPosition() throws Exception {
    controller.enable();
    controller.setStarted();
    controller.onStopped();
    // After onStopped, a position of 20000 that equals the fourth argument gives 0, while a
    // position of 10000 gives 1.
    assertEquals(0, controller.getReleaseDecision(40_000, 20_000, 0, 20_000, false, info));
    assertEquals(1, controller.getReleaseDecision(40_000, 10_000, 0, 20_000, false, info));
  }
}
