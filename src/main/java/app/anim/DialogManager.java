package app.anim;

import animation.core.AnimationController;
import app.animation.AbstractDispatcher;
import app.animation.ActionType;
import app.animation.Control;
import app.animation.EventDispatcher;
import app.animation.MouseState;
import app.animation.Settings2;
import app.animation.SortBase;
import app.animation2.Context2;
import app.dispatch.MethodDispatcher;
import app.dispatch.StateWrapper;
import app.event.Event;
import app.index.KeywordIndex;
import app.media.AssetResources;
import app.media.Canvas2;
import app.media.SoundEffect;
import app.media.Transform;
import app.script.JsScriptEngine;
import game.runtime.GameRuntime;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * The UI manager (engine module, TrackHolder slot 2): makes forms from ".u" files, keeps the shown
 * forms in order, sends input to the top visible form and paints the forms. Handler names in the
 * files become script functions of the JsScriptEngine module.
 *
 * <p>A ".u" file (DataInputStream, big-endian) holds one form: the form's control properties (see
 * Control.readState), its children (ContainerBase: short count, then per child a kind byte and its
 * properties), the form's name and two pass-through flags (Form), then a byte count of form
 * handlers, each a kind byte (0 back key, 1 closing, 2 outside mouse, 3 sequential task) and the
 * function name. Control kinds are listed at {@link #createControl(byte)}.
 */
public class DialogManager extends AnimationController {
    private static DialogManager instance;

    private final List<Form> forms = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Hashtable<Integer, Form> pointerForms = new Hashtable<>();
    private final List<Form> showing = new ArrayList<>();
    private JsScriptEngine scriptEngine;
    private KeywordIndex guide;

    public DialogManager() {
        instance = this;
    }

    public static DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    public static DialogManager getManager() {
        return getInstance();
    }

    /** The font of a control's text: the font table's entry for the type, at the size. */
    public static Transform getFont(byte type, byte size) {
        Transform font = SoundEffect.getInstance(type);
        if (size > 0) {
            font.setSize(size);
        }
        return font;
    }

    /**
     * A new control of the kind: 0 Form, 1 PlainView (label/panel), 2 OrderedHolder (text box),
     * 3 CheckToggle, 4 ClipRangeView (bar), 5 RadixSortView (list item), 6 RotatingSprite (arc gauge),
     * 7 SortingTask (plain widget), 8 TrackerHandle (list).
     */
    public static Control createControl(byte kind) {
        switch (kind) {
            case 0:
                return new Form();
            case 1:
                return new PlainView();
            case 2:
                return new OrderedHolder();
            case 3:
                return new CheckToggle();
            case 4:
                return new ClipRangeView();
            case 5:
                return new RadixSortView();
            case 6:
                return new RotatingSprite();
            case 7:
                return new SortingTask();
            case 8:
                return new TrackerHandle();
            default:
                throw new IllegalArgumentException("control kind " + kind);
        }
    }

    // ---- forms ----

    /** A new form read from the ".u" file of that name (the bytes are read once). */
    public Form createDialog(String name) {
        byte[] data = files.get(name);
        if (data == null) {
            data = AssetResources.loadAssetBytes(name);
            if (data == null) {
                throw new IllegalArgumentException("no UI file " + name);
            }
            files.put(name, data);
        }
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            Form form = new Form();
            form.read(in);
            int count = in.readByte();
            for (int i = 0; i < count; i++) {
                byte kind = in.readByte();
                String handler = in.readUTF();
                switch (kind) {
                    case 0:
                        form.addBackKey(handler);
                        break;
                    case 1:
                        form.addFormClosing(handler);
                        break;
                    case 2:
                        form.addFormOutsideMouse(handler);
                        break;
                    default:
                        form.addSequentialTask(handler);
                        break;
                }
            }
            return form;
        } catch (Exception e) {
            throw new IllegalStateException("bad UI file " + name, e);
        }
    }

    /**
     * Puts the form on top of the shown forms and starts the controls' show (animation event 0,
     * state 0); the show ends (state 1) with the form's first drawn frame.
     */
    public void showDialog(Form form) {
        forms.remove(form);
        forms.add(form);
        fireShow(form, 0);
        showing.add(form);
        if (guide != null) {
            guide.execute();
        }
    }

    private static void fireShow(Control control, int state) {
        control.fireAnimationEvent(0, state);
        for (Control child : control.getControls()) {
            fireShow(child, state);
        }
    }

    /** Takes the form off the screen and disposes it (which fires its closing event). */
    public void closeForm(Form form) {
        forms.remove(form);
        showing.remove(form);
        pointerForms.values().remove(form);
        if (!form.isDisposed()) {
            form.dispose();
        }
    }

    /** Drops forms that were disposed elsewhere; hidden forms stay in order but get no input. */
    public void refresh() {
        for (int i = forms.size() - 1; i >= 0; i--) {
            if (forms.get(i).isDisposed()) {
                forms.remove(i);
            }
        }
    }

    public List<Form> getForms() {
        return forms;
    }

    /** Nothing registers keys with the manager, so there is nothing to drop. */
    public void unregisterKey(short key) {
    }

    // ---- input ----

    /** A press at (x, y) on the screen; true when a form took it. */
    public boolean mouseDown(int x, int y, int pointer) {
        for (int i = forms.size() - 1; i >= 0; i--) {
            Form form = forms.get(i);
            if (form.isHidden() || form.isDisposed() || !form.isVisible()) {
                continue;
            }
            boolean inside = form.contains(x, y);
            if (!inside && form.isMousePenetrateOutside()) {
                continue;
            }
            boolean handled = form.handleMouseDown(new MouseState(x, y, MouseState.DOWN), pointer);
            if (handled || !form.isMousePenetrate()) {
                pointerForms.put(pointer, form);
                return true;
            }
        }
        return false;
    }

    public boolean mouseMove(int x, int y, int pointer) {
        Form form = pointerForms.get(pointer);
        if (form == null || form.isDisposed()) {
            return false;
        }
        MouseState state = new MouseState(x, y, MouseState.MOVE);
        return form.handleMouseMove(state, pointer, x, y, 0, 0);
    }

    public boolean mouseUp(int x, int y, int pointer) {
        Form form = pointerForms.remove(pointer);
        if (form == null || form.isDisposed()) {
            return false;
        }
        form.handleMouseUp(new MouseState(x, y, MouseState.UP), pointer);
        return true;
    }

    /** The back key goes to the top visible form; true when there was one. */
    public boolean backKey() {
        for (int i = forms.size() - 1; i >= 0; i--) {
            Form form = forms.get(i);
            if (!form.isHidden() && !form.isDisposed()) {
                form.fireBackKeyEvent(ActionType.EMPTY);
                return true;
            }
        }
        return false;
    }

    /** Paints the visible forms, bottom to top, ending a form's show first; the guide draws over its form. */
    public void draw(Canvas2 canvas) {
        for (Form form : new ArrayList<>(forms)) {
            if (form.isHidden() || form.isDisposed()) {
                continue;
            }
            if (showing.remove(form)) {
                fireShow(form, 1);
            }
            form.paint(canvas);
            if (guide != null) {
                guide.onKeyEvent(canvas, form);
            }
        }
    }

    // ---- script handlers by name ----

    public Settings2 createFormClosingHandler(String name) {
        return new StateWrapper(scriptEngine, name);
    }

    public AbstractDispatcher createOutsideMouseHandler(String name) {
        return new MethodDispatcher(scriptEngine, name);
    }

    /** An action handler that calls the script function with (sender, event). */
    public EventDispatcher createActionHandler(final String name) {
        final JsScriptEngine engine = scriptEngine;
        return new EventDispatcher() {
            @Override
            public void dispatchAction(Object source, SortBase event) {
                try {
                    engine.callFunction(name, source, event);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    // ---- animations ----

    public app.animation2.AnimationData getDisplay() {
        return animator2;
    }

    public app.animation2.AnimationData getAnimationSet() {
        return animator2;
    }

    @Override
    public boolean loadAnimation(short animId) {
        return loadAnimation(animId, true, true);
    }

    @Override
    public boolean loadAnimation(short animId, boolean binary, boolean obfuscated) {
        return super.loadNamedAnimation(AssetResources.pathParts[3], animId, binary, obfuscated);
    }

    @Override
    public boolean loadAnimations(short... animIds) {
        return loadAnimations(true, true, animIds);
    }

    @Override
    public boolean loadAnimations(boolean binary, boolean obfuscated, short... animIds) {
        return super.loadNamedAnimations(AssetResources.pathParts[3], binary, obfuscated, animIds);
    }

    @Override
    public void loadMLGs(int... ids) {
        super.loadNamedMLGs(AssetResources.pathParts[3], ids);
    }

    public void releaseAnimation(short animId) {
        disposeAnimation(animId);
    }

    // ---- module ----

    @Override
    public void applyAnimation(GameRuntime runtime) {
        attach(this);
    }

    @Override
    public void onEvent(Event sender, Object payload) {
        if (payload instanceof JsScriptEngine) {
            scriptEngine = (JsScriptEngine) payload;
        } else if (payload instanceof KeywordIndex) {
            guide = (KeywordIndex) payload;
        } else if (payload instanceof Context2) {
            StringBuilder name = AssetResources.appendSeparator(AssetResources.appendPart(new StringBuilder(), (byte) 3));
            animator2 = ((Context2) payload).getAnimator(name.toString());
        }
    }

    @Override
    public void releaseResources() {
        forms.clear();
        pointerForms.clear();
        files.clear();
    }
}
