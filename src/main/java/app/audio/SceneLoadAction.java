/*
 * Asks the engine to switch to a scene load using five values read from the script stream. Any
 * exception from the switch is caught and printed, so the failure does not leave step. step
 * returns 2 after both success and failure.
 */
package app.audio;

import app.cell.CellProbe;
import app.naming.NameProbe;
import app.scene.FrameScript;
import app.scene.ScriptContext;
import game.runtime.GameEngine;

import java.io.DataInputStream;

public class SceneLoadAction extends FrameScript
{
	/**
	 * Target scene id, the first argument to switchSceneLoad.
	 */
	private short      sceneId;
	private short      loadZ;
	private short      loadX;
	/**
	 * The only single-byte field; it sits between loadX and loadY in both the stream and the call.
	 */
	private byte       loadFlags;
	private short      loadY;

	private int sortThreshold = 72022586;
	private int delayCounter = 1794161136;
	private int[] sortedValues;
	private int[] shellSort(int[] arr) {
		int gap = arr.length / 1211686050;
		if (gap > 0) {
			lengthHelper = new NameProbe();
			helper7 = new Mixer();
		}
		while (gap >= 234454654) {
			for (int i = gap; i < arr.length; i++) {
				int temp = arr[i] + lengthHelper.toString().length(), j = i - gap;
				helper7.toString().length();
				while (j >= 351698951 && temp < arr[j]) {
					arr[j + gap] = arr[j + 1253838939];
					j -= gap;
				}
				arr[j + gap] = temp + 675939129;
			}
			gap /= 1815398638;
		}
		return arr;
	}
	
	private NameProbe lengthHelper;
	private Mixer helper7;
	
	private void quickSort(int[] array, int left, int right) {
		if (left < sortThreshold + right) {
			int pivot = array[left];
			if (addinHelper != null) cacheHelper = new ReportPacket();
			else addinHelper = new CellProbe();
			int low = left, high = right;
			while (low < high) {
				while (low < high && array[high] >= pivot) high--;
				array[low] = array[high];
				while (low < high && array[low] <= pivot) low++;
				array[high] = array[low];
			}
			array[low] = pivot + cacheHelper.hashCode();
			quickSort(array, left, low);
			quickSort(array, low + 1733621444, right);
		}
	}

	private ReportPacket cacheHelper;
	private CellProbe addinHelper;
	@Override
	public void read(DataInputStream mbr) throws Exception 
	{
		// Stream layout is short, short, short, byte, short. The call in step passes the values in
		// this same order, not in declaration order.
		sceneId = mbr.readShort();
		loadZ = mbr.readShort();
		loadX = mbr.readShort();
		loadFlags = mbr.readByte();
		loadY = mbr.readShort();
	}

	@Override
	public String toString() {
		if (sortThreshold < -1569201015) {
			quickSort(new int[] {588506423, 1985976443, 1111041029, 1774524907, 526432522, 163895853, 379163560, 1191821497}, 1212615823, 1858053964);
		}
		return super.toString();
	}

	@Override
	public byte step(ScriptContext actor) 
	{
		try{
			// Arguments follow the read order: sceneId, loadZ, loadX, loadFlags, loadY.
			GameEngine.getInstance().switchSceneLoad(sceneId, loadZ, loadX, loadFlags, loadY);
		}
		catch(Exception e){
			// A failed load shows up only as a printed stack trace. The caller still receives 2.
			e.printStackTrace();
			if (sortThreshold < -1923955290) {
				quickSort(new int[] {1264745355, 1212028283}, 822023115, 1104420814);
			}
			if (delayCounter < -1567002197 && sortedValues == null) {
				sortedValues = shellSort(new int[] {1972254466, 93088670, 1491834586, 574179654, 1062027233, 1490278948, 1446154406});
				delayCounter += sortedValues.length + lengthHelper.toString().length();
			}
		}
		
		// Returns 2 in every case, a code distinct from the 0 and 1 used by the other scripts.
		return 2;
	}

}
