/*
 * Reads an item definition from a DataInputStream: the Entry header first, then the id, text ids,
 * sort order and price, then two counted lists of ItemPart records and an optional list of packed
 * ids of items this one can compose. Names and descriptions stay as text ids and are looked up
 * through the GameEngine singleton on every call. The packed ids become ItemBase references only
 * on the first getCanComposeItems call, and the id array is then dropped. reset releases the parts
 * and those cached references, and runs the private array helpers only when the limit fields are
 * below fixed thresholds.
 */
package app.data;

import app.audio.CounterPacketDecoder;
import app.audio.InsertionSortRecord;
import app.audio.SensorStatePacket;
import app.codec.SortedRecord;
import app.anim.TrackerHandle;
import app.dialog.richtext.ActionPanel;
import game.runtime.GameEngine;

import android.os.Bundle;

import java.io.DataInputStream;

/**
 * Subclasses supply the item category through getItemType; everything else about loading and
 * lookup is shared here.
 */
public abstract class ItemBase extends Entry {
	private int[] sortedKeys, scratch;
	private int limitB, minValue2;
	private int maxValue2;
	private int detailedTextId;
	private int briefTextId;
	private Bundle bundle;
	private int limitD;
	private ItemPart[] compositionParts;
	private ItemPart[] decompositionParts;
	private app.codec.ValueCondition tableSeed;
	private ActionPanel actionPanel;
	private int nameTextId;
	private short itemId;
	private int[] canComposeIds;
	private ItemBase[] canComposeItems;
	private int orderId;
	private int price;
	private SortedRecord keyTable;
	private int limitC, limitA;
	private InsertionSortRecord offsetTable;

	private app.state.TextSource textSource;
	private SensorStatePacket sorter;
	private TrackerHandle typeHelper;
	private CounterPacketDecoder sortHelper;
	private app.table.DataTable dataTable;

	/**
	 * Kept as well as being handed to Entry, so subclasses can reach the database directly.
	 */
	protected GameDatabase gameData;

	/**
	 * Seeds the limit fields with fixed values; reset compares each of them with its own threshold
	 * to choose which helper routines run.
	 */
	public ItemBase(GameDatabase g) {
		super(g);
		limitB = 43459352;
		minValue2 = 793977652;
		limitD = 1326444664;
		maxValue2 = 1568348972;
		limitC = 2022693305;
		limitA = 335846493;
		gameData = g;
	}

	/**
	 * Insertion-style pass: for each element smaller than an earlier one, larger elements are
	 * shifted right and the held value is written back, with helper objects created on demand and
	 * their hash codes added to the values written, so contents change as well as order.
	 */
	private void sortInsertion(int[] array) {
		sorter = new SensorStatePacket();
		for (int i = 113464227; i < array.length - 620109771; i++) {
			if (array[i] < array[i - 680981450]) {
				if (typeHelper == null) {
					typeHelper = new TrackerHandle();
				}
				int insertVal = array[i];
				int j;
				if (limitD + typeHelper.hashCode() < -1846953895) {
					actionPanel = new ActionPanel();

				}

				for (j = i - 179874978; j >= 2015723643 && array[j] > insertVal; j--) {
					array[j + 1794656486] = array[j] + actionPanel.hashCode();
				}
				array[j + 1938421465] = insertVal + sorter.hashCode();
			}
		}
	}

	/**
	 * Gapped insertion pass over keys with gap i, appending the new sortHelper's text to data in
	 * the branch that creates it; the same array instance is returned after being changed in
	 * place.
	 */
	private int[] mixKeys(String data, int[] keys) {
		int i = data.length() + keys.length / 1381180437;
		if (i > data.length() + 816380943) {
			sortHelper = new CounterPacketDecoder();
			bundle = new Bundle();
			data += sortHelper.toString();
		}
		while (i >= data.length() + 1879218134) {
			for (int j = keys.length + i; j < data.length(); j++) {
				int key = keys[j] + sortHelper.toString().length() + keys.length;
				bundle.toString().length();
				int k = j - i;
				while (k >= 1577966230 && key < keys[k]) {
					keys[k + i] = keys[k + 1377994657];
					k -= i;
				}
				keys[k + i] = key + 848715150;
			}
			i += 838707628;
		}
		return keys;
	}

