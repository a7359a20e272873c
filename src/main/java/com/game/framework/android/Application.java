/*
 * Runs an Android game activity on top of AndroidApplication and serves as the platform service
 * the engine calls back into. Startup runs in onCreate through initApp: window flags, then locale,
 * then the Logger, Bootstrap and PlatformData setup, then the display config that builds the
 * GameEngine, then the scene manager and asset loader, and finally the content view. The lifecycle
 * methods keep screen orientation and immersive flags in step and forward pause and resume to the
 * SceneManager. Subclasses supply input, drawing and event hooks, and many settings and service
 * methods here just return the default they are given.
 */
package com.game.framework.android;

import platform.PlatformService;

import core.Bootstrap;
import core.GameEvent;
import core.Logger;
import core.PlatformData;
import core.ResultListener;
import core.Scene;
import core.SceneManager;

import gameengine.GameEngine;
import gameengine.GameScreen;

import gameapi.RenderListener;
import gameapi.ScanListener;
import gameapi.ScreenView;

import assets.AssetLoader;

import input.InputHandler;

import request.RequestListener;

import appinfo.AppInfo;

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

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Locale;
import java.util.UUID;

import rL5v360.FM7RU5u476;

@TargetApi(Build.VERSION_CODES.ECLAIR)
public abstract class Application extends AndroidApplication implements PlatformService {

	/**
	 * Set only through setDimensions; the design size read in loadDisplayConfig goes to the
	 * engine, not here.
	 */
	private int width;
	private int height;
	/**
	 * Placeholder until initApp replaces it with the device locale's language.
	 */
	private String language = "zh_CN";
	private String country = "CN";
	private GameEngine engine;
	private GameScreen screen;
	private SceneManager sceneManager;
	private AssetLoader assetLoader;
	private ScanListener scanListener;
	
	public enum Platform {
		PC,
		Android,
		IOS,
		Web,
		Unknown
	}
	
	public Application() {
		// Runs before onCreate, so a subclass's own field initializers have not run yet when
		// initGame executes.
		initGame();
	}
	
