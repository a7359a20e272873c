/*
 * Carries paint arguments: Control.fireDraw sets the canvas and the control's screen bounds, then
 * fires its draw event with this object, which each control reuses across draws.
 */
package app.animation;

import app.media.Canvas2;

/**
 * Paint arguments: the canvas, translated to the control, and the control's screen bounds.
 */
public class Session {
    private Canvas2 graphics;
    private int x, y, width, height;

    public Canvas2 getGraphics() {
        return graphics;
    }

    public void setGraphics(Canvas2 graphics) {
        this.graphics = graphics;
    }

    public void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Clears the canvas; getGraphics returns null until setGraphics runs again.
     */
    public void dispose() {
        graphics = null;
    }
}
