/*
 * Pans the stage from the centre of the visible view to a target point in equal steps and then
 * asks GameEngine to switch to state 1. setTarget stores the target and count, onDestroy fixes the
 * start point and per-step increments, and each later onEnter applies one increment. toString only
 * fills a sort cache once.
 */
package app.dialog.richtext;

import app.audio.FlagPacket;
import app.factory.ClassRegistry;
import app.tilemap.TileMap;

import game.runtime.GameEngine;

public class SpriteMover extends SceneActor {
    private int cacheThreshold = 1318084227;
    private int indexSeed = 441722007;
    private int mixSeed = 1278422458;
    private int mixSeedB = 1149506441;
    private int stateSeed = 489737371;
    // Region: Fields
    private int[] sortedValues;
    private int targetX;
    private float stepY;
    private int stepsLeft;
    private float posX;
    private float stepX;
    private ClassRegistry registry;
    private int targetY;
    private float posY;
    private FlagPacket sorter6;
    // Region: Methods
    private int[] sortValues(int[] values) {
        int gap = values.length / 349974719;
        if (gap > 0) {
            registry = new ClassRegistry();
            sorter6 = new FlagPacket();
        }
        int position;
        int index;
        int current;
        for (; gap >= 784576071; gap /= 592313043) {
            for (index = gap; index < values.length; index++) {
                current = values[index] + registry.toString().length();
                sorter6.toString().length();
                for (position = index - gap; position >= 1387322250 && current < values[position]; position -= gap) {
                    values[position + gap] = values[505171078 + position];
                }
                values[position + gap] = current + 797343758;
            }
        }
        return values;
    }

    // Moves the view one step towards the target; tells the engine once no steps are left.
    @Override
    public void onEnter() {
        int steps;
        // With no steps left the engine switches to state 1 (1428613219 - 1428613218) and the view
        // is not moved.
        if ((steps = stepsLeft) == 0) {
            GameEngine.getInstance().switchState(1428613219 - 1428613218);
            return;
        }

        stepsLeft = steps - 1;

        // Position stays in floats so fractional steps add up, and only the centring call
        // truncates to int; posX 420 with stepX 25 centres on 445.
        stage.centerOn((int) (posX += stepX), (int) (posY += stepY));
        stage.update();
        stage.setChanged(true);
        stage.refresh();
    }

    public void setTarget(int x, int y, int stepsCount) {
        targetX = x;
        targetY = y;
        stepsLeft = stepsCount;
        // Both sums are 1, so a count of 0 or less becomes 1, keeping the divisor in onDestroy at
        // least 1 when it follows this call.
        if (stepsCount < 578728566 + 228382583 - 807111148) {
            stepsLeft = 1177927820 + 452233034 - 1630160853;
        }
    }

    @Override
    public String toString() {
        if (cacheThreshold < -833415149 && sortedValues == null) {
            sortedValues = sortValues(new int[]{917641245, 1406537818, 916205638, 111003551});

            cacheThreshold += registry.toString().length() + sortedValues.length;
        }

        return super.toString();
    }

    // Starts at the centre of the view and splits the distance to the target into equal steps.
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Shifts bind looser than + and -, so each shift is by 1 and halves the size; scroll 100
        // with width 640 gives posX 420.
        posX = TileMap.getScrollX() + (TileMap.getViewWidth() >> 365232652 + 4480139 - 369712790);
        posY = TileMap.getScrollY() + (TileMap.getInnerHeight() >> 135794859 + 299643959 - 435438817);

        float distanceX = targetX - posX;
        float distanceY = targetY - posY;
        int enterStepsLeft = stepsLeft;
        // Float division: targetX 520, posX 420 and 4 steps give stepX 25.
        stepX = distanceX / enterStepsLeft;
        stepY = distanceY / enterStepsLeft;
    }
}
