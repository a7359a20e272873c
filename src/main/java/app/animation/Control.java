package app.animation;

import app.anim.DialogManager;
import app.anim.Form;
import app.anim.MediaBase;
import app.anim.MediaEvent;
import app.event.Dispatchable;
import app.geom.Bounds;
import app.animation2.IndexEntry;
import app.animation2.SpriteData;
import app.media.Canvas2;
import motion.FrameSet;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Root of the UI control tree: bounds, text style, state, the handler table and mouse and paint
 * events. Controls paint in their own coordinates: paint translates the canvas to the control.
 */
public abstract class Control implements Cloneable {
    // keys of the events every control fires
    private static final Object MOUSE_EVENT = new Object();
    private static final Object PRESS_EVENT = new Object();
    private static final Object RELEASE_EVENT = new Object();
    private static final Object GLOBAL_PRESS_EVENT = new Object();
    private static final Object GLOBAL_RELEASE_EVENT = new Object();
    private static final Object MOUSE_DOWN_EVENT = new Object();
    private static final Object MOUSE_MOVE_EVENT = new Object();
    private static final Object MOUSE_UP_EVENT = new Object();
    private static final Object DRAW_EVENT = new Object();
    private static final Object ANIMATION_EVENT = new Object();

    public int anchorX;
    public int anchorY;
    /** Script handlers by name, made once through DialogManager. */
    protected Map<String, Dispatchable> handlerCache = new HashMap<>();

    private String name = "";
    private int id;
    private int left, top, width, height;
    private boolean visible = true;
    private boolean enabled = true;
    private boolean flipped;
    private float scaleX = 1f, scaleY = 1f;
    private byte state = 1;
    private String text;
    private byte fontType, fontSize, fontStyle, fontEffect;
    private int foreColor = 0xFFFFFF;
    private int backColor;
    private short textAlign;
    private Object tag;
    private Control parent;
    private Form ownerForm;
    private boolean basePaint = true;
    private EventTable eventHandlers = new EventTable();
    private final Session session = new Session();

    protected Control() {
    }

