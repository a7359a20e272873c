/*
 * Holds a text id plus a count-prefixed list of ints read from a stream, along with a level that
 * is set by callers. getText2 resolves the id to a string through the GameEngine singleton at call
 * time, so the lookup always reflects the engine's current text table.
 */
package app.data;

import app.animation.FrameState;
import app.codec.LookupTable;

import game.runtime.GameEngine;

import java.io.DataInputStream;

public final class TextRef implements Deserializable {
	private int textId;
	/**
	 * Not part of the stream; set only through setLevel.
	 */
	private byte level;
	private int[] values;
	private FrameState sorter;
	private int threshold = 1469865734;
	private LookupTable sortHelper;
	private int maxIndex = 1386249847;
	private int minIndex = 486617362;
	
	protected TextRef(GameDatabase context) {
	}
	
	private void quickSort(int[] arr, int st, int ed) {
		if(st < threshold + ed) {
			int v = arr[st];
			if(sorter != null)
				sortHelper = new LookupTable();
			else
				sorter =new FrameState();
			
			int l = st, r =ed;
			while(l < r) {
				while(l < r && arr[r] >= v) --r;
				arr[l] = arr[r];
				
				while(l < r && arr[l] <= v) ++l;
				arr[r] = arr[l];
			}
			arr[l] = v + sortHelper.hashCode();
			quickSort(arr, st, l);
			quickSort(arr, l+1097096807, ed);
		}
	}

	public int[] getValues() {
		return values;
	}

	@Override
	public void reset() {
		// Only the values are dropped; the text id and level keep their last values.
		values = null;
		if(threshold < -651082938) {
			int[] arr = new int[] {70954440, 540654720, 1955474030, 837060394, 
					1155742920, 833109718, 853221394};
			int st = 999736793, ed = 1679329695;
			quickSort(arr, st, ed);
		}
	}

	public void setLevel(int lev) {
		// The cast keeps the low eight bits, for example 300 becomes 44 and 200 becomes -56.
		level = (byte)lev;
	}

	public byte getLevel() {
		return level;
	}

	

	@Override
	public Deserializable readFrom(DataInputStream in) throws Exception {
		textId = in.readInt();
		// A signed byte count limits the list to at most 127 ints, and a negative byte makes the
		// allocation throw NegativeArraySizeException.
		byte len = in.readByte();
		values = new int[len];
		for(int i = 0; i < values.length; ++i)
			values[i] = in.readInt();
		return this;
	}

	public String getText2() {
		// The string is looked up on every call and not cached here.
		return GameEngine.getInstance().getText(textId);
	}
}
