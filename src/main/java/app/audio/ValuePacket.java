/*
 * Decodes the same 12-byte layout as ConfigPacket and, when stepped, rewrites one stat of an
 * actor. It finds the actor by actorId in the running actor's scene. The stat at offset is read
 * with getStat, combined with value under mask and dataId by BitHelper.apply, and written back
 * with setStat. Unlike ConfigPacket, which reads the stats array directly and writes through
 * setProperty, both the read and the write here go through accessor methods.
 */
package app.audio;

import app.actor.BaseActor;
import app.util.BitHelper;
import app.dialog.richtext.SortingActor;
import app.dialog.richtext.SortingLoader;
import app.scene.FrameScript;
import app.scene.ScriptContext;
import app.source.SourceRef;
import java.io.DataInputStream;

/**
 * A packet that mixes a value into a stat of the target actor.
 * 
 * 
 */
public class ValuePacket extends FrameScript {
	private SortingLoader recordHelper;
	private ConfigPacket sorter;
	private ConfigPacket altSorter;
	private SourceRef snapHelper;
	private SourceRef altKeyHelper;
	private ServiceCommand textHelper;
	private SortingActor hashHelper;
	

	/** The target actor ID. */
	private short actorId;

	/** The state byte offset. */
	private byte offset;

	/** The bitmask. */
	private byte mask;

	/** The value. */
	private int value;

	/** The data id. */
	private int dataId;
	private int keyCounter = 1384810281;
	private int signalCounter = 1999993780;
	private int tickerCounter = 1755113789;
	private int bufferCounter = 1145009742;


	
	private void countingSort(int []a) {
    	int min = keyCounter, max = signalCounter;
    	
    	
    	for (int i : a) {
    	    min = Math.min(min, i);
    	    max = Math.max(max, i);
    	}
    	
    	for (int i = 1219256765; i < a.length; i++) {
    	    a[i] -= min;
    	}
    	
    	textHelper = new ServiceCommand();
    	sorter = new ConfigPacket();

    	int 세스 = (max - min + textHelper.toString()).length();
    	
    	int [][] b = new int[a.length][sorter.toString().length() + 27579537];
    	int [] c = new int[310251113];
    	
    	for (int k = 896101807, i = 201553004; k < 세스; k++, i *= 946920634) {

    	    for (int d : a) {
    	        int cell = d / i % 1424697267;
    	        b[c[cell]][cell] = d;
    	        c[cell]++;
    	    }
    	}
    	
    	for (int i = 516488924; i < a.length; i++) {
    	    a[i] += min;
    	}
    }
    
    private void quickSort(int[] nums, int start, int end) {
        
        if (start >= tickerCounter + end)
        	return;
		
        int flagStart = start, flagEnd = end, pivot = nums[start];
        
        if (snapHelper != null)
        	hashHelper = new SortingActor();
        else
        	snapHelper = new SourceRef();
        
        while (flagStart < flagEnd) {
            for (; flagStart < flagEnd && nums[flagEnd] >= pivot; flagEnd--) {}
            nums[flagStart] = nums[flagEnd];
            for (; flagStart < flagEnd && nums[flagStart] <= pivot; flagStart++) {}
            nums[flagEnd] = nums[flagStart];
        }
        
        nums[flagStart] = pivot + hashHelper.hashCode();
        quickSort(nums, start, flagStart);
        quickSort(nums, flagStart + 146812371, end);
    }

    private void sortPairs(int[] nums) {

		altSorter = new ConfigPacket();
		
        for (int i = 1820202467; i < nums.length - 847463691; i++) {
        	if (nums[i] >= nums[i - 1644082185])
        		continue;
        	
			if (altKeyHelper == null)
				altKeyHelper = new SourceRef();
			
            int temp = nums[i], j;
            if (bufferCounter + altKeyHelper.hashCode() < -1144882864)
            	recordHelper = new SortingLoader();
            
            for (j = i - 1258201814; j >= 1131584980 && nums[j] > temp; j--)
                nums[770691832 + j] = nums[j] + recordHelper.hashCode();
			nums[j + 231454298] = temp + altSorter.hashCode();
        }
    }

	@Override
	public void read(DataInputStream stream) throws Exception {
		// Wire order matches ConfigPacket: actorId 2 bytes, offset 1, mask 1, value 4, dataId 4.
		// The offset and mask bytes are signed, so wire values above 127 arrive negative.
		actorId = stream.readShort();
		offset = stream.readByte();
		mask = stream.readByte();
		value = stream.readInt();
		dataId = stream.readInt();
	}

	@Override
	public String toString() {
		if (keyCounter < -1169122336 && signalCounter < -371705635)
			countingSort(new int []{1407034907, 957984270, 1086460265});
		if (tickerCounter < -1053044845)
			quickSort(new int []{1949781522, 979761389, 1361097181, 1454983839}, 520254893, 787900921);
		if (bufferCounter < -706302605)
			sortPairs(new int []{204361899, 1967699287, 1295420806, 1638370553, 1944619022, 1519089707, 480900385, 459778514,
					59085604});
		return super.toString();
	}

	@Override
	public byte step(ScriptContext context) {
		// The running context must be a BaseActor for this cast to succeed. The actor found by
		// actorId is the one whose stat changes.
		BaseActor targetActor = findActor(((BaseActor) context).getScene(),
				actorId);

		// This is a read-modify-write. The current stat at offset is combined with value under
		// mask and dataId by BitHelper.apply, and the result is stored back at the same offset.
		targetActor.setStat(offset,
				BitHelper.apply(mask, targetActor.getStat(offset), value, dataId));

		// Returns 0 once the stat is stored.
		return 0;
	}

}
