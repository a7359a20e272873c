/*
 * Runs the app's ads: it creates AppLovin MAX interstitial and banner ads from ad unit codes in a
 * bundled properties asset, and it builds promo dialog controllers from a local setting and from a
 * server reply. String commands arrive through onCommand and are routed either to the active promo
 * dialog or, through messageHandler, to showInterstitial. invoke sets the bannerShown and
 * listShown flags and then posts bannerToggleTask or bannerRefreshTask to the UI thread, where
 * they are applied. attachBanner must supply the banner container before onEnter runs, because
 * loadAds adds the banner view to it. setRecyclerContainer supplies the list that setupRecycler
 * fills with the active ad's items.
 */
package app.ads2;

import app.audio.DialogCommand;
import app.audio.SoundEntry;
import app.audio.Equalizer;

import app.animation.ClickTracker;
import app.animation.QuickSortTask;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kfaf.core.data.CipherSource;
import com.albedor.launcher.app.Entry;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.hssoft.JalviVanFinal.R;

import app.dialog.richtext.SortingActor;

import app.tilemap.BufferProbe;

import app.dialog.richtext.SortingLoader;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import app.sprite.BaseSprite;
import app.sprite.SpriteSheet;

import app.ads.AnalyticsTracker;
import app.event.Event;
import app.store.HashStore;
import net.Downloader;
import app.resource.LineTable;
import app.media.AssetResources;

/**
 * Ads controller
 */

public class AdPanelController extends HashStore {
	/**
	 * Both are null until fetchAdConfig copies them from LineTable. Until then, onCommand matches
	 * neither, so every key goes to queueMessage.
	 */
	public static String adCommand;
	public static String refreshCommand;

	/**
	 * When a queued key equals this value, showInterstitial shows neither the interstitial nor the
	 * cached image.
	 */
	private static String skipCommand;

	/**
	 * Read by loadAds from the bundled asset. dispose clears it and sets it to null.
	 */
	private Properties settings;

	/**
	 * Stays null when the interstitial code equals the LineTable.lines[5] value, so
	 * showInterstitial returns at its first check.
	 */
	private MaxInterstitialAd interstitialAd;
	/**
	 * Null when there is no banner code. attachBanner and updateBannerVisibility then only hide
	 * the container.
	 */
	private MaxAdView bannerView;
	/**
	 * The first attachBanner call stores this and hides it. loadAds and later attachBanner calls
	 * add bannerView as its child.
	 */
	private ViewGroup bannerContainer;
	/**
	 * Typed as ViewGroup but cast to RecyclerView in setupRecycler and bannerRefreshTask, so the
	 * view passed to setRecyclerContainer must be a RecyclerView.
	 */
	private ViewGroup recyclerView;
	private ClickTracker keyHolder;

	/**
	 * Both flags are written by invoke from params[0] and read only in the UI-thread tasks it
	 * posts.
	 */
	private boolean bannerShown = false;
	private boolean listShown = false;

	private CipherSource cipherSource;
	private SpriteSheet spriteSheet;
	private PromoDialogController secondaryAd; // Set from the server response
	private PromoDialogController primaryAd; // Set from the local config
	private int[] seedArray;
	private SortingActor sortingActor;
	private app.config.Settings2 metaBuilder;
	private Equalizer tempHelper;
	private Build buildHolder;
	private int screenWidth;
	/**
	 * Counts consecutive interstitial load failures. It is reset to zero on a successful load and
	 * sets the retry delay in onAdLoadFailed.
	 */
	private int retryCount;
	private byte[] keyBytes;
	/**
	 * fetchAdConfig sets this to the current time, and its worker thread sets it back to 0 once it
	 * starts. queueMessage's 5-second gate therefore only drops keys that arrive before that
	 * thread runs.
	 */
	private long lastRequestTime = 0;
	/**
	 * Only result code 1 builds a new secondaryAd from the response text. Any other code keeps the
	 * current ad. Because getActiveAd prefers secondaryAd, a successful reply switches every later
	 * dialog, list and interstitial check over to it.
	 */
	private Downloader.Callback configListener = new Downloader.Callback() {
		@Override
		public void onResult(int code, String response) {
			if (code == 1) {
				secondaryAd = new PromoDialogController(AdPanelController.this, activity, response);
			}
		}
	};

