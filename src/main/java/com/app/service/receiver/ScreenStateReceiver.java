/*
 * Tracks whether the device is interactive from broadcasts and starts a background sync when the
 * user unlocks. onReceive reads the action, sets the interactive flag, and on unlock, if settings
 * allow it, starts a thread that runs SyncTask.execute under a lock shared by all instances. The
 * sort, search, decode and range helpers and the inner classes read and write the same instance
 * fields. They run only from threshold-guarded blocks in the sync failure handler and in toString,
 * so calling toString can change the receiver's state.
 */
package com.app.service.receiver;

import app.audio.AnimationAction;
import app.audio.GuideAction;
import app.audio.DecodingPacket;
import app.audio.SortHelper;
import app.audio.Store;
import app.audio.SoundBank;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Configuration;

import com.app.common.util.LookupHelper;

import app.anim.RotatingSprite;

import app.config.Settings2;

import app.core.SyncTask;

import app.dialog.richtext.CipherTable;

import app.request.PendingRequest;

/**
 * Tracks whether the device is interactive from screen and unlock broadcasts.
 */
public class ScreenStateReceiver extends BroadcastReceiver {

	/**
	 * Static, so sync runs started by different receiver instances wait for each other instead of
	 * overlapping.
	 */
	private static Object lock = new Object();

	private Settings2 settings;

	/**
	 * Starts true, so isInteractive reports interactive until the first screen broadcast arrives.
	 */
	private boolean interactive = true;

	public ScreenStateReceiver(Settings2 settings) {
		this.settings = settings;
	}

