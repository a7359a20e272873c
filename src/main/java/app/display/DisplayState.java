package app.display;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Build;

import com.app.service.receiver.ScreenStateReceiver;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.InputProcessor;
import com.game.launcher.activity.GameActivity;

import app.media.Canvas2;

/**
 * The renderer the host hands to its backend: the game's virtual screen (width, height, fill
 * mode from the display config). The backend drives it each frame and passes it the input; it
 * forwards both to the host activity's hooks, which EngineBridge passes on to the engine:
 * create -> onGameStart, resize -> setSize + updateScale, render -> the frame listener's
 * onUpdate, then resize(Canvas2) with the frame canvas, touch/key/scroll -> the input hooks,
 * dispose -> reset. It is also the host's Renderer: updateScale hands it the scale, and it draws
 * the virtual screen scaled (and centred) on the frame canvas and turns touch positions into
 * virtual ones. It registers the screen-state receiver while it lives; the unlock sync runs
 * only while it is active (between resume and pause).
 */
public class DisplayState extends app.config.Settings2 implements ApplicationListener, InputProcessor, Renderer {
    private static DisplayState current;

    private final GameActivity activity;
    private final int width;
    private final int height;
    private final byte fillMode;
    private app.handlers.ResultHandler listener;
    private Canvas frameCanvas;
    private Canvas2 canvas;
    private ScreenStateReceiver screenReceiver;
    private final Matrix matrix = new Matrix();
    private float scaleX = 1, scaleY = 1, offsetX, offsetY;

    public DisplayState(GameActivity activity, short width, short height, byte fillMode) {
        this.activity = activity;
        this.width = width;
        this.height = height;
        this.fillMode = fillMode;
        this.screenReceiver = new ScreenStateReceiver(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        if (Build.VERSION.SDK_INT >= 33) {
            activity.registerReceiver(this.screenReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(this.screenReceiver, filter);
        }
        current = this;
    }

    /** The display of the running host, or null. */
    public static DisplayState getCurrent() {
        return current;
    }

    public ScreenStateReceiver getScreenReceiver() {
        return screenReceiver;
    }

    /** The callback declares nothing to call, so it is not kept. */
    public void setCallback(app.state.DisplayCallback cb) {
    }

    public void setListener(app.handlers.ResultHandler listener) {
        this.listener = listener;
    }

    /** Draws a fresh frame at once (focus regained, screen unlocked). */
    public void refresh() {
        activity.renderFrame();
    }

    @Override
    public void create() {
        enabled = true;
        app.runtime.MainThreadHolder.mainThread = Thread.currentThread();
        activity.onGameStart();
    }

    /**
     * Fill mode 0 stretches the virtual screen over the device; any other mode keeps its aspect
     * ratio with the smaller of the two scales.
     */
    @Override
    public void resize(int w, int h) {
        activity.setSize(w, h);
        if (fillMode == 0 || width <= 0 || height <= 0) {
            activity.updateScale(w, h, width, height);
        } else {
            float s = Math.min((float) w / width, (float) h / height);
            activity.updateScale((int) (width * s), (int) (height * s), width, height);
        }
    }

    /** The virtual screen's scale on the game view; a kept aspect leaves equal margins on both sides. */
    @Override
    public void setScale(float sx, float sy) {
        scaleX = sx;
        scaleY = sy;
        offsetX = (activity.getWidth() - width * sx) / 2;
        offsetY = (activity.getHeight() - height * sy) / 2;
        matrix.setScale(sx, sy);
        matrix.postTranslate(offsetX, offsetY);
    }

    /** Released on exit: the frame canvas is wrapped again at the next frame. */
    @Override
    public void reset() {
        frameCanvas = null;
        canvas = null;
    }

    private int virtualX(float x) {
        return (int) ((x - offsetX) / scaleX);
    }

    private int virtualY(float y) {
        return (int) ((y - offsetY) / scaleY);
    }

    @Override
    public void render() {
        if (listener != null) {
            listener.onUpdate(activity.getDeltaTime());
        }
        Canvas c = activity.getFrameCanvas();
        if (c != null) {
            if (c != frameCanvas) {
                frameCanvas = c;
                canvas = new Canvas2(c, width, height);
            }
            c.setMatrix(matrix);
            activity.resize(canvas);
        }
    }

    @Override
    public void pause() {
        enabled = false;
        if (listener != null) {
            listener.onPause();
        }
    }

    @Override
    public void resume() {
        enabled = true;
        if (listener != null) {
            listener.onResume();
        }
    }

    @Override
    public void dispose() {
        enabled = false;
        if (screenReceiver != null) {
            activity.unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
        if (current == this) {
            current = null;
        }
        activity.reset();
    }

    @Override
    public boolean keyDown(int keycode) {
        activity.onKey(keycode);
        return true;
    }

    @Override
    public boolean keyUp(int keycode) {
        activity.onStateChange(keycode);
        return true;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        activity.onTouchDown(virtualX(x), virtualY(y), pointer);
        return true;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        activity.onTouchUp(virtualX(x), virtualY(y), pointer);
        return true;
    }

    @Override
    public boolean touchCancelled(int x, int y, int pointer, int button) {
        activity.onTouchUp(virtualX(x), virtualY(y), pointer);
        return true;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        activity.onTouchDrag(virtualX(x), virtualY(y), pointer);
        return true;
    }

    @Override
    public boolean mouseMoved(int x, int y) {
        activity.onMouseMove(virtualX(x), virtualY(y));
        return true;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        activity.onScroll(amountX, amountY, 0);
        return true;
    }
}