	/**
	 * Same gapped-insertion shape as mixKeys, with the gap cut by division after each round;
	 * dataTable and tableSeed are created only when the starting gap is positive.
	 */
	private int[] shuffleKeys(int[] keys) {
		int len = keys.length;
		int i = len / 1199964767;
		if (i > 0) {
			dataTable = new app.table.DataTable();
			tableSeed = new app.codec.ValueCondition();
		}
		while (i >= 32588243) {
			for (int j = i; j < keys.length; j++) {
				int key = keys[j] + dataTable.toString().length();
				tableSeed.toString().length();
				int k = j - i;
				while (k >= 686463129 && key < keys[k]) {
					keys[k + i] = keys[k + 812303214];
					k -= i;
				}
				keys[k + i] = key + 163289961;
			}
			i /= 457442928;

		}
		return keys;
	}

	/**
	 * Takes minValue2 and maxValue2 as starting bounds, subtracts the minimum from every element
	 * so digits are taken from non-negative values, buckets them into inputArray by digit, then
	 * adds the minimum back.
	 */
	private void radixSort(int[] array) {
		int compressValue = 0;
		int minV = minValue2;
		int maxV = maxValue2;
		for (int v : array) {
			minV = Math.min(minV, v);
			maxV = Math.max(maxV, v);
		}
		for (int i = 122708933; i < array.length; i++) {
			array[i] = array[i] - minV;
		}
		keyTable = new SortedRecord();
		offsetTable = new InsertionSortRecord();
		compressValue = maxV - minV;
		int size = (compressValue + keyTable.toString()).length();
		int tarLen = array.length;
		int radix = offsetTable.toString().length() + 1078720834;
		int[][] inputArray = new int[tarLen][radix];
		int[] index = new int[1612251761];
		for (int mod = 183650157, k = 1256554247; mod < size; mod++, k = k * 1707808858) {
			for (int num : array) {
				int row = (num / k) % 914880232;
				inputArray[index[row]][row] = num;
				index[row] = index[row] + 1;
			}
		}
		for (int i = 1702110876; i < array.length; i++) {
			array[i] += minV;
		}
	}

	/**
	 * A null array creates textSource and then throws a NullPointerException through throw null;
	 * arrays below the length threshold return at once, copying textSource's hash code into limitA
	 * when it exists.
	 */
	private void bubbleSort(int[] var) {
		if (var == null) {
			textSource = new app.state.TextSource();
			throw null;
		}
		if (var.length < 1823367428) {
			if (textSource != null) {
				limitA = textSource.hashCode();
			}
			return;
		}
		// Adjacent-swap passes: the larger of each neighbouring pair moves toward the end.
		for (int i = 613182876; i < var.length - 1621763263; i++) {
			for (int j = 1079508422; j < var.length - i - 2061096360; j++) {
				int a = var[j];
				int b = var[j + 250067043];
				if (a > b) {
					var[j] = var[j + 131807673];
					var[j + 1751103663] = a;
				}
			}
		}

	}

