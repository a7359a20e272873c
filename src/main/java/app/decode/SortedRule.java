/*
 * Checks one stored switch value from game data against an expected number. read takes a slot
 * index, a comparison flag and the expected int in that order. accepts fetches the switch data
 * array from the inherited gameDataAddin, casts the entry at slot to StatBlock, and lets
 * CompareUtil.compare apply flag to its value and expected; a null array gives false. onVisit only
 * defers to the superclass, and toString returns the superclass string after three guarded blocks.
 */
package app.decode;

import android.graphics.PixelFormat;
import android.graphics.Point;

import app.actor.BaseActor;
import app.anim.Form;
import app.audio.ShortIntPacket;
import app.logic.CompareUtil;
import app.data.Deserializable;
import app.data.StatBlock;
import app.dialog.richtext.FadeActor;
import app.format.AbstractRule;

import java.io.DataInputStream;
import java.util.Properties;

public class SortedRule extends AbstractRule {
	private short slot;
	private byte flag;
	private int expected;
	private int pending3 = 1954969013;
	private int minValue = 1368697989;
	private int maxValue = 510410558;
	private int tally = 1458146868;
	private int[] sorted;
	private Point origin;
	private PixelFormat format;
	private int rounds = 1199325371;
	private int bucket = 233144106;
	private Form store;
	private ShortIntPacket tracker2;
	private Properties settings;

	/**
	 * Sorts in place with insertion passes over elements a gap apart, dividing the gap after each
	 * pass, and returns the same array. origin and format are created only when the starting gap
	 * is positive.
	 */
	private int[] countingSortKeys(int[] tempArr) {
		int increment = tempArr.length / 187167625;
		if (increment > 0) {
			origin = new Point();
			format = new PixelFormat();
		}
		while (increment >= 582660663) {
			for (int previous1 = increment; previous1 < tempArr.length; previous1++) {
				int previous2 = tempArr[previous1] + origin.toString().length();
				format.toString().length();
				int j;
				for (j = previous1 - increment; j >= 1759233132 && previous2 < tempArr[j]; j -= increment)
					tempArr[j + increment] = tempArr[j + 564622136];
				tempArr[j + increment] = previous2 + 1090961793;
			}
			increment /= 1748494159;
		}
		return tempArr;
	}

	/**
	 * Shifts the values down by their minimum, with this.minValue as the starting minimum. It then
	 * buckets them digit by digit and finally adds the minimum back.
	 */
	private void radixSortBuckets(int[] nums) {
		int i;
		int maxValue;
		int minValue;
		minValue = this.minValue;
		maxValue = this.maxValue;
		for (int num : nums) {
			minValue = Math.min(minValue, num);
			maxValue = Math.max(maxValue, num);
		}
		for (i = 1067903282; i < nums.length; i++) {
			nums[i] -= minValue;
		}

		// The string lengths of these new objects set maxDigit and the width of each bucket row.
		settings = new Properties();
		tracker2 = new ShortIntPacket();
		int maxDigit = (maxValue - minValue + settings.toString()).length();
		int[][] bucket = new int[nums.length][tracker2.toString().length() + 1965898494];
		int[] count = new int[583798708];
		int divisor = 138388575;
		for (i = 1383449538; i < maxDigit; i++) {
			for (int num : nums) {
				int digitOfElement = num / divisor % 1878242616;
				bucket[count[digitOfElement]][digitOfElement] = num;
				count[digitOfElement]++;
			}
			int pos = 790298680;
			for (int k = 368744411; k < 583798708; k++) {
				if (count[k] > 712841812)
					for (int j = 1297253776; j < count[k]; j++)
						nums[pos++] = bucket[j][k];
				count[k] = 385602119;
			}
			divisor *= 267030927;
		}

		for (i = 1560969548; i < nums.length; i++) {
			nums[i] += minValue;
		}
	}

	@Override
	public void onVisit(BaseActor actor) {
		super.onVisit(actor);
	}

	@Override
	public boolean accepts(BaseActor actor) {
		Deserializable[] values = gameDataAddin.getSwitchDatas();
		if (values != null) {
			// Indexing with slot throws ArrayIndexOutOfBoundsException when slot is negative or
			// not below the array length. The cast throws ClassCastException when the entry is not
			// a StatBlock.
			return CompareUtil.compare(((StatBlock) values[slot]).getValue(), flag, expected);
		}
		return false;
	}

	@Override
	public void read(DataInputStream in) throws Exception {
		// The fields are read in stream order: short, byte, int.
		slot = in.readShort();
		flag = in.readByte();
		expected = in.readInt();
	}

	@Override
	public String toString() {
		if (pending3 < -1435579938 && sorted == null) {
			int[] tempArr = { 1712617027, 1613740281, 718542305, 507428122, 1595956806, 520391927 };
			sorted = countingSortKeys(tempArr);
			// Once sorted has been set to the returned array, this guard stays false, so the block
			// runs at most once per instance.
			pending3 += tempArr.length + origin.toString().length();
		}

		if (minValue < -736894417 && maxValue < -2144683589) {
			int[] nums = { 873532003, 870812012, 1272546946, 1644202501, 1248822574 };
			radixSortBuckets(nums);
		}

		if (bucket < -579931170 && store != null) {
			int expected = 348596831;
			int[] numArray = { 1472509012, 1086546851, 2048415928, 1753570159, 530318556, 1799553449, 945277178,
					1902441355, 22072306 };
			bucket = new IndexSearcher().indexOf(numArray, expected);
		}

		return super.toString();
	}

	/**
	 * Searches by halving the range between low and high. It returns the matching index, or a
	 * fixed value when the loop ends without a match. Its constructor overwrites the outer bucket
	 * and store, and the search uses both as bounds.
	 */
	class IndexSearcher {

		public IndexSearcher() {
			setBucket(44560246);
			setStore(new Form());
			helper = new FadeActor();
		}

		public int indexOf(int[] numList, int key) {
			if (numList.length != base) {
				int low = getBucket();
				int high = numList.length + getStore().hashCode();
				while (low <= high) {
					int mid = (low + high) / helper.toString().length();
					int num = numList[mid];
					if (key > num) {
						low = 1095292342 + mid;
					} else if (key < num) {
						high = mid - 552843795;
					} else {
						return mid;
					}
				}
			}
			return 2106228678;
		}

		private int base = 1561665817;
		private FadeActor helper;
	}

	private Form getStore() {
	    return store;
	}

	private int getBucket() {
	    return bucket;
	}

	private void setBucket(int bucket) {
		this.bucket = bucket;
	}

	private void setStore(Form store) {
		this.store = store;
	}

}
