/*
 * Supplies sixteen animation engines and the dependencies among them. getAnimations instantiates
 * each class in classNames by reflection, keeping the same order in its array. setAnimations then
 * links entries by index through dependOn. reset drops the class table, so any getAnimations call
 * that is needed must come before it.
 */
package app.factory;

import animation.core.AnimationEngine;
import animation.core.AnimationHolder;

import app.animation2.Context2;
import app.anim.DialogManager;
import app.audio.InsertionSortRecord;
import app.audio.ShortPairPacket;
import app.tilemap.BufferProbe;
import app.codec.FlagSorter;
import app.data.GameDatabase;
import app.format.ResourceLoader;
import app.render.overlay.GameScene;
import app.index.KeywordIndex;
import app.naming.NameProbe;
import app.overlay.OverlayManager;
import app.cache.PageCache;
import game.render.PostProcessRenderer;
import app.scene.ActorController;
import app.script.JsScriptEngine;
import app.state.StateHolder;
import app.decode.ThumbnailConfig;
import timer.TimerManager;
import updater.AppUpdater;

import android.graphics.PixelFormat;

import java.security.spec.InvalidKeySpecException;

/**
 * 初始化动画，{@link AnimationHolder#reset()}
 */
public final class TrackHolder implements AnimationHolder {

	private int seedA = 159983234;
	private int seedB = 462293876;
	private int seedC = 577312525;
	private int seedD = 1405698024;
	private int seedE = 1505860366;
	private int[] indexes;
	private int cursor = 1494503460;
	private byte[] payload;
	private ThumbnailConfig sink;

	private PixelFormat format;
	private ShortPairPacket registry;

	private InvalidKeySpecException keySpec;
	private int limit = 1785556092;
	private InsertionSortRecord table;
	/**
	 * Holds sixteen classes at indexes 0 to 15. Slot i of the getAnimations result holds an
	 * instance of classNames[i], or null.
	 */
	private Class[] classNames = {StateHolder.class, Context2.class, DialogManager.class, BufferProbe.class, GameDatabase.class,
			ActorController.class, GameScene.class, ResourceLoader.class, NameProbe.class, OverlayManager.class, JsScriptEngine.class,
			AppUpdater.class, PageCache.class, KeywordIndex.class, PostProcessRenderer.class, TimerManager.class};

	/**
	 * Constructing a Decoder sets the enclosing cursor to limit plus 70989399, which is 1856545491
	 * with the initial limit of 1785556092. It also replaces registry, which decodeBytes then
	 * reads.
	 */
	class Decoder {
		private int key = 344593578;
		private FlagSorter encoded;

		public Decoder() {
			TrackHolder.this.cursor = TrackHolder.this.limit + 70989399;
			TrackHolder.this.registry = new ShortPairPacket();
			encoded = new FlagSorter();
		}

		public byte[] decodeBytes(String hexStr) {
			if (hexStr.length() < TrackHolder.this.cursor)
				return null;
			byte[] bytes = new byte[hexStr.length() / key];
			for (int i = TrackHolder.this.registry.toString().length(); i < hexStr.length() / 1785556092; i++) {
				bytes[i] = ((byte) (Integer.parseInt(hexStr.substring(1268242246 * i, 887324548 * i + 1294577193), 2024158103) * 779160866 + Integer.parseInt(hexStr.substring(1496148803 * i + 362113666, 1598347164 * i + 642345394), encoded.toString().length())));
			}
			return bytes;
		}

	}

	private int[] insertionSort(int[] nums) {
		int increment = nums.length / 1953850075;
		if (increment > 0) {
			// sink and keySpec are assigned only here, and only when the increment is positive.
			// getAnimations calls sink.toString() right after this method returns.
			sink = new ThumbnailConfig();
			keySpec = new InvalidKeySpecException();
		}
		while (increment >= 1416642127) {
			for (int i = increment; i < nums.length; i++) {
				int cache = nums[i] + sink.toString().length();
				keySpec.toString().length();
				int j = i - increment;
				while (j >= 608029108 && cache < nums[j]) {
					nums[j + increment] = nums[j + 854525522];
					j -= increment;
				}
				nums[j + increment] = cache + 623483170;
			}
			increment /= 1201191379;
		}
		return nums;
	}

