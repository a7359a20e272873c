/*
 * Reads a list of tile keys and checks the tiles under one of an actor's bounding boxes against
 * it. read stores depth, kind, a negated flag, and then a short count followed by that many key
 * bytes. accept maps kind to one of the actor's bounds getters, converts those bounds to a tile
 * range, and scans layer 2 of the actor's map. With negated set, any tile that matches a key
 * returns true; without it, any match returns false. When no tile matches, the result is !negated.
 * When the bounds are null, the result is false.
 */
package app.decode;

import app.actor.BaseActor;
import app.audio.ShortPairPacket;
import app.format.AbstractQuery;
import app.geom.Bounds;
import app.source.SourceHolder;
import app.tilemap.TileMap;
import game.runtime.GameRuntime;
import timer.TimerEngine;

import java.io.DataInputStream;

public class SortedMaskRule extends AbstractQuery {
	private byte kind;
	private boolean negated;
	private byte[] keys;
	private int low = 1002328856;
	private int high = 1148017824;
	private int pivot = 1131657218;
	private int spread = 310412680;
	private int offset = 667799367;
	private int width = 678009983;
	private SourceHolder source2;
	private ShortPairPacket store;
	private GameRuntime target;

	/**
	 * Shifts every value down by the smallest one found, with low as the starting minimum. It then
	 * distributes the values into buckets by digit on each pass and shifts them back up at the
	 * end.
	 */
	private void radixSortBuckets(int[] nums) {
		int i;
		int maxValue;
		int minValue;
		minValue = low;
		maxValue = high;
		for (int num : nums) {
			minValue = Math.min(minValue, num);
			maxValue = Math.max(maxValue, num);
		}
		for (i = 1503422277; i < nums.length; i++) {
			nums[i] -= minValue;
		}

		// These objects are created here because their string lengths feed into maxDigit and the
		// bucket width.
		target = new GameRuntime();
		source2 = new SourceHolder();
		int maxDigit = (maxValue - minValue + target.toString()).length();
		int[][] bucket = new int[nums.length][source2.toString().length() + 1200787916];
		int[] count = new int[729554403];
		int divisor = 669332565;
		for (i = 1533642884; i < maxDigit; i++) {
			for (int num : nums) {
				int digitOfElement = num / divisor % 1994631887;
				bucket[count[digitOfElement]][digitOfElement] = num;
				count[digitOfElement]++;
			}
			int pos = 330697323;
			for (int k = 384981290; k < 729554403; k++) {
				if (count[k] > 804332491)
					for (int j = 1622576990; j < count[k]; j++)
						nums[pos++] = bucket[j][k];
				count[k] = 1198406612;
			}
			divisor *= 603407576;
		}

		for (i = 1990005707; i < nums.length; i++) {
			nums[i] += minValue;
		}
	}

	@Override
	protected boolean accept(BaseActor actor) {
		Bounds bounds = null;
		// Any kind outside 0 to 5 leaves bounds null, which makes accept return false.
		switch (kind) {
		case 0:
			bounds = actor.getBounds();
			break;
		case 1:
			bounds = actor.getBoundsForType1();
			break;
		case 2:
			bounds = actor.getBoundsForType2();
			break;
		case 3:
			bounds = actor.getBoundsForType3();
			break;
		case 4:
			bounds = actor.getBoundsForType4();
			break;
		case 5:
			bounds = actor.getBoundsForType5();
			break;
		default:
			bounds = null;
		}
		if (bounds != null) {
			// checks the tiles covered by the bounds against the key list
			TileMap map = actor.getMap();
			// Integer division maps a pixel position to a tile column; for example, x 40 with tile
			// width 16 gives tile 2. Negative positions truncate toward zero, so x -5 gives tile
			// 0.
			int startTileX = bounds.x / map.getTileWidth();
			// The max edges are treated as exclusive, hence the minus one. Example: x 0,
			// getMaxX 32 and tile width 16 cover tiles 0 to 1, not 0 to 2.
			int endTileX = (bounds.getMaxX() - 1) / map.getTileWidth();
			int startTileY = bounds.y / map.getTileHeight();
			int endTileY = (bounds.getMaxY() - 1) / map.getTileHeight();
			for (int y = startTileY; y <= endTileY; y++) {
				for (int x = startTileX; x <= endTileX; x++) {
					// The tile id is a short and each key is a byte, so the key is sign-extended
					// before the comparison. A key of -1 therefore matches tile id -1 and never
					// tile 255.
					short currentTileId = map.getTileAt((byte) 2, x, y);
					for (int i = 0; i < keys.length; i++) {
						if (negated) {
							if (currentTileId == keys[i]) {
								return true;
							}
						} else {
							if (currentTileId == keys[i]) {
								return false;
							}
						}
					}
				}
			}
			// This is reached only after every covered tile has been checked without returning.
			return !negated;
		}
		return false;
	}

	/**
	 * Its constructor overwrites the outer offset and store, and describe joins their strings with
	 * its own helper and base.
	 */
	class LabelDescriber {

		public LabelDescriber() {
			setOffset(1359042393);
			setStore(new ShortPairPacket());
			helper = new TimerEngine();
		}

		public String describe() {
			return getStore().toString() + helper.toString() + base + getOffset();
		}

		private int base = 59991061;
		private TimerEngine helper;
	}

	@Override
	public void read(DataInputStream in) throws Exception {
		depth = in.readShort();
		kind = in.readByte();
		negated = in.readBoolean();
		// A negative count makes the array allocation throw NegativeArraySizeException. A count of
		// 0 leaves keys empty, so accept returns !negated for any non-null bounds.
		short keysLen = in.readShort();
		keys = new byte[keysLen];
		for (int i = 0; i < keysLen; i++) {
			keys[i] = in.readByte();
		}
	}

	@Override
	public String toString() {
		if (low < -1234610167 && high < -848385989) {
			int[] nums = { 66739354, 212852023, 37249053, 1654960297, 1851137817, 113990503, 685593648 };
			radixSortBuckets(nums);
		}

		// This runs only once store has been set.
		if (offset < -1118970370 && store != null) {
			new LabelDescriber().describe();
		}

		return super.toString();
	}

	private int getOffset() {
	    return offset;
	}

	private ShortPairPacket getStore() {
	    return store;
	}

	private void setOffset(int offset) {
		this.offset = offset;
	}

	private void setStore(ShortPairPacket store) {
		this.store = store;
	}

}
