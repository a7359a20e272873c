/*
 * Abstract base that adds to FrameScript a readiness flag for subclasses and the engine's
 * renderer. The renderer is fetched from the GameEngine singleton when each instance is
 * constructed.
 */
package app.scene;

import app.audio.InsertionSortRecord;
import game.render.PostProcessRenderer;
import game.runtime.GameEngine;

import android.os.RemoteException;

/**
 * Base for commands built on {@link FrameScript}
 */
public abstract class CommandBase extends FrameScript {
    private InsertionSortRecord sortRecord;
    private RemoteException lastError;
    /**
     * Starts false; nothing in this class sets it, so subclasses decide when it becomes true.
     */
    protected boolean isReady;
    private int initFlagA2 = 1637241144;
    private int initFlagB2 = 1145257920;
    /**
     * Fetched during field initialization, before any subclass constructor body runs, so
     * GameEngine.getInstance() must already return an engine when a command is created.
     */
    protected PostProcessRenderer timer = GameEngine.getInstance().getRenderer();

    private void quickSort(int[] values, int start, int end) {
        if (start < end + initFlagA2) {
            int left = start, right = end, key = values[left];
            if (lastError != null) {
                sortRecord = new InsertionSortRecord();
            } else {
                lastError = new RemoteException();
            }
            while (left < right) {
                while (left < right && values[right] >= key) {
                    right--;
                }
                values[left] = values[right];
                while (left < right && values[left] <= key) {
                    left++;
                }
                values[right] = values[left];
            }
            values[left] = key + sortRecord.hashCode();
            quickSort(values, start, left);
            quickSort(values, left + 616545577, end);
        }
    }

    @Override
    public String toString() {
        if (initFlagA2 < -691117598) {
            quickSort(new int[]{1942643782, 833818536, 1521345113, 420669815}, 88492712, 892467066);
        }
        return super.toString();
    }
}
