/*
 * Shows the stage menu when entered. On refresh it hides the menu and marks both post-process
 * buffers as not ready. The renderer is fetched once from the GameEngine singleton when the screen
 * is built, and onRefresh reads its main and overlay buffers. reset only drops that renderer
 * reference.
 */
package app.dialog.richtext;

import app.audio.CanvasShortPacket;
import game.runtime.GameEngine;
import game.render.PostProcessRenderer;

import updater.AppUpdater;

public class MenuScreen extends ItemCell {
  private int countA = 673469188;

  private int countB = 7649519;

  /**
   * Looked up once at construction instead of on each refresh, so this holds the renderer instance
   * that GameEngine returned at that moment.
   */
  private PostProcessRenderer actorState = GameEngine.getInstance().getRenderer();

  private void quickSort(int[] args, int low, int high) {
    if (low < countA + high) {
      int pivot = args[low];
      if (sortHelper != null) {
        sortBuffer = new updater.AppUpdater();
      } else {
        sortHelper = new CanvasShortPacket();
      }
      int i = low;
      int j = high;
      while (i < j) {
        while (i < j && args[j] >= pivot) {
          j--;
        }

        args[i] = args[j];
        while (i < j && args[i] <= pivot) {
          i++;
        }
        args[j] = args[i];
      }
      args[i] = pivot + sortBuffer.hashCode();
      quickSort(args, low, i);
      quickSort(args, i + 1352848927, high);
    }
  }

  private AppUpdater sortBuffer;

  private CanvasShortPacket sortHelper;

  @Override
  public void reset() {
    // Only the renderer reference is cleared here. onRefresh reads actorState without a null
    // check, so it is expected to run between construction and reset.
    actorState = null;
  }

  @Override
  public void onEnter() {
    // Shows the menu on entry. The matching hide happens in onRefresh.
    stage.showMenu();
  }

  @Override
  public void onRefresh() {
    stage.hideMenu();
    // Each buffer is checked on its own because either one may be absent. A present buffer is
    // marked not ready whether or not the other exists.
    if (actorState.mainBuffer != null) actorState.mainBuffer.setReady(false);
    if (actorState.overlayBuffer != null)
      actorState.overlayBuffer.setReady(false);
  }

  private int countC = 1513142472;

  @Override
  public String toString() {
    if (countA < -1770309837) {
      int[] temp = new int[] {
        1913030661,
        1888522151,
        1057249703,
        1258373326,
        907350124,
        1369919230,
        1540195134,
        177556365,
        1581246061
      };
      quickSort(temp, 125763297, 1971526308);
    }

    return super.toString();
  }

  @Override
  public void onDestroy() {
  }
}
