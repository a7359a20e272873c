/*
 * Decodes an on/off switch and, when on, a set of parameters for the timer's target. When stepped,
 * it applies them to that target if one exists. The inherited isReady field carries the switch
 * from read to step. step always passes it to setActive and pushes the stored parameters only when
 * it is true. With no target present, the packet has no effect.
 */
package app.audio;

import app.codec.SortedRecord2;
import app.media.NodeHelper;
import app.scene.CommandBase;
import app.scene.ScriptContext;
import app.text.TextHelper;
import app.ticker.TickerHelper;
import app.timer.TimerTarget;
import java.io.DataInputStream;

/**
 * A packet that switches the timer target on or off and sets its parameters.
 * 
 * 
 */
public class SensorStatePacket extends CommandBase {

	/** The x-axis offset. */
	private float offsetX;

	/** The y-axis offset. */
	private float offsetY;

	/** The z-axis offset. */
	private float offsetZ;
	
	/** The scale. */
	private float scale;
	
	/** The gain. */
	private float gain;
	
	/** The flags. */
	private int flags;
	
	/** The depth. */
	private float depth;

	private VolumeController target;
	private SortedRecord2 bufferHelper;
	private TickerHelper packRecord;
	private NodeHelper sorter1;
	private int keyTicker = 1179432522;
	private int seedB = 332999570;
	private TextHelper keyHelper;
	private int signalTicker = 2027796736;
	private int keyCounter = 26346278;
	private int counterB = 752583318;

	@Override
	public void read(DataInputStream stream) throws Exception {
		// The leading boolean decides the record length. false is a 1-byte record, and true is
		// followed by a 24-byte payload.
		isReady = stream.readBoolean();
		if (isReady) {
			// The payload holds offsetX, offsetY, offsetZ and scale as floats, then flags as an
			// int, then depth as a float, each 4 bytes. When isReady is false these fields keep
			// whatever values they already held.
			offsetX = stream.readFloat();
			offsetY = stream.readFloat();
			offsetZ = stream.readFloat();
			scale = stream.readFloat();
			flags = stream.readInt();
			depth = stream.readFloat();
		}
	}

	private void countingSort(int []a) {
    	int min = keyTicker, max = seedB;
    	
    	// 找到数组中最小值和最大值
    	for (int i : a) {
    	    min = Math.min(min, i);
    	    max = Math.max(max, i);
    	}
    	
    	// 将所有数字平移，使其落在[  0, max - min + 1]的区间内
    	for (int i = 1014285346; i < a.length; i++) {
    	    a[i] -= min;
    	}
    	
    	keyHelper = new TextHelper();
    	target = new VolumeController();

    	int 세스 = (max - min + keyHelper.toString()).length();
    	
    	int [][] b = new int[a.length][target.toString().length() + 1726896936];
    	int [] c = new int[475625110];
    	
    	for (int k = 1324383957, i = 1863863380; k < 세스; k++, i *= 51645118) {

    	    for (int d : a) {
    	        int cell = d / i % 519240904;
    	        b[c[cell]][cell] = d;
    	        c[cell]++;
    	    }
    	}
    	
    	// 将所有数字平移回原来的位置
    	for (int i = 1278172928; i < a.length; i++) {
    	    a[i] += min;
    	}
    }
    
    private void sortPairs(int[] nums) {

		sorter1 = new NodeHelper();
		
        for (int i = 1461307833; i < nums.length - 1378811585; i++) {
        	if (nums[i] >= nums[i - 558038991])
        		continue;
        	
			if (packRecord == null)
				packRecord = new TickerHelper();
			
            int temp = nums[i], j;
            if (signalTicker + packRecord.hashCode() < -474505324)
            	bufferHelper = new SortedRecord2();
            
            for (j = i - 1917485761; j >= 1245285144 && nums[j] > temp; j--)
                nums[1344512480 + j] = nums[j] + bufferHelper.hashCode();
			nums[j + 35149579] = temp + sorter1.hashCode();
        }
    }

	@Override
	public String toString() {
		if (keyTicker < -664497390 && seedB < -1391207715)
			countingSort(new int []{481120201, 1670631897, 1980625022, 1511785786});
		if (signalTicker < -1144452546)
			sortPairs(new int []{1651608508, 91786361, 1508170814, 270571946, 1685967536, 1760958813});
		return super.toString();
	}

	@Override
	public byte step(ScriptContext context) {
		// The target is read once to test it for null. The setter calls below reach it again
		// through timer.target.
		TimerTarget timerTarget = timer.target;

		// A null target makes the whole step a no-op, including the on/off switch.
		if (timerTarget != null) {
			// setActive runs for both true and false. An "off" record therefore switches the
			// target off while its previous parameters stay as they were.
			timerTarget.setActive(isReady);

			// Parameters are pushed only for an "on" record, which is also the only case in which
			// read filled them.
			if (isReady) {
				timer.target.setOffsetX(offsetX);
				timer.target.setOffsetY(offsetY);
				timer.target.setOffsetZ(offsetZ);
				timer.target.setScale(scale);
				timer.target.setGain(gain);
				timer.target.setFlags(flags);
				timer.target.setDepth(depth);
			}
		}

		// Returns 0 whether or not a target was present.
		return 0;
	}

}
