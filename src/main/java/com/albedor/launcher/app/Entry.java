/*
 * Adds an Android activity layer on top of Game that owns a set of pluggable modules, built by
 * reflection from classes supplied through setModuleClasses. setCurrentDisplay instantiates them
 * once, and activity lifecycle, dialog and activity-result callbacks are then fanned out to every
 * non-null module in array order. Platform queries go to the first module that is a Platform, and
 * screen layout and events go to the first module that is a Screen. Both are found lazily and
 * cached. Config reads go to the Preferences made in onCreate. Dialogs, platform start and
 * Services calls are posted as numbered messages to messageHandler.
 */
package com.albedor.launcher.app;

import services.Services;

import tracking.Analytics;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import crypto.Crypto;
import crypto.Key;

import com.albedor.game.core.Game;

public abstract class Entry extends Game {
	/**
	 * Consumed once by instantiateModules and then cleared, so setting it later has no effect.
	 */
	private Class<?>[] moduleClasses;
	/**
	 * Index-aligned with moduleClasses; a slot stays null when its class was null or construction
	 * failed.
	 */
	private components.Module[] modules;
	private Handler messageHandler;
	private tracking.Preferences preferences;
	private Analytics analytics;
	private platforms.Platform platform;
	private screens.Screen screen;

	private ActivityResultListener resultListener;

	/**
	 * Read only in onCreate: if false then, analytics stays null and every analytics call in this
	 * class is skipped.
	 */
	public static boolean useCache = true;

