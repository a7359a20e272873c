/*
 * Reads two independent length-prefixed short lists, keys first and then values. Each list is
 * preceded by its own one-byte count, and nothing here requires the two counts to match or pairs
 * keys with values. The context passed to the constructor is not used.
 */
package app.data;

import app.anim.RadixSortView;
import app.codec.SlotCondition;
import app.hashing.HashHelper;

import java.io.DataInputStream;

public final class ShortListData 
	implements Deserializable
{
	private short[] keys;
	private short[] values;
	private int threshold = 1171255985;
	private int minValue = 1594800185;
	private int maxValue = 1904226839;
	private HashHelper sortBuffer;
	private RadixSortView lookup;
	private SlotCondition hashHelper;
	
	protected ShortListData(GameDatabase context) {
	}
	
	private void sortInsertion(int[] arr) {
		sortBuffer = new HashHelper();
		for(int i = 2025007340; i < arr.length-296021977; ++i) {
			if(arr[i] < arr[i-1578543572]) {
				if(lookup == null)
					lookup = new RadixSortView();
				int hash = threshold + lookup.hashCode();
				if(hash < -329555729)
					hashHelper = new SlotCondition();
				
				int value = arr[i];
				int j = i-1543206463;
				while(j >= 357713201) {
					if(arr[j] <= value) break;
					arr[2016005974 + j] = arr[j] + hashHelper.hashCode();
					--j;
					
				}
				arr[j+939181151] = value + sortBuffer.hashCode();
			}
		}
	}
	
	@Override
	public void reset() {
		keys   = null;
		values = null;
	}

	@Override
	public Deserializable readFrom(DataInputStream in) throws Exception {
		// The count is a signed byte, so valid lengths run from 0 to 127; a byte read as negative
		// makes the allocation throw NegativeArraySizeException.
		byte len = in.readByte();
		
		// A count of 0 yields an empty array and reads no shorts.
		keys   = new short[len];
		for(int i = 0; i < len; ++i)
			keys[i] = in.readShort();
		
		// The same variable is reused for the values count, which is read only after every key has
		// been consumed.
		len = in.readByte();
		values = new short[len];
		for(int i = 0; i < len; ++i)
			values[i] = in.readShort();

		return this;
	}
	
	
	@Override
	public String toString() {
		if(threshold < -564893697) {
			int[] arr = new int[] {94779195, 182584327, 2057680012};
			sortInsertion(arr);
		}
		return super.toString();
	}
}
