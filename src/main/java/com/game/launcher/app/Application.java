/*
 * Hosts the game as an Android activity built on libGDX's AndroidApplication, and serves the
 * engine as its GameHost. onCreate calls initialize, which sets up the window, reads language and
 * country from the locale, and initialises logging, the SDK and file helpers. initialize then
 * reads the screen config to build the GameRenderer, creates the input and resource helpers, and
 * shows the renderer's view. The lifecycle callbacks keep orientation, system bars and input
 * pausing in step, and releaseResources tears down the shared objects in a fixed order. Most
 * config and event hooks return defaults that subclasses may override, and the input callbacks are
 * abstract.
 */
package com.game.launcher.app;

import host.GameHost;

import common.DownloadCallback;
import common.GameLog;
import common.InputHelper;
import common.AppFiles;
import common.InputEvent;
import common.PointerInfo;
import common.SdkInit;

import render.GameRenderer;
import render.Stage;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;

import api.GameListener;
import api.RendererListener;
import api.StageView;
import engine.Downloader;
import engine.Engine;
import engine.EngineApp;
import env.AppEnv;
import event.EventCallback;
import hooks.RendererCallback;
import resource.ResourceManager;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Locale;
import java.util.UUID;

@TargetApi(5) public abstract class Application
extends AndroidApplication
implements GameHost {
    /**
     * Built only by loadScreenConfig, as its last step, so it stays null if reading the config
     * throws. attachRendererListener and onWindowFocusChanged check for that null.
     */
    private GameRenderer gameRenderer;
    private Stage stage;
    /**
     * These defaults hold only until initialize replaces both values from the device locale.
     */
    private String country = "CN";
    private String language = "zh_CN";
    /**
     * Set only through setScreenSize, and zero until that is called.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Registered in onCreate only in the landscape-at-launch case. Each change to the auto-rotate
     * setting runs updateOrientation again. The Handler binds to the thread that constructs the
     * activity, so callbacks are delivered there.
     */
    private ContentObserver rotationObserver = new ContentObserver(new Handler()){

        @Override
        public void onChange(boolean selfChange) {
            Application.this.updateOrientation();
        }
    };
    private GameListener listener;
    private InputHelper inputHelper;
    private ResourceManager resourceManager;

    /**
     * onCreateGame runs inside the constructor, before onCreate. At that point the window, the
     * locale fields and the renderer are not set up yet.
     */
    public Application() {
        this.onCreateGame();
    }

    // Landscape orientation that follows the system auto-rotate setting
    private void updateOrientation() {
        // API 18 and above always request 11. API 9 to 17 request 6 only when
        // accelerometer_rotation is non-zero, otherwise 0, and older versions keep 0. For example,
        // API 16 with auto-rotate off gives 0.
        int sdkInt = Build.VERSION.SDK_INT;
        int orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        if (sdkInt >= 18) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
        } else if (sdkInt >= 9) {
            int rotationEnabled = Settings.System.getInt(this.getContentResolver(), "accelerometer_rotation", 0);
            if (rotationEnabled != 0) {
                orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
            }
        }
        // Comparing first avoids re-requesting the same orientation every time the observer or
        // onRestart fires.
        if (orientation != this.getRequestedOrientation()) {
            this.setRequestedOrientation(orientation);
        }
    }

    /**
     * Reads two big-endian shorts (width, then height) and a long seed, which goes to AppFiles. If
     * height is at least width it requests orientation 1, otherwise 0: 720x1280 gives 1, 1280x720
     * gives 0. Any read failure is only logged, which leaves the orientation unrequested and
     * gameRenderer null.
     */
    private void loadScreenConfig() {
        try {
            InputStream inputStream = AppFiles.open(AppFiles.fileNames[0]);
            DataInputStream dataInputStream = new DataInputStream(inputStream);
            short width = dataInputStream.readShort();
            short height = dataInputStream.readShort();
            AppFiles.setSeed(dataInputStream.readLong());
            dataInputStream.close();
            this.setRequestedOrientation(width <= height ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            this.gameRenderer = new GameRenderer(this, width, height);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Applies system UI visibility flags once, from onCreate: 8 on API 12 to 18, 4102 on API 19
     * and later, and nothing on API 11 or lower. Failures are only logged.
     */
    @SuppressLint(value={"NewApi"})
    private void hideSystemUi() {
        try {
            View view = this.getWindow().getDecorView();
            if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
                view.setSystemUiVisibility(8);
            } else if (Build.VERSION.SDK_INT >= 19) {
                view.setSystemUiVisibility(4102);
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Returns false when there is no active network, because getActiveNetworkInfo then yields
     * null.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)this.getSystemService("connectivity");
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isAvailable();
    }

    public String getLanguage() {
        return this.language;
    }

    /**
     * Ignores the listener and only shows a short toast.
     */
    public void showQrCodePrompt(GameListener gameListener) {
        Toast.makeText(this, "Select QRcode please!", Toast.LENGTH_SHORT).show();
    }

    public final int getScreenWidth() {
        return this.screenWidth;
    }

    public String getAppPackage() {
        return this.getPackageName();
    }

    /**
     * Kills the whole process, not just this activity. Because onDestroy calls this, destroying
     * the activity always ends the app.
     */
    public void exitProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void setListener(GameListener gameListener) {
        this.listener = gameListener;
    }

    public void setRendererCallback(RendererCallback rendererCallback) {
        // Requires loadScreenConfig to have built the renderer first.
        this.gameRenderer.setCallback(rendererCallback);
    }

    /**
     * The trailing slash lets callers append relative paths directly, as copyFromSdCard does.
     */
    public String getInternalPath() {
        return this.getFilesDir().getAbsolutePath() + "/";
    }

    public String getStoragePath() {
        return AppFiles.getStoragePath();
    }

    public int getPlatformId() {
        return Engine.platform.getId();
    }

    public String getSdCardPath() {
        return AppFiles.getSdCardPath();
    }

    /**
     * Performs the same teardown as exitGame.
     */
    public void resetGame() {
        this.releaseResources();
    }

    public GameListener getListener() {
        return this.listener;
    }

    public final String generateUuid() {
        return UUID.randomUUID().toString();
    }

    public final int getScreenHeight() {
        return this.screenHeight;
    }

    public void openUrl(String url) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            this.startActivity(intent);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Only stores the values for the getters. It does not resize the renderer or the stage.
     */
    public void setScreenSize(int width, int height) {
        this.screenWidth = width;
        this.screenHeight = height;
    }

    /**
     * Joins the SD card path and dir, creates any missing directories, then writes data over any
     * existing content of name. Errors are logged and swallowed, so the caller gets no signal of
     * failure.
     */
    public final void saveFile(String dir, String name, byte[] data) {
        try {
            File file;
            String dirPath = this.getSdCardPath() + dir;
            File dirFile = new File(dirPath);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            if (!(file = new File(dirPath, name)).exists()) {
                file.createNewFile();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                fileOutputStream.write(data);
                fileOutputStream.flush();
            } finally {
                fileOutputStream.close();
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Teardown order: stage, listener, input helper (paused before it is dropped), resource
     * manager, then Engine.app.exit(). Each field is nulled, so a repeat call skips the parts
     * already released, but exit is still requested every time.
     */
    public void releaseResources() {
        if (this.stage != null) {
            this.stage.dispose();
            this.stage = null;
        }
        this.listener = null;
        if (this.inputHelper != null) {
            this.inputHelper.pause();
            this.inputHelper = null;
        }
        if (this.resourceManager != null) {
            this.resourceManager.dispose();
            this.resourceManager = null;
        }
        Engine.app.exit();
    }

    // Copies a file from the SD card path into the internal files directory and returns its bytes
    public final byte[] copyFromSdCard(String dir, String name) {
        try {
            File file = new File(this.getSdCardPath() + dir + name);
            if (file.exists()) {
                FileInputStream fileInputStream = new FileInputStream(file);
                int length;
                byte[] data;
                try {
                    length = fileInputStream.available();
                    data = new byte[length];
                    fileInputStream.read(data);
                } finally {
                    fileInputStream.close();
                }
                String dirPath = this.getInternalPath() + dir;
                File dirFile = new File(dirPath);
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                File target = new File(dirPath + name);
                if (!target.exists()) {
                    target.createNewFile();
                }
                FileOutputStream fileOutputStream = new FileOutputStream(target);
                try {
                    fileOutputStream.write(data, 0, length);
                } finally {
                    fileOutputStream.close();
                }
                return data;
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    public String getCountry() {
        return this.country;
    }

    public void attachRendererListener(RendererListener rendererListener) {
        // Does nothing if the renderer was never built.
        if (this.gameRenderer != null) {
            this.gameRenderer.attachListener(rendererListener);
        }
    }

    /**
     * Requires initialize to have created inputHelper; it is null again after releaseResources.
     */
    public void addPointer(int index, PointerInfo pointerInfo) {
        this.inputHelper.addPointer(index, pointerInfo);
    }

    /**
     * Ignores the bytes, shows the same toast as showQrCodePrompt, and always reports false.
     */
    public boolean handleQrCodeBytes(byte[] data) {
        Toast.makeText(this, "Select QRcode please!", Toast.LENGTH_SHORT).show();
        return false;
    }

    public void setLogEnabled(boolean enabled) {
        GameLog.setEnabled(enabled);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.initialize();
        // The observer is registered only when the device is not on API 26 and the configuration
        // orientation is 2 at launch. In that case the orientation is also applied once right
        // away, while hideSystemUi runs on every path.
        if (Build.VERSION_CODES.O != Build.VERSION.SDK_INT
                && this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.updateOrientation();
            Uri uri = Settings.System.getUriFor("accelerometer_rotation");
            this.getApplication().getContentResolver().registerContentObserver(uri, true, this.rotationObserver);
        }
        this.hideSystemUi();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.exitProcess();
        this.rotationObserver = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check covers a pause that comes after releaseResources has dropped the helper.
        if (this.inputHelper != null) {
            this.inputHelper.pause();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-applies the orientation only when the activity returns with configuration orientation
        // 2. The observer is not registered here.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.updateOrientation();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.inputHelper != null) {
            this.inputHelper.resume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    @SuppressLint(value={"NewApi"})
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Flags 5894 are applied again on every focus gain, whereas hideSystemUi runs only once,
        // in onCreate. The renderer is told about both gains and losses of focus.
        if (hasFocus) {
            try {
                int flags = 5894;
                View view = this.getWindow().getDecorView();
                view.setSystemUiVisibility(flags);
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        if (this.gameRenderer != null) {
            this.gameRenderer.onFocusChanged();
        }
    }

    @Override
    public void postRunnable(Runnable runnable) {
        super.postRunnable(runnable);
    }

    public void setCurrentDisplay(View view) {
        this.setContentView(view);
    }

    public void exitGame() {
        this.releaseResources();
    }

    /**
     * Scale is x/width by y/height. For example, x=1280, width=640, y=720, height=360 gives 2.0 by
     * 2.0. A zero width or height gives an infinite or NaN float, not an exception.
     */
    public void setStageScale(int x, int y, int width, int height) {
        if (this.stage != null) {
            this.stage.setScale((float)x / (float)width, (float)y / (float)height);
        }
    }

    /**
     * Adapts the engine Downloader's listener to a DownloadCallback. Success passes true with the
     * downloader's result string, failure passes false with null, and a null callback simply drops
     * the outcome.
     */
    public void downloadFile(String source, String target, final DownloadCallback downloadCallback) {
        Engine.downloader.download(new Downloader.DownloadListener(){

            @Override
            public void onSuccess(String result) {
                if (downloadCallback != null) {
                    downloadCallback.onResult(true, result);
                }
            }

            @Override
            public void onFailure() {
                if (downloadCallback != null) {
                    downloadCallback.onResult(false, null);
                }
            }
        }, source, target, null);
    }

    /**
     * key must be non-null, since toString is called on it. A null value is passed to
     * AppFiles.call as null.
     */
    public Object callFunction(Object key, Object value) {
        String keyText = key.toString();
        String valueText = value == null ? null : value.toString();
        return AppFiles.call(keyText, valueText);
    }

    public StageView getStage() {
        return this.stage;
    }

    public Object callThirdparty(Object target, Object ... args) {
        return null;
    }

    /**
     * The base config getters ignore the key and return the caller's default. The double, boolean,
     * string and resolveValue variants behave the same way.
     */
    public long getLongConfig(String key, long defaultValue) {
        return defaultValue;
    }

    public boolean isSupported() {
        return false;
    }

    public void onLoginResult(String key, String value, GameListener gameListener) {
    }

    public double getDoubleConfig(String key, double defaultValue) {
        return defaultValue;
    }

    /**
     * The base event hooks report success without doing anything, and handleEvent does the same.
     */
    public boolean dispatchEvent(String name, int code, Object data, EventCallback eventCallback) {
        return true;
    }

    public void onGameStart() {
    }

    public void onAnalyticsPage(String page) {
    }

    public abstract void onKeyUp(int keyCode);

    public boolean getBooleanConfig(String key, boolean defaultValue) {
        return defaultValue;
    }

    public void onEvent(String name) {
    }

    public boolean isEnabled() {
        return true;
    }

    public boolean isFullscreen() {
        return true;
    }

    public abstract void onTouchFling(float velocityX, float velocityY);

    public abstract void onKeyDown(int keyCode);

    public boolean handleEvent(String name, int code, Object data, EventCallback eventCallback, Object ... args) {
        return true;
    }

    public String getStringConfig(String key, String defaultValue) {
        return defaultValue;
    }

    public abstract void onTouchMoved(float x, float y);

    public abstract void onTouchDown(int x, int y, int pointer);

    public abstract void onTouchDrag(float x1, float y1, float x2, float y2);

    public abstract void onTouchUp(int x, int y, int pointer);

    public abstract void onTouchCancel(int x, int y, int pointer);

    public abstract void onTouchScroll(float x, float y, int amount);

    public void reportEvent(String category, String action, String label, EventCallback eventCallback, int code, Object data, boolean flag) {
    }

    @Override
    public abstract void dispose();

    public abstract void onPauseGame();

    public abstract Object invokeFunctionForThirdparty(String name, Object ... args) throws Exception;

    /**
     * Window features and flags are set before setContentView at the end of this method, since
     * Android requires requestFeature to run before content is added.
     */
    public void initialize() {
        Window window = this.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AppEnv.setPackageName(this.getPackageName());
        Locale locale = this.getResources().getConfiguration().locale;
        this.language = locale.getLanguage();
        this.country = locale.getCountry();
        // Chinese locales become zh_CN for country CN and zh_TW for any other country; for example
        // zh-HK gives zh_TW. Other languages keep the bare code, such as en.
        if (this.language.equals("zh")) {
            this.language = this.country.equals("CN") ? "zh_CN" : "zh_TW";
        }
        GameLog.init(this);
        SdkInit.init(this);
        AppFiles.init(this);
        // The view passed to initializeForView wraps the renderer that loadScreenConfig builds, so
        // the config read must come first.
        this.loadScreenConfig();
        this.inputHelper = new InputHelper(this);
        this.resourceManager = new ResourceManager(this);
        this.setCurrentDisplay(this.initializeForView(this.gameRenderer));
    }

    public abstract void onFling(float velocityX, float velocityY, int x, int y);

    public abstract void onCreateGame();

    /**
     * Maps the engine's application type to PlatformType. Web is never returned here, and any
     * unmatched type gives Unknown.
     */
    public PlatformType getPlatformType() {
        EngineApp.Type type = Engine.app.getType();
        if (type == EngineApp.Type.Android) {
            return PlatformType.Android;
        }
        if (type == EngineApp.Type.Desktop) {
            return PlatformType.PC;
        }
        if (type == EngineApp.Type.iOS) {
            return PlatformType.IOS;
        }
        return PlatformType.Unknown;
    }

    public abstract void onInput(InputEvent event);

    public abstract void onSetViewport(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4);

    public void trackEvent(String name, Object ... args) {
    }

    public Object resolveValue(Object key, Object defaultValue) {
        return defaultValue;
    }

    public static enum PlatformType {
        PC,
        Android,
        IOS,
        Web,
        Unknown;

    }

}