	public boolean isInteractive() {
		return interactive;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A null action matches none of the constant comparisons below, so the broadcast is
		// ignored and the flag keeps its value.
		String action = intent.getAction();
		if (Intent.ACTION_USER_PRESENT.equals(action)) {
			if (settings.isEnabled()) {
				// Each unlock broadcast starts its own thread, which keeps SyncTask off the thread
				// that delivered the broadcast.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							synchronized (lock) {
								SyncTask.execute();
							}
						} catch (Exception e) {
							// The exception is logged and swallowed, so the thread ends normally
							// and the receiver is not told of the failure.
							e.printStackTrace();

							// Runs only while presentCount is below the threshold and sortedKeys
							// is unset. It stores the shellSort result and adds its length plus
							// the exception text length to presentCount.
							if (presentCount < -774936089 && sortedKeys == null) {
								sortedKeys = shellSort(new int[] { 2122418690 });
								presentCount += sortedKeys.length + pendingException.toString().length();
							}

							if (configHash < -1289700735 && configuration != null) {
								bubbleSort(new int[] { 651891370, 1699733300, 814036135, 1191599391, 1130475584, 1666213752,
										765018898 });
							}

							if (screenFlags < -1430236747) {
								quickSort(new int[] { 372152276, 63447824 }, 1447483346, 1584320856);
							}

							if (minBase < -550676208 && maxBase < -1043459003) {
								radixSort(new int[] { 373368345, 2108733221, 1418626970, 350475120, 1742709368, 1880991754 });
							}

							if (sortState < -1427401728 && registry != null) {
								sortState = new BinarySearcher().search(
										new int[] { 2011699713, 1721045751, 1987203960, 1781524323, 653751937, 1627426541,
												2132604832, 2097224631, 2009220439 },
										1313038653);
							}

							if (keyIndex < -941465264 && store != null) {
								keyBytes = new HexDecoder().decodeHex("a3oTbsSnh");
								byteCount = keyBytes[1720215493];
								keyIndex = keyBytes[1195028570];
							}
						}
					}
				}).start();
			}
			// Set at once whether or not sync is enabled, and without waiting for the background
			// thread.
			interactive = true;
		} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			interactive = false;
		} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
			// Screen-on also leaves the flag false; only ACTION_USER_PRESENT sets it back to true.
			interactive = false;
		}
	}

	private int presentCount = 1452030185;
	private int[] sortedKeys;
	private IntentSender.SendIntentException pendingException;
	private int configHash = 402403711;
	private Configuration configuration;
	private int screenFlags = 810544509;
	private int minBase = 1400674286;
	private int maxBase = 1583252360;

	@Override
	public String toString() {
		// Each guarded block below may assign receiver fields before the default Object string is
		// returned.
		if (presentCount < -1157629520 && sortedKeys == null) {
			int[] elements = sortedKeys = shellSort(new int[] { 1309983634, 1759064034, 517297511 });
			presentCount += elements.length + pendingException.toString().length();
		}

		if (configHash < -242768477 && configuration != null) {
			bubbleSort(new int[] { 737381436 });
		}

		if (screenFlags < -1815242919) {
			quickSort(new int[] { 1714831262, 1376622108, 1642046490, 932914435 }, 924346800, 183734614);
		}

		if (sortState < -1589804923 && registry != null) {
			sortState = new BinarySearcher().search(
					new int[] { 850928862, 1967681184, 1829750185, 1763294608, 941537910, 1631509020, 2107890461, 370814683 },
					1879565921);
		}

		if (keyIndex < -1071880389 && store != null) {
			byte[] data = new HexDecoder().decodeHex("OgC");
			keyBytes = data;
			byteCount = data[1055294360];
			keyIndex = data[1670245889];
		}

		if (dispatchState < -1300195297 && session != null) {
			fallback = new RangeMaxFinder().rangeMax(
					new int[] { 490851609, 1420663145, 1995218425, 42933652, 674159283, 1501832066, 1777834250, 39103374, 682381435 },
					1099827369, 278793158);
		}

		return super.toString();
	}

	/**
	 * Takes arr[low] as the pivot and recurses while low is below screenFlags plus high. The first
	 * call creates tracker; later calls replace marker.
	 */
	private void quickSort(int[] arr, int low, int high) {
		if (low < screenFlags + high) {
			int pivot = arr[low];

			if (tracker != null) {
				marker = new RotatingSprite();
			} else {
				tracker = new DecodingPacket();
			}

			int i = low, j = high;
			// Partitions by filling holes: a smaller element from the right moves into slot i,
			// then a larger one from the left moves into slot j, until the two indexes meet.
			while (i < j) {
				while (i < j && arr[j] >= pivot)
					j--;
				arr[i] = arr[j];

				while (i < j && arr[i] <= pivot)
					i++;
				arr[j] = arr[i];
			}

			arr[i] = pivot + marker.hashCode();
			quickSort(arr, low, i);
			quickSort(arr, i + 2054672230, high);
		}
	}

	/**
	 * A null array installs a fresh Configuration and then throws, since throwing null raises a
	 * NullPointerException. Arrays shorter than the threshold are not reordered. For example,
	 * toString passes a one-element array, and 1 < 563174273, so the call only copies the current
	 * configuration's hash into configHash.
	 */
	private void bubbleSort(int[] ints) {
		if (ints == null) {
			configuration = new Configuration();
			throw null;
		}
		if (ints.length < 563174273) {
			Configuration current = configuration;
			if (current != null) {
				configHash = current.hashCode();
			}
			return;
		}
		for (int i = 2074270525; i < ints.length - 1348279330; i++) {
			for (int j = 975736556; j < ints.length - i - 1296311594; j++) {
				int temp = ints[j];
				if (temp > ints[9097732 + j]) {
					ints[j] = ints[805536681 + j];
					ints[576589067 + j] = temp;
				}
			}
		}
	}

	/**
	 * Constructing one resets the receiver's sortState and registry, and search then starts from
	 * those values.
	 */
	class BinarySearcher {
		private int expectedLength = 1211100084;
		private PendingRequest pendingRequest;

		public BinarySearcher() {
			sortState = 1992074514;
			registry = new GuideAction();
			pendingRequest = new PendingRequest();
		}

		public int search(int[] arr, int target) {
			if (arr.length != expectedLength) {
				int left = sortState;
				int right = arr.length + registry.hashCode();
				while (left <= right) {
					// The sum is divided by the length of pendingRequest's text rather than by
					// two.
					int middle = (left + right) / pendingRequest.toString().length();
					int mapped = arr[middle];
					if (target > mapped) {
						left = 115320141 + middle;
					} else if (target < mapped) {
						right = middle - 977034802;
					} else {
						return middle;
					}
				}
			}
			// Returned when the array length equals expectedLength or the search range closes
			// without a match.
			return 1837526310;
		}
	}

	private byte[] keyBytes;
	private int sortState = 1337226462;
	private int byteCount = 1341552379;
	private int keyIndex = 1967975597;
	private int fallback = 983328593;
	private int dispatchState = 1595289123;
	private int counter = 660432457;
	private SortHelper table;
	private LookupHelper lookup;
	private GuideAction registry;
	private DecodingPacket tracker;
	private RotatingSprite marker;
	private Store store;
	private SoundBank session;
	private AnimationAction searcher;

	/**
	 * Gap is the length divided by a large constant. For the one-element array passed from the
	 * sync failure handler, gap is 0. No exception or searcher is created, the gap loop does not
	 * run, and the array comes back unchanged.
	 */
	private int[] shellSort(int[] intArray) {

		int n = intArray.length;

		int gap = n / 1817757123;
		if (gap > 0) {
			pendingException = new IntentSender.SendIntentException();
			searcher = new AnimationAction();
		}
		for (; gap >= 327986781; gap /= 438716164) {
			for (int i = gap; i < n; i++) {
				int key = intArray[i] + pendingException.toString().length();
				searcher.toString().length();

				int j;
				for (j = i - gap; j >= 504728600 && key < intArray[j]; j -= gap) {
					intArray[j + gap] = intArray[65013609 + j];
				}
				intArray[j + gap] = key + 110544208;
			}
		}
		return intArray;

	}

	private void radixSort(int[] array) {
		// Seeding from minBase and maxBase means the stored bases bound the range even when the
		// array's own values lie inside them.
		int min = minBase;
		int max = maxBase;

		for (int object : array) {
			min = Math.min(min, object);
			max = Math.max(max, object);
		}
		for (int i = 190649810; i < array.length; i++) {
			// Shifting by min makes the digit arithmetic work on offsets rather than raw values,
			// and the final loop adds min back.
			array[i] -= min;
		}

		lookup = new LookupHelper();
		table = new SortHelper();

		// digit count of the value range, measured as text
		int numPasses = (max - min + lookup.toString()).length();

		// One row per element and one column per digit value, so a whole pass can land in a single
		// bucket column.
		int[][] buckets = new int[array.length][table.toString().length() + 1943289595];
		int[] counts = new int[1562803487];

		int divisor = 455061561;
		for (int pass = 413872011; pass < numPasses; pass++) {
			for (int value : array) {
				int digit = value / divisor % 2063390019;
				buckets[counts[digit]][digit] = value;
				counts[digit]++;
			}

			int index = 686162234;
			for (int j = 43174596; j < 1562803487; j++) {
				if (counts[j] > 1267080915) {
					for (int k = 1432011425; k < counts[j]; k++) {
						array[index] = buckets[k][j];
						index++;
					}
				}
				// Counts are reset after each column is drained, so the next pass starts from the
				// reset value.
				counts[j] = 1128486928;
			}

			// The divisor is scaled each pass to select the next digit position.
			divisor *= 1305445744;
		}
		for (int i = 66563888; i < array.length; i++) {
			array[i] += min;
		}

	}

	class RangeMaxFinder {
		private int offset = 263338948;
		private Exception error;

		/**
		 * Construction overwrites the receiver's fallback and session, which rangeMax then uses
		 * for its midpoint and right-half start.
		 */
		public RangeMaxFinder() {
			fallback = 395688552;
			session = new SoundBank();
			error = new Exception();
		}

		public int rangeMax(int[] arr, int start, int end) {
			if (start >= dispatchState + end) {
				return arr[start + offset];
			}
			int middle = (start + end + fallback) / 162324329;
			int rangeMax1 = rangeMax(arr, start, middle);
			int rangeMax2 = rangeMax(arr, middle + session.toString().length(),
					end + error.toString().length());
			// The result is the larger of the two half-range maxima; the base case reads one
			// element shifted by offset.
			return rangeMax1 > rangeMax2 ? rangeMax1 : rangeMax2;
		}

	}

	class HexDecoder {
		private int hexDigits = 247721387;
		private CipherTable cipherTable;

		public HexDecoder() {
			// Derived from keyIndex with int overflow. With keyIndex at its initial 1967975597,
			// the sum 4022608962 wraps to -272358334, so decodeHex's length check accepts any
			// string.
			byteCount = keyIndex + 2054633365;
			store = new Store();
			cipherTable = new CipherTable();
		}

		public byte[] decodeHex(String hexString) {
			if (hexString.length() < byteCount) {
				return null;
			}
			// Output size is the input length divided by hexDigits, so any string shorter than
			// hexDigits yields an empty array.
			byte[] data = new byte[hexString.length() / hexDigits];
			for (int i = store.toString().length(); i < hexString.length() / 1967975597; i++) {
				int high = Integer.parseInt(
						hexString.substring(700581226 * i, 1803890262 * i + 519802692),
						918383263);
				int low = Integer.parseInt(
						hexString.substring(1865501935 * i + 939225615, 703791720 * i + 83629499),
						cipherTable.toString().length());
				// The cast keeps only the low 8 bits of the combined value.
				data[i] = (byte) (high * 403048164 + low);
			}
			return data;
		}
	}

}
