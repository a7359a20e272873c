/*
 * Extends Surface2 with one factory that builds an IndexEntry from a canvas, request, index range,
 * offsets and flag.
 */
package app.actor;

import app.animation.Surface2;
import app.animation.SortRequest;
import app.animation2.IndexEntry;
import app.media.Canvas2;

public interface SortStepSource extends Surface2 {
    IndexEntry createSorter(Canvas2 canvas, SortRequest request, int start, int end, float offsetX, float offsetY, boolean enabled);
}