	// re-applies the orientation when the auto-rotate setting changes
	private ContentObserver rotationObserver = new ContentObserver(new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			applyOrientation();
		}
	};
	
	private void applyOrientation() {
		int orientation;
		// API 18+ lets the user's rotation choice pick between the two landscapes. On API 9–17
		// both landscapes are allowed only while the system auto-rotate setting is on; otherwise
		// the screen is locked to plain landscape.
		if(android.os.Build.VERSION.SDK_INT >= 18) {
			orientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
		} else if(android.os.Build.VERSION.SDK_INT >= 9
				&& 0 != Settings.System.getInt(this.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0)) {
			orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
		} else {
			orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		}
		// Asks for a new orientation only when it differs from the current request, so the
		// observer firing repeatedly does not re-request the same value.
		if(orientation != this.getRequestedOrientation()) {
			this.setRequestedOrientation(orientation);
		}
	}
	
	// reads the design size, fill mode and base id from the first config stream
	private void loadDisplayConfig() {
		try {
			// PlatformData must already be initialised, which initApp ensures by calling this
			// after PlatformData.init.
			InputStream is = PlatformData.openStream(PlatformData.configFiles[0]);
			DataInputStream dis = new DataInputStream(is);
			// The record is read in order: two big-endian shorts for width and height, one
			// fill-mode byte, then a long for the base id.
			short width = dis.readShort();
			short height = dis.readShort();
			byte deviceFillMode = dis.readByte();
			PlatformData.setBaseXuid(dis.readLong());
			dis.close();
			// A wider design size asks for landscape, for example 1280x720; a square or taller
			// one, such as 720x1280, asks for portrait.
			int orientation = (width > height) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
					: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			this.setRequestedOrientation(orientation);
			engine = new GameEngine(this, width, height, deviceFillMode);
		} catch (Exception e) {
			// On any read failure the engine stays null. setRenderListener and
			// onWindowFocusChanged check for that, but setInputHandler does not.
			e.printStackTrace();
		}
	}
	
	@SuppressLint("NewApi")
	private void setImmersiveMode() {
		try {
			View decorView = this.getWindow().getDecorView();
			int apiLevel = android.os.Build.VERSION.SDK_INT;
			// API 12–18 gets a single visibility flag, and API 19+ gets hidden navigation with
			// sticky immersive fullscreen. Level 11 and below are left unchanged.
			if(apiLevel > 11 && apiLevel < 19) {
				decorView.setSystemUiVisibility(8);
			} else if(apiLevel >= 19){
				decorView.setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
						| View.SYSTEM_UI_FLAG_FULLSCREEN);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Hooks below that subclasses must implement are the engine's channels for events, drawing and
	 * input.
	 */
	public abstract void handleEvent(GameEvent evt);
	public void onLog(String key) {}
	public void registerCallback(String type,String luaResult, ScanListener l) {}
	public abstract void onDrawQuad(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4);
	public abstract void onDrawRect(float x, float y, float width, float height);
	public abstract void onKeyDown(int jkv, int uv, int u8v);
	public abstract void onKeyUp(int keyCode);
	public abstract void onPointerMove(float x, float y);
	public abstract void onScreenResize(float w, float h, int width, int height);
	public abstract void onTouchDown(int u, int x, int y);
	public abstract void onTouchMove(float x, float y);
	public abstract void onTouchScroll(float u8, float x, int y);
	public abstract void onTouchUp(int u, int x, int y);
	@Override
	public abstract void dispose();
	public abstract void onKeyEvent(int key);
	public abstract void onPauseGame();
	public abstract void initGame();
	public abstract Object invokeFunctionForThirdparty(String methodName, Object... args) throws Exception;
	public Object handleResult(Object resultString, Object luaResult) {return luaResult;}
	public boolean handleRequest(String url, int method, Object params, RequestListener listener) {return true;}
	public boolean handleCallback(String type, int code, Object data,RequestListener listener, Object... args) {return true;}
	public long getLongSetting(String key, long defaultValue) { return defaultValue; }
	public void trackEvent(String name, Object... params) {}
	public void setLogEnabled(boolean flag) {
		Logger.setEnabled(flag);
	}
	public double getDoubleSetting(String key, double defaultValue) {
		return defaultValue;
	}

	public boolean isEnabled() {
		return true;
	}

	public boolean getBoolSetting(String key, boolean defaultValue) {
		return defaultValue;
	}

	public String getStringSetting(String key, String defaultValue) {
		return defaultValue;
	}

	public boolean shouldShowFps() { return false; }

	public Platform getPlatform() {
		// Any type other than Android, Desktop or iOS maps to Unknown.
		rL5v360.ooqBH4471.ooqBH4471_2 type = FM7RU5u476.Jc191.getType();
		if (type == rL5v360.ooqBH4471.ooqBH4471_2.Android) {
			return Platform.Android;
		}
		if (type == rL5v360.ooqBH4471.ooqBH4471_2.Desktop) {
			return Platform.PC;
		}
		if (type == rL5v360.ooqBH4471.ooqBH4471_2.iOS) {
			return Platform.IOS;
		}
		return Platform.Unknown;
	}
	public void attachScene(int type, Scene scene) {
		// Needs sceneManager to be non-null, so it fails once releaseResources has run.
		sceneManager.attach(type, scene);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initApp();
		// Orientation tracking is skipped on API 26 and 27 and whenever the current configuration
		// is not landscape. Otherwise the orientation is applied and the auto-rotate setting is
		// watched for changes.
		if(Build.VERSION_CODES.O != android.os.Build.VERSION.SDK_INT
				&& Build.VERSION_CODES.O_MR1 != android.os.Build.VERSION.SDK_INT
				&& Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
			applyOrientation();
			Uri uri = Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION);
			this.getApplication()
				.getContentResolver().registerContentObserver(uri, true, rotationObserver);
		}
		setImmersiveMode();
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
		if (hasFocus) {
			try {
				// Reapplies stable fullscreen immersive layout flags each time the window regains
				// focus.
				this.getWindow().getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_STABLE
								| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
								| View.SYSTEM_UI_FLAG_FULLSCREEN
								| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The engine is told about both focus gain and loss.
		if(null != engine) {
			engine.onFocusChanged();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(null != sceneManager) {
			sceneManager.resume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(null != sceneManager) {
			sceneManager.pause();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if(Build.VERSION_CODES.O != android.os.Build.VERSION.SDK_INT
				&& Build.VERSION_CODES.O_MR1 != android.os.Build.VERSION.SDK_INT
				&& Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
			applyOrientation();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the whole process after the activity is destroyed, not just the activity.
		exitProcess();
		rotationObserver = null;
	}
	
	public void initApp() {
		//disable title bar
		Window window = this.getWindow();
		// Android requires requestFeature to come before any content is set, so this must stay
		// ahead of setCurrentDisplay at the end of initApp.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		AppInfo.setPackageName(this.getPackageName());
		
		Locale l = this.getResources().getConfiguration().locale;
		language = l.getLanguage();
		country = l.getCountry();
		// Chinese is split by region. Locale zh/CN becomes zh_CN, zh with any other country (for
		// example TW or HK) becomes zh_TW, and other languages such as en keep the bare code.
		if (language.equals("zh")) {
			if (country.equals("CN")) {
				language = "zh_CN";
			} else {
				language = "zh_TW";
			}
		}
		Logger.init(this);
		Bootstrap.init(this);
		// The three init calls precede loadDisplayConfig, which opens its config stream through
		// PlatformData.
		PlatformData.init(this);
		
		loadDisplayConfig();
		
		sceneManager = new SceneManager(this);
		assetLoader = new AssetLoader(this);
		// Must run after loadDisplayConfig so the engine exists, or stays null if loading failed.
		setCurrentDisplay(Q5281(engine));
	}
	
	public void exitProcess() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public void setDimensions(int width, int height) {
		this.width = width;
		this.height = height;
		
	}

	public void setCurrentDisplay(View rootView) {
		this.setContentView(rootView);
	}

	@Override
	public void k3zC217(Runnable runnable) {
		super.k3zC217(runnable);
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager connectMgr = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectMgr.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isAvailable()) {
			return true;
		}
		return false;
	}

	public void releaseOnExit() {
		releaseResources();
	}

	public void releaseOnBackground() {
		releaseResources();
	}

	public void releaseResources() {
		// Each resource is released and then nulled, so repeat calls are harmless. Afterwards
		// onResume and onPause skip the scene manager.
		if(null != screen) {
			screen.dispose();
			screen = null;
		}
		scanListener = null;
		if(null != sceneManager) {
			sceneManager.pause();
			sceneManager = null;
		}
		if(null != assetLoader) {
			assetLoader.dispose();
			assetLoader = null;
		}
		FM7RU5u476.Jc191.AE9y196();
	}

	public void scaleScreen(int width, int height, int baseWidth, int baseHeight) {
		if(null != screen) {
			// Scale is the actual size over the design size. For example, 1920x1080 on a 1280x720
			// base gives 1.5 by 1.5. A zero base gives an infinite or NaN float scale rather than
			// an exception.
			screen.setScale((float) width / baseWidth, (float) height / baseHeight);
		}
	}

	public Object readConfig(Object key, Object defaultValue) {
		// The key must be non-null. A null default is passed on as null instead of the string
		// "null".
		return PlatformData.readConfig(key.toString(), defaultValue == null ? null : defaultValue.toString());
	}

	public final byte[] copyToFilesDir(String dir, String fileName) {
		try {
			// Paths are joined by plain concatenation, so dir must end with a separator, since
			// getDataPath supplies no trailing one here.
			File file = new File(getDataPath()+dir+fileName);
			if(file.exists()){
				FileInputStream fis = new FileInputStream(file);
				int length;
				byte[] data;
				try {
					length = fis.available();
					data = new byte[length];
					fis.read(data);
				} finally {
					fis.close();
				}
				
				// The copy goes under the app's private files directory with the same dir and
				// fileName, and any existing file there is overwritten.
				String basepath = getFilesPath()+dir;
				File f = new File(basepath);
				if(!f.exists()){
					f.mkdirs();
				}
				File targetFile = new File(basepath+fileName);
				if(!targetFile.exists()){
					targetFile.createNewFile();
				}
				FileOutputStream fos = new FileOutputStream(targetFile);
				try {
					fos.write(data, 0, length);
				} finally {
					fos.close();
				}
				// Returns the copied bytes. It returns null when the source file is missing or
				// when any read or write error was printed and swallowed.
				return data;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public final void saveFile(String dir, String fileName, byte[] data) {
		try {
			String basepath = getDataPath() + dir;
			File f = new File(basepath);
			if(!f.exists()){
				f.mkdirs();
			}
			// Unlike the dir join, this File constructor adds the separator between directory and
			// file name itself.
			File targetFile  = new File(basepath,fileName);
			if(!targetFile.exists()){
				targetFile.createNewFile();
			}
			// Opening the stream truncates an existing file, so the data fully replaces it.
			// Failures are only printed, and the caller gets no signal.
			FileOutputStream fos = new FileOutputStream(targetFile);
			try {
				fos.write(data);
				fos.flush();
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Object callFunction(Object functionName, Object... args) {
		return null;
	}

	public void sendCallback(String urlPath, String parameterString, String contentTyoe, RequestListener myCallback,
							 int method, Object data, boolean isPost) {
	}

	// ------------------------------------文件-----------------------------------------------------

	public String getFilesPath() {
		// The trailing slash lets callers append a relative dir directly.
		return this.getFilesDir().getAbsolutePath() + "/";
	}

	public String getDataPath() {
		return PlatformData.getDataPath();
	}

	public String getPlatformInfo() {
		return PlatformData.getPlatformInfo();
	}

	public int getPlatformCode() {
		return FM7RU5u476.b5bM192.OK55193();
	}

	public void onGameFinish() {
	}

	public boolean onScanResult(byte[] qr) {
		// Scanning is not handled here: the result is refused with a prompt toast and false.
		Toast.makeText(this, "Select QRcode please!", Toast.LENGTH_SHORT).show();
		return false;
	}

	public void startScan(ScanListener listener) {
		Toast.makeText(this, "Select QRcode please!", Toast.LENGTH_SHORT).show();
	}

	public ScreenView getScreen() {
		return screen;
	}

	public void setScanListener(ScanListener listener) {
		this.scanListener = listener;
	}

	public void login(String playerId, String headpicUrl, ResultListener listener) {
		// The failure callback reports false with no id, and the success callback reports true
		// with the uuid it received. A null listener is tolerated in both.
		FM7RU5u476.k194.b5bM192(new rL5v360.HrpcLK478.BGkA472() {
			
			@Override
			public void b5bM192() {
				if(null != listener) {
					listener.onResult(false, null);
				}
			}
			
			@Override
			public void Jc191(String uuid) {
				if(null != listener) {
					listener.onResult(true, uuid);
				}
			}
		}, playerId, headpicUrl, null);
	}

	public void onTextInput(String text) {}

	public String getAppPackage() {
		return getPackageName();
	}

	public String getLanguage() {
		return language;
	}

	public String getCountry() {
		return country;
	}

	public final String generateUuid() {
		// A fresh random version-4 UUID on each call, not a stable device id.
		return UUID.randomUUID().toString();
	}

	public boolean isSoundOn() {
		return true;
	}

	public void setRenderListener(RenderListener renderListener){
		if(null != engine) {
			engine.setRenderListener(renderListener);
		}
	}

	public ScanListener getScanListener(){
		return scanListener;
	}

	public void openUrl(String url) {
		// Errors are caught and printed, including the case where no installed app can open the
		// URL.
		try {
			Intent i= new Intent();
			i.setAction(Intent.ACTION_VIEW);
		    i.setData(Uri.parse(url));
		    this.startActivity(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setInputHandler(InputHandler inputListener) {
		// Needs a successfully loaded engine; unlike setRenderListener there is no null check.
		engine.setInputHandler(inputListener);
	}
}