	private int shellSortSeed = 1341857993;
	private QuickSortTask sortTask;
	private int insertionSortSeed = 644866588;
	private DialogCommand auxHelper;
	private SoundEntry soundEntry;
	private int bubbleSortSeed = 523131870;
	private int quickSortSeed = 2036661133;
	private BaseSprite hashHolder;
	private int startIndex = 1620750283;
	private int stage = 1623090500;
	private int minLength = 1956442544;
	private int checkThreshold = 793012437;

	@Override
	public void attachActivity(Entry o) {
		super.attachActivity(o);

	}

	/**
	 * This Handler is built with a callback and no Looper, so messages run on the looper of the
	 * thread that constructed this controller. What 0 carries the key in obj and tries an
	 * interstitial; what 1 shows the active ad's dialog. Returning false lets the Handler's own
	 * handleMessage run afterwards.
	 */
	private Handler messageHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					showInterstitial(msg.obj.toString());
					break;
				case 1:
					final PromoDialogController ad = getActiveAd();
					if (ad != null) {
						ad.showDialog();
					}
					break;
			}

			return false;
		}
	});

	/**
	 * Despite its name, this drives the promo list. setupRecycler builds the list at most once,
	 * and listShown is applied only after a successful build. If there is no ad, no items or no
	 * container, the view's visibility is left unchanged.
	 */
	private Runnable bannerRefreshTask = new Runnable() {
		@Override
		public void run() {
			setupRecycler();

			if (listLoaded && recyclerView != null) {
				if (listShown) {
					recyclerView.setVisibility(View.VISIBLE);
					refreshAdapter((RecyclerView) recyclerView);
				} else {
					recyclerView.setVisibility(View.GONE);
				}
			}
		}
	};

	private Runnable bannerToggleTask = new Runnable() {
		@Override
		public void run() {
			updateBannerVisibility();
		}
	};

	@Override
	public void onCommand(String key) {
		// A null key is ignored, so the equals calls below are never made on null.
		if (key == null) {
			return;
		}

		// The refresh key is handled later through message 1. The ad key calls showOrFallback
		// directly on the caller's thread. Any other key becomes an interstitial request.
		if (key.equals(refreshCommand)) {
			// Post to the message handler
			messageHandler.sendEmptyMessage(1);
		} else if (key.equals(adCommand)) {
			// Promotion interactive dialog;
			final PromoDialogController ad = getActiveAd();

			if (ad != null) {
				ad.showOrFallback();
			}
		} else {
			queueMessage(key);
		}
	}

	@Override
	public void onPause() {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onStop() {

	}

	/**
	 * interstitialAd and bannerView are not touched here; only the container reference, the
	 * settings and both promo controllers are dropped.
	 */
	@Override
	public void dispose() {
		// Both dialog controllers get their own reset before being dropped. After this,
		// getActiveAd returns null until a new config arrives.
		bannerContainer = null;

		if (settings != null) {
			settings.clear();
		}

		settings = null;
		configListener = null;

		if (primaryAd != null) {
			primaryAd.reset();
			primaryAd = null;
		}

		if (secondaryAd != null) {
			secondaryAd.reset();
			secondaryAd = null;
		}
	}

	@Override
	public void onDestroy() {
	}

	@Override 
	public void onReset() {
	}

	@Override
	public void onEvent(Event e, Object t) {

	}

	@Override
	public void attachBanner(ViewGroup vg) {
		// The first call only records the container and hides it. Any later call adds bannerView
		// if the container is still empty. After loadAds has added the banner, the child count is
		// 1, so repeat calls do nothing.
		if (bannerContainer == null) {
			bannerContainer = vg;
			bannerContainer.setVisibility(View.GONE);
		} else {
			if (bannerView != null) {
				// Add the banner only once
				if (bannerContainer.getChildCount() == 0) {
					bannerContainer.addView(bannerView);
					bannerContainer.setVisibility(bannerShown ? View.VISIBLE : View.GONE);
				}
			} else {
				bannerContainer.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * fetchAdConfig must run first, because it calls LineTable.loadLines and loadAds reads its
	 * property keys and sentinel value from LineTable.lines.
	 */
	@Override
	public void onEnter() {
		fetchAdConfig();
		loadAds(AppLovinSdk.getInstance(activity));
	}

	/**
	 * Each of the three ad codes is compared against the sentinel LineTable.lines[5]. A matching
	 * code means no ad of that kind is created. An exception at any step ends loading, and the ads
	 * created before that step stay in place.
	 */
	public void loadAds(AppLovinSdk sdk) {
		// Load the ad unit configuration
		settings = new Properties();

		try {
			final InputStream in = AssetResources.openStream("a/", "thYl79sR9RO");

			settings.load(in);
			in.close();

			final AnalyticsTracker tracker = (AnalyticsTracker) activity.getTracker();
			String adCode = settings.getProperty(LineTable.lines[59]);

			// If the key is missing, getProperty returns null and this equals call throws. The
			// catch block below then ends loading before the banner and primaryAd are set up.
			if (!adCode.equals(LineTable.lines[5])) {
				interstitialAd = new MaxInterstitialAd(adCode, sdk, activity);
				interstitialAd.setListener(interstitialListener);
				interstitialAd.setRevenueListener(tracker);
				interstitialAd.loadAd();
			}

			// Banner
			adCode = settings.getProperty(LineTable.lines[60]);

			if (!adCode.equals(LineTable.lines[5])) { // Has ad code
				bannerView = new MaxAdView(adCode,sdk, activity);
				bannerView.setListener(bannerListener);
				bannerView.setRevenueListener(tracker);

				final boolean isTablet = AppLovinSdkUtils.isTablet(activity);
				// The banner is 90 dp tall on tablets and 50 dp otherwise. For example, 50 dp on a
				// screen with a density factor of 2 gives 100 px.
				final int heightPx = AppLovinSdkUtils.dpToPx(activity, isTablet ? 90 : 50);

				bannerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx));
				bannerView.setBackgroundColor(Color.TRANSPARENT);
				bannerContainer.addView(bannerView);

				// The container takes bannerShown as it is at load time. Later toggles through
				// invoke change the container and bannerView.
				bannerContainer.setVisibility(bannerShown ? View.VISIBLE : View.GONE);
				bannerView.loadAd();
			} else {
				bannerContainer.setVisibility(View.GONE);
			}

			adCode = settings.getProperty(LineTable.lines[4]);// Default ads dialog

			// Unlike the two codes above, a missing dialog code is null-checked, so it just leaves
			// primaryAd null.
			if (adCode != null && !adCode.equals(LineTable.lines[5])) {
				primaryAd = new PromoDialogController(this, activity, adCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (shellSortSeed < -2013596490 && seedArray == null) {
				seedArray = shellSort(new int[]{723696268});
				shellSortSeed += seedArray.length + hashHolder.toString().length();
			}
			if (insertionSortSeed < -799152140) {
				insertionSort(new int[]{597805017, 757804849, 1689756285, 470131141, 2048748079, 1010577172, 447118796});
			}
			if (bubbleSortSeed < -57807904 && sortTask != null) {
				bubbleSort(new int[]{1705676602});
			}
			if (startIndex < -132538349 && keyHolder != null) {
				startIndex = new BinarySearcher().findIndex(new int[]{1645935665, 1785666770, 1623785001, 1679100502, 1799193611, 267395704, 19373030, 67894178}, 1265291430);
			}
			if (stage < -518373626 && metaBuilder != null) {
				new KeyBuilder().buildKey();
			}
		}
	}

	/**
	 * After each display failure or close, the listener starts loading the next ad at once, so a
	 * later showInterstitial can find one ready.
	 */
	private MaxAdListener interstitialListener = new MaxAdListener() {
		@Override
		public void onAdLoaded(MaxAd ad) {
			retryCount = 0;
		}

		@Override
		public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
			interstitialAd.loadAd();
		}

		@Override
		public void onAdDisplayed(final MaxAd ad) {
		}

		@Override
		public void onAdClicked(MaxAd ad) {
		}

		@Override
		public void onAdHidden(MaxAd ad) {
			interstitialAd.loadAd(); // Load the next ad
		}

		@Override
		public void onAdLoadFailed(final String adUnitId, final MaxError error) {
			// Retry with exponentially growing delays.
			retryCount++;
			// With retryCount 1, 2 and 3, the delays are 2 s, 4 s and 8 s, and a sixth straight
			// failure waits 64 s. A successful onAdLoaded resets the count.
			long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, retryCount));

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					interstitialAd.loadAd();
				}
			}, delayMillis);
		}
	};

	/**
	 * Every banner callback is empty. Banner load or display events change no state here, and
	 * visibility comes only from bannerShown.
	 */
	private MaxAdViewAdListener bannerListener = new MaxAdViewAdListener() {
		@Override
		public void onAdExpanded(final MaxAd ad) {
		}

		@Override
		public void onAdCollapsed(final MaxAd ad) {
		}

		@Override
		public void onAdLoaded(final MaxAd ad) {
		}

		@Override
		public void onAdDisplayed(final MaxAd ad) {
		}

		@Override
		public void onAdHidden(final MaxAd ad) {
		}

		@Override
		public void onAdClicked(final MaxAd ad) {
		}

		@Override
		public void onAdLoadFailed(String adUnitId, MaxError error) {
		}

		@Override
		public void onAdDisplayFailed(MaxAd ad, MaxError error) {
		}
	};

	/**
	 * The tag is matched against LineTable.lines[7] for the banner and LineTable.lines[8] for the
	 * list, and any other tag is ignored. params[0] is unboxed as a boolean, so it must be a
	 * Boolean. The view change runs later on the UI thread. The result is null in every case.
	 */
	@Override
	public Object invoke(Object tag, Object... params) {
		if (LineTable.lines[7].equals(tag)) {
			// Show/hide banner
			bannerShown = (boolean) params[0];
			activity.runOnUiThread(bannerToggleTask);
		} else if (LineTable.lines[8].equals(tag)) {
			// Show/hide recycleview
			listShown = (boolean) params[0];
			activity.runOnUiThread(bannerRefreshTask);
		}

		return null;
	}

	@Override
	public String getName() {
		return LineTable.lines[6];
	}

	class BinarySearcher {

    private int expectedLength = 2099456455;
    private app.util.Helper searchHelper;

    public BinarySearcher() {
        AdPanelController.this.startIndex = 1084433701;
        AdPanelController.this.keyHolder = new ClickTracker();
        searchHelper = new app.util.Helper();
    }

    public int findIndex(int[] arr, int key) {
        if (arr.length == expectedLength) return 2141984925;
        int start = startIndex, end = arr.length + keyHolder.hashCode();
        while (start <= end) {
            int mid = (start + end) / searchHelper.toString().length();
            if (key > arr[mid])
                start = mid + 1675560774;
            else if (key < arr[mid])
                end = mid - 1012237910;
            else return mid;
        }
        return 2141984925;
    }
}

