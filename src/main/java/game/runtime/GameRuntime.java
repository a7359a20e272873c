package game.runtime;

import android.view.KeyEvent;

import animation.core.AnimationEngine;
import animation.core.AnimationHolder;
import app.actor.ActorFactory;
import app.actor.BaseActor;
import app.anim.DialogManager;
import app.anim.Form;
import app.animation.MouseState;
import app.audio.EventTrigger;
import app.data.GameDatabase;
import app.dialog.richtext.ActionPanel;
import app.dialog.richtext.BaseScreen;
import app.dialog.richtext.DialogTextPanel;
import app.dialog.richtext.EquipPickerDialog;
import app.dialog.richtext.ItemCell;
import app.dialog.richtext.MenuScreen;
import app.dialog.richtext.ShopScreen;
import app.dialog.richtext.SortingActor;
import app.dialog.richtext.SortingLoader;
import app.dialog.richtext.SpriteMover;
import app.dialog.richtext.TimedActor;
import app.dialog.richtext.ViewPort;
import app.factory.ClassRegistry;
import app.factory.ComponentFactory;
import app.factory.TrackHolder;
import app.format.ResourceLoader;
import app.media.AssetResources;
import app.media.Canvas2;
import app.media.SoundEffect;
import app.render.overlay.GameScene;
import app.render.overlay.TileMapView;
import app.scene.ActorController;
import app.scene.ActorFilter;
import app.scene.ScriptContext;
import app.scene.Updatable;
import app.script.JsScriptEngine;
import app.tilemap.TileMap;
import app.ticker.ToastManager;
import com.game.launcher.activity.GameActivity;
import game.render.PostProcessRenderer;
import input.KeyRegistry;
import input.KeyState;
import timer.TimerManager;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.List;

/**
 * The game engine: builds and wires the 16 modules of app.factory.TrackHolder, keeps the state
 * table (1 game run, 2..11 the screens of app.dialog.richtext), switches states and runs each frame.
 * GameEngine is the same runtime under its other name; every static here hands out the one
 * GameEngine instance.
 */
public class GameRuntime {
    /** Module slots in app.factory.TrackHolder's order. */
    private static final int DATA = 4, SCRIPT = 5, SCENE = 6, LOADER = 7, JS = 10, RENDER = 14, TIMER = 15;
    private static final int STATE_GAME_RUN = 1;

    private static GameEngine instance;

    /** Frames run since the engine started. */
    public int frameCounter;
    /** Id of the state left by the last switch. */
    public int previousState;

    private int currentState;
    private ItemCell current;
    private ItemCell[] states;
    private AnimationHolder moduleList;
    private AnimationEngine[] modules;
    private GameActivity host;
    private MouseState mouse = new MouseState();
    private ThirdpartyBridge thirdpartyBridge = new ThirdpartyBridge();
    private String[] texts;
    private byte fps = 30;
    private boolean paused;
    /** The sprite whose script runs, and whether the last enqueue started one. */
    private ScriptContext running;
    private boolean started;
    private int deviceWidth;
    private int deviceHeight;
    private int virtualWidth;
    private int virtualHeight;

    public static GameEngine getInstance() {
        if (instance == null) {
            instance = new GameEngine();
        }
        return instance;
    }

    // ---- host side -------------------------------------------------------------------------

    /**
     * Called when the host activity is created: sets up key input. The modules start later, in
     * onGameStart.
     */
    public void attach(GameActivity host) {
        this.host = host;
        // A key the registry does not map (toByte's 43) sets no bit.
        KeyState.setTransform(code -> KeyRegistry.toByte(code) == 43 ? 0 : KeyRegistry.toMask(KeyRegistry.toByte(code)));
        KeyState.setHoldThreshold(fps / 2);
        KeyRegistry.initStates();
    }

    public GameActivity getApplication() {
        return host;
    }

