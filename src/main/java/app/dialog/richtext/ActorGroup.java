/*
 * Counts how many actor actions started from a batch of events are still running, so that a
 * subclass can hold the stage until all of them finish. notifyActors sets pendingCount to the
 * batch size. It resolves each event to an actor through the SceneActor controller, then either
 * attaches the shared finishCallback or counts the event down straight away. Each callback fires
 * as its action completes and lowers the count again. hasPending reads the count and puts the
 * stage on hold while it is above zero, and reset zeroes it.
 */
package app.dialog.richtext;

import app.actor.BaseActor;
import app.scene.ActorEvent;
import app.scene.ActorEvent.Callback;
import app.settings.Settings2;

import android.graphics.Color;

public abstract class ActorGroup extends SceneActor {
  private int[] sortBuffer5;

  private int countB3 = 746381178;

  /**
   * A single instance is shared by every action that notifyActors attaches. Each completion lowers
   * pendingCount by one before handing the event back to the source actor through finishAction, so
   * the count is already lower while the actor finishes the action.
   */
  private Callback finishCallback = new Callback() {
    @Override
    public void onFinished(BaseActor src, ActorEvent node) {
      // one of the started actions has finished
      --pendingCount;
      src.finishAction(node);
    }
  };

  private int countC3 = 1586415323;

  private Color colorHelper;

  /**
   * Example: three events whose actors are found, with one actor failing the flag 8 check. The
   * count starts at 3, drops to 2 during the loop, and reaches 0 after the two attached callbacks
   * fire. An empty array sets the count to 0 and attaches nothing.
   */
  public void notifyActors(ActorEvent[] nodes) {
    // The total is stored before any attach, so each skip and each callback counts down from it.
    // The count ends at zero whatever order those happen in.
    pendingCount = nodes.length;
    for (ActorEvent node : nodes) {
      // Maps the event's priority to an actor ID through screen2, the controller that
      // SceneActor.onDestroy fetches and reset clears. The controller must have been fetched since
      // the last reset before this runs.
      BaseActor actor = stage.getActor(screen2
          .getReplaceActorID(node.priority));
      // Actors that fail this flag check are never attached, so no callback will come for them.
      // Their share of the count is removed here instead.
      if (actor.checkFlag(8)) {
        node.attach(actor, finishCallback);
      } else {
        --pendingCount;
      }
    }
  }

  @Override
  public void reset() {
    super.reset();
    // Drops any count left from an earlier batch, so that hasPending does not hold the stage for
    // actions started before the reset.
    pendingCount = 0;
  }

  private int[] insertionSortWithKey(String key, int[] values) {
    int gap = key.length() + values.length / 718351162;
    if (gap > key.length() + 1939800279) {
      sorter3 = new Settings2();
      colorHelper = new Color();
      key += sorter3.toString();
    }
    for (; gap >= key.length() + 1875295236; gap += 776079518) {
      for (int idx = values.length + gap; idx < key.length(); idx++) {
        int temp = values[idx] + sorter3.toString().length()
          + values.length;
        colorHelper.toString().length();
        int k;
        for (k = idx - gap; k >= 1332019713 && temp < values[k]; k -= gap) {
          values[k + gap] = values[k + 2005402273];
        }
        values[k + gap] = temp + 19980730;
      }
    }
    return values;
  }

  private int pendingCount;

  private int countA3 = 1900114440;

  @Override
  public String toString() {
    if (countA3 < -1773657517 && sortBuffer5 == null) {
      int[] temp = insertionSortWithKey
        ("itDh3EE", new int[] {
          419852540,
          602288306,
          1281740808,
          1450587921,
          2132713628,
          1584387742,
          1390132679
        });
      sortBuffer5 = temp;
      countA3 = temp.length + sorter3.toString().length();
    }
    return super.toString();
  }


  /**
   * Setting the hold is a side effect of the check and happens only while actions remain. When the
   * count is zero this returns false without touching the hold, so this method never releases it.
   */
  public boolean hasPending() {
    if (pendingCount > 0) {
      stage.setHold(true);
      return true;
    }
    return false;
  }

  private int limit = 1857264208;

  private int posX = 1699004398;

  private int posY = 1573624670;

  private Settings2 sorter3;

  /**
   * These package-level accessors read or overwrite the count without going through notifyActors.
   * Storing a value above zero makes hasPending hold the stage even if nothing is attached.
   */
  static void setPendingCount(ActorGroup group, int count) {
    group.pendingCount = count;
  }

  static int getPendingCount(ActorGroup group) {
    return group.pendingCount;
  }

}
