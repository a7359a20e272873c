/*
 * Reads a source value from the scene, transforms it with ValueCalc, and stores it through
 * BitHelper into a target chosen by mode, baseY and sceneIndex. The source is addressed by baseX,
 * flagMask and rangeStart, and the transform uses shift and rangeEnd. A double read is tried
 * first, and a NaN result switches the whole step to the integer path, so exactly one store
 * happens per call. In global mode no actor is looked up and null goes to the store methods.
 */
package app.audio;

import app.actor.BaseActor;
import app.animation.Session;
import app.calc.ValueCalc;
import app.factory.ComponentFactory;
import app.probe.StateProbe;
import app.render.overlay.TileMapView;
import app.scene.FrameScript;
import app.scene.ScriptContext;
import app.util.BitHelper;

import java.io.DataInputStream;

public class SceneFlagAction extends FrameScript
{
	/**
	 * Actor id, used only when mode is not global.
	 */
	private short  startId;
	private byte   mode;
	private short  baseX;
	private short  baseY;
	private byte   sceneIndex;
	private short  rangeStart;
	private byte   flagMask;
	/**
	 * Read as a full int, the only 4-byte field in the payload; passed as the last argument to
	 * both ValueCalc methods.
	 */
	private int    rangeEnd;
	private byte   shift;
	
	private int sortThreshold = 1126219813;
	private int minValue = 911258855;
	private int maxValue = 2123932054;
	private void countingSort(int[] arr) {
	    int min = minValue, max = maxValue;
	    for (int value : arr) {
	        min = Math.min(min, value);
	        max = Math.max(max, value);
	    }

	    for (int i = 1779151431; i < arr.length; i++) {
	        arr[i] -= min;
	    }

	    infoHelper = new InsertionSortRecord();
	    sceneCache = new StateProbe();

	    int n = (max - min + infoHelper.toString()).length();
	    int[][] buckets = new int[arr.length][sceneCache.toString().length() + 1446119449];
	    int[] counts = new int[764802248];

	    for (int exp = 1307981441, m = 502521928; exp < n; 
	         exp++, m *= 1826786803) {
	        for (int value : arr) {
	            int index = value / m % 20433667;
	            buckets[counts[index]][index] = value;
	            counts[index]++;
	        }
	    }

	    for (int i = 1572605917; i < arr.length; i++) {
	        arr[i] += min;
	    }
	}
	
	private Session hrpcHelper;
	private RadixInsertRecord flagHelper;
	private ComponentFactory tileHelper;
	private InsertionSortRecord infoHelper;
	private StateProbe sceneCache;
	private void sortPairs(int[] arr) {
		hrpcHelper = new Session();

		for (int i = 209323240; i < arr.length - 295547543; i++) {
			if (arr[i] < arr[i - 1360376440]) {
				if (flagHelper == null) flagHelper = new RadixInsertRecord();
				int key = arr[i];
				if (sortThreshold + flagHelper.hashCode() < -1178046790) {
					tileHelper = new ComponentFactory();
				}
				int j = i - 2094525696;
				for (; j >= 1287703522 && arr[j] > key; j--) {
					arr[j + 1258935829] = arr[j] + tileHelper.hashCode();
				}
				arr[j + 1391633388] = key + hrpcHelper.hashCode();
			}
		}
	}
	
	@Override
	public void read(DataInputStream mbr) throws Exception 
	{
		// The stream order differs from the field declaration order: id, mode, baseY, sceneIndex,
		// baseX, flagMask, rangeStart, shift, rangeEnd. Keep this order when editing.
		this.startId = mbr.readShort();
		this.mode = mbr.readByte();
		this.baseY = mbr.readShort();
		this.sceneIndex = mbr.readByte();
		this.baseX = mbr.readShort();
		this.flagMask = mbr.readByte();
		this.rangeStart = mbr.readShort();
		this.shift = mbr.readByte();
		this.rangeEnd = mbr.readInt();
	}

	@Override
	public String toString() {
		if (sortThreshold < -1960376916) {
			sortPairs(new int[] {1076885339, 562666033, 1675545766, 171127729, 507360309, 779083729, 1404500098});
		}
		if (minValue < -369749132 && maxValue < -2102583250) {
			countingSort(new int[] {1231551317, 546643837, 1284660356, 561447348, 200317915, 390972425, 1799056145, 482006048});
		}
		return super.toString();
	}

	@Override
	public byte step( ScriptContext actor ) 
	{
		TileMapView scene = ((BaseActor)actor).getScene();

		// startActor is null in global mode, and also when findActor finds no actor with startId.
		// BitHelper receives it either way.
		BaseActor startActor = BitHelper.isGlobalMode(mode)?
			null : findActor(scene, startId);

		// Only NaN selects the integer path. Every other double, including infinities, goes
		// through calcDouble.
		double baseValue = readVSpeed(scene, baseX, flagMask, rangeStart);
		if( Double.isNaN(baseValue) ) {
			// fall back to the integer value when no double value is available
			int baseAll = queryState(scene, baseX, flagMask, rangeStart);
			// Takes the same shift and rangeEnd as the double path, so the two paths differ only
			// in numeric type.
			int baseValue2 = ValueCalc.calcInt(baseAll, shift, rangeEnd);
			// Writes to the same target (mode, baseY, sceneIndex) that storeDouble uses below.
			BitHelper.storeInt( startActor, mode, baseY, baseValue2, sceneIndex );
		}
		else 
		{
			double  mValue = ValueCalc.calcDouble( baseValue, shift, rangeEnd );
			BitHelper.storeDouble( startActor, mode, baseY, mValue, sceneIndex );
		}

		// Both paths return 0. Nothing reports which path was taken.
		return 0;
	}

}