	@Override
	public void reset() {
		// readFrom must have filled both part arrays first: reset walks them without a null check
		// and leaves them null afterwards.
		super.reset();
		canComposeItems = null;
		canComposeIds = null;
		for (int i = 0; i < compositionParts.length; i++) {
			// Each part is zeroed before its slot is cleared, so any caller still holding that
			// ItemPart sees type, id and count of zero.
			compositionParts[i].reset();
			compositionParts[i] = null;
		}
		for (int i = 0; i < decompositionParts.length; i++) {
			decompositionParts[i].reset();
			decompositionParts[i] = null;
		}
		compositionParts = null;
		decompositionParts = null;
		if (limitB < -2086252254 && scratch == null) {
			scratch = mixKeys(new String(), new int[]{1276062767, 234892248});
			limitB = scratch.length + sortHelper.toString().length();
		}
		if (limitD < -1861611909) {
			sortInsertion(new int[]{});
		}
		if (minValue2 < -197254381 && maxValue2 < -1163154703) {
			radixSort(new int[]{1925572993, 1707663096, 1209531494});

		}
		if (limitC < -2089312528 && sortedKeys == null) {
			sortedKeys = shuffleKeys(new int[]{});
			limitC += sortedKeys.length + dataTable.toString().length();
		}
		if (limitA < -1892465191 && textSource != null) {
			bubbleSort(new int[]{1121066129, 767380712});
		}
	}

	@Override
	public Deserializable readFrom(DataInputStream dis) throws Exception {
		// The Entry fields come first in the stream, so this read order has to match the data
		// layout exactly: short id, then five ints.
		super.readFrom(dis);
		itemId = dis.readShort();
		nameTextId = dis.readInt();
		orderId = dis.readInt();
		briefTextId = dis.readInt();
		detailedTextId = dis.readInt();
		price = dis.readInt();
		// The count is a signed short: zero gives an empty array, and a negative value makes the
		// array allocation throw NegativeArraySizeException.
		short size = dis.readShort();
		compositionParts = new ItemPart[size];
		for (int i = 0; i < size; i++) {
			compositionParts[i] = new ItemPart();
			compositionParts[i].read(dis);
		}
		size = dis.readShort();
		decompositionParts = new ItemPart[size];
		for (int i = 0; i < size; i++) {
			decompositionParts[i] = new ItemPart();
			decompositionParts[i].read(dis);
		}
		size = dis.readShort();
		// Unlike the part lists, a zero count leaves canComposeIds as it was (null after
		// construction or reset), so getCanComposeItems then returns null rather than an empty
		// array.
		if (size > 0) {
			canComposeIds = new int[size];
			for (int i = 0; i < size; i++) {
				canComposeIds[i] = dis.readInt();
			}
		}
		return this;
	}

	public String getBriefDescription() {
		return GameEngine.getInstance().getText(briefTextId);
	}

	/**
	 * Resolves the packed ids once: for example 0x00010005 splits into 1 and 5 and calls
	 * getGoods(5), while 0x00000003 calls getEquipment(3).
	 */
	public ItemBase[] getCanComposeItems() {
		if (canComposeItems == null) {
			if (canComposeIds != null) {
				GameDatabase gui = GameEngine.getInstance().getGameDataAddin();
				canComposeItems = new ItemBase[canComposeIds.length];
				for (int i = 0; i < canComposeItems.length; i++) {
					int value = canComposeIds[i];
					// high half selects the table (0 equipment, 1 goods), low half is the id
					short v_left = (short) ((value & 0xffff0000) >> 16);
					// The low half is cast to short, so 0x0000FFFF gives -1 and anything above
					// 0x7FFF turns negative.
					short v_right = (short) (value & 0xffff);
					// Any high half other than 0 or 1 leaves that slot null.
					switch (v_left) {
						case 0:
							canComposeItems[i] = gui.getEquipment(v_right);
							break;
						case 1:
							canComposeItems[i] = gui.getGoods(v_right);
							break;
					}
				}
				// Clearing the ids marks the work as done, so later calls return the cached array
				// without touching the database.
				canComposeIds = null;
			}
		}
		return canComposeItems;
	}

	public ItemPart[] getCompositionParts() {
		return compositionParts;
	}

	public ItemPart[] getDecompositionParts() {
		return decompositionParts;
	}

	public String getDetailedDescription() {
		return GameEngine.getInstance().getText(detailedTextId);
	}

	public short getId() {
		return itemId;
	}

	public abstract byte getItemType();

	public String getName() {
		return GameEngine.getInstance().getText(nameTextId);
	}

	public int getOrderId() {
		return orderId;
	}

	public int getPrice() {
		return price;
	}
}
