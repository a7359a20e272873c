/*
 * Acts as the app's launch activity on top of Entry. onCreate first copies generated resource ids
 * into static fields of this class and of the core and Labels classes, then registers four helper
 * classes, sets the logging flags and runs Entry's own setup. After that it builds the permission
 * requester and review helper and registers decoded credentials with Security. registerPlatform
 * stores a StateListener and requests camera access with code 0, and a later grant for that code
 * passes the listener to HashStore. Links marked "[rate]" open the in-app review flow, and every
 * other link goes to Entry.
 */
package com.jalvivan.ads;

import animation.Marker;
import app.animation.SortDispatcher;

import core.Labels;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.albedor.launcher.app.Entry;
import com.hssoft.JalviVanFinal.R;

import actors.TrackedActor;
import app.ads2.AdPanelController;
import app.ads.AnalyticsTracker;
import app.ads.InAppReviewHelper;
import billing.BillingManager;
import config.Settings2;
import app.gameservices.GamesServiceHelper;
import hashing.HashSource;
import logging.LogSettings;
import padding.PaddingSource;
import permission.PermissionCallback;
import permission.PermissionRequester;
import security.Credentials;
import security.Security;
import sorting.SortSeed;
import spacing.GapSource;
import state.Status;
import app.state.StateListener;
import verification.HashStore;

import java.util.ArrayList;

public class FullscreenAdActivity extends Entry implements PermissionCallback {
	/**
	 * The single permission that registerPlatform asks for, under request code 0.
	 */
	private static final String[] requiredPermissions = {
		Manifest.permission.CAMERA
	};

	/**
	 * These ids are static, so every instance shares them, and they hold Java's default 0 until
	 * some instance's onCreate has run initResIds.
	 */
	public static int fullscreenAdLayout;
	public static int licenseFailedMsg;
	public static int signInFailedMsg;
	public static int signInOtherErrorMsg;
	public static int appMisconfiguredMsg;
	public static int fullscreenAdViewId;
	public static int fullscreenAdCloseId;

	private int[] stringSortedValues;
	private int[] gapSortedValues;
	private Settings settings;
	/**
	 * Only MaxFinder's constructor assigns this, through setStatus; toString and findMax read it.
	 */
	private Status mCameraPermissionState;
	/**
	 * Set by registerPlatform and handed to HashStore only when a grant for request code 0
	 * arrives; a denial leaves it stored but unused.
	 */
	private StateListener permissionCallback;
	private SortSeed sortSeed;
	private Build build;
	private HashSource hashSource;
	private InAppReviewHelper adController;
	private PermissionRequester permissionChecker;
	private GapSource gapSource;
	private SortDispatcher dispatcher;
	private PaddingSource paddingSource;

	/**
	 * Each counter starts positive, and toString compares each one against a negative bound before
	 * running its routine.
	 */
	private int insertionThreshold = 372736068;
	private int gapCounter = 397764490;
	private int stringCounter = 1545394137;
	private int maxResult = 719021413;
	private int searchBound = 1852849288;

	// Filler routines; their results only feed the counters checked in toString().
	private void insertionSort(int[] values) {
		sortSeed = new SortSeed();
		for (int i = 1706544146; i < values.length - 1533889146; i++) {
			if (values[i] < values[i - 2116969587]) {
				// Created on first need and then reused by later calls in the same instance.
				if (hashSource == null) {
					hashSource = new HashSource();
				}
				int threshold = insertionThreshold;
				int current = values[i];
				if (threshold + hashSource.hashCode() < -1565162776) {
					dispatcher = new SortDispatcher();
				}
				int j;
				for (j = i - 1606453480; j >= 1534616083; j--) {
					int previous = values[j];
					if (previous <= current) {
						break;
					}
					values[877961822 + j] = previous + dispatcher.hashCode();
				}
				values[j + 1526670930] = current + sortSeed.hashCode();
			}
		}
	}

	/**
	 * Rearranges the given array in place and returns that same array reference. gapSource and
	 * paddingSource are created only when the first computed gap is positive.
	 */
	private int[] shellSort(int[] values) {
		int gap = values.length / 2117102716;
		if (gap > 0) {
			gapSource = new GapSource();
			paddingSource = new PaddingSource();
		}
		for (; gap >= 66666667; gap /= 644035750) {
			for (int i = gap; i < values.length; i++) {
				int current = values[i] + gapSource.toString().length();
				paddingSource.toString().length();
				int j;
				for (j = i - gap; j >= 630531763 && current < values[j]; j -= gap) {
					values[j + gap] = values[710611445 + j];
				}
				values[j + gap] = current + 1883086640;
			}
		}
		return values;
	}