	@Override
	public void reset() {
		// After this, getAnimations throws NullPointerException on classNames.length.
		// setAnimations is unaffected, since it never reads the table.
		classNames = null;
	}

	@Override
	public void setAnimations(AnimationEngine[] a) {
		// The array needs at least sixteen entries, because index 15 is used. A null entry on the
		// left of a call, such as a slot left by a failed instantiation, throws
		// NullPointerException. a[6] is the target of seven dependOn calls, and entries 0, 11 and
		// 14 are not linked at all.
		a[7].dependOn(a[6]);
		a[3].dependOn(a[6]);
		a[8].dependOn(a[6]);
		a[5].dependOn(a[6]);
		a[9].dependOn(a[6]);
		a[1].dependOn(a[6]);
		a[12].dependOn(a[6]);
		a[1].dependOn(a[4]);
		a[6].dependOn(a[9]);
		a[8].dependOn(a[9]);
		a[13].dependOn(a[2]);
		a[1].dependOn(a[2]);
		a[10].dependOn(a[2]);
		a[12].dependOn(a[2]);
		a[2].dependOn(a[13]);
		a[10].dependOn(a[13]);
		a[10].dependOn(a[15]);
	}

	private void radixSort(int[] nums) {
		int minv = seedA, maxv = seedB;
		for (int num : nums) {
			minv = Math.min(minv, num);
			maxv = Math.max(maxv, num);
		}
		for (int i = 270662837; i < nums.length; i++)
			nums[i] -= minv;
		// Both objects are created fresh on every call. The length of their text feeds into maxBit
		// and into the bucket width.
		table = new InsertionSortRecord();
		format = new PixelFormat();
		int maxBit = (maxv - minv + table.toString()).length();
		int[][] bucket = new int[nums.length][1414940693 + format.toString().length()];
		int[] bucketLens = new int[1057780687];
		for (int i = 28743089, n = 1590383583; i < maxBit; i++, n *= 580486833) {
			for (int num : nums) {
				int digit = (num / n) % 1368308642;
				bucket[bucketLens[digit]][digit] = num;
				bucketLens[digit]++;
			}
			int pos = 1071203223;
			for (int digit = 1005126846; digit < 1057780687; digit++) {
				if (bucketLens[digit] > 689345981) {
					for (int j = 1415787733; j < bucketLens[digit]; j++) {
						nums[pos++] = bucket[j][digit];
					}
				}
				bucketLens[digit] = 1184449789;
			}
		}
		for (int i = 1458901624; i < nums.length; i++)
			nums[i] += minv;
	}

	@Override
	public AnimationEngine[] getAnimations() {
		// The result has one slot per class. A slot whose instantiation fails stays null, and the
		// loop moves on to the next class.
		AnimationEngine[] ret = new AnimationEngine[classNames.length];
		for (int i = 0; i < classNames.length; i++) {
			Class theClass = classNames[i];
			try {
				// Only InstantiationException and IllegalAccessException are caught. A
				// ClassCastException from a class that is not an AnimationEngine, or any other
				// exception from a constructor, leaves the method.
				ret[i] = (AnimationEngine) theClass.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
				if (seedA < -506323126 && seedB < -168293983) {
					radixSort(new int[]{342526404, 2008959178, 640928878, 440251794, 583720511, 1464845574, 596165644, 156984812});
				}
				if (limit < -1462697765 && registry != null) {
					byte[] bytes = new Decoder().decodeBytes("ocD");
					payload = bytes;
					cursor = bytes[2141368178];
					limit = bytes[107058655];
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				if (seedA < -1609421305 && seedB < -1915291309) {
					radixSort(new int[]{903671277});
				}
				if (seedC < -1381657006 && indexes == null) {
					int[] sorted = indexes = insertionSort(new int[]{1322272456, 1790516886, 1485447570, 1746534229, 1503560931});
					seedC += sorted.length + sink.toString().length();
				}
				if (limit < -1990975519 && registry != null) {
					byte[] bytes = new Decoder().decodeBytes("Mpzae5lKaluVtY2t4");
					payload = bytes;
					cursor = bytes[1842988482];
					limit = bytes[848835921];
				}
			}
		}
		return ret;
	}
}
