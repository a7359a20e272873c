/*
 * Adds an Android activity layer on top of EngineBridge that owns a set of pluggable modules, built by
 * reflection from classes supplied through registerClasses. setCurrentDisplay instantiates them
 * once, and activity lifecycle, dialog and activity-result callbacks are then fanned out to every
 * non-null module in array order. Store requests, screen layout and commands go to every module
 * (a module ignores what it does not serve). Config reads go to the GameDelegate made in onCreate.
 * Dialogs and the exit start are posted as numbered messages to messageHandler.
 */
package com.albedor.launcher.app;

import core.AdHelper;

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

import com.lanvaza.runtime.bridge.EngineBridge;

import app.store.HashStore;

public abstract class Entry extends EngineBridge {
	/**
	 * Consumed once by instantiateModules and then cleared, so setting it later has no effect.
	 */
	private Class<?>[] moduleClasses;
	/**
	 * Index-aligned with moduleClasses; a slot stays null when its class was null or construction
	 * failed.
	 */
	private HashStore[] modules;
	private Handler messageHandler;
	private core.GameDelegate preferences;
	private AdHelper analytics;

	private ActivityResultListener resultListener;

	/**
	 * Read only in onCreate: if false then, analytics stays null and every analytics call in this
	 * class is skipped.
	 */
	public static boolean useCache = true;

	/**
	 * Set by the launcher before onCreate.
	 */
	public boolean showToastLog;

