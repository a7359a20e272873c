package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.lang.reflect.Proxy;

/**
 * Stand-in for libGDX's Android backend (served only as an AAR). It hosts one ApplicationListener
 * on a plain View: create/resize when the view has a size, one render per frame driven by a
 * main-looper Handler (so Robolectric can step frames), pause/resume/dispose with the activity,
 * and touch, key and scroll events handed to the listener when it is also an InputProcessor.
 * The listener draws into the frame canvas (getFrameCanvas), which the view then shows.
 * Like the real backend it sets up libGDX's statics, from what runs without a device: the desktop
 * natives, the headless backend's files and graphics, a GL that draws nothing, and Gdx.app
 * (postRunnable on the frame thread, exit = finish). Statics already set are kept.
 */
public class AndroidApplication extends Activity {
    /** Frame period of the stand-in's render loop, in milliseconds. */
    public static final long FRAME_MS = 16;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ApplicationListener listener;
    private GameView view;
    private Bitmap frame;
    private Canvas frameCanvas;
    private boolean created;
    private boolean running;
    private long lastFrameTime;
    private float deltaTime;
    private int width;
    private int height;

    private final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            if (running) {
                renderFrame();
                handler.postDelayed(this, FRAME_MS);
            }
        }
    };

    /** libGDX initializeForView: returns the view that shows the listener; the listener may be null. */
    public View MI289(ApplicationListener listener) {
        setUpGdx();
        this.listener = listener;
        this.view = new GameView(this);
        return this.view;
    }

    private void setUpGdx() {
        try {
            GdxNativesLoader.load();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (Gdx.app == null) {
            Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(),
                    new Class<?>[]{Application.class}, (proxy, method, args) -> {
                        switch (method.getName()) {
                            case "postRunnable":
                                gCe220((Runnable) args[0]);
                                return null;
                            case "exit":
                                finish();
                                return null;
                            case "getType":
                                return Application.ApplicationType.Android;
                            case "getApplicationListener":
                                return listener;
                            case "log":
                            case "error":
                            case "debug":
                                System.out.println(args[0] + ": " + args[1]);
                                return null;
                            default:
                                return defaultValue(method.getReturnType());
                        }
                    });
        }
        if (Gdx.files == null) {
            Gdx.files = new HeadlessFiles();
        }
        if (Gdx.graphics == null) {
            Gdx.graphics = new MockGraphics();
        }
        if (Gdx.gl == null) {
            GL20 gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class},
                    (proxy, method, args) -> "glGenTexture".equals(method.getName()) ? 1 : defaultValue(method.getReturnType()));
            Gdx.gl = gl;
            Gdx.gl20 = gl;
        }
    }

    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) {
            return false;
        } else if (type == int.class) {
            return 0;
        } else if (type == long.class) {
            return 0L;
        } else if (type == float.class) {
            return 0f;
        } else if (type == double.class) {
            return 0d;
        }
        return null;
    }

    /** libGDX postRunnable: runs the task on the frame thread (the main looper). */
    public void gCe220(Runnable runnable) {
        handler.post(runnable);
    }

    public View getGameView() {
        return view;
    }

    /** The canvas of the frame being rendered; null before the view has a size. */
    public Canvas getFrameCanvas() {
        return frameCanvas;
    }

    public float getDeltaTime() {
        return deltaTime;
    }

    /** Renders one frame now: creates and sizes the listener first when needed. */
    public void renderFrame() {
        if (listener == null || view == null) {
            return;
        }
        int w = view.getWidth() > 0 ? view.getWidth() : getWindow().getDecorView().getWidth();
        int h = view.getHeight() > 0 ? view.getHeight() : getWindow().getDecorView().getHeight();
        if (w <= 0 || h <= 0) {
            w = getResources().getDisplayMetrics().widthPixels;
            h = getResources().getDisplayMetrics().heightPixels;
        }
        if (!created) {
            created = true;
            listener.create();
        }
        if (w != width || h != height || frame == null) {
            width = w;
            height = h;
            frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            frameCanvas = new Canvas(frame);
            listener.resize(w, h);
        }
        long now = SystemClock.uptimeMillis();
        deltaTime = lastFrameTime == 0 ? 0f : (now - lastFrameTime) / 1000f;
        lastFrameTime = now;
        listener.render();
        view.invalidate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (listener != null && created) {
            listener.resume();
        }
        if (!running) {
            running = true;
            lastFrameTime = 0;
            handler.post(frameTask);
        }
    }

    @Override
    protected void onPause() {
        running = false;
        handler.removeCallbacks(frameTask);
        if (listener != null && created) {
            listener.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        running = false;
        handler.removeCallbacks(frameTask);
        if (listener != null && created) {
            listener.dispose();
        }
        super.onDestroy();
    }

    private InputProcessor input() {
        return listener instanceof InputProcessor ? (InputProcessor) listener : null;
    }

    /** The game view: shows the last frame and passes input on. */
    class GameView extends View {
        GameView(Context context) {
            super(context);
            setFocusable(true);
            setFocusableInTouchMode(true);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (frame != null) {
                canvas.drawBitmap(frame, 0, 0, null);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            InputProcessor in = input();
            if (in == null) {
                return false;
            }
            int i = e.getActionIndex();
            int x = (int) e.getX(i);
            int y = (int) e.getY(i);
            int pointer = e.getPointerId(i);
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    in.touchDown(x, y, pointer, 0);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    in.touchUp(x, y, pointer, 0);
                    break;
                case MotionEvent.ACTION_MOVE:
                    for (int p = 0; p < e.getPointerCount(); p++) {
                        in.touchDragged((int) e.getX(p), (int) e.getY(p), e.getPointerId(p));
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    in.touchCancelled(x, y, pointer, 0);
                    break;
                default:
                    break;
            }
            return true;
        }

        @Override
        public boolean onGenericMotionEvent(MotionEvent e) {
            InputProcessor in = input();
            if (in == null) {
                return false;
            }
            if (e.getActionMasked() == MotionEvent.ACTION_HOVER_MOVE) {
                return in.mouseMoved((int) e.getX(), (int) e.getY());
            }
            if (e.getActionMasked() == MotionEvent.ACTION_SCROLL) {
                return in.scrolled(-e.getAxisValue(MotionEvent.AXIS_HSCROLL), -e.getAxisValue(MotionEvent.AXIS_VSCROLL));
            }
            return false;
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            InputProcessor in = input();
            return in != null && in.keyDown(keyCode) || super.onKeyDown(keyCode, event);
        }

        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
            InputProcessor in = input();
            return in != null && in.keyUp(keyCode) || super.onKeyUp(keyCode, event);
        }
    }
}