    protected Control(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    // ---- reading (.u files) ----

    /**
     * Reads the properties every control has: id, name, bounds, visibility, state, text and its
     * style. Subclasses read theirs after calling super.
     */
    protected void readState(DataInputStream in) throws Exception {
        id = in.readInt();
        name = in.readUTF();
        left = in.readShort();
        top = in.readShort();
        width = in.readShort();
        height = in.readShort();
        visible = in.readBoolean();
        state = in.readByte();
        text = in.readBoolean() ? in.readUTF() : null;
        fontType = in.readByte();
        fontSize = in.readByte();
        fontStyle = in.readByte();
        fontEffect = in.readByte();
        foreColor = in.readInt();
        backColor = in.readInt();
        textAlign = in.readShort();
        int handlers = in.readByte();
        for (int i = 0; i < handlers; i++) {
            addListener(lookupMouseHandler(in.readUTF()));
        }
    }

    /** Reads this control from a .u stream. */
    public void read(DataInputStream in) throws Exception {
        readState(in);
    }

    // ---- geometry ----

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setBounds(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    /** Bounds in the parent's coordinates. */
    public Bounds getBounds() {
        return new Bounds(left, top, width, height);
    }

    public int getLeftToScreen() {
        return parent == null ? left : parent.getLeftToScreen() + left;
    }

    public int getTopToScreen() {
        return parent == null ? top : parent.getTopToScreen() + top;
    }

    /** Whether (x, y), in the parent's coordinates, lies on this control. */
    public boolean contains(int x, int y) {
        return x >= left && y >= top && x < left + width && y < top + height;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public boolean isFlipped() {
        return flipped;
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    // ---- state and tree ----

    /** Display state: 1 normal, 3 checked; the guide sets 1 and 2 while it points at a control. */
    public void setState(byte state) {
        this.state = state;
    }

    public void setPhase(byte phase) {
        setState(phase);
    }

    public byte getState() {
        return state;
    }

    public boolean isChecked() {
        return state == 3;
    }

    public void setChecked(boolean checked) {
        setState((byte) (checked ? 3 : 1));
    }

    public boolean isContainer() {
        return false;
    }

    public List<Control> getControls() {
        return Collections.emptyList();
    }

    public Control getParent() {
        return parent;
    }

    public void setParent(Control parent) {
        this.parent = parent;
    }

    public void setOwnerForm(Form form) {
        this.ownerForm = form;
    }

    public Control getParentForm() {
        return ownerForm;
    }

    // ---- text and style ----

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public byte getFontType() {
        return fontType;
    }

    public byte getFontSize() {
        return fontSize;
    }

    public void setFontSize(byte fontSize) {
        this.fontSize = fontSize;
    }

    public byte getFontStyle() {
        return fontStyle;
    }

    public byte getFontEffect() {
        return fontEffect;
    }

    public int getForeColor() {
        return foreColor;
    }

    public void setForeColor(int foreColor) {
        this.foreColor = foreColor;
    }

    /** Text alignment: 4096 centres the text vertically, 1 centres it horizontally. */
    public short getTextAlign() {
        return textAlign;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    // ---- copy ----

    public void copyFrom(Control src) {
        name = src.name;
        id = src.id;
        left = src.left;
        top = src.top;
        width = src.width;
        height = src.height;
        visible = src.visible;
        enabled = src.enabled;
        flipped = src.flipped;
        scaleX = src.scaleX;
        scaleY = src.scaleY;
        state = src.state;
        text = src.text;
        fontType = src.fontType;
        fontSize = src.fontSize;
        fontStyle = src.fontStyle;
        fontEffect = src.fontEffect;
        foreColor = src.foreColor;
        backColor = src.backColor;
        textAlign = src.textAlign;
        anchorX = src.anchorX;
        anchorY = src.anchorY;
        basePaint = src.basePaint;
    }

    @Override
    public Object clone() {
        try {
            Control copy = (Control) super.clone();
            copy.handlerCache = new HashMap<>();
            copy.eventHandlers = new EventTable();
            copy.parent = null;
            copy.ownerForm = null;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- painting ----

    /** Paints this control at its place in the parent: translates the canvas and draws. */
    public void paint(Canvas2 c) {
        if (!visible) {
            return;
        }
        c.translate(left, top);
        draw(c);
        c.translate(-left, -top);
    }

    /** Paints this control with the canvas already translated to it (the guide's redraw). */
    public void paintContent(Session s) {
        draw(s.getGraphics());
    }

    /** Draws the control in its own coordinates: the base paint, then the draw handlers. */
    protected void draw(Canvas2 c) {
        if (basePaint) {
            paintBackColor(c);
            paintText(c);
        }
        fireDraw(c);
    }

    protected boolean hasBasePaint() {
        return basePaint;
    }

    /** The background colour, where it is not transparent. */
    protected void paintBackColor(Canvas2 c) {
        if ((backColor >>> 24) != 0) {
            c.fillColor(backColor);
            c.fillRect(0, 0, width, height);
        }
    }

    /** The text in the control's font and colour, wrapped to its width. */
    protected void paintText(Canvas2 c) {
        if (text != null) {
            c.setFont(DialogManager.getFont(fontType, fontSize));
            c.setColor(foreColor);
            int x = (textAlign & 1) != 0 ? width >> 1 : 0;
            int anchor = ((textAlign & 1) != 0 ? Canvas2.HCENTER : Canvas2.LEFT)
                    | ((textAlign & 4096) != 0 ? Canvas2.VCENTER : Canvas2.TOP);
            c.drawText(text, x, 0, anchor, width, height);
        }
    }

    /**
     * Draws the play state's current frame of the action at (x, y), scaled from the frame's base
     * size to width x height, flipped when reversed differs from mirrored, then steps the frame.
     */
    public void drawAction(Canvas2 c, SortingActor state, IndexEntry action, int width, int height, boolean reversed,
            float x, float y, boolean mirrored) {
        SpriteData frame = state.getCurrentFrame();
        if (frame != null) {
            float sx = frame.getBaseWidth() == 0 ? 1f : (float) width / frame.getBaseWidth();
            float sy = frame.getHeightBase() == 0 ? 1f : (float) height / frame.getHeightBase();
            frame.drawBasic(c, (int) x, (int) y, reversed != mirrored, sx, sy);
        }
        state.advance(false);
    }

    /** Draws the control's own look moved by the frame set's offset for the current frame. */
    public void drawFrames(Canvas2 c, SortingActor state, FrameSet frames, int width, int height, boolean reversed,
            float x, float y, boolean mirrored) {
        int i = state.getFrame();
        short[] dx = frames.getDeltasX(), dy = frames.getDeltasY();
        int ox = (int) x + (i < dx.length ? (reversed != mirrored ? -dx[i] : dx[i]) : 0);
        int oy = (int) y + (i < dy.length ? dy[i] : 0);
        c.translate(ox, oy);
        paintBackColor(c);
        paintText(c);
        c.translate(-ox, -oy);
    }

    protected void fireDraw(Canvas2 c) {
        if (eventHandlers.has(DRAW_EVENT)) {
            session.setGraphics(c);
            session.setBounds(getLeftToScreen(), getTopToScreen(), width, height);
            fireEvent(DRAW_EVENT, session);
        }
    }

    /** Drops the default look; only the draw handlers paint. */
    public void removeBasePaintEvent() {
        basePaint = false;
    }

    public void addDrawHandler(AbstractHandler handler) {
        eventHandlers.dispatch(DRAW_EVENT, handler);
    }

    public void removeDrawHandler(AbstractHandler handler) {
        eventHandlers.removeHandler(DRAW_EVENT, handler);
    }

    public void setPaintHandler(AbstractHandler handler) {
        addDrawHandler(handler);
    }

    // ---- events ----

    public EventTable getEventHandlers() {
        return eventHandlers;
    }

    /** Calls every handler registered under key with (this, args). */
    protected void fireEvent(Object key, Object args) {
        eventHandlers.fire(key, this, args);
    }

    /** Mouse events on this control: down 0, move 2, and up 1 when it is still on the control (a click). */
    public void addListener(AbstractDispatcher listener) {
        eventHandlers.dispatch(MOUSE_EVENT, listener);
    }

    public void addPressListener(AbstractDispatcher listener) {
        eventHandlers.dispatch(PRESS_EVENT, listener);
    }

    public void removePressListener(AbstractDispatcher listener) {
        eventHandlers.removeHandler(PRESS_EVENT, listener);
    }

    public void addReleaseListener(AbstractDispatcher listener) {
        eventHandlers.dispatch(RELEASE_EVENT, listener);
    }

    public void removeReleaseListener(AbstractDispatcher listener) {
        eventHandlers.removeHandler(RELEASE_EVENT, listener);
    }

    /** Presses anywhere on the form, on this control or not. */
    public void addGlobalPressListener(AbstractDispatcher listener) {
        eventHandlers.dispatch(GLOBAL_PRESS_EVENT, listener);
    }

    public void removeGlobalPressListener(AbstractDispatcher listener) {
        eventHandlers.removeHandler(GLOBAL_PRESS_EVENT, listener);
    }

    public void addGlobalReleaseListener(AbstractDispatcher listener) {
        eventHandlers.dispatch(GLOBAL_RELEASE_EVENT, listener);
    }

    public void removeGlobalReleaseListener(AbstractDispatcher listener) {
        eventHandlers.removeHandler(GLOBAL_RELEASE_EVENT, listener);
    }

    public void addMouseDownListener(AbstractDispatcher listener) {
        eventHandlers.dispatch(MOUSE_DOWN_EVENT, listener);
    }

    public void addMouseMoveListener(AbstractDispatcher listener) {
        eventHandlers.dispatch(MOUSE_MOVE_EVENT, listener);
    }

    public void addMouseUpListener(AbstractDispatcher listener) {
        eventHandlers.dispatch(MOUSE_UP_EVENT, listener);
    }

    /** Show-animation events (type 0: state 0 started, 1 ended). */
    public void addAnimationListener(MediaBase listener) {
        eventHandlers.dispatch(ANIMATION_EVENT, listener);
    }

    public void fireAnimationEvent(int type, int state) {
        fireEvent(ANIMATION_EVENT, new MediaEvent(type, state));
    }

    private SortBase pendingEvent = SortBase.finishEvent;

    public void setEvent(SortBase event) {
        pendingEvent = event;
    }

    /** Runs the handler with this control and the event set last (setEvent). */
    public void dispatch(EventDispatcher handler) {
        handler.dispatch(this, pendingEvent);
    }

    protected void handleAction(ActionType action) {
    }

    protected void handleActionEnd(ActionType action) {
        pendingEvent = SortBase.finishEvent;
    }

    /** Mouse down on this control (x, y in its own coordinates). */
    public void onMouseDown(MouseState state) {
        state.setMouseType(MouseState.DOWN);
        fireEvent(MOUSE_DOWN_EVENT, state);
        fireEvent(PRESS_EVENT, state);
        fireEvent(MOUSE_EVENT, state);
    }

    public void onMouseMove(MouseState state) {
        state.setMouseType(MouseState.MOVE);
        fireEvent(MOUSE_MOVE_EVENT, state);
        fireEvent(MOUSE_EVENT, state);
    }

    /** Mouse up after a down on this control; inClient says whether it is still on it. */
    public void onMouseUp(MouseState state, boolean inClient) {
        state.setMouseType(MouseState.UP);
        state.setInClient(inClient);
        fireEvent(MOUSE_UP_EVENT, state);
        fireEvent(RELEASE_EVENT, state);
        if (inClient) {
            fireEvent(MOUSE_EVENT, state);
        }
    }

    /** Presses and releases anywhere on the form reach the global listeners. */
    public void onGlobalMouse(MouseState state, boolean down) {
        fireEvent(down ? GLOBAL_PRESS_EVENT : GLOBAL_RELEASE_EVENT, state);
    }

    // ---- handlers by name ----

    /** The action handler named name (a script function), made once. */
    public EventDispatcher lookupHandler(String name) {
        Dispatchable handler = handlerCache.get(name);
        if (handler == null) {
            handler = DialogManager.getInstance().createActionHandler(name);
            handlerCache.put(name, handler);
        }
        return (EventDispatcher) handler;
    }

    public EventDispatcher takeHandler(String name) {
        return (EventDispatcher) handlerCache.remove(name);
    }

    protected AbstractDispatcher lookupMouseHandler(String name) {
        Dispatchable handler = handlerCache.get(name);
        if (handler == null) {
            handler = DialogManager.getInstance().createOutsideMouseHandler(name);
            handlerCache.put(name, handler);
        }
        return (AbstractDispatcher) handler;
    }

    /** Handlers by event key. */
    public static class EventTable {
        private final Map<Object, List<Dispatchable>> table = new HashMap<>();

        /** Adds the handler under key. */
        public void dispatch(Object key, Dispatchable handler) {
            if (handler == null) {
                return;
            }
            List<Dispatchable> list = table.get(key);
            if (list == null) {
                list = new ArrayList<>();
                table.put(key, list);
            }
            list.add(handler);
        }

        public void removeHandler(Object key, Dispatchable handler) {
            List<Dispatchable> list = table.get(key);
            if (list != null) {
                list.remove(handler);
            }
        }

        public boolean has(Object key) {
            List<Dispatchable> list = table.get(key);
            return list != null && !list.isEmpty();
        }

        public void fire(Object key, Object sender, Object args) {
            List<Dispatchable> list = table.get(key);
            if (list == null) {
                return;
            }
            for (Dispatchable handler : new ArrayList<>(list)) {
                handler.dispatch(sender, args);
            }
        }

        public void clear() {
            table.clear();
        }
    }
}