	public Entry() {
		// The single-argument Handler constructor binds to the looper of the thread running this
		// constructor, so every case below runs on that thread.
		messageHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// 0: start platform, 1: show dialog, 2: start services, 3: dispose services, 4: exit dialog
				switch (msg.what) {
				case 0: {
					startPlatform();
					break;
				}

				case 1: {
					showDialog((DialogRequest) msg.obj);
					break;
				}

				case 2: {
					Services.getInstance().start(Entry.this);
					break;
				}

				case 3: {
					Services.getInstance().dispose();
					break;
				}

				case 4: {
					showExitDialog();
					break;
				}

				}
				// Returning false lets Handler fall through to its own handleMessage, which does
				// nothing by default.
				return false;
			}
		});
	}

	private void showDialog(final DialogRequest request) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(request.title);
			builder.setMessage(request.message);
			builder.setCancelable(false);
			// The listener gets 0 for the positive button and 1 for the negative one. Because the
			// dialog is not cancelable, one of the two always fires once it is shown.
			builder.setPositiveButton(R.string.y195, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
					if (request.listener != null) {
						request.listener.onResult(0);
					}
				}
			});
			builder.setNegativeButton(R.string.OK55193, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
					if (request.listener != null) {
						request.listener.onResult(1);
					}
				}
			});
			builder.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void startPlatform() {
		platform = findPlatform();
		if (platform != null) {
			platform.start(this);
		} else {
			// With no Platform module, the user is asked whether to exit instead.
			showConfirmDialog();
		}
	}

	private platforms.Platform findPlatform() {
		// The first Platform found is cached and returned from then on without searching again.
		if (platform == null) {
			for (components.Module module : modules) {
				if (module != null && module instanceof platforms.Platform) {
					platform = (platforms.Platform) module;
					break;
				}
			}
		}
		return platform;
	}

	private void notifyModules() {
		for (components.Module module : modules) {
			if (module != null) {
				module.notifyChanged();
			}
		}
	}

	private void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.AE9y196));
		builder.setMessage(R.string.NQk199);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.y195, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
				// Calling super skips this class's resetGame, which would only post message 4
				// again and reopen this dialog.
				Entry.super.resetGame();
			}
		});
		builder.show();
	}

	private void instantiateModules() {
		if (moduleClasses != null) {
			try {
				// If any module throws, the remaining slots stay null and moduleClasses is still
				// cleared, so no retry happens.
				modules = new components.Module[moduleClasses.length];
				for (int e = 0; e < moduleClasses.length; e++) {
					Class<?> c = moduleClasses[e];
					if (c != null) {
						// newInstance needs an accessible no-argument constructor. Each module is
						// initialised right after it is created, in array order.
						modules[e] = (components.Module) c.newInstance();
						modules[e].init(this);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			moduleClasses = null;
		}
	}

	private screens.Screen findScreen() {
		// Returns null while modules is unset; once a Screen is found it is cached.
		if (modules != null && screen == null) {
			for (components.Module module : modules) {
				if (module != null && module instanceof screens.Screen) {
					screen = (screens.Screen) module;
					break;
				}
			}
		}
		return screen;
	}

	@Override
	public final boolean isSupported() {
		return false;
	}

	@Override
	public final void trackEvent(String eventID, Object... params) {
		if (analytics != null) {
			analytics.trackEvent(eventID, params);
		}
		// The event goes to both analytics and the platform, each only if present.
		platform = findPlatform();
		if (platform != null) {
			platform.trackEvent(eventID, params);
		}
	}

	public void showConfirmDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.AE9y196));
		builder.setMessage(R.string.k194);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.y195, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
				// Calling super avoids this class's exitGame, which would route back through
				// message 0 and startPlatform.
				Entry.super.exitGame();
			}
		});
		builder.setNegativeButton(R.string.OK55193, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});
		builder.show();
	}

	@Override
	public boolean getBooleanConfig(String key, boolean defValue) {
		if (preferences == null) {
			return defValue;
		}
		return preferences.getBoolean(key, defValue);
	}

	/**
	 * Lets other code post the message codes handled in the constructor.
	 */
	public Handler getMessageHandler() {
		return messageHandler;
	}

	@Override
	public boolean handleEvent(String eventID, int requestCode, Object data, callbacks.Callback callback, Object... params) {
		platform = findPlatform();
		if (platform != null) {
			return platform.handleEvent(eventID, requestCode, data, callback, params);
		}
		// Without a Platform module the event counts as unhandled.
		return false;
	}

	@Override
	public boolean checkEvent(String eventID, int requestCode, Object data, callbacks.Callback callback) {
		platform = findPlatform();
		if (platform != null) {
			return platform.checkEvent(eventID, requestCode, data, callback);
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When a resultListener is set it replaces the base handling, but the modules still always
		// receive the result.
		if (resultListener != null) {
			resultListener.onActivityResult(requestCode, resultCode, data);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
		if (modules != null) {
			for (components.Module manager : modules) {
				if (manager != null) {
					manager.onActivityResult(requestCode, resultCode, data);
				}
			}
		}
	}

	/**
	 * The override is empty and does not call super, so the back key does nothing here.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		preferences = createPreferences();
		if (useCache) {
			analytics = createAnalytics(this);
		}
	}

	/**
	 * Called in onCreate after super. A null return makes every config getter return its default.
	 */
	protected abstract tracking.Preferences createPreferences();

	protected abstract Analytics createAnalytics(Entry activity);

	@Override
	public Dialog onCreateDialog(int id) {
		// The first module, in array order, that returns a non-null dialog wins, and later modules
		// are not asked.
		if (modules != null) {
			for (components.Module module : modules) {
				if (module != null) {
					Dialog dialog = module.onCreateDialog(id);
					if (dialog != null) {
						return dialog;
					}
				}
			}
		}
		return super.onCreateDialog(id);
	}

	@Override
	public void onDestroy() {
		// Each module is disposed and its slot cleared before the activity itself is destroyed.
		if (modules != null) {
			for (int e = 0; e < modules.length; e++) {
				if (modules[e] != null) {
					modules[e].dispose();
					modules[e] = null;
				}
			}
			modules = null;
		}
		super.onDestroy();
	}

	public void onFocusChanged(boolean hasFocus) {
	}

	@Override
	public String getStringConfig(String key, String defValue) {
		if (preferences == null) {
			return defValue;
		}
		return preferences.getString(key, defValue);
	}

	@Override
	public void reportEvent(String device, String packageName, String transactionID, callbacks.Callback callback, int requestCode, Object data, boolean succeed) {
		platform = findPlatform();
		if (platform != null) {
			platform.reportEvent(device, packageName, transactionID, callback, requestCode, data, succeed);
		}
	}

	@Override
	public void resetGame() {
		// Resetting always goes through the exit dialog, whose positive button performs the base
		// reset.
		messageHandler.sendEmptyMessage(4);
	}

	@Override
	public double getDoubleConfig(String key, double defValue) {
		if (preferences == null) {
			return defValue;
		}
		return preferences.getDouble(key, defValue);
	}

	/**
	 * Decodes the Base64 text, decrypts the bytes with the key from Key, and builds a String using
	 * the platform default charset.
	 */
	public String decryptString(String base64) {
		byte[] data = Base64.decode(base64.getBytes(), Base64.DEFAULT);
		byte[] key = Key.keyBytes();
		byte[] raw = Crypto.decrypt(data, key);
		return new String(raw);
	}

	@Override
	public boolean isEnabled() {
		platform = findPlatform();
		if (platform != null) {
			return platform.isEnabled();
		}
		// Without a Platform module this reports enabled.
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Analytics is paused before the modules, and resumed before them in onResume.
		if (analytics != null) {
			analytics.onPause();
		}
		for (components.Module module : modules) {
			if (module != null) {
				module.onPause();
			}
		}
	}

	@Override
	public void onAnalyticsPage(String page) {
		try {
			ApplicationInfo appInfo = getApplicationInfo();
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.Jc191));
			// The share text is the localized string plus a store-listing link built from this
			// package name.
			String shareText = getString(R.string.Jc191) + " - https://play.google.com/store/apps/details?id=" + appInfo.packageName;

			if (page != null) {
				// For example, page "Level 3" gives "Level 3 \n" followed by that text.
				shareText = page + " \n" + shareText;
			}
			intent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
			startActivity(Intent.createChooser(intent, getTitle()));
			if (analytics != null) {
				// The share is tracked only after the chooser was started without throwing.
				analytics.trackEvent("share", Analytics.DEFAULT_SOURCE);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (analytics != null) {
			analytics.onResume();
		}
		for (components.Module module : modules) {
			if (module != null) {
				module.onResume();
			}
		}
	}

	@Override
	public long getLongConfig(String key, long defValue) {
		if (preferences == null) {
			return defValue;
		}
		return preferences.getLong(key, defValue);
	}

	@Override
	public void onStart() {
		super.onStart();

		for (components.Module module : modules) {
			if (module != null) {
				module.onStart();
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		for (components.Module module : modules) {
			if (module != null) {
				module.onStop();
			}
		}
	}

	@Override
	public void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		if (modules != null) {
			for (components.Module module : modules) {
				if (module != null) {
					module.onPrepareDialog(id, dialog);
				}
			}
		}
	}

	/**
	 * Matches the exact runtime class, so a subclass of cls is not found. Returns null when
	 * nothing matches.
	 */
	public components.Module getModule(Class<?> cls) {
		if (modules != null && cls != null) {
			for (components.Module module : modules) {
				if (module != null && module.getClass().equals(cls)) {
					return module;
				}
			}
		}
		return null;
	}

	@Override
	public void onEvent(String eventID) {
		screen = findScreen();
		if (screen != null) {
			screen.onEvent(eventID);
		}
	}

	@Override
	public void setCurrentDisplay(View view) {
		instantiateModules();

		// With a Screen module, a layout resource wraps the game view in one container, and the
		// screen receives two other containers. Without one, the view is shown directly by the
		// base class.
		if ((screen = findScreen()) != null) {
			setContentView(R.layout.b5bM192);
			LinearLayout guiLayout = (LinearLayout) findViewById(R.id.k194);
			guiLayout.addView(view);
			LinearLayout topLayout = (LinearLayout) findViewById(R.id.Jc191);
			screen.attachLayout(topLayout);
			ViewGroup adLayout = (ViewGroup) findViewById(R.id.b5bM192);
			screen.attachGroup(adLayout);
		} else {
			super.setCurrentDisplay(view);
		}

		// Modules are told about the change after the view is in place.
		notifyModules();

		attachRendererListener(new listeners.Loader() {
			@Override
			public void load() {
				// Each module's onLoad runs when this loader is invoked, which may be well after
				// setCurrentDisplay returns.
				for (components.Module module : modules) {
					if (module != null) {
						module.onLoad();
					}
				}
			}
		});
	}

	@Override
	public void exitGame() {
		// A registered listener receives a null result instead. Otherwise message 0 starts the
		// platform, or shows the exit confirmation when there is none.
		if (getListener() != null) {
			getListener().onResult(null);
		} else {
			messageHandler.sendEmptyMessage(0);
		}
	}

	@Override
	public boolean isFullscreen() {
		platform = findPlatform();
		if (platform != null) {
			return platform.isFullscreen();
		}
		return false;
	}

	@Override
	public final Object callFunction(Object name, Object params) {
		if (analytics != null) {
			return analytics.invoke(name, params);
		}
		// Without analytics, params are returned unchanged.
		return params;
	}

	@Override
	public void onLoginResult(final String provider, final String message, final listeners.ResultListener listener) {
		Message msg = new Message();
		msg.what = 1;
		// DialogRequest takes title then message, so message becomes the dialog title and provider
		// its body.
		msg.obj = new DialogRequest(message, provider, listener);
		messageHandler.sendMessage(msg);
	}

	@Override
	public void openUrl(String url) {
		if (url.contains("[systemBrowser]")) {
			// The tag is 15 characters long, so "[systemBrowser]abc" opens "abc" through the base
			// class.
			super.openUrl(url.substring(15));
		} else if (url.startsWith("[facebook]")) {
			url = url.substring(10);
			try {
				// "[facebook]" is 10 characters. The page id is tried in the app scheme first, and
				// the web address is used only if that fails.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + url)));
			} catch (Exception ex) {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/" + url)));
				} catch (Exception ex2) {
					ex2.printStackTrace();
				}
			}
		} else if (url.equalsIgnoreCase("[billingBrowser]")) {
			platform = findPlatform();
			if (platform != null) {
				platform.openBilling();
			}
		} else {
			try {
				if (url.equalsIgnoreCase("[rate]")) {
					// "[rate]" becomes this package's store listing. Every remaining URL is then
					// sent to Services as a "browser " command and tracked with the URL as the
					// event id.
					url = "https://play.google.com/store/apps/details?id=" + getPackageName();
				}
				Services.getInstance().execute(this, "browser " + url);
				if (analytics != null) {
					analytics.trackEvent(url, Analytics.DEFAULT_SOURCE);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void onGameEnd() {
		if (analytics != null) {
			// Analytics is reset before the base class handles the game end.
			analytics.reset();
		}
		super.onGameEnd();
	}

	@Override
	public final Object resolveValue(Object key, Object defValue) {
		platform = findPlatform();
		if (platform != null) {
			return platform.resolveValue(key, defValue);
		}
		return super.resolveValue(key, defValue);
	}

	@Override
	public void onGameStart() {
		// Starting a game opens the share chooser with no page text.
		onAnalyticsPage(null);
	}

	@Override
	public Object callThirdparty(Object key, Object... params) {
		if (modules != null) {
			for (components.Module module : modules) {
				if (module != null) {
					String prefix = module.getPrefix();
					// The first module whose prefix begins the key handles the call. The key must
					// be non-null. Null is returned when nothing matches.
					if (prefix != null && key.toString().startsWith(prefix)) {
						return module.callThirdparty(key, params);
					}
				}
			}
		}
		return null;
	}

	public void setModuleClasses(Class<?>[] moduleClasses) {
		this.moduleClasses = moduleClasses;
	}

	public Analytics getAnalytics() {
		return analytics;
	}

	public static interface ActivityResultListener {
		public void onActivityResult(int requestCode, int resultCode, Intent data);
	}

	/**
	 * A non-static inner class, so each request holds a reference to its Entry.
	 */
	public class DialogRequest {
		public String title;
		public String message;
		public listeners.ResultListener listener;

		public DialogRequest(String title, String message, listeners.ResultListener listener) {
			super();
			this.title = title;
			this.message = message;
			this.listener = listener;
		}

	}
}