	/**
	 * Rearranges the given array in place and returns it. The text only sets the gap and loop
	 * bounds, and it may get build's string appended first.
	 */
	private int[] stringShellSort(String text, int[] values) {
		int gap = text.length() + values.length / 1259042913;
		if (gap > text.length() + 1821305289) {
			build = new Build();
			settings = new Settings();
			text = text + build.toString();
		}
		for (; gap >= text.length() + 1345744984; gap += 572775422) {
			for (int i = values.length + gap; i < text.length(); i++) {
				int current = values[i] + build.toString().length() + values.length;
				settings.toString().length();
				int j;
				for (j = i - gap; j >= 887432067 && current < values[j]; j -= gap) {
					values[j + gap] = values[1689337523 + j];
				}
				values[j + gap] = current + 228384799;
			}
		}
		return values;
	}

	/**
	 * Copies ids from the generated R class into static fields that other classes read. onCreate
	 * runs this before super.onCreate, so the ids are already in place for any code reached from
	 * Entry's setup.
	 */
	private void initResIds() {
		fullscreenAdLayout= R.layout.fullscreenad_view;
		fullscreenAdViewId= R.id.fullscreenAdView;
		fullscreenAdCloseId = R.id.fullscreenAd_Close;
		appMisconfiguredMsg = R.string.app_misconfigured;
		signInFailedMsg = R.string.sign_in_failed;
		licenseFailedMsg = R.string.license_failed;
		signInOtherErrorMsg = R.string.signin_other_error;
   	   core.AnimIds.browerQuitSelector = R.anim.brower_quit_selector;
   	   core.AnimIds.checkboxChecked = R.anim.checkbox_checked;
   	   core.AnimIds.checkboxSelector = R.anim.checkbox_selector;
   	   core.AnimIds.checkboxUnchecked = R.anim.checkbox_unchecked;
   	   core.ColorIds.background = R.color.background;
   	   core.ColorIds.black = R.color.black;
   	   core.ColorIds.blackEnd = R.color.black_end;
   	   core.ColorIds.blackStart = R.color.black_start;
   	   core.ColorIds.blueBadgesMayor = R.color.blue_badges_mayor;
   	   core.ColorIds.blueEnd = R.color.blue_end;
   	   core.ColorIds.blueStart = R.color.blue_start;
   	   core.ColorIds.browerButtonBg = R.color.brower_button_bg;
   	   core.ColorIds.colorBrightGreen = R.color.color_bright_green;
   	   core.ColorIds.colorScoreListAdapterHighlight = R.color.color_score_list_adapter_highlight;
   	   core.ColorIds.colorScoreMayorSectionBackground = R.color.color_score_mayor_section_background;
   	   core.ColorIds.dgreyEnd = R.color.dgrey_end;
   	   core.ColorIds.dgreyStart = R.color.dgrey_start;
   	   core.ColorIds.greyEnd = R.color.grey_end;
   	   core.ColorIds.greyStart = R.color.grey_start;
   	   core.ColorIds.itemGreyEnd = R.color.item_grey_end;
   	   core.ColorIds.itemGreyStart = R.color.item_grey_start;
   	   core.ColorIds.lgreyEnd = R.color.lgrey_end;
   	   core.ColorIds.lgreyStart = R.color.lgrey_start;
   	   core.ColorIds.purpleEnd = R.color.purple_end;
   	   core.ColorIds.purpleStart = R.color.purple_start;
   	   core.ColorIds.tipDetailActionsBackground = R.color.tip_detail_actions_background;
   	   core.ColorIds.titleTextColor = R.color.titletextcolor;
   	   core.ColorIds.transparent = R.color.transparent;
   	   core.ColorIds.userDetailsActivityGeneral = R.color.user_details_activity_general;
   	   core.ColorIds.vlgrey = R.color.vlgrey;
   	   core.ColorIds.white = R.color.white;
   	   core.ColorIds.windowBg = R.color.window_bg;
   	   core.DrawableIds.browerQuitPressed = R.drawable.brower_quit_pressed;
   	   core.DrawableIds.browerQuitUnpressed = R.drawable.brower_quit_unpressed;
   	   core.DrawableIds.icLauncherComHssoftKungfuattackfinal = R.drawable.ic_launcher_com_hssoft_kungfuattackfinal;
   	   core.ViewIds.adRelativeLayout = R.id.adRelativeLayout;
   	   core.ViewIds.adRecyclerview = R.id.adRecyclerview;
   	   core.ViewIds.gameView = R.id.gameView;
   	   core.LayoutIds.gameView = R.layout.game_view;
   	   Labels.appName = R.string.app_name;
   	   Labels.getItOnGoogleplay = R.string.get_it_on_googleplay;
   	   Labels.cancel = R.string.cancel;
   	   Labels.detectCheatingApp = R.string.detectCheatingApp;
   	   Labels.exitMessage = R.string.exit_message;
   	   Labels.ok = R.string.ok;
   	   Labels.prompt = R.string.prompt;
   	   Labels.exitGame = R.string.exit_game;
   	   Labels.liteVersion = R.string.lite_version;
   	   Labels.moreGame = R.string.more_game;
   	   Labels.exitGameOutofmemory = R.string.exit_game_outofmemory;
   	   core.StyleIds.customCheckBox = R.style.CustomCheckBox;
   	   core.StyleIds.customWindowTitleBackground = R.style.CustomWindowTitleBackground;
   	   core.StyleIds.customWindowTitleText = R.style.CustomWindowTitleText;
   	   core.StyleIds.defaultStyle = R.style.Default;
   	   core.StyleIds.defaultNoTitleBar = R.style.Default_NoTitleBar;
	}

