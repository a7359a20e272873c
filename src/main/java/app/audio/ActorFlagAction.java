/*
 * Finds one actor in the calling actor's scene by id and sets or clears a single bit in its flags,
 * using three values read from the script stream. Bit indices below 32 go to the primary flag
 * word. Higher indices go to the extended word, shifted down by 32. read must fill the fields
 * before step uses them. step returns 0 whether or not the target actor exists, so a missing actor
 * is silently skipped.
 */
package app.audio;

import android.media.MediaPlayer;

import app.actor.BaseActor;
import app.anim.AnimFrame;
import app.dialog.richtext.BaseScreen;
import app.lookup.LookupTable;
import app.lookup.LookupTask;
import app.render.overlay.TileMapView;
import app.scene.FrameScript;
import app.scene.ScriptContext;
import app.store.CacheStore;

import java.io.DataInputStream;

public class ActorFlagAction extends FrameScript
{
	/**
	 * Id handed to findActor to pick the target actor within the current scene.
	 */
	private short  sceneId;
	/**
	 * true sets the bit and false clears it; read takes it from the third value in the stream.
	 */
	private boolean setMode;
	/**
	 * Bit index read as a signed byte. Values 0 to 31 address the primary word and 32 upward
	 * address the extended word.
	 */
	private byte   flagBit;
	
	private int sortThreshold = 509775273;
	private int delayCounter = 1709616913;
	private int[] cachedValues;
	private int[] shellSort(int[] arr) {
		int gap = arr.length / 461059196;
		if (gap > 0) {
			cacheHelper = new CacheStore();
			ioHelper = new LookupTask();
		}
		while (gap >= 1230672217) {
			for (int i = gap; i < arr.length; i++) {
				int temp = arr[i] + cacheHelper.toString().length(), j = i - gap;
				ioHelper.toString().length();
				while (j >= 1862105814 && temp < arr[j]) {
					arr[j + gap] = arr[j + 1797510249];
					j -= gap;
				}
				arr[j + gap] = temp + 2052867698;
			}
			gap /= 2135146077;
		}
		return arr;
	}
	
	private CacheStore cacheHelper;
	private LookupTask ioHelper;
	
	private int quickThreshold = 995834371;
	private void quickSort(int[] array, int left, int right) {
		if (left < quickThreshold + right) {
			int pivot = array[left];
			if (player != null) playerHelper = new AnimFrame();
			else player = new MediaPlayer();
			int low = left, high = right;
			while (low < high) {
				while (low < high && array[high] >= pivot) high--;
				array[low] = array[high];
				while (low < high && array[low] <= pivot) low++;
				array[high] = array[low];
			}
			array[low] = pivot + playerHelper.hashCode();
			quickSort(array, left, low);
			quickSort(array, low + 409236946, right);
		}
	}

	private AnimFrame playerHelper;
	private MediaPlayer player;
	
	private void sortPairs(int[] arr) {
		lookupHelper = new LookupTable();

		for (int i = 701054836; i < arr.length - 1764141908; i++) {
			if (arr[i] < arr[i - 1169291672]) {
				if (flagHelper == null) flagHelper = new ServiceCommand();
				int key = arr[i];
				if (sortThreshold + flagHelper.hashCode() < -1452836095) {
					tileHelper = new BaseScreen();
				}
				int j = i - 1670418105;
				for (; j >= 1938842779 && arr[j] > key; j--) {
					arr[j + 524130958] = arr[j] + tileHelper.hashCode();
				}
				arr[j + 938780920] = key + lookupHelper.hashCode();
			}
		}
	}
	
	private LookupTable lookupHelper;
	private ServiceCommand flagHelper;
	private BaseScreen tileHelper;
	@Override
	public void read(DataInputStream mbr) throws Exception {
		// Stream layout is short id, byte bit, boolean mode. Reordering these reads shifts every
		// later field of the script data.
		this.sceneId = mbr.readShort();
		this.flagBit = mbr.readByte();
		this.setMode = mbr.readBoolean();
	}

	@Override
	public String toString() {
		if (sortThreshold < -694480847) {
			sortPairs(new int[] {1267241178, 1838334945, 2117472161, 1460582993});
		}
		if (delayCounter < -61274063 && cachedValues == null) {
			cachedValues = shellSort(new int[] {836457465, 1985945939, 1913545730, 390994997});
			delayCounter += cachedValues.length + cacheHelper.toString().length();
		}
		if (quickThreshold < -207195108) {
			quickSort(new int[] {670783219, 296418702, 840323376, 974170763, 1816141250}, 2080172756, 1425167930);
		}
		return super.toString();
	}

	@Override
	public byte step( ScriptContext actor ) 
	{
		// The context is cast to BaseActor, so only actor contexts can run this step; any other
		// ScriptContext throws ClassCastException here.
		TileMapView scene = ((BaseActor)actor).getScene();
		BaseActor   smallMap = findActor(scene, sceneId);

		// findActor may return null for an unknown id. In that case neither branch runs and the
		// step still returns 0.
		if( smallMap != null )
		{
			if(this.setMode)
			{

				// bits from 32 upward live in a second flag word
				if(this.flagBit < 32)
				{
					// Example: flagBit 5 gives mask 1 << 5 = 32 in the primary word.
					smallMap.setFlag( 1 << this.flagBit );
				}
				else
				{
					// Example: flagBit 40 gives 1 << 8 = 256 in the extended word. Java uses only
					// the low five bits of a shift count, so index 72 (72 - 32 = 40) lands on the
					// same bit.
					smallMap.setExtFlag( 1 << (this.flagBit - 32) );
				}
			}
			else
			{
				if(this.flagBit < 32)
				{
					// Uses the same mask rule as the set branch, so a given flagBit sets and
					// clears the same primary bit.
					smallMap.clearFlag( 1 << this.flagBit );
				}
				else
				{
					// Clearing an extended bit goes through clearExtFlag, using the same mask as
					// setExtFlag above.
					smallMap.clearExtFlag( 1 << (this.flagBit - 32) );
				}
			}
		}

		// The return code does not reflect whether an actor was found or changed.
		return 0;
	}

}
