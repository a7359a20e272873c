/*
 * Slides the sprite in equal steps from the viewport centre to a target point, then advances the
 * script; setTarget must run before onEnter, which divides by the step count.
 */
package com.CalriNix.KFAF_3okCaFaJQvW.startup;

import com.app.engine.core.view.Viewport;
import com.app.engine.script.ScriptRunner;

public class PointAnimator extends Action {
    private float currentX;
    private float currentY;
    private float deltaY;
    private float stepX;
    private int stepsLeft;
    private int targetX;
    private int targetY;

    public void setTarget(int targetX, int targetY, int steps) {
        this.targetX = targetX;
        this.targetY = targetY;
        this.stepsLeft = steps;
        // Clamping to at least one keeps the division in onEnter away from zero.
        if (this.stepsLeft < 1) {
            this.stepsLeft = 1;
        }
    }

    @Override
    public void onEnter() {
        super.onEnter();
        // Start from the centre of the viewport
        this.currentX = Viewport.getX() + (Viewport.getWidth() >> 1);
        this.currentY = Viewport.getY() + (Viewport.getHeight() >> 1);
        float width = this.targetX - this.currentX;
        float height = this.targetY - this.currentY;
        int i = this.stepsLeft;
        // Example: with the centre at x 100, target 160 and 3 steps, stepX is 20, so the sprite
        // reaches 160 on the third step.
        this.stepX = width / i;
        this.deltaY = height / i;
    }

    @Override
    public void onStep() {
        int i = this.stepsLeft;
        // Once every step has run, each further call advances the script by one instead of moving
        // the sprite.
        if (i == 0) {
            ScriptRunner.getInstance().advance(1);
            return;
        }
        this.stepsLeft = i - 1;
        this.currentX += this.stepX;
        this.currentY += this.deltaY;
        sprite.setPosition((int) this.currentX, (int) this.currentY);
        sprite.updateBounds();
        sprite.setMoving(true);
        sprite.refresh();
    }
}