	public Entry() {
		// The single-argument Handler constructor binds to the looper of the thread running this
		// constructor, so every case below runs on that thread.
		messageHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// 0: exit confirmation, 1: show dialog, 4: exit dialog
				switch (msg.what) {
				case 0: {
					startPlatform();
					break;
				}

				case 1: {
					showDialog((DialogRequest) msg.obj);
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
			builder.setPositiveButton(core.Labels.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
					if (request.listener != null) {
						request.listener.onResult(0);
					}
				}
			});
			builder.setNegativeButton(core.Labels.cancel, new DialogInterface.OnClickListener() {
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
		onExitRequested();
	}

	/**
	 * Called when the user asks to exit. The base asks for confirmation; a launcher may show its
	 * own screen instead.
	 */
	public void onExitRequested() {
		showConfirmDialog();
	}

	private void notifyModules() {
		for (HashStore module : modules) {
			if (module != null) {
				module.onActivityChanged(this);
			}
		}
	}

	private void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(core.Labels.prompt));
		builder.setMessage(core.Labels.exitMessage);
		builder.setCancelable(false);
		builder.setPositiveButton(core.Labels.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
				// Calling super skips this class's releaseAll, which would only post message 4
				// again and reopen this dialog.
				Entry.super.releaseAll();
			}
		});
		builder.show();
	}

	private void instantiateModules() {
		if (moduleClasses != null) {
			try {
				// If any module throws, the remaining slots stay null and moduleClasses is still
				// cleared, so no retry happens.
				modules = new HashStore[moduleClasses.length];
				for (int e = 0; e < moduleClasses.length; e++) {
					Class<?> c = moduleClasses[e];
					if (c != null) {
						// newInstance needs an accessible no-argument constructor. Each module is
						// initialised right after it is created, in array order.
						modules[e] = (HashStore) c.newInstance();
						modules[e].attachActivity(this);
						modules[e].init();
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			moduleClasses = null;
		}
	}

	@Override
	public final boolean isSupported() {
		return false;
	}

	@Override
	public final void logDefault(String eventID, Object... params) {
		if (analytics != null) {
			analytics.logEvent(eventID, params);
		}
	}

	public void showConfirmDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(core.Labels.prompt));
		builder.setMessage(core.Labels.exitGame);
		builder.setCancelable(false);
		builder.setPositiveButton(core.Labels.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
				// Calling super avoids this class's disposeAll, which would route back through
				// message 0 and startPlatform.
				Entry.super.disposeAll();
			}
		});
		builder.setNegativeButton(core.Labels.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});
		builder.show();
	}

	@Override
	public boolean checkFlag(String key, boolean defValue) {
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
	public boolean onRewardAd(String eventID, int requestCode, Object data, app.callback.ResultHandler callback, Object... params) {
		// Handled when any module takes it; without one the event counts as unhandled.
		boolean handled = false;
		for (HashStore module : modules) {
			if (module != null && module.verify(eventID, requestCode, data, callback, params)) {
				handled = true;
			}
		}
		return handled;
	}

	@Override
	public boolean onAdEvent(String eventID, int requestCode, Object data, app.callback.ResultHandler callback) {
		boolean handled = false;
		for (HashStore module : modules) {
			if (module != null && module.query(eventID, requestCode, data, callback)) {
				handled = true;
			}
		}
		return handled;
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
			for (HashStore manager : modules) {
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
		preferences = createDelegate();
		if (useCache) {
			analytics = createAdHelper(this);
		}
	}

	/**
	 * Called in onCreate after super. A null return makes every config getter return its default.
	 */
	protected abstract core.GameDelegate createDelegate();

	protected abstract AdHelper createAdHelper(Entry activity);

	@Override
	public Dialog onCreateDialog(int id) {
		// The first module, in array order, that returns a non-null dialog wins, and later modules
		// are not asked.
		if (modules != null) {
			for (HashStore module : modules) {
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
	public String passThrough(String key, String defValue) {
		if (preferences == null) {
			return defValue;
		}
		return preferences.getString(key, defValue);
	}

	@Override
	public void logEvent(String device, String packageName, String transactionID, app.callback.ResultHandler callback, int requestCode, Object data, boolean succeed) {
		for (HashStore module : modules) {
			if (module != null) {
				module.purchase(device, packageName, transactionID, callback, requestCode, data, succeed);
			}
		}
	}

	@Override
	public void releaseAll() {
		// Resetting always goes through the exit dialog, whose positive button performs the base
		// reset.
		messageHandler.sendEmptyMessage(4);
	}

	@Override
	public double readDouble(String key, double defValue) {
		if (preferences == null) {
			return defValue;
		}
		return preferences.getDouble(key, defValue);
	}

	/**
	 * Decodes the Base64 text, decrypts the bytes with the key from Key, and builds a String using
	 * the platform default charset.
	 */
	public String decode(String base64) {
		byte[] data = Base64.decode(base64.getBytes(), Base64.DEFAULT);
		byte[] key = Key.keyBytes();
		byte[] raw = Crypto.decrypt(data, key);
		return new String(raw);
	}

	@Override
	public boolean shouldKeepAlive() {
		// Without a module that says otherwise this reports enabled.
		for (HashStore module : modules) {
			if (module != null && !module.isSessionValid()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Analytics is paused before the modules, and resumed before them in onResume.
		if (analytics != null) {
			analytics.onPause();
		}
		for (HashStore module : modules) {
			if (module != null) {
				module.onPause();
			}
		}
	}

	public void onAnalyticsPage(String page) {
		try {
			ApplicationInfo appInfo = getApplicationInfo();
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(core.Labels.appName));
			// The share text is the localized string plus a store-listing link built from this
			// package name.
			String shareText = getString(core.Labels.appName) + " - https://play.google.com/store/apps/details?id=" + appInfo.packageName;

			if (page != null) {
				// For example, page "Level 3" gives "Level 3 \n" followed by that text.
				shareText = page + " \n" + shareText;
			}
			intent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
			startActivity(Intent.createChooser(intent, getTitle()));
			if (analytics != null) {
				// The share is tracked only after the chooser was started without throwing.
				analytics.logEvent("share", AdHelper.DEFAULT_SOURCE);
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
		for (HashStore module : modules) {
			if (module != null) {
				module.onResume();
			}
		}
	}

	@Override
	public long readLong(String key, long defValue) {
		if (preferences == null) {
			return defValue;
		}
		return preferences.getLong(key, defValue);
	}

	@Override
	public void onStart() {
		super.onStart();

		for (HashStore module : modules) {
			if (module != null) {
				module.onStart();
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		for (HashStore module : modules) {
			if (module != null) {
				module.onStop();
			}
		}
	}

	@Override
	public void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		if (modules != null) {
			for (HashStore module : modules) {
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
	public HashStore getModule(Class<?> cls) {
		if (modules != null && cls != null) {
			for (HashStore module : modules) {
				if (module != null && module.getClass().equals(cls)) {
					return module;
				}
			}
		}
		return null;
	}

	public void runCommand(String eventID) {
		for (HashStore module : modules) {
			if (module != null) {
				module.onCommand(eventID);
			}
		}
	}

	@Override
	public void setCurrentDisplay(View view) {
		instantiateModules();

		// With modules, a layout resource wraps the game view in one container, and the
		// modules receive two other containers. Without one, the view is shown directly by the
		// base class.
		if (modules != null && modules.length > 0) {
			setContentView(core.LayoutIds.gameView);
			LinearLayout guiLayout = (LinearLayout) findViewById(core.ViewIds.gameView);
			guiLayout.addView(view);
			ViewGroup topLayout = (ViewGroup) findViewById(core.ViewIds.adRecyclerview);
			ViewGroup adLayout = (ViewGroup) findViewById(core.ViewIds.adRelativeLayout);
			for (HashStore screen : modules) {
				if (screen != null) {
					screen.setRecyclerContainer(topLayout);
					screen.attachBanner(adLayout);
				}
			}
		} else {
			super.setCurrentDisplay(view);
		}

		// Modules are told about the change after the view is in place.
		notifyModules();

		gCe220(new Runnable() {
			@Override
			public void run() {
				// Each module's onEnter runs on the first turn of the frame loop, after
				// setCurrentDisplay returns.
				for (HashStore module : modules) {
					if (module != null) {
						module.onEnter();
					}
				}
			}
		});
	}

	@Override
	public void disposeAll() {
		// A registered listener receives a null result instead. Otherwise message 0 starts the
		// platform, or shows the exit confirmation when there is none.
		if (getListener() != null) {
			getListener().onResult(null);
		} else {
			messageHandler.sendEmptyMessage(0);
		}
	}

	public boolean isFullscreen() {
		return false;
	}

	@Override
	public final Object invokeNative(Object name, Object params) {
		if (analytics != null) {
			return analytics.transform(name, params);
		}
		// Without analytics, params are returned unchanged.
		return params;
	}

	@Override
	public void bindListener(final String provider, final String message, final app.state.StateListener listener) {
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
			for (HashStore module : modules) {
				if (module != null) {
					module.openBilling();
				}
			}
		} else {
			try {
				if (url.equalsIgnoreCase("[rate]")) {
					// "[rate]" becomes this package's store listing. Every remaining URL is then
					// sent to Services as a "browser " command and tracked with the URL as the
					// event id.
					url = "https://play.google.com/store/apps/details?id=" + getPackageName();
				}
				super.openUrl(url);
				if (analytics != null) {
					analytics.logEvent(url, AdHelper.DEFAULT_SOURCE);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public void onGameEnd() {
		if (analytics != null) {
			analytics.release();
		}
	}

	@Override
	public final Object transformValue(Object key, Object defValue) {
		return super.transformValue(key, defValue);
	}

	@Override
	public void refreshState() {
		// This opens the share chooser with no page text.
		onAnalyticsPage(null);
	}

	@Override
	public Object callVariadic(Object key, Object... params) {
		if (modules != null) {
			for (HashStore module : modules) {
				if (module != null) {
					String prefix = module.getName();
					// The first module whose prefix begins the key handles the call. The key must
					// be non-null. Null is returned when nothing matches.
					if (prefix != null && key.toString().startsWith(prefix)) {
						return module.invoke(key, params);
					}
				}
			}
		}
		return null;
	}

	public void registerClasses(Class<?>[] moduleClasses) {
		this.moduleClasses = moduleClasses;
	}

	public AdHelper getTracker() {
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
		public app.state.StateListener listener;

		public DialogRequest(String title, String message, app.state.StateListener listener) {
			super();
			this.title = title;
			this.message = message;
			this.listener = listener;
		}

	}
}
