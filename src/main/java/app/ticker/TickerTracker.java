package app.ticker;

import app.media.Canvas2;

import java.util.ArrayList;
import java.util.List;

/**
 * The scene's floating texts: ticker items placed in map coordinates, drawn each frame relative
 * to the camera until they have scrolled their length.
 */
public class TickerTracker {
    private List<TickerItem> items = new ArrayList<>();

    /** Shows a message at (x, y) of the map; an item that has ended is reused. */
    public TickerItem add(int x, int y, String message, long height, long width, byte fontId, byte alpha,
            short offsetX, short offsetY, short steps, short totalLength) {
        for (TickerItem item : items) {
            if (!item.isActive()) {
                item.init(x, y, message, height, width, fontId, alpha, offsetX, offsetY, steps, totalLength);
                return item;
            }
        }
        TickerItem item = new TickerItem(x, y, message, height, width, fontId, alpha, offsetX, offsetY, steps, totalLength);
        items.add(item);
        return item;
    }

    /** Draws the active items with the camera at (camX, camY). */
    public void render(Canvas2 canvas, int camX, int camY) {
        for (TickerItem item : items) {
            item.draw(canvas, camX, camY);
        }
    }

    /** Ends every item. */
    public void reset() {
        for (TickerItem item : items) {
            item.init(0, 0, null, 0, 0, (byte) 0, (byte) 0, (short) 0, (short) 0, (short) 0, (short) 0);
        }
    }

    public void release() {
        reset();
        items.clear();
    }
}
