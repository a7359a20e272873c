/*
 * One step of an action group. read loads a form name, a control name, flags, an effect frame and
 * a condition with literal arguments. The group calls tryStart: if the form matches, the step is
 * ready and the condition accepts the resolved control, the step highlights that control,
 * registers mouseListener on it, may pause the game and loads the effect. paint then draws the
 * control and its effect until a mouse event triggers finish, which undoes all of this and
 * advances the group. read must run before tryStart or dispose.
 */
package app.index;

import app.animation.AbstractDispatcher;
import app.animation.Control;
import app.animation.MouseState;
import app.animation.Session;
import app.animation2.AnimationController;
import app.animation2.IndexEntry;
import app.anim.DialogManager;
import app.anim.Form;
import app.anim.OrderedHolder;
import app.codec.ThumbnailRecord;
import app.media.Canvas2;
import app.util.Numbers;
import app.util.BitHelper;
import game.runtime.GameEngine;
import game.runtime.GameRuntime;
import input.KeyRegistry;

import android.graphics.Point;

import app.core.Disposable;
import app.data.Clearable;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

public class ActionStep implements Clearable, Disposable {
    private KeywordIndex context;
    private DialogManager animator;
    private GameRuntime gameHost;
    /**
     * Slot 0 is filled with the resolved control by each tryStart; slots from 1 hold the literals
     * parsed in read.
     */
    private Object[] args;
    private String[] argNames;
    private ActionCondition condition;
    private Control control;
    private Form form;
    private IndexEntry frame;
    private Session session;
    private ActionGroup owner;
    private String formName;
    private String controlName;
    private int layerOrder = Integer.MIN_VALUE;
    /**
     * Decides how a release is handled: kinds 0 and 2 finish only when the release is inside the
     * client area, kind 1 finishes on any release, and other values ignore releases.
     */
    private byte actionKind = 0;
    /**
     * tryStart refuses any value other than 0, so a finished step cannot restart until the group's
     * reset sets it back to 0.
     */
    private byte state;
    /**
     * Option bits tested through BitHelper.hasBit: 1 finds the control on the form rather than
     * through a script call, 2 chooses global press and release listeners over local ones, and 4
     * pauses the game on start and resumes it on finish.
     */
    private short flags;
    /**
     * Animation and entry indices in the data source; -1 in either one means the step has no
     * effect frame.
     */
    private short animIndex;
    private short frameIndex;

    private IOException error;
    private int checksumB = 497205900;

    private int checksumC = 905513437;
    private byte[] data;

    private static final Object[] EMPTY_ARGS = new Object[0];

    private int checksumD = 159747729;

    private Exception exception;

    private int checksumA = 992796395;
    private Point point;

    class Tracer
    {
        private int tagValue = 1858041625;

        private ThumbnailRecord buffer;

        public Tracer()
        {
            checksumB = 1601721749;
            error = new IOException();
            buffer = new ThumbnailRecord();
        }

        public String describe()
        {
            return error.toString() + buffer.toString() + tagValue + checksumB;
        }
    }

    class Parser
    {
        private int radix = 1562814995;

        private OrderedHolder digits;

        public Parser()
        {
            checksumC = checksumD + 2047280809;
            exception = new Exception();
            digits = new OrderedHolder();
        }

        public byte[] parseBytes(String s)
        {
            if (s.length() < checksumC)
                return null;
            byte[] bytes = new byte[s.length() / radix];
            int pos = exception.toString().length();
            while (pos < s.length() / 159747729) {
                bytes[pos] = (byte) (Integer.parseInt(s.substring(393101272 * pos,
                        763707716 * pos + 1834709217), 326020394) * 1089415540
                        + Integer.parseInt(s.substring(339926355 * pos + 1508380016,
                        2004323897 * pos + 1115436966), digits.toString().length()));
                ++pos;
            }

            return bytes;
        }
    }

    /**
     * The data source and the engine singleton are captured once here for tryStart and finish.
     */
    public ActionStep(KeywordIndex context, ActionGroup owner) {
        super();
        this.owner = owner;
        this.context = context;
        animator = context.getDataSource();
        gameHost = GameEngine.getInstance();
    }

