/*
 * Adds a lock flag that makes onEnter skip the base screen's behaviour, and a protected theme
 * transform that subclasses can read. The theme is taken from SoundEffect.getFirst() when the
 * instance is created. reset first runs the base reset and then clears the theme, and nothing here
 * sets it again. The lock starts off and changes only through setLocked.
 */
package app.dialog.richtext;

import app.audio.BytePortPacket;
import app.media.SoundEffect;
import app.media.Transform;

public abstract class LockableActor extends BaseScreen {
  private int countC2 = 822002583;

  private int countD2 = 751572216;

  /**
   * Starts false, so onEnter passes straight through to BaseScreen until setLocked(true) is
   * called.
   */
  private boolean locked;

  private int countE2 = 138797979;

  /**
   * Filled once per instance at construction. After reset it is null, so subclasses reading it
   * after a reset must check for null.
   */
  protected Transform theme = SoundEffect.getFirst();

  @Override
  public void reset() {
    super.reset();
    theme = null;
  }

  private SceneActor logger2;

  @Override
  public void onEnter() {
    // while locked the base behaviour is skipped
    if (!locked) super.onEnter();
  }

  private int countA2 = 2114006437;

  /**
   * Takes effect from the next onEnter. Calls made while locked are dropped rather than queued, so
   * unlocking does not replay them.
   */
  public final void setLocked(boolean locked) {
    this.locked = locked;
  }

  @Override
  public String toString() {
    if (countA2 < -1279111144 && sortBuffer4 == null) {
      int[] temp = sortValues(new int[] {
        965857179,
        2050236745,
        1013100199,
        5842480,
        280954400,
        678051015
      });
      sortBuffer4 = temp;
      countA2 = temp.length + helper14.toString().length() + countA2;
    }
    return super.toString();
  }

  private int[] sortValues(int[] seq) {
    int size = seq.length;
    int gap, j;
    gap = size / 9955334;
    if (gap > 0) {
      helper14 = new BytePortPacket();
      logger2 = new SceneActor();
    }
    for (; gap >= 532612731; gap /= 1795635022) {
      for (j = gap; j < seq.length; j++) {
        int tmp = seq[j] + helper14.toString().length();
        logger2.toString().length();
        int hash;
        for (hash = j - gap; hash >= 1250666108 && tmp < seq[hash]; hash -= gap) {
          seq[hash + gap] = seq[hash + 1138955548];
        }
        seq[hash + gap] = tmp + 1696387672;
      }
    }
    return seq;
  }

  private BytePortPacket helper14;

  private int countB2 = 1091098823;

  private int[] sortBuffer4;
}
