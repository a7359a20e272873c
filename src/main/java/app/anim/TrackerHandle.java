package app.anim;

import app.animation.AbstractDispatcher;
import app.animation.AbstractPointSorter;
import app.animation.ClickTracker;
import app.animation.Control;
import app.animation.MouseState;

import java.io.DataInputStream;

/**
 * A list: items stacked top to bottom, made by cloning the template item; a click on an item
 * selects it and fires the item-click handlers with a ClickTracker.
 */
public class TrackerHandle extends ContainerBase {
    private static final Object ITEM_CLICK_EVENT = new Object();
    private RadixSortView srcListItem;
    private int selectedIndex = -1;

    /** After the container: a flag, then the template item's kind byte and properties. */
    @Override
    protected void readState(DataInputStream in) throws Exception {
        super.readState(in);
        if (in.readBoolean()) {
            srcListItem = (RadixSortView) DialogManager.createControl(in.readByte());
            srcListItem.read(in);
        }
    }

    public RadixSortView getSrcListItem() {
        return srcListItem;
    }

    /** Appends the item below the last one. */
    public void add(RadixSortView item) {
        int y = 0;
        for (Control c : getControls()) {
            y = Math.max(y, c.getTop() + c.getHeight());
        }
        item.setTop(y);
        addControl(item);
    }

    @Override
    public void addControl(final Control control) {
        super.addControl(control);
        control.addListener(new AbstractDispatcher() {
            @Override
            public void onEvent(Object sender, MouseState state) {
                if (state.getMouseType() == MouseState.UP && state.isInClient()) {
                    select(control);
                }
            }
        });
    }

    private void select(Control item) {
        selectedIndex = getControls().indexOf(item);
        ClickTracker tracker = new ClickTracker();
        tracker.setClickedControl(item);
        if (item instanceof RadixSortView) {
            tracker.setListItem((RadixSortView) item);
        }
        fireEvent(ITEM_CLICK_EVENT, tracker);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void addItemClickListener(AbstractPointSorter listener) {
        getEventHandlers().dispatch(ITEM_CLICK_EVENT, listener);
    }

    @Override
    public Object clone() {
        TrackerHandle copy = new TrackerHandle();
        copy.copyFrom(this);
        copy.srcListItem = srcListItem;
        return copy;
    }
}
