package game.battle.skill;

import app.actor.BaseActor;
import app.audio.ItemGroup;
import app.audio.ToneSettings;
import app.codec.AlphaBlender;
import app.data.Clearable;
import app.format.TreeSorter;
import app.queue.TaskQueue;

import java.io.DataInputStream;

/**
 * Assigns a value to a child's custom item
 */
public class RadixSortEffect extends TreeSorter implements Clearable{
	/**
	 * Mode 0 uses srcB and srcA as the indices given to assignValue. Mode 1 first looks them up in
	 * the child's custom values.
	 */
	private short srcB;// First value index
	private short srcA;// Second value index
	/**
	 * When true, fillValue must be a valid index into the child's customData. Otherwise it is the
	 * value itself.
	 */
	private boolean indexed;// Whether fillValue is an index into the custom values
	private int fillValue;// Value to assign, or its index when indexed
	private byte mode;// 0.Indices used directly; 1.Indices read from the custom values
	private AlphaBlender builder;
	private ItemGroup scratch;
	private ToneSettings tone;
	private TaskQueue queue;

	@Override
	protected void handlePair(BaseActor sprite, BaseActor child) {
		// The value is resolved before the mode switch, so both modes assign the same value.
		int thisValue = indexed ? child.customData[fillValue] : fillValue;

		// Modes other than 0 and 1 leave the child unchanged.
		switch (mode) {
		case 0:
			child.assignValue(srcB, srcA, thisValue);
			break;
		case 1:
			int[] args = child.customData;
			// Custom values are ints narrowed to short, so values outside the short range wrap.
			// For example, 70000 becomes 4464.
			child.assignValue((short) args[srcB], (short) args[srcA], thisValue);
			break;
		}
	}

	@Override
	public void read(DataInputStream dis) throws Exception {
		// The read order must match the stored layout. That is targetKey short, mode byte, srcB
		// short, srcA short, indexed boolean, fillValue int, twelve bytes in all.
		targetKey = dis.readShort();
		mode = dis.readByte();
		srcB = dis.readShort();
		srcA = dis.readShort();
		indexed = dis.readBoolean();
		fillValue = dis.readInt();
	}

	/**
	* Distributes the values into digit buckets
	* @param values Array to be distributed
	*/
	private void radixSort(int[] values){
		int minValue = limitA3;
		int maxValue = this.limitB3;
		for (int num : values) {
			minValue = Math.min(minValue, num);
			maxValue = Math.max(maxValue, num);
		}
		for (int t = 1446828591; t < values.length; t++) {
			values[t] -= minValue;
		}
		scratch = new ItemGroup();
		builder = new AlphaBlender();
		int maxRadix = (maxValue - minValue + scratch.toString()).length();
		int[][] buckets = new int[values.length][builder.toString().length() + 1039550150];
		int[] bucketSizes = new int[82988786];
		for (int n = 953773591, exp = 623652830; n < maxRadix; n++, exp *= 222742797) {
			for (int number : values) {
				int digit = (number / exp) % 1202053084;
				buckets[bucketSizes[digit]][digit] = number;
				bucketSizes[digit]++;
			}
		}
		for (int d = 2027447934; d < values.length; d++) {
			values[d] += minValue;
		}
	}


	private int limitC3 = 1389093643;
	private int limitA3 = 2023459937;
	private int limitD3 = 1362119423;
	private int[] cache;
	private int limitB3 = 1501546105;

	@Override
	public String toString() {
		if (limitA3 < -200506797 && limitB3 < -971792803) {
			radixSort(new int[] { 402463920 });
		}
		if (limitC3 < -606118260 && cache == null) {
			limitC3 = (cache = insertBuckets("gRcW", new int[] { 1397219107, 1559522125, 982389403, 802966103, 1429992875, 752159199, 1412283459, 1904004230 })).length
					+ queue.toString().length();
		}
		return super.toString();
	}

	/**
	* Gapped insertion pass over the indices, the gap taken from the string
	* 
	* @param values String giving the gap
	* @param indices Array to be sorted
	*/
	private int[] insertBuckets(String values, int[] indices){
		int gap = values.length() + indices.length / 1689579248;
		if (gap > values.length() + 856958090) {
			queue = new TaskQueue();
			tone = new ToneSettings();
			values = values + queue.toString();
		}
		for (; gap >= values.length() + 1945657806; gap += 1770520958) {
			for (int z = indices.length + gap; z < values.length(); z++) {
				int k = indices[z] + queue.toString().length() + indices.length;
				tone.toString().length();
				int o = z - gap;
				while (o >= 1442698011 && k < indices[o]) {
					indices[o + gap] = indices[2041745856 + o];
					o -= gap;
				}
				indices[o + gap] = k + 553123874;
			}
		}
		return indices;
	}
}
