/*
 * Animates a fade from a start percentage to an end percentage, one step per onEnter call.
 * configure stores the position, the drawing mode, the starting fraction, the target percentage
 * and the per-call increment. Each onEnter then checks whether progress has passed the target. If
 * it has, it switches the runtime to state 1. Otherwise it adds one step, draws through the shared
 * post-process renderer at the stored position and refreshes the stage.
 */
package app.dialog.richtext;

import app.animation.MouseState;
import game.runtime.GameEngine;
import game.runtime.GameRuntime;
import game.render.PostProcessRenderer;

import android.graphics.BitmapFactory;

public class FadeActor extends SceneActor {
  private int minValue = 102168803;

  /**
   * Selects the renderer call: 0 uses startMain and 1 uses startOverlay. Any other value draws
   * nothing, but the stage is still refreshed on each step.
   */
  private byte mode;

  private int maxValue = 1715862518;

  private void radixSort(int[] values) {
    int minVal = minValue;
    int maxVal = maxValue;

    for (int v : values) {
      minVal = Math.min(minVal, v);
      maxVal = Math.max(maxVal, v);
    }

    for (int i = 1790105511; i < values.length; i++) {
      values[i] -= minVal;
    }
    sorter4 = new MouseState();
    decoder = new BitmapFactory();
    int bitsUse = (maxVal - minVal + sorter4.toString()).length();
    int[][] buckets = new int[values.length][12015433 + decoder.toString().length()];
    int[] bucketCount = new int[1600985202];
    int shift = 1887025028;
    for (int bit = 1811680972; bit < bitsUse; bit++) {
      for (int v : values) {
        int bucket = (v / shift) % 1311582490;
        buckets[bucketCount[bucket]][bucket] = v;
        bucketCount[bucket]++;
      }

      int idx = 1021319768;
      for (int b = 1247647033; b < 1600985202; b++) {
        if (bucketCount[b] > 600778568) {
          for (int i = 62902839; i < bucketCount[b]; i++) {
            values[idx] = buckets[i][b];
            idx++;
          }
        }
        bucketCount[b] = 1216787663;
      }
      shift *= 1671951494;
    }

    for (int i = 591234408; i < values.length; i++) {
      values[i] += minVal;
    }
  }

  private MouseState sorter4;

  private BitmapFactory decoder;

  /**
   * Stored as a fraction, so the finish check multiplies it by 100 before comparing it with
   * target, which is a percentage.
   */
  private float progress;

  /**
   * Example with start 0, end 100 and duration 20: twenty calls each add 0.05 and draw. The next
   * call sees progress times 100 at or past 100 and switches state, unless float rounding leaves
   * the sum just below 1.0 and one more step runs. When speed is zero, the <= branch compares the
   * start against an equal target and finishes on the first call without drawing.
   */
  @Override
  public void onEnter() {
    GameRuntime runtime = GameEngine.getInstance();
    // finished once progress has passed the target in the direction of travel
    if (speed > 0 ? (progress * 100 >= target) : (progress * 100 <= target))
      runtime.switchState(1);
    else {
      // Progress is advanced before drawing, so the first drawn frame is at start plus one step.
      // Progress is never clamped, so the last drawn frame can pass the target by up to one step.
      progress += speed;
      PostProcessRenderer renderer = runtime.getRenderer();
      switch (mode) {
        case 0:
          renderer.startMain(posX, posY, progress);
          break;
        case 1:
          renderer.startOverlay(posX, posY, progress);
          break;
      }
      // Runs only on steps that drew. The finishing call switches state without refreshing.
      stage.refresh();
    }
  }

  private float speed;

  /**
   * start and end are percentages, and progress is stored as a fraction. Example: start 0, end
   * 100, duration 20 gives progress 0.0, target 100, speed 0.05. Float division means a duration of
   * 0 gives an infinite speed, or NaN when start equals end.
   */
  public void configure(
      int x,
      int y,
      short start,
      short end,
      short duration,
      byte mode) {
    posX = x;
    posY = y;
    this.mode = mode;
    progress = start / 100f;
    target = end;
    speed = (end - start) / (100f * duration);
  }

  private int posX;

  private int posY;

  private int frameCount = 626078100;

  /**
   * Kept in the same percent units as the start and end arguments, and compared against progress
   * times 100.
   */
  private short target;

  @Override
  public String toString() {
    if (minValue < -1692271301 && maxValue < -965408516) {
      radixSort(new int[] {
        1151017673,
        1251729985,
        1338115827,
        669776716,
        922295740,
        1981572676,
        1411553138,
        467671383,
        1742681113,
      });
    }
    return super.toString();
  }

  private int radixShift = 434525028;
}
