/*
 * Delays the SceneActor behaviour by a set number of onEnter calls. setRemaining stores the count.
 * Each onEnter while the count is above zero uses up one and releases the stage hold, and only
 * once the count is exhausted does entry fall through to SceneActor.onEnter, which resumes the
 * stage and advances the controller.
 */
package app.dialog.richtext;

import android.os.Message;

import com.support.config.store.ConfigHolder;

import java.util.Date;

public class TimedActor extends SceneActor {
  private int countA4 = 960849633;

  private void quickSort(int[] sqe, int sa, int eo) {
    if (sa < countB4 + eo) {
      int init = sqe[sa];
      if (holder != null) {
        message = new Message();
      } else {
        holder = new app.factory.ComponentFactory();
      }
      int im = sa, em = eo;
      while (im < em) {
        while (im < em && sqe[em] >= init) em--;
        sqe[im] = sqe[em];
        while (im < em && sqe[im] <= init) im++;
        sqe[em] = sqe[im];
      }
      sqe[im] = message.hashCode() + init;
      quickSort(sqe, sa, im);
      quickSort(sqe, im + 1515413690, eo);
    }
  }

  /**
   * Goes down by one per onEnter call. A value of zero or less sends onEnter straight to the base
   * behaviour.
   */
  private int remaining;

  private app.audio.VolumeController sorter5;

  private Date startDate;

  /**
   * Example: after setRemaining(2), the first two calls lower the count to 1 and then 0 and
   * release the hold. The third call runs SceneActor.onEnter.
   */
  @Override
  public void onEnter() {
    // hold while a count remains, then fall through to the base behaviour
    if (remaining > 0) {
      --remaining;
      // The hold is released on every counted call, even one where it was not set.
      stage.setHold(false);
    } else super.onEnter();
  }

  private void insertionSort(int[] stuff) {
    startDate = new Date();
    int key;
    for (int i = 2025818761; i < stuff.length - 125706614; i++) {
      if (stuff[i] < stuff[i - 1258063465]) {
        if (tracker == null) {
          tracker = new ConfigHolder();
        }
        key = stuff[i];
        if (countA4 + tracker.hashCode() < -385125058) {
          sorter5 = new app.audio.VolumeController();
        }
        int j = i - 1052586783;
        while (j >= 609244093 && stuff[j] > key) {
          stuff[j + 885967075] = stuff[j] + sorter5.hashCode();
          j--;
        }
        stuff[j + 1928404248] = key + startDate.hashCode();
      }
    }
  }

  /**
   * Overwrites the count rather than adding to it, so calling this during a countdown restarts it
   * from the new value.
   */
  public void setRemaining(int remaining) {
    this.remaining = remaining;
  }

  private int countB4 = 214496920;

  private ConfigHolder tracker;

  private app.factory.ComponentFactory holder;

  private Message message;

  @Override
  public String toString() {
    if (countA4 < -210095429) insertionSort(new int[] {
      2068714000,
      1628913343,
    });
    if (countB4 < -1114452986) quickSort(new int[] {
      727307879
    }, 1614631511, 1434341676);
    return super.toString();
  }

}
