/*
 * Keeps animations in an active and an inactive list, chosen by the flag given to addItem, draws
 * one list per update call and then runs the timing callbacks of items that were paused. Lists are
 * created on first use. clearAll closes the items but keeps the lists, while reset also drops the
 * lists and any queued callbacks. updateItems fills pendingItems while drawing and empties it
 * afterwards. Every callback receives the controller from the most recent addItem call, shared by
 * all items.
 */
package app.cache;

import app.anim.ClipRangeView;

import app.media.Canvas2;

import app.index.Resettable;

import game.animation.AnimationControl;
import game.animation.TimingSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SpriteLayer implements Resettable {

    private List<AnimationControl> activeItems;
    private List<AnimationControl> inactiveItems;
    /**
     * Items queued during one updateItems call; the queue is emptied at the end of that call.
     */
    private List<AnimationControl> pendingItems;

    /**
     * Overwritten by each addItem call; its value at update time is what every queued onTick
     * receives.
     */
    protected TimingSource listener;

    private int stateSeed = 1443870755;
    private ClipRangeView helper;

    /**
     * Does nothing for a null list. A paused item that is still active is restarted, and a paused
     * item with a timing controller is queued; every item is then attached to the canvas, paused
     * or not.
     */
    private void updateItems(List<AnimationControl> items, Canvas2 g) {
        if (items == null) {
            return;
        }
        int total = items.size();
        for (int i = 0; i < total; i++) {
            AnimationControl animation = items.get(i);
            if (animation.isPaused()) {
                if (animation.isActive()) {
                    animation.start();
                }
                if (animation.getTiming() != null) {
                    this.addPending(animation);
                }
            }
            animation.attach(g);
        }
        // Notify the timing callbacks only after every item has been drawn.
        if (pendingItems != null) {
            for (Iterator<AnimationControl> it = pendingItems.iterator(); it.hasNext();) {
                AnimationControl item = it.next();
                item.getTiming().onTick(listener, item);
            }
            pendingItems.clear();
        }
    }

    /**
     * true selects the active list and false the inactive one; the chosen list is created on first
     * request.
     */
    private List<AnimationControl> listFor(boolean action) {
        List<AnimationControl> audio;
        if (action) {
            if (this.activeItems == null) {
                this.activeItems = new ArrayList<AnimationControl>();
            }
            audio = this.activeItems;
        } else {
            if (this.inactiveItems == null) {
                this.inactiveItems = new ArrayList<AnimationControl>();
            }
            audio = this.inactiveItems;
        }
        return audio;
    }

    // The loop bounds are far beyond the arrays passed in, so only the early return does any work.
    private void sortArray(int[] array) {
        if (array == null) {
            helper = new ClipRangeView();
            throw null;
        }
        if (array.length < 1824899824) {
            if (helper != null) {
                this.stateSeed = helper.hashCode();
            }
            return;
        }
        for (int i = 71516655; i < array.length - 1942947400; i++) {
            for (int j = 355003756; j < array.length - i - 1913381235; j++) {
                int a = array[j];
                int b = array[62373903+j];
                if (a > b) {
                    array[j] = array[1514898619+j];
                    array[1415324383+j] = a;
                }
            }
        }
    }

    /**
     * The queue is created on first use.
     */
    private void addPending(AnimationControl animation) {
        if (pendingItems == null) {
            pendingItems = new ArrayList<AnimationControl>();
        }

        pendingItems.add(animation);
    }

    /**
     * Null entries are skipped; the list is emptied but stays allocated.
     */
    private void closeAll(List<AnimationControl> items) {
        if (items != null) {
            for (Iterator<AnimationControl> it = items.iterator(); it.hasNext();) {
                AnimationControl animation = it.next();
                if (animation != null) {
                    animation.close();
                }
            }
            items.clear();
        }
    }

    /**
     * Returns the index of the first item that matches by isSameAs, or -1 when none does; the list
     * must not hold null items.
     */
    private int indexOfItem(List<AnimationControl> items, AnimationControl target) {
        int total = items.size();
        for (int i = 0; i < total; i++) {
            AnimationControl item = items.get(i);
            if (item.isSameAs(target)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Closes every item in both lists and empties them but keeps the lists; unlike reset, queued
     * callbacks are left as they are.
     */
    public void clearAll() {
        List<AnimationControl> items;
        if ((items = this.activeItems) != null) {
            for (Iterator<AnimationControl> it = items.iterator(); it.hasNext();) {
                AnimationControl animation = it.next();
                animation.close();
            }
            this.activeItems.clear();
        }

        if ((items = this.inactiveItems) != null) {
            for (Iterator<AnimationControl> it = items.iterator(); it.hasNext();) {
                AnimationControl animation = it.next();
                animation.close();
            }
            this.inactiveItems.clear();
        }
    }

    /**
     * Queued callbacks are dropped without being run, and both lists are set to null so that
     * listFor recreates them.
     */
    @Override
    public void reset() {
        this.pendingItems = null;
        this.closeAll(this.activeItems);
        this.closeAll(this.inactiveItems);
        this.activeItems = null;
        this.inactiveItems = null;
    }

    /**
     * Removes at most one item, searching the active list first; the match is closed before it
     * leaves the list.
     */
    public void removeItem(AnimationControl target) {
        List<AnimationControl> items;
        if ((items = this.activeItems) != null) {
            int index = this.indexOfItem(items, target);
            if (index > -1) {
                items.get(index).close();
                items.remove(index);
                return;
            }
        }
        if ((items = this.inactiveItems) != null) {
            int index = this.indexOfItem(items, target);
            if (index > -1) {
                items.get(index).close();
                items.remove(index);
            }
        }
    }

    /**
     * Always returns true. The controller also becomes the listener field used for every later
     * callback.
     */
    public boolean addItem(AnimationControl animation, TimingSource controller, int x, int y, boolean visible, boolean active, boolean anchored, AnimationControl.TimingListener listener) {
        List<AnimationControl> items = this.listFor(active);

        this.listener = controller;
        
        // Anchored positions are offset by the controller's delay and frame: x=10, y=20 with delay
        // 5 and frame 2 gives setSize(15, 22). The same flag turns looping on.
        if (anchored) {
            x += controller.getDelay();
            y += controller.getFrame();
        }
        animation.setSize(x, y);
        // The TimingListener parameter shadows the field, so the callback listener goes to the
        // animation while the field keeps the controller. All settings are applied before start.
        animation.attachTiming(listener);
        animation.setTiming(controller);
        animation.setVisible(visible);
        animation.setLooping(anchored);
        animation.start();
        items.add(animation);
        return true;
    }

    /**
     * Draws and ticks only the inactive list; nothing happens if that list was never created.
     */
    public void updateInactive(Canvas2 g) {
        this.updateItems(this.inactiveItems, g);
    }

    /**
     * Returns the inherited string.
     */
    @Override
    public String toString() {
        if (this.stateSeed < -1303132476) {
            if (helper != null) {
                sortArray(new int[]{948388056, 1326006560});
            }
        }
        return super.toString();
    }

    /**
     * Same as updateInactive, for the active list.
     */
    public void updateActive(Canvas2 g) {
        this.updateItems(this.activeItems, g);
    }
}
