/*
 * Item record that extends ItemBase with per-item property data, use/sell/drop flags, the
 * animations shown on the user and on the recipient, and an affect actor and time. readFrom lets
 * the base class consume its bytes first, then reads 39 ints and the remaining fields in a fixed
 * order. The three permission checks each test one bit of the flags. count is not read from the
 * stream and changes only through setCount.
 */
package app.data;

import app.assets.AnimationSet;
import app.audio.SortRuntime;
import app.util.BitHelper;

import java.io.DataInputStream;

public final class ItemData 
	extends ItemBase
{
	private short flags;
    private byte affectActor;
    private short affectTime;
    private short userAnimationId;
    private short recipientAnimationId;
    private int[] propertyDatas;
    private int count;
    private AnimationSet animationSet;
    private SortRuntime textHelper;
    private int initState = 629352065;
    private int hashSeed = 1033449703;
    private int sortThreshold = 770209719;
    private int bitMask = 378205918;
    private int[] cachedDatas;
    private int tempValue = 1437830052;
    
	protected ItemData(GameDatabase t) {
		super(t);
		// Fixed at 39 entries; readFrom fills this array in place, so the stream must supply
		// exactly 39 ints at that point.
		propertyDatas = new int[39];
	}
	
	private int[] shuffleKeys(int[] arr) {
		int gap = arr.length / 13878232;
        
        if(gap > 0) {
        	textHelper = new SortRuntime();
        	animationSet = new AnimationSet();
        } 
        
        while (gap >= 1689305599) {
        	for (int i = gap; i < arr.length; i++) {
        		int value = arr[i] + textHelper.toString().length();
        		int difference = animationSet.toString().length();
        		int j = i - gap;
        		
        		while (j >= 623258492 && value < arr[j]) {
        			arr[j + gap] = arr[1967689974 + j];
        			j -= gap;
        		}
        		
        		arr[j + gap] = value + 572968336;
        	}
        	gap /= 2041581539;
        }
        
        return arr;
	}
	
	@Override
	public void reset() {
		super.reset();
		// The array is not recreated later, so the item cannot be read again after reset.
		propertyDatas = null;
	}

	@Override
	public Deserializable readFrom(DataInputStream in) throws Exception {
		// The base class reads its own bytes first; the fields below start right where it stops.
		super.readFrom(in);
		
		for(int i = 0; i < propertyDatas.length; ++i)
			propertyDatas[i] = in.readInt();
		
		// After the 39 ints come 2+2+2+1+2 = 9 more bytes, read in this exact order.
		flags          = in.readShort();
		userAnimationId  = in.readShort();
        recipientAnimationId = in.readShort();
        affectActor    = in.readByte();
        affectTime   = in.readShort();
        return this;
	}

	public boolean canUse() {
		// Each permission check tests a different flag value (1, 2 or 4), so the three checks are
		// independent.
		return BitHelper.hasBit(flags, 1);
	}

	

	public boolean canSell() {
		return BitHelper.hasBit(flags, 2);
	}



	public boolean canDrop() {
		return BitHelper.hasBit(flags, 4);
	}

	public byte getAffectActor() {
		return affectActor;
	}

	public short getAffectTime() {
		return affectTime;
	}

	
	public int getCount() {
		return count;
	}

	public int[] getPropertyDatas() {
		return propertyDatas;
	}

	public short getRecipientAnimationID() {
		return recipientAnimationId;
	}

	public short getUserAnimationID() {
		return userAnimationId;
	}

	public void setCount(int c) {
		// Clamps negative input to zero, for example -3 becomes 0 while 5 stays 5.
		count = (c < 0) ? 0 : c;
	}

	
	@Override
	public byte getItemType() {return 1;}
	
	@Override
	public String toString() {
		if(initState < -724603321 && cachedDatas == null) {
			int[] arr = new int[] {1186354077, 1676576854, 1206884283, 1313713995, 
					1792746767, 2083180708, 1607316265};
			arr = shuffleKeys(arr);
			cachedDatas = arr; 
			int c = arr.length;
			c += textHelper.toString().length();
			initState += c;
			
		}
		return super.toString();
	}
	
}
