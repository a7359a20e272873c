package app.anim;

import app.animation.Control;
import app.animation.Surface2;
import app.animation2.AnimationController;
import app.media.Canvas2;

import java.util.ArrayList;
import java.util.List;

/**
 * A leaf control (check box, text box, list item, gauge ...). A list item can carry painters:
 * data entries whose picture is drawn over it at a given place.
 */
public abstract class BaseWidget extends Control {
    private List<Surface2> painters;
    private List<int[]> painterPlaces;
    private List<AnimationController> painterControllers;

    /** Draws the entry's picture at (x, y) of this control on every paint. */
    public void addUIPainter(Surface2 painter, int x, int y) {
        if (painter == null) {
            return;
        }
        if (painters == null) {
            painters = new ArrayList<>();
            painterPlaces = new ArrayList<>();
            painterControllers = new ArrayList<>();
        }
        painters.add(painter);
        painterPlaces.add(new int[] {x, y});
        painterControllers.add(null);
    }

    @Override
    protected void draw(Canvas2 c) {
        super.draw(c);
        if (painters == null) {
            return;
        }
        for (int i = 0; i < painters.size(); i++) {
            Surface2 painter = painters.get(i);
            AnimationController controller = painterControllers.get(i);
            if (controller == null && painter.getRoot() != null) {
                controller = new AnimationController(painter.getRoot());
                painterControllers.set(i, controller);
            }
            if (controller != null) {
                int[] at = painterPlaces.get(i);
                painter.createLayer(c, controller, at[0], at[1], 1f, 1f);
            }
        }
    }
}
