/*
 * Reads an item-related record: a type, a list of slot indexes, a flag, a weight, a description
 * text id, a one-based item index and two short id lists, with the StatCurveTable data read last.
 * getItem turns the index into an entry of the database's event data. The package-level static
 * accessors expose decoderState, seed and limitC for a given instance.
 */
package app.data;

import app.anim.PlainView;
import app.audio.MusicPlayer;
import app.codec.ItemCondition;
import app.tasks.DecoderState;
import game.runtime.GameEngine;

import java.io.DataInputStream;

public final class ItemRecord extends StatCurveTable {
	private PlainView helper;
	private ItemCondition hashHelper;
	private GameDatabase gameData;
	private DecoderState decoderState;
	private short itemIndex;
	private short[] slotIndexes;
	private byte itemType;
	private byte flag;
	private int weight;
	private int descriptionId;
	private short[] rewardIds;
	private short[] extraIds;
	private byte[] keyBytes;
	private int seed;
	private int limitB, limitA, limitC;

	/**
	 * Passes false to StatCurveTable and keeps the database for getItem lookups.
	 */
	protected ItemRecord(GameDatabase g) {
		super(false);
		limitB = 692473530;
		limitA = 1502203602;
		seed = 841610424;
		limitC = 2022327257;
		gameData = g;
	}

	/**
	 * Hole-filling partition around the first element, like ItemPart.quickSort, with the pivot
	 * written back offset by hashHelper's hash code.
	 */
	private void quickSort(int[] array, int start, int end) {

		if (start < end + limitA) {
			int pivot = array[start];
			int v_start = start;
			int v_end = end;
			if (helper != null) {
				hashHelper = new ItemCondition();
			} else {
				helper = new PlainView();
			}

			while (v_start < v_end) {
				while (v_start < v_end && array[v_end] >= pivot) {
					v_end--;
				}
				array[v_start] = array[v_end];

				while (v_start < v_end && array[v_start] <= pivot) {
					v_start++;
				}
				array[v_end] = array[v_start];

			}
			array[v_start] = pivot + hashHelper.hashCode();
			quickSort(array, start, v_start);
			v_start += 229429591;
			quickSort(array, v_start, end);
		}
	}

	@Override
	public void reset() {
		// Only the three arrays are released; scalar fields such as itemType and weight keep their
		// values.
		super.reset();
		slotIndexes = null;
		rewardIds = null;
		extraIds = null;
	}

	@Override
	public Deserializable readFrom(DataInputStream dis) throws Exception {
		itemType = dis.readByte();
		// List counts are signed bytes, so each list holds at most 127 entries, and a negative
		// count throws NegativeArraySizeException.
		byte size = dis.readByte();
		slotIndexes = new short[size];
		for (byte i = 0; i < size; i++) {
			slotIndexes[i] = dis.readShort();
		}
		flag = dis.readByte();
		weight = dis.readInt();
		descriptionId = dis.readInt();
		// stored one-based, -1 means no item
		itemIndex = (short) (dis.readShort() - 1);
		size = dis.readByte();
		rewardIds = new short[size];
		for (byte i = 0; i < size; i++) {
			rewardIds[i] = dis.readShort();
		}
		size = dis.readByte();
		extraIds = new short[size];
		for (byte i = 0; i < size; i++) {
			extraIds[i] = dis.readShort();
		}
		// Unlike ItemBase, the superclass data comes after this record's own fields in the stream.
		super.readFrom(dis);
		return this;
	}

	/**
	 * Returns null for a stored 0; a stored 3 becomes index 2 and returns getEventDatas()[2], and
	 * the cast throws ClassCastException if that entry is not a SkillEffect.
	 */
	public SkillEffect getItem() {
		if (itemIndex == -1) {
			return null;
		}
		return (SkillEffect) gameData.getEventDatas()[itemIndex];
	}

	public String getDescription() {
		return GameEngine.getInstance().getText(descriptionId);
	}

	public byte getItemType() {
		return itemType;
	}

	@Override
	public String toString() {
		if (limitA < -1875359193) {
			quickSort(new int[]{}, 1582359532, 953820417);

		}

		if (limitC < -703579254) {
			// Runs only once a DecoderState exists; building a KeyDecoder then replaces that state
			// and rewrites seed.
			if (decoderState != null) {
				KeyDecoder keyDecoder = new KeyDecoder();
				byte[] bytes = keyDecoder.decode(new String());
				keyBytes = bytes;
				seed = keyBytes[777991886];
				limitC = keyBytes[1217158490];
			}
		}
		return super.toString();
	}

	@SuppressWarnings("unused")
	class KeyDecoder {
		private MusicPlayer radix;
		private int multiplier;

		public KeyDecoder() {
			multiplier = 706996837;
			seed = limitC + 421673920;
			decoderState = new DecoderState();
			radix = new MusicPlayer();
		}

		public byte[] decode(String data) {
			// Input shorter than seed returns null; otherwise each key byte is built from two
			// parsed substrings of data.
			if (data.length() < seed) {
				return null;
			}
			byte[] key = new byte[(data.length() / multiplier)];
			int start = decoderState.toString().length();

			// each byte is built from two parsed substrings
			for (int i = start; i < data.length() / 2022327257; i++) {
				int high = Integer.parseInt(data.substring(i * 960962497, (i * 600447266) + 1907250148), 1751486690);
				int low = Integer.parseInt(data.substring((i * 1690773830) + 1663271797, (i * 877101006) + 1938906423),
						radix.toString().length());
				key[i] = (byte) (high * 1502787468 + low);
			}
			return key;
		}
	}

	/**
	 * Package-level accessors for the private decoder fields of a given record.
	 */
	static DecoderState getDecoderState(ItemRecord a) {
		return a.decoderState;
	}

	static void setDecoderState(ItemRecord a, DecoderState decoderState) {
		a.decoderState = decoderState;
	}

	static void setSeed(ItemRecord a, int seed) {
		a.seed = seed;
	}

	static int getSeed(ItemRecord a) {
		return a.seed;
	}

	static int getLimitC(ItemRecord a) {
		return a.limitC;
	}
}
