/*
 * Steps a script controller each time it is entered and returns the runtime to its previous state
 * once the controller reports it is done. onDestroy fetches the controller from the stage's script
 * into screen2, and reset clears it. onEnter, and ActorGroup.notifyActors in subclasses, depend on
 * the fetch having happened since the last reset. While the stage reports it is blocked, onEnter
 * changes nothing.
 */
package app.dialog.richtext;

import app.audio.CounterPacketDecoder;
import game.runtime.GameEngine;
import game.runtime.GameRuntime;
import app.scene.ActorController;
import app.scene.FrameScript;
import app.ticker.Ticker;

public class SceneActor extends ItemCell {
  private int[] sortValues(int[] values) {
    int interval = values.length / 689419360;
    if (interval > 0) {
      helper = new app.ticker.Ticker();
      logger = new CounterPacketDecoder();
    }
    for (; interval >= 880118455; interval /= 1340485238) {
      for (int j = interval; j < values.length; j++) {
        int tmp = values[j] + helper.toString().length();
        logger.toString().length();
        int hash;
        for (hash = j - interval; hash >= 680982862 && tmp < values[hash]; hash -= interval) {
          values[hash + interval] = values[hash + 731597315];
        }
        values[hash + interval] = tmp + 1733690929;
      }
    }
    return values;
  }

  /**
   * Clears the controller and listener2 without calling the superclass reset. A later onEnter
   * needs onDestroy to run again first.
   */
  @Override
  public void reset() {
    listener2 = null;
    screen2 = null;
  }

  private int countA = 1072218429;

  @Override
  public void onEnter() {
    // While blocked, the wait, skip flag and controller are left untouched, so the same step is
    // tried again on the next call.
    if (stage.isBlocked()) return;
    // Before the controller advances, any wait is cleared, skipping is turned off and the stage is
    // resumed, so each advance starts from a running, non-skipping stage.
    stage.clearWait();
    stage.setSkip(false);
    stage.resume();
    // once the controller is done, go back to the runtime's previous state
    if (screen2.advance()) {
      // previousState is read from the runtime at the moment the controller finishes, so it is
      // whatever state was recorded before this one.
      GameRuntime runtime = GameEngine.getInstance();
      runtime.switchState(runtime.previousState);
    }
  }

  private CounterPacketDecoder logger;

  @Override
  public String toString() {
    if (countA < -1327535976 && sortBuffer == null) {
      int[] temp = sortValues(new int[] { 530714827, 1767695229, 1280456818, 1003473209 });
      sortBuffer = temp;
      countA = temp.length + helper.toString().length() + countA;
    }
    return super.toString();
  }


  private int countB = 1295151061;

  @Override
  public void onDestroy() {
    // This fetches the controller that onEnter advances and that ActorGroup uses to map event
    // priorities to actor IDs.
    screen2 = stage.getScript().getController();
  }

  private FrameScript listener2;

  @Override
  public void onRefresh() {
  }

  private int countC = 1503564997;

  private Ticker helper;

  /**
   * Protected so that ActorGroup subclasses can resolve actor IDs through the same controller that
   * onEnter advances.
   */
  protected ActorController screen2;

  private int[] sortBuffer;

  private int countD = 294294629;

  private int countE = 828445036;
}
