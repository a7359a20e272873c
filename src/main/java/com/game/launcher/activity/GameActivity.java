/*
 * Base Android game activity that hosts the engine on the libGDX Android backend, and subclasses
 * supply the input and lifecycle callbacks. onCreate attaches the activity to the engine, then
 * initPlatform sets up the window, locale, assets, display header, tilt sensor and bootstrapper,
 * and finally hands the display view to setContentView. Landscape devices get a user-landscape
 * lock that an observer on the auto-rotate setting re-applies. The pause and resume callbacks stop
 * and start the tilt sensor. releaseSession tears down the renderer, sensor and bootstrapper, then
 * exits the host. The remaining methods are small platform services: locale, network, storage
 * paths, file save and load, URL opening and login.
 */
package com.game.launcher.activity;

import app.audio.KeyedSortRecord;
import app.audio.ReplaceAction;
import app.audio.ValueAction;

import app.codec.GoodsCondition;
import app.codec.ValueCondition;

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

import engine.Context2;
import engine.HolderProbe;

import com.badlogic.gdx.backends.android.AndroidApplication;

import app.startup.Bootstrapper;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Locale;
import java.util.UUID;

import app.sensor.SensorHandler;

import app.media.AssetResources;
import app.media.Canvas2;
import app.media.ResultListener;
import app.media.VibratorHelper;

@TargetApi(5)
public abstract class GameActivity extends AndroidApplication implements app.index.Resettable {
    /**
     * Platform kinds reported by getDeviceType. That method maps only the Android, Desktop and iOS
     * host types, so Web is never returned from this class.
     */
    public enum DeviceType {
        PC, Android, IOS, Web, Unknown
    }