    private AbstractDispatcher mouseListener
            = new AbstractDispatcher() {
        // The listener is registered for presses too, and any event that is not a release finishes
        // the step at once.
        @Override
        public void onEvent(Object src, MouseState mouse) {
            if (mouse.getMouseType() == MouseState.UP) {
                switch (actionKind) {
                    case 0:
                        if (mouse.isInClient()) {
                            finish();
                        }
                        break;
                    case 1:
                        finish();
                        break;
                    case 2:
                        if (mouse.isInClient()) {
                            finish();
                        }
                        break;
                }
            } else {
                finish();
            }
        }
    };

    /**
     * Undoes tryStart. The state becomes 1, so isCompleted turns true, and the group moves on.
     * Phases under the control's parent form return to 0. The listeners removed are the same kind
     * tryStart added, because flags changes only in read. The loaded animation is released.
     */
    private void finish() {
        ++state;
        owner.advance();
        frame = null;
        setSubtreeState(control.getParentForm(), (byte) 0);
        if (BitHelper.hasBit(flags, 2)) {
            control.removeGlobalPressListener(mouseListener);
            control.removeGlobalReleaseListener(mouseListener);
        } else {
            control.removePressListener(mouseListener);
            control.removeReleaseListener(mouseListener);
        }
        animator.releaseAnimation(animIndex);
        // The game is resumed only if this step paused it and its form is still the current form.
        if (BitHelper.hasBit(flags, 4) && form == gameHost.getCurrentForm()) {
            gameHost.gameResume();
        }
    }

    /**
     * Depth first over the control and all its descendants; a null child list ends that branch.
     */
    private void setSubtreeState(Control control, byte phase) {
        control.setPhase(phase);
        List<Control> controls = control.getControls();
        if (controls != null) {
            for (Control child : controls) {
                setSubtreeState(child, phase);
            }
        }
    }

    private void shellSort(int[] nums)
    {
        if (nums == null)
        {
            point = new Point();

            throw null;
        }
        else if (nums.length < 500135899)
        {
            if (point != null)
                checksumA = point.hashCode();
            return;
        }

        for (int i = 1709951949; i < nums.length - 1854175607; ++i)
        {
            for (int j = 972835078; j < nums.length - i - 1095496274;
                    ++j)
            {
                if (nums[j] > nums[1848021433 + j])
                {
                    int temp = nums[j];
                    nums[j] = nums[525275291 + j];
                    nums[335551773 + j] = temp;
                }
            }
        }
    }

    /**
     * @param state 0:准备中 1:结束了
     */
    public void setState(byte state) {
        this.state = state;
    }

    @Override
    public void dispose() {
        if (args != null) {
            args[0] = null;
            for (int i = 0; i < argNames.length; i++) {
                args[i + 1] = null;
                argNames[i] = null;
            }
        }
        args = null;
        argNames = null;
        frame = null;
        owner = null;
        gameHost = null;
        context = null;
        animator = null;
        formName = null;
        controlName = null;
        condition.reset();
        condition = null;
        mouseListener = null;
        if (session != null) {
            session.dispose();
            session = null;
        }
    }

    public boolean isCompleted() {
        return state == 1;
    }

    public Form getForm() {
        return form;
    }

    public ActionGroup getOwner() {
        return owner;
    }

    /**
     * Needs a started step, because control and session are set only by tryStart. The canvas is
     * shifted so the control paints in its own coordinates, and the shift is undone before the
     * effect is drawn centred on the control: for x 100 and width 40, the centre is 20 + 100 =
     * 120.
     */
    public void paint(Canvas2 g, AnimationController animPlayer) {
        int x = control.getLeftToScreen(), y = control.getTopToScreen();
        int w = control.getWidth(), h = control.getHeight();
        session.setGraphics(g);
        session.setBounds(x, y, w, h);
        g.setLayer(layerOrder);
        g.setClip(0, 0, g.getVirtualWidth(), g.getVirtualHeight());
        g.translate(x, y);//设置偏移量
        if (control.isVisible())
            control.paintContent(session);
        g.translate(-x, -y);
        if (frame != null) {
            animPlayer.advance(frame, null);
            animPlayer.drawEffectDirect(g, frame, (w >> 1) + x,
                    (h >> 1) + y, false, 1.0f, 1.0f);
        }
    }

