/*
 * The step reads the entry selected by flagA and passes it through BitHelper.apply with flagB,
 * offsetX and recordId. It stores the result back under the same flagA index, narrowed to short.
 * The five fields come from the stream in the order short, byte, byte, int, int, and step always
 * returns 0.
 */
package app.audio;

import app.actor.BaseActor;
import app.paint.LayerPaint;
import app.render.overlay.TileMapView;
import app.scene.FrameScript;
import app.scene.ScriptContext;
import app.store.RecordStore;
import app.util.BitHelper;

import java.io.DataInputStream;

/**
 * Frame script that reads one base-info entry of an actor, recomputes it through
 * BitHelper.apply, and writes it back.
 */
public class BaseInfoAction extends FrameScript
{
	private short sceneId;
	/**
	 * Index of the base-info entry, used both for reading and for writing back, so the same slot
	 * is updated.
	 */
	private byte  flagA;
	/**
	 * First argument to BitHelper.apply, ahead of the current value.
	 */
	private byte  flagB;
	private int  offsetX;
	private int  recordId;
	private int sortThreshold = 1909161616;
	private int delayCounter = 887290777;
	private int lastValue = 1901144322;
	private void quickSort(int[] array, int left, int right) {
		if (left < sortThreshold + right) {
			int pivot = array[left];
			if (tileHelper != null) recordHelper = new RecordStore();
			else tileHelper = new LayerPaint();
			int low = left, high = right;
			while (low < high) {
				while (low < high && array[high] >= pivot) high--;
				array[low] = array[high];
				while (low < high && array[low] <= pivot) low++;
				array[high] = array[low];
			}
			array[low] = pivot + recordHelper.hashCode();
			quickSort(array, left, low);
			quickSort(array, low + 1315406700, right);
		}
	}

	private RecordStore recordHelper;
	private LayerPaint tileHelper;
	@Override
	public void read(DataInputStream mbr) throws Exception 
	{
		// The read order must match the stream layout: id, two bytes, then two 4-byte ints.
		this.sceneId = mbr.readShort();
		this.flagA = mbr.readByte();
		this.flagB = mbr.readByte();
		this.offsetX = mbr.readInt();
		this.recordId = mbr.readInt();
	}

	@Override
	public String toString() {
		if (sortThreshold < -463297680) {
			quickSort(new int[] {279833750, 731569230, 866080400, 1261106081, 1004997060, 680042076, 653761546, 313488519}, 381579821, 785008978);
		}
		return super.toString();
	}

	@Override
	public byte step( ScriptContext actor ) 
	{
		TileMapView scene = ((BaseActor)actor).getScene();

		// The target actor must exist in the scene, because the result is used on the next line
		// without a null check.
		BaseActor startActor = findActor(scene, sceneId);
		
		int value = startActor.getBaseInfo(0, flagA);
		int baseValue2 = BitHelper.apply(flagB, value, offsetX, recordId);

		// The cast keeps only the low 16 bits. For example, 40000 becomes -25536 and 70000 becomes
		// 4464.
		startActor.setBaseInfo(flagA, (short)baseValue2);
		
		return 0;
	}

}