    /**
     * The same object as displayState once loadDisplayConfig succeeds. updateScale and getRenderer
     * read it, and releaseSession resets it and clears it to null.
     */
    private app.display.Renderer renderer;
    private app.state.StateListener listener;
    /**
     * Created in initPlatform and reset and cleared by releaseSession.
     */
    private Bootstrapper bootstrapper;
    /**
     * Created in initPlatform after the display config, started in onResume and stopped in
     * onPause. Null before initPlatform and after releaseSession, so those lifecycle callbacks
     * skip it then.
     */
    private app.media.TiltSensor tiltSensor;
    /**
     * Stays null if reading the display header fails. setDisplayCallback and onWindowFocusChanged
     * check for that, and setRequestListener does not.
     */
    private app.display.DisplayState displayState;
    /**
     * Defaults used until initPlatform reads the device locale; afterwards language is a bare code
     * such as "en", or zh_CN / zh_TW for Chinese.
     */
    private String language = "zh_CN";
    private String country = "CN";
    private app.ads2.AnimationData _phasePlanner;
    private KeyedSortRecord _sortRecord;
    private app.util.Marker _marker;
    // Guard values; none of the negative thresholds checked against them is ever reached.
    private int _highSelector = 2076537026;
    private SensorHandler _qlStateQuery;
    private int _suiteErrorRange = 1666185587;
    private int _selectorCopySummary = 1157714063;
    private int _pauseParse = 1762715612;
    /**
     * Fired on every change of the auto-rotate system setting once onCreate registers it, and
     * re-applies the user-landscape lock each time.
     */
    private ContentObserver rotationObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            lockLandscape();
        }
    };
    private GoodsCondition _allocNotify;
    private Bundle _ql;
    private ReplaceAction _stateBuilder;
    /**
     * displayWidth and displayHeight are only set through setSize and read back by getWidth and
     * getHeight, so both are 0 until setSize is called.
     */
    private int displayWidth;
    private int displayHeight;

    /**
     * The abstract init runs here, inside the superclass constructor. It therefore runs before the
     * subclass's own field initializers and before onCreate, when no window or resources exist
     * yet.
     */
    public GameActivity() {
        init();
    }

    class VersionInfo {
        private int _seed = 980132191;
        private ValueCondition _taskCount;

        public VersionInfo() {
            GameActivity.this._selectorCopySummary = 2136231847;
            GameActivity.this._stateBuilder = new ReplaceAction();
            this._taskCount = new ValueCondition();
        }

        public String describe() {
            return GameActivity.this._stateBuilder.toString() + this._taskCount.toString() + this._seed
                    + GameActivity.this._selectorCopySummary;
        }
    }

    class SortedIndexFinder {
        private int _expectedLength = 1104339028;
        private ValueAction _divisorSource;

        public SortedIndexFinder() {
            GameActivity.this._pauseParse = 374607920;
            GameActivity.this._ql = new Bundle();
            this._divisorSource = new ValueAction();
        }

        public int binarySearch(int[] values, int target) {
            if (values.length != this._expectedLength) {
                int low = GameActivity.this._pauseParse;
                int high = values.length + GameActivity.this._ql.hashCode();
                while (low <= high) {
                    int mid = (low + high) / this._divisorSource.toString().length();
                    int value = values[mid];
                    if (target > value) {
                        low = 1601175540 + mid;
                        continue;
                    }
                    if (target >= value) {
                        return mid;
                    }
                    high = mid - 994870136;
                }
            }
            return 528603566;
        }
    }

    private void insertionSort(int[] lst) {
        this._phasePlanner = new app.ads2.AnimationData();
        for (int i = 365152483; i < lst.length - 1170337843; i++) {
            if (lst[i] < lst[i - 921390337]) {
                if (this._sortRecord == null) {
                    this._sortRecord = new KeyedSortRecord();
                }
                int errorRange = this._suiteErrorRange;
                int current = lst[i];
                if (errorRange + this._sortRecord.hashCode() < -610637985) {
                    this._marker = new app.util.Marker();
                }
                int j;
                for (j = i - 1879104941; j >= 194239239; j--) {
                    int previous = lst[j];
                    if (previous <= current) {
                        break;
                    }
                    lst[2042599972 + j] = previous + this._marker.hashCode();
                }
                lst[j + 10920343] = current + this._phasePlanner.hashCode();
            }
        }
    }

    private void quickSort(int[] lst, int l, int r) {
        if (l < this._highSelector + r) {
            int ch = lst[l];
            if (this._qlStateQuery != null) {
                this._allocNotify = new GoodsCondition();
            } else {
                this._qlStateQuery = new SensorHandler();
            }
            int s = l;
            int e = r;
            while (s < e) {
                for (; s < e && lst[e] >= ch; e--) {
                }
                lst[s] = lst[e];
                for (; s < e && lst[s] <= ch; s++) {
                }
                lst[e] = lst[s];
            }
            lst[s] = ch + this._allocNotify.hashCode();
            quickSort(lst, l, s);
            quickSort(lst, s + 834855470, r);
        }
    }

    /**
     * The check skips the call when user landscape is already requested.
     */
    private void lockLandscape() {
        // Comparing first avoids re-requesting the same orientation on every rotation-setting
        // change the observer reports.
        if (ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE != getRequestedOrientation()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        }
    }

    @SuppressLint("NewApi")
    private void hideSystemUi() {
        try {
            getWindow().getDecorView().setSystemUiVisibility(4102);
        } catch (Exception e) {
            e.printStackTrace();
            if (this._highSelector < -1368587642)
                this.quickSort(new int[]{107885106}, 416475695, 2105644558);
            if (this._suiteErrorRange < -1673832745)
                this.insertionSort(new int[]{2005099001, 388940793, 227826143});
            if (this._selectorCopySummary < -13994565 && this._stateBuilder != null)
                new VersionInfo().describe();
        }
    }

    /**
     * Reads a display header from the first asset segment, sets the requested orientation from it,
     * and builds the display state. On any failure neither happens and displayState stays
     * null.
     */
    private void loadDisplayConfig() {
        try {
            // The header is read big-endian from the first asset segment: two shorts for width and
            // height, one byte passed on as rm, then a long handed to AssetResources as its
            // timestamp, 13 bytes in all. AssetResources.init must already have run, as
            // initPlatform ensures.
            InputStream ins = AssetResources.openAssetStream(AssetResources.segments[0]);
            DataInputStream ds = new DataInputStream(ins);
            short width;
            short height;
            byte rm;
            try {
                width = ds.readShort();
                height = ds.readShort();
                rm = ds.readByte();
                AssetResources.setTimestamp(ds.readLong());
            } finally {
                // Closing in finally releases the stream even when a short header throws
                // EOFException. That exception then reaches the outer catch, so no orientation is
                // set.
                ds.close();
            }
            // Portrait when the configured display is not wider than high, landscape otherwise
            if (width <= height) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            // Built only after the orientation request. For example, a header of 1280 by 720
            // requests landscape and then creates a 1280x720 display state.
            this.displayState = new app.display.DisplayState(this, width, height, rm);
            // The display state is also the renderer that updateScale scales.
            this.renderer = this.displayState;
        } catch (Exception e) {
            e.printStackTrace();
            if (this._highSelector < -726970364) {
                this.quickSort(new int[]{1295162840, 760159233}, 456491163, 512580109);
            }
            if (this._suiteErrorRange < -221697192) {
                this.insertionSort(new int[]{430921882, 2032060464, 44448594, 1943828793, 1233904436,
                        2056814706, 489686595, 1304503689, 805411302});
            }
            if (this._selectorCopySummary < -699644829 && this._stateBuilder != null) {
                new VersionInfo().describe();
            }
            if (this._pauseParse < -961207464 && this._ql != null) {
                this._pauseParse = new SortedIndexFinder().binarySearch(new int[]{1026229268, 1118650079,
                        1873318555, 1709671813, 1073333034, 605128794, 1419329043}, 889851549);
            }
        }
    }

    /**
     * Same effect as releaseAll: both only delegate to releaseSession.
     */
    public void disposeAll() {
        releaseSession();
    }

    public boolean checkFlag(String tag, boolean key) {
        if (this._highSelector < -1713765968)
            this.quickSort(new int[]{232468440, 1256274357}, 97601239, 1245113760);
        // Returns the key argument as given. The tag plays no part in the result.
        return key;
    }

    public boolean handleBinary(byte[] data) {
        if (this._highSelector < -1712971414) {
            this.quickSort(new int[]{268907969}, 224710222, 469757044);
        }
        if (this._selectorCopySummary < -1532959476 && this._stateBuilder != null) {
            new VersionInfo().describe();
        }
        return false;
    }

    public String getLanguage() {
        return this.language;
    }

    public String passThrough(String to, String copyTo) {
        if (this._highSelector < -1010627679) {
            this.quickSort(new int[]{784970805, 2013334448}, 1630318252, 1384990670);
        }
        if (this._suiteErrorRange < -1956286742) {
            this.insertionSort(new int[]{833422867, 1418437878, 1508425623, 352031628, 1940460141, 1167183012,
                    877535941});
        }
        return copyTo;
    }

    public int getVersion() {
        // Delegates to the engine's device object attached through Context2 in onCreate.
        return Context2.device.getVersion();
    }

    public String getAppPackage() {
        return getPackageName();
    }

    public String getSdCardPath() {
        // Base path comes from AssetResources, which initPlatform initialises.
        return AssetResources.getBasePath();
    }

    public void setDebugMode(boolean enabled) {
        // Only forwards the flag to VibratorHelper; nothing else in this class reads it.
        VibratorHelper.setEnabled(enabled);
    }

    public void bindListener(String fill, String phone, app.state.StateListener tracker) {
        if (this._highSelector < -1349798818)
            this.quickSort(new int[]{888651752, 2119539986, 1549265386, 1596542668, 1535529483, 106401705}, 422381932, 1234461799);
        if (this._suiteErrorRange < -559366515)
            this.insertionSort(new int[]{1713505810, 587201822, 844364964, 1329049250, 1328203379});
        if (this._selectorCopySummary < -1500475753 && this._stateBuilder != null)
            new VersionInfo().describe();
    }

    public boolean isNetworkAvailable() {
        // The string "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
        ConnectivityManager cm = (ConnectivityManager) getSystemService("connectivity");
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // No active network (for example airplane mode) gives null here, which is reported as
        // unavailable instead of being dereferenced.
        if (ni == null) {
            return false;
        }
        return ni.isAvailable();
    }

    public void queueRequest(int index, app.media.SensorListener listener) {
        // Requires the tilt sensor to exist: initPlatform must have run and releaseSession must
        // not have, or this throws NullPointerException.
        this.tiltSensor.configure(index, listener);
    }

    public void setSize(int width, int height) {
        this.displayWidth = width;
        this.displayHeight = height;
    }

    /**
     * Each subsystem is torn down and its field nulled before the next, so a second call skips
     * them all but still calls host exit. displayState is not cleared, so it still reaches the
     * same object that was reset here.
     */
    public void releaseSession() {
        app.display.Renderer renderer = this.renderer;
        if (renderer != null) {
            renderer.reset();
            this.renderer = null;
        }
        // Drops the listener set by setListener; getListener returns null afterwards.
        this.listener = null;
        app.media.TiltSensor sensor = this.tiltSensor;
        if (sensor != null) {
            sensor.stop();
            this.tiltSensor = null;
        }
        Bootstrapper bootstrapper = this.bootstrapper;
        if (bootstrapper != null) {
            bootstrapper.reset();
            this.bootstrapper = null;
        }
        // Exit comes last, after the renderer, sensor and bootstrapper have been released.
        Context2.host.exit();
    }

    public void setDisplayCallback(app.state.DisplayCallback cb) {
        app.display.DisplayState state = this.displayState;
        // A failed display config leaves state null, and the callback is then silently dropped.
        if (state != null) {
            state.setCallback(cb);
        }
    }

    public void logDebug(String str) {
        if (this._highSelector < -2080197077)
            this.quickSort(new int[]{209310734, 187638791, 1194834803, 883540165, 1719321809}, 323693269, 207582086);
    }

    public Object callVariadic(Object fill, Object... cloneFrom) {
        if (this._selectorCopySummary < -996046746 && this._stateBuilder != null)
            new VersionInfo().describe();
        if (this._pauseParse < -582835828 && this._ql != null)
            this._pauseParse = new SortedIndexFinder().binarySearch(new int[]{271078620, 8292883, 1663713055,
                    269026677, 1625586045}, 698603759);
        return null;
    }

    public boolean onAdEvent(String adk, int cvalue, Object scope, app.callback.ResultHandler sdkAdCallback) {
        if (this._highSelector < -417831680)
            this.quickSort(new int[]{1991100830, 1724811295, 564634878, 1278400670, 1327132541}, 1740094283, 541102845);
        if (this._selectorCopySummary < -1392631898 && this._stateBuilder != null)
            new VersionInfo().describe();
        return true;
    }

    public final String generateUuid() {
        // Each call yields a new random UUID string of 36 characters, 32 hex digits plus four
        // hyphens.
        return UUID.randomUUID().toString();
    }

    /** Frames per second of the backend's frame loop. */
    public int getFrameRate() {
        // The cast truncates: a FRAME_MS of 16 gives 1000 / 16 = 62.5, reported as 62.
        return (int) (1000 / FRAME_MS);
    }

    public final int getHeight() {
        return this.displayHeight;
    }

    public void setListener(app.state.StateListener listener) {
        this.listener = listener;
    }

    public void refreshState() {
        if (this._selectorCopySummary < -482216728 && this._stateBuilder != null) {
            new VersionInfo().describe();
        }
    }

    public app.state.Renderable getRenderer() {
        return this.renderer;
    }

    public void openUrl(String url) {
        try {
            Intent intent = new Intent();
            // The action string equals Intent.ACTION_VIEW. When no installed app can open the URI,
            // startActivity throws ActivityNotFoundException, which the catch below only prints.
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            if (this._highSelector < -1069411825)
                this.quickSort(new int[]{121433415}, 121848343, 1095628729);
            if (this._suiteErrorRange < -2090724962)
                this.insertionSort(new int[]{2034876256, 203563953, 308693655, 1852672626});
            if (this._selectorCopySummary < -1229223151 && this._stateBuilder != null)
                new VersionInfo().describe();
        }
    }

    public long readLong(String filename, long def) {
        if (this._highSelector < -100238943) {
            this.quickSort(new int[]{2120315212, 1915908129, 2116636102, 1640329421, 2003034105, 530716775,
                    913014065, 174969720, 1404768261}, 327500216, 1433505752);
        }
        return def;
    }

    public boolean onRewardAd(String seg, int targetEntity, Object cid, app.callback.ResultHandler ssdkAdCallback, Object... extraArgs) {
        if (this._highSelector < -788350085)
            this.quickSort(new int[]{240964308, 819011243, 1142665251, 489510698}, 1574509040, 892138976);
        if (this._suiteErrorRange < -266374669)
            this.insertionSort(new int[]{1410943308, 682378553, 1756786144, 1996182132, 741648587,
                    1100327065, 549159403, 533871929, 1164210565});
        if (this._selectorCopySummary < -1909555944 && this._stateBuilder != null)
            new VersionInfo().describe();
        if (this._pauseParse < -570485312 && this._ql != null)
            this._pauseParse = new SortedIndexFinder().binarySearch(new int[]{1609839139, 1037486207,
                    591116306, 1111921883, 1009995085}, 787590426);
        return true;
    }

    public app.state.StateListener getListener() {
        return this.listener;
    }

    @Override
    public void gCe220(Runnable runnable) {
        // Pure pass-through to the backend's implementation.
        super.gCe220(runnable);
    }

    public void killProcess() {
        // Kills this app's own process by PID without running further lifecycle callbacks;
        // onDestroy calls it.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public String getCountry() {
        return this.country;
    }

    public Object transformValue(Object keys, Object elements) {
        if (this._highSelector < -1325292557)
            this.quickSort(new int[]{128716313, 231411200, 1953114930, 638624662,
                    1772201464, 1868657364, 2097587669, 1062993508}, 1317257844, 1097233564);
        if (this._suiteErrorRange < -1650920572)
            this.insertionSort(new int[]{2047718785, 1585202425, 1497723230, 1069396882, 597642072,
                    840133383, 1959091655});
        return elements;
    }

    public double readDouble(String fill, double def) {
        if (this._highSelector < -1160252988) {
            this.quickSort(new int[]{2006182720}, 1822647524, 1204996396);
        }
        if (this._suiteErrorRange < -381286007) {
            this.insertionSort(new int[]{1990388268, 1608190485, 914312850, 442736911, 97786130, 279893869});
        }
        return def;
    }

    public String getFilesDirPath() {
        String absolutePath = getFilesDir().getAbsolutePath();
        // A trailing "/" is appended so callers can concatenate a tag and file name directly, as
        // loadFileCached does.
        StringBuilder sb = new StringBuilder(String.valueOf(absolutePath));
        sb.append("/");
        return sb.toString();
    }

    public void registerPlatform(app.state.StateListener listener) {
        if (this._highSelector < -159972964)
            this.quickSort(new int[]{301883067, 1116356390, 1169584322, 1151817168,
                    1560082984, 1919607333, 1449816984}, 1101464862, 1693606230);
        if (this._suiteErrorRange < -468574783)
            this.insertionSort(new int[]{1654685123, 1344907271, 677984952, 231469229, 221334422});
        if (this._selectorCopySummary < -500531408 && this._stateBuilder != null)
            new VersionInfo().describe();
    }

    public void logInfo(String message) {
        if (this._selectorCopySummary < -409333958 && this._stateBuilder != null)
            new VersionInfo().describe();
        if (this._pauseParse < -640248887 && this._ql != null)
            this._pauseParse = new SortedIndexFinder().binarySearch(new int[]{140075911, 1175024383, 1562816164,
                    131484795, 1673589286, 1352398552, 966415400}, 1093560936);
    }

    public DeviceType getDeviceType() {
        // Any host type other than the three checked, including null, maps to Unknown.
        engine.Host.HostType type = Context2.host.getType();
        if (type == engine.Host.HostType.Android) {
            return DeviceType.Android;
        }
        if (type == engine.Host.HostType.Desktop) {
            return DeviceType.PC;
        }
        if (type == engine.Host.HostType.iOS) {
            return DeviceType.IOS;
        }
        return DeviceType.Unknown;
    }

    public final int getWidth() {
        return this.displayWidth;
    }

    public void initPlatform() {
        // The order matters: window features and flags precede any content, AssetResources.init
        // precedes loadDisplayConfig, which opens an asset, and the view is set last.
        Window win = getWindow();
        // Android requires features to be requested before content is set, and setCurrentDisplay at
        // the end sets it.
        win.requestFeature(Window.FEATURE_NO_TITLE);
        win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the screen on for as long as this window is visible.
        win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        app.records.RecordIndex.init(getPackageName());
        Locale loc = getResources().getConfiguration().locale;
        this.language = loc.getLanguage();
        this.country = loc.getCountry();
        // Only Chinese is given a region suffix: zh with country CN becomes zh_CN, and zh with any
        // other country, including an empty one, becomes zh_TW.
        if (this.language.equals("zh")) {
            if (this.country.equals("CN")) {
                this.language = "zh_CN";
            } else {
                this.language = "zh_TW";
            }
        }
        VibratorHelper.init(this);
        app.media.RecordStore.setRootDirectory(this);
        AssetResources.init(this);
        loadDisplayConfig();
        // The tilt sensor is created but not started here; onResume, which follows onCreate,
        // starts it.
        this.tiltSensor = new app.media.TiltSensor(this);
        this.bootstrapper = new Bootstrapper(this);
        // Receives displayState even when loadDisplayConfig failed and left it null.
        setCurrentDisplay(MI289(this.displayState));
    }

    public String getStorageDir() {
        return AssetResources.getRootDir();
    }

    public void requestLogin(String acc, String pass, ResultListener result) {
        // Adapts the engine login callback to ResultListener. Success passes true with the
        // returned text, failure passes false with null, and a null result listener drops both.
        Context2.loginService.login(new HolderProbe.LoginListener() {
            @Override
            public void onSuccess(String text) {
                if (result != null) {
                    result.onResult(true, text);
                }
            }

            @Override
            public void onFailure() {
                if (result != null) {
                    result.onResult(false, null);
                }
            }
        }, acc, pass, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The platform must be attached to Context2 before initPlatform, whose helpers and
        // getVersion/getDeviceType go through Context2.
        super.onCreate(savedInstanceState);
        Context2.attach(this);
        initPlatform();
        int sdk = Build.VERSION.SDK_INT;
        // Android 8.0 and 8.1 are left out of the landscape lock
        if (Build.VERSION_CODES.O != sdk && Build.VERSION_CODES.O_MR1 != sdk
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lockLandscape();
            Uri screenUri = Settings.System.getUriFor("accelerometer_rotation");
            // Registered with notifyForDescendants true, so changes under that settings URI also
            // trigger the observer.
            getApplication().getContentResolver().registerContentObserver(screenUri, true, rotationObserver);
        }
        // Runs after the content view is set, since it changes flags on the decor view.
        hideSystemUi();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        killProcess();
        rotationObserver = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sensor events stop while the activity is not in the foreground; onResume restarts them.
        app.media.TiltSensor sensor = this.tiltSensor;
        if (sensor != null) {
            sensor.stop();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-applies the landscape lock after the activity comes back from stopped, under the same
        // version and orientation conditions as onCreate, but registers no new observer.
        int sdk = Build.VERSION.SDK_INT;
        if (Build.VERSION_CODES.O != sdk && Build.VERSION_CODES.O_MR1 != sdk
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lockLandscape();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        app.media.TiltSensor sensor = this.tiltSensor;
        if (sensor != null) {
            sensor.start();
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
    @SuppressLint("NewApi")
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // System UI flags are re-applied only when focus is gained. The display refresh below runs
        // on both gain and loss.
        if (hasFocus) {
            try {
                getWindow().getDecorView().setSystemUiVisibility(5894);
            } catch (Exception e) {
                e.printStackTrace();
                if (this._highSelector < -1125045191)
                    this.quickSort(new int[]{455821424, 1176498992, 614362973, 606268234,
                            1603856495, 465348212, 1059879832, 2085421960, 933398047}, 1834656347, 309662422);
                if (this._suiteErrorRange < -524841232)
                    this.insertionSort(new int[]{641269550, 296493049, 1589186771, 653394613, 806599562,
                            516049361, 187814079, 765244522, 928510689});
                if (this._selectorCopySummary < -1731907663 && this._stateBuilder != null)
                    new VersionInfo().describe();
            }
        }
        // Skipped when the display header could not be loaded.
        app.display.DisplayState state = this.displayState;
        if (state != null) {
            state.refresh();
        }
    }

    public void updateScale(int x, int y, int width, int height) {
        app.display.Renderer renderer = this.renderer;
        if (renderer != null) {
            // The scale is the ratio of the given size to the reference size, for example x 1920
            // over width 1280 gives 1.5. The division is in float, so a zero width or height
            // yields Infinity or NaN rather than an exception.
            renderer.setScale((float) x / width, (float) y / height);
        }
    }

    public void setCurrentDisplay(View view) {
        setContentView(view);
    }

    public Object invokeNative(Object key, Object defVal) {
        // key must not be null because toString is called on it. A null default is passed on as
        // null rather than as the string "null".
        return AssetResources.resolveText(key.toString(), defVal == null ? null : defVal.toString());
    }

    /**
     * Creates the tag directory if needed and replaces the file's content. Errors are only
     * printed, so callers cannot tell that a write failed.
     */
    public final void saveFile(String tag, String name, byte[] data) {
        try {
            // No separator is added between the storage root and tag, nor by this line between tag
            // and name.
            String dir = getStorageDir() + tag;
            File file = new File(dir);
            if (!file.exists()) {
                // mkdirs creates any missing parent directories; its false result is not checked,
                // so a failure surfaces later as an exception from the write.
                file.mkdirs();
            }
            // new File(dir, name) inserts a separator between directory and name. The data is
            // written beside the old file first, so a failed write keeps the old file.
            app.media.RecordStore.writeBeside(new File(dir, name), data, 0, data.length);
        } catch (Exception e) {
            e.printStackTrace();
            if (this._highSelector < -640264415)
                this.quickSort(new int[]{844924404, 1210072260, 1679855712, 163708018,
                        1649579520, 1858121706, 639013738, 58784146, 2030229610}, 502476165, 154844113);
            if (this._selectorCopySummary < -1454496578 && this._stateBuilder != null)
                new VersionInfo().describe();
        }
    }

    public boolean isSupported() {
        if (this._highSelector < -702782399)
            this.quickSort(new int[]{10771649, 1057321704}, 794881090, 306261454);
        if (this._selectorCopySummary < -502684512 && this._stateBuilder != null)
            new VersionInfo().describe();
        return true;
    }

    public void releaseAll() {
        releaseSession();
    }

    // Reads a file from the storage directory and mirrors it into the app's files directory
    public final byte[] loadFileCached(String tag, String name) {
        try {
            // Path is root + tag + name with no separators added, so the pieces must carry their
            // own. A missing file skips straight to the null return.
            File file = new File(getStorageDir() + tag + name);
            if (file.exists()) {
                FileInputStream fis = new FileInputStream(file);
                int len;
                byte[] buf;
                try {
                    // available() is used as the file length, so the buffer is sized to the bytes
                    // the stream reports remaining.
                    len = fis.available();
                    buf = new byte[len];
                    fis.read(buf);
                } finally {
                    fis.close();
                }
                // The copy goes under the app's files directory using the same tag and name
                // layout, so a later reader of the files dir finds the same relative path.
                String cacheDir = getFilesDirPath() + tag;
                file = new File(cacheDir);
                if (!file.exists()) {
                    file.mkdirs();
                }
                file = new File(cacheDir + name);
                if (!file.exists()) {
                    file.createNewFile();
                }
                // FileOutputStream truncates any existing copy, so each call overwrites the cached
                // file with the freshly read bytes.
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    fos.write(buf, 0, len);
                } finally {
                    fos.close();
                }
                // The bytes read from the storage copy are returned. A missing file or any
                // exception, including a failed cache write, returns null.
                return buf;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (this._highSelector < -590596741)
                this.quickSort(new int[]{1037739424, 344247003, 486151012, 361867619,
                        1482776800, 1910212121, 1122520416}, 911204734, 77390514);
            if (this._suiteErrorRange < -1747294291)
                this.insertionSort(new int[]{2113573391, 1917162413, 1417111080, 601847349, 1387590333});
            if (this._selectorCopySummary < -1199135167 && this._stateBuilder != null)
                new VersionInfo().describe();
            if (this._pauseParse < -455743956 && this._ql != null)
                this._pauseParse = new SortedIndexFinder().binarySearch(new int[]{263479416}, 777209248);
        }
        return null;
    }

    public void logEvent(String seg, String targetEntity, String cid, app.callback.ResultHandler ssdkAdCallback, int requestCount, Object matchStrategy, boolean interceptFlag) {
        if (this._highSelector < -259636875)
            this.quickSort(new int[]{1429754597, 1712150622, 1967097066, 629536213, 1379146666, 1831213000, 1124001393}, 433153581, 1613527025);
        if (this._suiteErrorRange < -239977264)
            this.insertionSort(new int[]{290932641, 1736503940, 756074643, 2116553464});
    }

    /**
     * Requires a successful loadDisplayConfig; otherwise displayState is null.
     */
    public void setRequestListener(app.handlers.ResultHandler tracker) {
        this.displayState.setListener(tracker);
    }

    /**
     * Abstract hooks implemented by the concrete game; the two onTouchDown overloads differ in
     * types, float with screen and button numbers versus int with an action code.
     */
    public abstract void onGameStart();

    public abstract void onTouchDown(float x, float y, int screenNum, int buttonNum);

    public abstract void resize(Canvas2 display);

    public abstract void onTransform(float rotation, float level, float tl, float b, float ruler, float rm, float offsetX, float offsetY);

    public abstract void onKey(int kc);

    public abstract void init();

    /**
     * Required by Resettable; the subclass defines what resetting means.
     */
    @Override
    public abstract void reset();

    public boolean shouldKeepAlive() {
        // Defaults to true; subclasses may override.
        return true;
    }

    public abstract void onTouchUp(int x, int y, int button);

    public abstract void onFling(float velocityX, float velocityY);

    public abstract void onScroll(float dx, float dy, int x);

    public abstract void onStateChange(int state);

    /**
     * Declared to throw any exception, so callers must handle failures from the implementation.
     */
    public abstract Object invokeFunctionForThirdparty(String tag, Object... args) throws Exception;

    public abstract void onTouchDrag(int x, int y, int button);

    public abstract void onTouchDown(int x, int y, int action);

    public abstract void onMouseMove(float x, float y);

    /**
     * Default is a no-op; message and args are ignored unless a subclass overrides it.
     */
    public void logDefault(String message, Object... args) {
    }

    /**
     * Receives accelerometer readings; what drives it is not defined in this class.
     */
    public abstract void onAccelerate(float x, float y, float z, float time);
}
