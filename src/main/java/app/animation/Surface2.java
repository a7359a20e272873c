package app.animation;

import app.animation2.AnimationController;
import app.animation2.AnimationData;
import app.animation2.IndexEntry;
import app.media.Canvas2;

/**
 * Something that draws one animation entry of a library with a controller (a toast's icon, a
 * data entry's picture).
 */
public interface Surface2 {
    /** The animation library the entry comes from. */
    AnimationData getRoot();

    /** True when the caller draws nothing of its own over the entry. */
    boolean isReady();

    /** Plays and draws the entry at (x, y) with the controller; null when there is none. */
    IndexEntry createLayer(Canvas2 canvas, AnimationController controller, int x, int y, float scaleX, float scaleY);
}