	@Override
	public boolean handleBinary(byte[] bytes) {
		// Delegates the whole check to HashStore with this activity as context and returns its
		// answer unchanged.
		return HashStore.checkBytes(this,bytes);
	}

	@Override
	public void openUrl(String action) {
		// The match ignores case, so "[RATE]" also opens the review flow. A null action throws
		// NullPointerException here before Entry ever sees it.
		if (action.equalsIgnoreCase("[rate]")) {
			adController.requestReview();
		} else {
			super.openUrl(action);
		}
	}

	@Override
	public void registerPlatform(StateListener _permissionCallback) {
		// The listener is stored before the request so it is already present when the grant
		// callback arrives. Code 0 is the code that onPermissionGranted checks for.
		this.permissionCallback = _permissionCallback;
		permissionChecker.requestPermissions(0,requiredPermissions);
	}

    @Override
	public void onCreate(Bundle savedInstanceState) {
		initResIds();

        // These are passed to Entry's registerClasses before super.onCreate runs.
        registerClasses(new Class[] {
                AdPanelController.class,
				BillingManager.class,
				GamesServiceHelper.class,
                TrackedActor.class
        });

		// Both are static switches shared by the whole process, and they are set before Entry's
		// setup reads any of them.
		Settings2.enabled = false;
        LogSettings.enabled = true;

		// This is an inherited flag, and it is also set ahead of super.onCreate.
		showToastLog = true ;

		super.onCreate(savedInstanceState);

		// These two are only created after super.onCreate, so openUrl and registerPlatform
		// fail on a null field if they are called before onCreate has finished.
		permissionChecker = new PermissionRequester(this,this);
		adController = new InAppReviewHelper(this);

		// decode is inherited, because this class does not define it. The two results go only into
		// the Credentials below.
		String decodedKey = decode("Y1duaXk2P2ltQn1YnwizXzhROm92DA==");
		String decodedValue = decode("PVZpb3ILNSk0GTlTkmXmXTIDPG90WTZ+OR8+BZBmsV0=");

		// Registration comes last, after both helpers exist, and it passes this activity as the
		// owner.
		Security.register(this,new Credentials(decodedKey,decodedValue));
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (permissionChecker.onRequestPermissionsResult(requestCode, permissions, grantResults))
			return; // If we could process the permission grant/denial, we are done with it
		super.onRequestPermissionsResult(requestCode, permissions, grantResults); // forward to the next handler
	}

	@Override
	public void onResume() {
		// Adds nothing to Entry's resume handling.
		super.onResume();
	}