    /**
     * Starts the engine once the game view exists: builds the modules, wires them, hands the rule
     * and script factories on, starts every module in table order, then builds the state table,
     * enters the game run state and loads the scene of the header's level.
     */
    public void onGameStart() {
        if (current != null) {
            return;
        }
        moduleList = new TrackHolder();
        modules = moduleList.getAnimations();
        moduleList.setAnimations(modules);
        ((ResourceLoader) modules[LOADER]).setDelegate(new ClassRegistry());
        ActorController scripts = getScriptAddin();
        scripts.setSource(new ComponentFactory());
        scripts.setFilter(new ActorFilter() {
            @Override
            public boolean accept(int actorID, ScriptContext script) {
                // Trigger 0 runs every time; any other trigger runs once per fire of its id.
                return actorID == 0 || EventTrigger.take(actorID);
            }
        });
        scripts.setUpdater(new Updatable() {
            @Override
            public void update() {
                started = true;
            }
        });
        texts = loadTexts();
        for (AnimationEngine module : modules) {
            module.applyAnimation(this);
        }
        getSceneAddin().setCamera(new ActorFactory());
        // The screens take their font when they are made.
        SoundEffect.loadAll("hd");
        states = new ItemCell[]{null, new MenuScreen(), new SortingActor(), new SpriteMover(), new ActionPanel(), null,
                new SortingLoader(), new TimedActor(), new BaseScreen(), new DialogTextPanel(), new EquipPickerDialog(),
                new ShopScreen()};
        ViewPort stage = new ViewPort();
        for (ItemCell state : states) {
            if (state != null) {
                state.setStage(stage);
            }
        }
        currentState = STATE_GAME_RUN;
        previousState = STATE_GAME_RUN;
        current = states[STATE_GAME_RUN];
        current.onDestroy();
        // The game opens at the level the scene header names; without game data there is none.
        try {
            switchSceneLoad(getSceneAddin().getSceneLevel(), (short) 0, (short) 0, (byte) 0, (short) 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The host is going away: leaves the current state and releases the states and modules. */
    public void onDetach() {
        if (modules == null) {
            return;
        }
        ItemCell leaving = current;
        current = null;
        if (leaving != null) {
            leaving.onRefresh();
            for (ItemCell state : states) {
                if (state != null) {
                    state.reset();
                }
            }
        }
        AnimationEngine[] built = modules;
        modules = null;
        states = null;
        running = null;
        host = null;
        for (AnimationEngine module : built) {
            module.releaseResources();
        }
        moduleList.reset();
    }

    /**
     * One frame, on the canvas of the game view: input in (keys and scheduled keys), timers; while
     * the game runs, the map's sprites and the scripts (the running one goes on, else the first
     * sprite whose action groups fire starts one); the current state's update, then its draw, the
     * open dialogs and the toasts on top.
     */
    public void onConfigLoaded(Canvas2 display) {
        if (current == null) {
            return;
        }
        frameCounter++;
        KeyRegistry.update();
        ((TimerManager) modules[TIMER]).execute();
        if (!paused) {
            TileMapView view = getSceneAddin().getActiveScene();
            if (currentState == STATE_GAME_RUN && view != null) {
                view.updateFrame();
                if (running == null) {
                    startScript(view);
                } else if (!running.isRunning() || getScriptAddin().advance()) {
                    // Ended, here or while a screen ran it.
                    running = null;
                }
            }
            current.onEnter();
        }
        if (display != null) {
            if (getSceneAddin().getActiveScene() != null) {
                current.forwardEvent(display);
            }
            DialogManager.getInstance().draw(display);
            ToastManager.getInstance().draw(display);
        }
    }

    private void startScript(TileMapView view) {
        List<BaseActor> sprites = view.getSpriteList();
        for (int i = 0; sprites != null && i < sprites.size() && running == null; i++) {
            BaseActor sprite = sprites.get(i);
            if (sprite != null && sprite.getGroupList() != null && !sprite.isRunning()) {
                started = false;
                sprite.enqueue(getScriptAddin());
                if (started) {
                    running = sprite;
                }
            }
        }
    }

    public void setSize(int width, int height) {
        deviceWidth = width;
        deviceHeight = height;
    }

    /** The game view's size, then the virtual size the game draws in. */
    public void onResize(int width, int height, int virtualWidth, int virtualHeight) {
        deviceWidth = width;
        deviceHeight = height;
        this.virtualWidth = virtualWidth;
        this.virtualHeight = virtualHeight;
        // The scene opened at start was laid out before the size was known: lay it out again and
        // scroll it around the same centre.
        TileMapView view = modules == null ? null : getSceneAddin().getActiveScene();
        if (view != null) {
            int x = TileMap.getScrollX() + TileMap.getViewWidth() / 2, y = TileMap.getScrollY() + TileMap.getInnerHeight() / 2;
            view.getTileMap().setViewport(virtualWidth, virtualHeight, 0, 0);
            view.scrollTo(x, y);
        }
    }

    /** A key went down; the back key goes to the open dialogs first. */
    public void onKey(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK && DialogManager.getInstance().backKey()) {
            return;
        }
        keyDown(keyCode);
    }

    public void onStateChange(int keyCode) {
        keyUp(keyCode);
    }

    public void keyDown(int keyCode) {
        KeyRegistry.press(keyCode);
    }

    public void keyUp(int keyCode) {
        KeyRegistry.releaseAll(keyCode);
    }

    public void onTouchEvent(int x, int y, int pointer) {
        pointerAt(x, y, MouseState.DOWN);
        DialogManager.getInstance().mouseDown(x, y, pointer);
    }

    public void onTouchDown(float x, float y, int pointer, int button) {
        onTouchEvent((int) x, (int) y, pointer);
    }

    public void onTouchUp(int x, int y, int pointer) {
        pointerAt(x, y, MouseState.UP);
        DialogManager.getInstance().mouseUp(x, y, pointer);
    }

    public void onTouchDrag(int x, int y, int pointer) {
        pointerAt(x, y, MouseState.MOVE);
        DialogManager.getInstance().mouseMove(x, y, pointer);
    }

    public void onMouseMove(float x, float y) {
        onTouchDrag((int) x, (int) y, 0);
    }

    public void onScroll(float amountX, float amountY, int count) {
    }

    public void onFling(float velocityX, float velocityY) {
    }

    public void onTransform(float x, float y, float width, float height, float worldX, float worldY,
                            float worldWidth, float worldHeight) {
    }

    public void onAccelerate(float x, float y, float z, float time) {
    }

    private void pointerAt(int x, int y, int type) {
        mouse.setPosition(x, y);
        mouse.setMouseType(type);
        mouse.setInClient(x >= 0 && y >= 0 && x < virtualWidth && y < virtualHeight);
    }

    public MouseState getMouse() {
        return mouse;
    }

    public ThirdpartyBridge getThirdpartyBridge() {
        return thirdpartyBridge;
    }

    /** Runs the task on the platform's main thread (the host posts it). */
    public void runOnPlatform(Runnable task) {
        host.gCe220(task);
    }

    // ---- states ----------------------------------------------------------------------------

    public ItemCell getState(int id) {
        return states[id];
    }

    /** Leaves the current state, keeps its id as the previous one and enters state id. */
    public void switchState(int id) {
        if (current != null) {
            current.onRefresh();
        }
        previousState = currentState;
        currentState = id;
        current = states[id];
        current.onDestroy();
    }

    public boolean isInStateGameRun() {
        return currentState == STATE_GAME_RUN;
    }

    public void gamePause() {
        paused = true;
    }

    public void gameResume() {
        paused = false;
    }

    public void setFps(byte fps) {
        this.fps = fps;
    }

    // ---- modules ---------------------------------------------------------------------------

    public AnimationEngine getLayer(int slot) {
        return modules[slot];
    }

    public GameDatabase getGameDataAddin() {
        return (GameDatabase) modules[DATA];
    }

    public ActorController getScriptAddin() {
        return (ActorController) modules[SCRIPT];
    }

    public GameScene getSceneAddin() {
        return (GameScene) modules[SCENE];
    }

    public JsScriptEngine getScriptEngine() {
        return (JsScriptEngine) modules[JS];
    }

    public PostProcessRenderer getRenderer() {
        return (PostProcessRenderer) modules[RENDER];
    }

    /**
     * Loads scene sceneId at (x, y) and gives its map view to every state.
     */
    public void switchSceneLoad(short sceneId, short z, short x, byte flags, short y) {
        TileMapView view = getSceneAddin().createSceneView(sceneId, null, x, y);
        for (ItemCell state : states) {
            if (state != null) {
                state.setTileMap(view);
            }
        }
    }

    /** Operations a script hands to the runtime; nothing in the first commit says what they do. */
    public void dispatchUpdate(BaseActor actor, byte type, short argument) {
    }

    /** A unit's property changed; nothing in the first commit listens for it. */
    public void notifyPropertyChanged(Object unit, byte key, int change) {
    }

    /** Sends a statistics event to the host's log. */
    public void statisticalData(String key, String value) {
        if (host != null) {
            host.logDefault(key, value);
        }
    }

    // ---- forms -----------------------------------------------------------------------------

    /** The game's own form: the first form the dialog manager opened. */
    public Form getGameForm() {
        List<Form> forms = DialogManager.getInstance().getForms();
        return forms.isEmpty() ? null : forms.get(0);
    }

    /** The form on top. */
    public Form getCurrentForm() {
        List<Form> forms = DialogManager.getInstance().getForms();
        return forms.isEmpty() ? null : forms.get(forms.size() - 1);
    }

    // ---- text, time, sizes, records --------------------------------------------------------

    /** Text id from the text table (a short count, then one UTF string per id). */
    public String getText(int id) {
        return texts[id];
    }

    public String getLanguage() {
        return host.getLanguage();
    }

    private String[] loadTexts() {
        try {
            InputStream stream = AssetResources.openAssetStream(AssetResources.appendSlot3(new StringBuilder()).toString());
            DataInputStream in = new DataInputStream(stream);
            String[] table = new String[in.readShort()];
            for (int i = 0; i < table.length; i++) {
                table[i] = in.readUTF();
            }
            in.close();
            return table;
        } catch (Exception e) {
            e.printStackTrace();
            return new String[0];
        }
    }

    /** Game clock: seconds of play, 0 to 359. */
    public short getTime() {
        return (short) (frameCounter / Math.max(fps, 1) % 360);
    }

    public int getDeviceWidth() {
        return deviceWidth;
    }

    public int getDeviceHeight() {
        return deviceHeight;
    }

    public int getVirtualWidth() {
        return virtualWidth;
    }

    public int getVirtualHeight() {
        return virtualHeight;
    }

    /** Record slot of the saved game archive. */
    public int getGameArchiveRecordID() {
        return 0;
    }

    /** Record slot of the system variables kept across games. */
    public int getSuperSystemVariatesRecordID() {
        return 1;
    }

    /**
     * Lets the host call a JavaScript function of the game by name.
     */
    public class ThirdpartyBridge {
        public Object invoke(String function, Object... args) throws Exception {
            return getScriptEngine().callFunction(function, args);
        }
    }
}
