/*
 * Keeps an ordered child list that drives painting, reading, cloning and mouse routing. Children
 * paint in list order and are hit-tested in reverse, so the child drawn on top takes the press.
 * The press stores its taker in the caller's captured table under the button. Moves and the
 * release go to that control wherever the pointer is, and the release removes it. Coordinates
 * arrive in this container's space and are shifted into the target's space.
 */
package app.anim;

import app.animation.AbstractProcessor;
import app.animation.Control;
import app.animation.ControlHolder;
import app.animation.MouseState;
import app.media.Canvas2;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * A control holding other controls: reads, paints and hit-tests its children. A mouse down is
 * taken by the topmost visible child under it, which keeps the pointer until the up.
 */
public abstract class ContainerBase extends Control {
    private static final Object CONTROL_ADDED_EVENT = new Object();
    private List<Control> controls = new ArrayList<>();

    public ContainerBase() {
    }

    public ContainerBase(int left, int top, int width, int height) {
        super(left, top, width, height);
    }

    /** After the control's own properties: a short count, then each child (kind byte, properties). */
    @Override
    protected void readState(DataInputStream in) throws Exception {
        // Children are read only after the container's own properties; an unknown kind byte makes
        // createControl throw, which ends the read.
        super.readState(in);
        int count = in.readShort();
        for (int i = 0; i < count; i++) {
            Control child = DialogManager.createControl(in.readByte());
            child.read(in);
            addControl(child);
        }
    }

    public void addControl(Control control) {
        controls.add(control);
        control.setParent(this);
        ControlHolder holder = new ControlHolder();
        holder.setControl(control);
        // The event fires last, so its listeners see the control already in the list with its
        // parent set; a child read from a stream is also fully read by then.
        fireEvent(CONTROL_ADDED_EVENT, holder);
    }

    public void addControlAddedListener(AbstractProcessor listener) {
        getEventHandlers().dispatch(CONTROL_ADDED_EVENT, listener);
    }

    @Override
    public List<Control> getControls() {
        return controls;
    }

    @Override
    public boolean isContainer() {
        return true;
    }

    @Override
    protected void draw(Canvas2 c) {
        super.draw(c);
        for (Control child : controls) {
            child.paint(c);
        }
    }

    @Override
    public void copyFrom(Control src) {
        super.copyFrom(src);
        // Children of the source are cloned and appended; any children this control already holds
        // stay.
        for (Control child : src.getControls()) {
            addControl((Control) child.clone());
        }
    }

    @Override
    public Object clone() {
        ContainerBase copy = (ContainerBase) super.clone();
        // The copy gets its own list before children are added, so clones never land in a list it
        // may share with the original.
        copy.controls = new ArrayList<>();
        for (Control child : controls) {
            copy.addControl((Control) child.clone());
        }
        return copy;
    }

    public void dispose() {
        // Nested containers are emptied depth first; other children are only dropped from the
        // list.
        for (Control child : controls) {
            if (child instanceof ContainerBase) {
                ((ContainerBase) child).dispose();
            }
        }
        controls.clear();
        getEventHandlers().clear();
        handlerCache.clear();
    }

    /** (x, y) of the state are in this container's coordinates; the taker is stored under button. */
    protected boolean dispatchMouseDown(MouseState state, int button, Hashtable<Integer, Control> captured) {
        // Every descendant hears the press before any hit test, even hidden or disabled ones;
        // moves never reach them.
        fireGlobal(this, state, true);
        Control target = findTarget(state.getX(), state.getY());
        if (target == null) {
            return false;
        }
        // Keyed by button, so the later move and up reach this control even after the pointer
        // leaves it.
        captured.put(button, target);
        toLocal(state, target);
        target.onMouseDown(state);
        return true;
    }

    protected boolean dispatchMouseMove(MouseState state, int button, int x, int y, int deltaX, int deltaY,
            Hashtable<Integer, Control> captured) {
        Control target = captured.get(button);
        if (target == null) {
            return false;
        }
        toLocal(state, target);
        target.onMouseMove(state);
        return true;
    }

    protected boolean dispatchMouseUp(MouseState state, int button, Hashtable<Integer, Control> captured) {
        fireGlobal(this, state, false);
        Control target = captured.remove(button);
        if (target == null) {
            return false;
        }
        toLocal(state, target);
        // True only when the release lies inside the target: with width 50, a local x of 60 gives
        // false.
        boolean in = state.getX() >= 0 && state.getY() >= 0
                && state.getX() < target.getWidth() && state.getY() < target.getHeight();
        target.onMouseUp(state, in);
        return true;
    }

    /** The topmost visible, enabled control under (x, y), searching into child containers. */
    private Control findTarget(int x, int y) {
        for (int i = controls.size() - 1; i >= 0; i--) {
            Control child = controls.get(i);
            if (!child.isVisible() || !child.isEnabled() || !child.contains(x, y)) {
                continue;
            }
            if (child instanceof ContainerBase) {
                // The point is made relative to the child. For a child at left 10, top 20, a press
                // at (15, 25) is searched at (5, 5). With no inner hit, the container itself is
                // taken.
                Control inner = ((ContainerBase) child).findTarget(x - child.getLeft(), y - child.getTop());
                return inner != null ? inner : child;
            }
            return child;
        }
        return null;
    }

    private void toLocal(MouseState state, Control target) {
        // With this container at screen left 100 and the target at 130, an x of 40 becomes 10.
        state.setPosition(state.getX() + getLeftToScreen() - target.getLeftToScreen(),
                state.getY() + getTopToScreen() - target.getTopToScreen());
    }

    private static void fireGlobal(ContainerBase container, MouseState state, boolean down) {
        for (Control child : container.controls) {
            child.onGlobalMouse(state, down);
            if (child instanceof ContainerBase) {
                fireGlobal((ContainerBase) child, state, down);
            }
        }
    }
}