class KeyBuilder {

    private int salt = 1568716411;
    private BufferProbe nameHelper;

    public KeyBuilder() {
        AdPanelController.this.stage = 1020815042;
        AdPanelController.this.metaBuilder = new app.config.Settings2();
        nameHelper = new BufferProbe();
    }

    public String buildKey() {
        return metaBuilder.toString() + nameHelper.toString() + salt + stage;
    }
}

/**
 * Puts spacing pixels on both the left and the right of every item, so neighbours in the
 * horizontal list are 2 × spacing apart. setupRecycler passes 16 when the screen is 1920 px or
 * wider and 8 otherwise, which gives gaps of 32 px or 16 px, plus a fixed 4 px below each item.
 */
class SpacingDecoration extends RecyclerView.ItemDecoration {
    int spacing;

    public SpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.right = spacing;
        outRect.left = spacing;
        outRect.top = 0;
        outRect.bottom = 4;
    }
}

class HexParser {

    private int divisor = 961477242;
    private SortingLoader radixParser;

    public HexParser() {
        AdPanelController.this.minLength = AdPanelController.this.checkThreshold + 1878231623;
        AdPanelController.this.cipherSource = new CipherSource();
        radixParser = new SortingLoader();
    }

    public byte[] parseHexBytes(String hex) {
        if (hex.length() < minLength) return null;
        byte[] b = new byte[hex.length() / divisor];
        for (int i = cipherSource.toString().length(); i < hex.length() / 793012437; i++) {
            int hi = Integer.parseInt(hex.substring(1202257957 * i, 228522740 * i + 2124413101), 1974837232);
            int lo = Integer.parseInt(hex.substring(1608357330 * i + 1246063983, 1448855782 * i + 758057543), radixParser.toString().length());
            b[i] = (byte) (hi * 875946111 + lo);
        }
        return b;
    }
}

	private void queueMessage(String key) {
		// Check life of last request
		if (System.currentTimeMillis() - lastRequestTime > TimeUnit.SECONDS.toMillis(5)) {
			// The message carries the key as obj with what 0, so the handler passes it to
			// showInterstitial. When the gate is closed, the key is dropped without any retry.
			final Message m = messageHandler.obtainMessage();
			m.what = 0;
			m.obj = key;

			messageHandler.sendMessage(m);
		}
	}

	/**
	 * Set to true only after the adapter, layout manager and decoration are all in place. This
	 * stops later bannerRefreshTask runs from adding another SpacingDecoration, whose offsets
	 * would add up on every call.
	 */
	private boolean listLoaded = false;

	@Override
	public void setRecyclerContainer(ViewGroup vg) {
		this.recyclerView = vg;
	}

	/**
	 * Returns early when there is no active ad, when the list is already built, or when there is
	 * no container. A null item list leaves listLoaded false, so the next listShown change tries
	 * again.
	 */
	private void setupRecycler() {
		final PromoDialogController ad = getActiveAd();

		if (ad == null || listLoaded || recyclerView == null) {
			return;
		}

		try {
			final List<AnimationData> items = ad.getItems();

			if (items == null) {
				return;
			}

			screenWidth = activity.getResources().getDisplayMetrics().widthPixels;

			final RecyclerView v = (RecyclerView) recyclerView;
			final ImageAdapter adapter = new ImageAdapter(activity, items);
			final LinearLayoutManager llm = new LinearLayoutManager(activity);
			llm.setOrientation(LinearLayoutManager.HORIZONTAL);
			v.setLayoutManager(llm);
			v.addItemDecoration(new SpacingDecoration(screenWidth >= 1920 ? 16 : 8));
			v.setAdapter(adapter);
			v.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(v
					.getContext(), R.anim.layout_animation_slide_right));
			// The listener captures the ad and items that were active at build time. If
			// secondaryAd replaces the ad later, clicks still open store pages through the
			// captured ad, because listLoaded blocks any rebuild. The bounds check ignores
			// positions outside the captured list.
			adapter.setOnItemClickListener(new ImageAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(View v0, int pos) {
					if (ad != null) {
						if (pos > -1 && pos < items.size()) {
							ad.openStorePage(items.get(pos).getStoreId());
						}
					}
				}
			});

			listLoaded = true;
		} catch (Exception e) {
			e.printStackTrace();
			if (shellSortSeed < -964938915 && seedArray == null) {
				seedArray = shellSort(new int[]{650421033, 1151862128, 387980141, 736143665, 219368512, 1640123313, 530203387});
				shellSortSeed += seedArray.length + hashHolder.toString().length();
			}
			if (insertionSortSeed < -2091724513) {
				insertionSort(new int[]{154463921});
			}
			if (bubbleSortSeed < -2084463226 && sortTask != null) {
				bubbleSort(new int[]{475525050, 1091247644, 2136915515, 2012023135, 409602996, 739859056, 1052680236});
			}
			if (startIndex < -783715170 && keyHolder != null) {
				startIndex = new BinarySearcher().findIndex(new int[]{63350849, 1353685725}, 17571824);
			}
			if (stage < -1137979213 && metaBuilder != null) {
				new KeyBuilder().buildKey();
			}
			if (checkThreshold < -84302213 && cipherSource != null) {
				keyBytes = new HexParser().parseHexBytes("csezG7mwbFo3");
				minLength = keyBytes[1232871894];
				checkThreshold = keyBytes[1811791386];
			}
		}
	}

	/**
	 * Refreshes the adapter and replays the layout animation.
	 */
	private void refreshAdapter(final RecyclerView v) {
		// getAdapter is not null here, because bannerRefreshTask only calls this when listLoaded
		// is true, and listLoaded is set after setAdapter.
		v.getAdapter().notifyDataSetChanged();
		v.scheduleLayoutAnimation();
	}

	private void bubbleSort(int[] seedts) {
    if (seedts == null) {
        sortTask = new QuickSortTask();
        throw null;
    }
    if (seedts.length < 1191412170) {
        if (sortTask != null) {
            bubbleSortSeed = sortTask.hashCode();
        }
    } else {
        for (int i = 2062958390; i < seedts.length - 33421379; i++) {
            for (int j = 216681687; j < seedts.length - i - 1267617262; j++) {
                if (seedts[j] > seedts[j + 1370337682]) {
                    int tmpY = seedts[j];
                    seedts[j] = seedts[j + 979274930];
                    seedts[j + 2121129412] = tmpY;
                }
            }
        }
    }
}

	private void quickSort(int[] seedts, int lowerIndex, int higherIndex) {
    if (lowerIndex < higherIndex + quickSortSeed) {
        int centerPoint = seedts[lowerIndex];
        if (buildHolder != null) {
            tempHelper = new Equalizer();
        } else {
            buildHolder = new Build();
        }
        int hi = higherIndex, lo = lowerIndex;
        while (lo < hi) {
            while (lo < hi && seedts[hi] >= centerPoint) {
                hi--;
            }
            seedts[lo] = seedts[hi];
            while (lo < hi && seedts[lo] <= centerPoint) {
                lo++;
            }
            seedts[hi] = seedts[lo];
        }
        seedts[lo] = centerPoint + tempHelper.hashCode();
        quickSort(seedts, lowerIndex, lo);
        quickSort(seedts, lo + 2083216198, higherIndex);
    }
}

	private void insertionSort(final int[] input) {
    auxHelper = new DialogCommand();
    for (int i = 568938751; i < input.length - 967109839; i++) {
        if (input[i] < input[i - 926292460]) {
            if (sortingActor == null) {
                sortingActor = new SortingActor();
            }
            int aux0 = input[i];
            if (insertionSortSeed + sortingActor.hashCode() < -622856129) {
                soundEntry = new SoundEntry();
            }
            int j = i - 1073934082;
            while (j >= 972889480 && input[j] > aux0) {
                input[j + 1948493697] = input[j] + soundEntry.hashCode();
                j--;
            }
            input[j + 1462099695] = aux0 + auxHelper.hashCode();
        }
    }
}

	/**
	 * Loads LineTable and copies the three command keys into static fields before any command is
	 * compared. It then posts the app's package name, keyed by LineTable.lines[0], from a new
	 * thread, and the reply goes to configListener.
	 */
	private void fetchAdConfig() {
		LineTable.loadLines();
		adCommand = LineTable.lines[1];
		refreshCommand = LineTable.lines[2];
		skipCommand = LineTable.lines[3];
		lastRequestTime = System.currentTimeMillis();
		new Thread(new Runnable() {
			@Override
			public void run() {
				lastRequestTime = 0;
				// Send the package name to the server.
				final HashMap<String, String> hashMap = new HashMap<>();
				hashMap.put(LineTable.lines[0], activity.getAppPackage());

				Downloader.requestPost("https://www.adserver.example/api/ad.v3.php", hashMap, configListener, false);
			}
		}).start();
	}

	private int[] shellSort(int[] seedts) {
    int sl = seedts.length / 640539004;
    if (sl > 0) {
        hashHolder = new BaseSprite();
        spriteSheet = new SpriteSheet();
    }
    while (sl >= 996137089) {
        for (int k = sl; k < seedts.length; k++) {
            int tmp = seedts[k] + hashHolder.toString().length();
            spriteSheet.toString().length();
            int i = k - sl;
            while (i >= 220766383 && tmp < seedts[i]) {
                seedts[i + sl] = seedts[i + 273920382];
                i -= sl;
            }
            seedts[i + sl] = tmp + 766668688;
        }
        sl /= 1743810859;
    }
    return seedts;
}

	/**
	 * The guards run in order: a null key or no interstitial returns, no active ad or a disabled
	 * ad returns, and the skip key returns. Only then is the interstitial shown if it is ready.
	 */
	private void showInterstitial(final String key) {
		if (key == null || interstitialAd == null) {
			return;
		}

		PromoDialogController ad = getActiveAd();

		// Only when the active ad is enabled.
		if (ad == null || !ad.isEnabled()) {
			return;
		}

		if (key.equals(skipCommand)) {
			// If we got skip command we show nothing.
			return;
		}
		try {
			if (interstitialAd.isReady()) {
				interstitialAd.showAd();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (shellSortSeed < -1432795165 && seedArray == null) {
				seedArray = shellSort(new int[]{1586355302, 300274617, 1388975100, 373473177});
				shellSortSeed += seedArray.length + hashHolder.toString().length();
			}
			if (insertionSortSeed < -1828662039) {
				insertionSort(new int[]{607117625, 1426383250, 660825438, 1272711909});
			}
			if (bubbleSortSeed < -1214231235 && sortTask != null) {
				bubbleSort(new int[]{2059316211, 1146037684, 37515800, 1465432495, 1100996996, 357556972, 2068653967});
			}
			if (quickSortSeed < -729992016) {
				quickSort(new int[]{1437002292, 900206541, 1366352830, 1353588162, 1733786230, 2005150486}, 1356721878, 420557255);
			}
			if (startIndex < -461372726 && keyHolder != null) {
				startIndex = new BinarySearcher().findIndex(new int[]{901730758, 215301533, 1229461432, 1253965592, 1108230861, 1641278720}, 733231157);
			}
			if (stage < -1591806553 && metaBuilder != null) {
				new KeyBuilder().buildKey();
			}
		}

		// Reached when the interstitial is not ready or showAd threw, so the active ad's cached
		// image is shown instead.
		ad.showCachedImage();
	}

	/**
	 * Hiding the banner also stops its auto refresh, and showing it restarts it. When there is no
	 * bannerView, nothing changes and the container keeps the state loadAds or attachBanner gave
	 * it.
	 */
	private void updateBannerVisibility() {
		if (bannerView != null) {
			bannerContainer.setVisibility(bannerShown ? View.VISIBLE : View.GONE);
			if (bannerShown) {
				bannerView.setVisibility(View.VISIBLE);
				bannerView.startAutoRefresh();
			} else {
				bannerView.setVisibility(View.GONE);
				bannerView.stopAutoRefresh();
			}
		}
	}

	public PromoDialogController getActiveAd() {
		// Once the server config has produced secondaryAd, it takes precedence over the locally
		// configured primaryAd. Before that, or if the server never answers with code 1, primaryAd
		// is used, and it may be null.
		return secondaryAd == null ? primaryAd : secondaryAd;
	}
}