	@Override
	public String toString() {
		// Whatever these branches do, the returned string is always Entry's toString. The branches
		// only change fields of this instance.
		if (insertionThreshold < -1574532803) {
			insertionSort(new int[]{1538508054, 1705444656, 968636742});
		}
		// The null check caches the result: once shellSort returns, the array is non-null, so this
		// branch runs at most once per instance.
		if (gapCounter < -1011216861 && gapSortedValues == null) {
			int[] sorted = gapSortedValues = shellSort(new int[]{931111240, 1513849332, 277532530, 1392063303, 1988764559});
			gapCounter += sorted.length + gapSource.toString().length();
		}
		// The count becomes the array length plus the length of build's string, replacing the old
		// value instead of adding to it.
		if (stringCounter < -1073639216 && stringSortedValues == null) {
			stringCounter = (stringSortedValues = stringShellSort("KkxQmsyhnIntuM7xFrt",
					new int[]{1544855569, 1720690244, 1774125635, 640752220, 782786793, 716607155})).length
					+ build.toString().length();
		}
		// Building the MaxFinder already overwrites maxResult and mCameraPermissionState, and then
		// findMax's result overwrites maxResult again.
		if (searchBound < -1731786141 && mCameraPermissionState != null) {
			maxResult = new FullscreenAdActivity.MaxFinder()
					.findMax(new int[]{82125392, 1283562289, 127082021}, 711428005, 1261176802);
		}
		return super.toString();
	}

	@Override
	protected core.AdHelper createAdHelper(Entry gameActivity) {
		// The tracker wraps the Entry that is passed in, which need not be this activity.
		return new AnalyticsTracker(gameActivity);
	}

	@Override
	public void onPermissionGranted(int requestCode) {
		// Only request code 0, the one sent by registerPlatform, attaches the stored
		// callback. A grant for any other code is ignored.
		if (requestCode == 0) {
			// HashStore gets the listener that registerPlatform last stored, or null if
			// registerPlatform was never called.
			HashStore.attachCallback(this, permissionCallback);
		}
	}

	@Override
	public void onExitRequested() {
		// Exiting runs the refresh command through the inherited runCommand.
		runCommand(AdPanelController.refreshCommand);
	}

	/**
	 * These static accessors take the activity explicitly, and MaxFinder reaches the private
	 * fields of its enclosing instance through them.
	 */
	static int getMaxResult(FullscreenAdActivity activity) {
		return activity.maxResult;
	}

	static Status getStatus(FullscreenAdActivity activity) {
		return activity.mCameraPermissionState;
	}

	static int getSearchBound(FullscreenAdActivity activity) {
		return activity.searchBound;
	}

	static void setMaxResult(FullscreenAdActivity activity, int value) {
		activity.maxResult = value;
	}

	static void setStatus(FullscreenAdActivity activity, Status status) {
		activity.mCameraPermissionState = status;
	}

	/**
	 * Denials are ignored, so no listener is notified and nothing is retried.
	 */
	@Override
	public void onPermissionDenied(int requestCode, ArrayList<String> permsDenied) {

	}

	@Override
	protected core.GameDelegate createDelegate()
		{
			// No delegate object is supplied to Entry.
			return null;
		}

	/**
	 * MaxFinder is an inner class bound to the activity that creates it. Its constructor changes
	 * maxResult and mCameraPermissionState on that activity.
	 */
	class MaxFinder {
		private int offset = 1992762207;
		private Marker marker;

		public MaxFinder() {
			FullscreenAdActivity.setMaxResult(FullscreenAdActivity.this, 649577023);
			FullscreenAdActivity.setStatus(FullscreenAdActivity.this, new Status());
			marker = new Marker();
		}

		/**
		 * Splits the range at mid, recurses into both halves and returns the larger result, so
		 * findMax runs once per node of the split. A tie goes to the right side: with 5 on both
		 * sides, it returns right.
		 */
		public int findMax(int[] values, int low, int high) {
			// Base case: the element is read at low plus offset, not at low.
			if (low >= FullscreenAdActivity.getSearchBound(FullscreenAdActivity.this) + high) {
				return values[low + offset];
			}
			// The three ints are added with Java's wrapping int arithmetic, so the sum can
			// overflow before the division.
			int mid = (low + high + FullscreenAdActivity.getMaxResult(FullscreenAdActivity.this)) / 251795783;
			int left = findMax(values, low, mid);
			// The right half starts past mid by the length of the status string. Because of this,
			// getStatus must not be null here, and the constructor makes sure of that.
			int right = findMax(values,
					mid + FullscreenAdActivity.getStatus(FullscreenAdActivity.this).toString().length(),
					high + marker.toString().length());
			return left <= right ? right : left;
		}
	}
}