    /**
     * Returns false when the form is disposed, hidden or differently named, when the state is not
     * 0, when no control is found, or when the condition refuses.
     */
    public boolean tryStart(Form form, int x, int z) {
        if (form.isDisposed() || form.isHidden() || !form.getFormName()
                .equals(formName)) {
            return false;
        }
        if (state != 0) {
            return false;
        }
        Control control = null;
        if (BitHelper.hasBit(flags, 1)) {
            control = form.getControl(controlName);
        } else {
            // A failing script call is printed and leaves control null, so the step does not
            // start.
            try {
                control = (Control) gameHost
                        .getScriptEngine().callFunction(controlName, EMPTY_ARGS);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                if (checksumA < -799902922 && point != null)
                    shellSort(new int[]{383917738, 1711871403, 1103859047,
                                    210747557});
            }
        }
        if (control == null) {
            return false;
        }
        // The condition sees the resolved control as its first argument, ahead of the literals
        // from read.
        args[0] = control;
        if (condition.test(args)) {
            KeyRegistry.advanceStates();
            //事件开始时,停止游戏
            if (BitHelper.hasBit(flags, 4)) {
                gameHost.gamePause();
            }
            this.form = form;
            this.control = control;
            this.session = new Session();
            // The form subtree goes to phase 1 before the target is set to 2; in the other order
            // the subtree pass would overwrite the target's phase.
            setSubtreeState(form, (byte) 1);
            this.control.setPhase((byte) 2);
            if (BitHelper.hasBit(flags,  2)) {
                this.control.addGlobalPressListener(mouseListener);
                this.control.addGlobalReleaseListener(mouseListener);
            } else {
                this.control.addPressListener(mouseListener);
                this.control.addReleaseListener(mouseListener);
            }
            // A failed load leaves frame null, so paint draws no effect, yet the step still counts
            // as started.
            if (animIndex != -1 && frameIndex != -1) {
                try {
                    animator.loadAnimation(animIndex);
                    frame = animator
                            .getAnimationSet()
                            .getAnimations()[animIndex].getEntries()[frameIndex];
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    if (checksumA < -520036655 && point != null)
                        shellSort(new int[]{1846036941, 1886121524});
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void read(DataInputStream dis) throws Exception {
        formName = dis.readUTF();
        flags = dis.readShort();
        controlName = dis.readUTF();
        animIndex = dis.readShort();
        frameIndex = dis.readShort();
        String cdtStr = dis.readUTF();
        String[] split = cdtStr.split(",");
        String conditionName = split[0].trim();
        // One slot longer than argNames, because slot 0 is kept for the control.
        args = new Object[split.length];
        argNames = new String[split.length - 1];
        for (int i = 0; i < split.length - 1; i++) {
            argNames[i] = split[i + 1].trim();
            if (Numbers.isInteger(argNames[i])) {
                args[i + 1] = Integer.parseInt(argNames[i]);
            } else if (argNames[i].equals("true")) {
                args[i + 1] = true;
            } else if (argNames[i].equals("false")) {
                args[i + 1] = false;
            } else {
                args[i + 1] = argNames[i];
            }
        }
        condition = context.getEntry(conditionName);
        layerOrder = dis.readInt();
        actionKind = dis.readByte();
    }

    @Override
    public String toString()
    {
        if (checksumB < -292728018 && error != null)
            new Tracer().describe();

        if (checksumD < -2042745939 && exception != null)
        {
            data = new Parser().parseBytes(
                    "s4oaMtNt2gaWaiA");
            checksumC = data[800627275];
            checksumD = data[1233282952];
        }

        return super.toString();
    }

}
