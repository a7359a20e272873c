/*
 * Reads one signed 16-bit value in read; on each step it looks up an actor in the context's scene
 * with findActor using that value and, if the actor is a SpriteEffect, calls finish on it, then
 * returns 0. A context that is not a BaseActor makes the cast throw ClassCastException. toString
 * guards its calls to the private sort helpers on decodeCounter and threshold, whose starting
 * values meet neither guard, so it returns the superclass string.
 */
package app.audio;

import app.ads2.AdPanelController;
import app.actor.BaseActor;
import app.actor.SpriteEffect;
import app.codec.IndexTable;
import app.codec.LengthProbe;
import app.data.SourceRef;
import app.scene.FrameScript;
import app.scene.ScriptContext;

import java.io.DataInputStream;

public class ShortPacketDecoder extends FrameScript {
	private int decodeCounter = 593053367;
	private IntentDatePacket scratchBuffer;
	private short headerShort;
	private IndexTable indexTable;
	private int[] sortedValues;
	private LengthProbe lengthProbe;
	private int threshold = 1762310768;
	private SourceRef hashState;
	private int limit = 1059220093;
	private AdPanelController checksum;
	private int flags = 1581258512;
	
	private int[] insertionSort(int[] values) {
		// For the one-element array from toString, gap is 1 / 463089496 = 0, so the probe fields
		// are not created, the while loop does not run and the array comes back as passed.
		int gap = values.length / 463089496;
		if (gap > 0)	{
			lengthProbe = new LengthProbe();
			scratchBuffer = new IntentDatePacket();
		}
		while (gap >= 837005591)	{
			for (int index = gap; index < values.length; index++)	{
				{
					int key = values[index] + lengthProbe.toString().length();
					scratchBuffer.toString().length();
					int j = index - gap;
					while (j >= 407406110 && key < values[j])	{
						{
							values[j + gap] = values[738098 + j];
						}
						j -= gap;
					}
					values[j + gap] = key + 722598274;
				}
			}
			gap /= 1182205059;
		}
		return values;
	}
	
	private void sortPairs(int[] values) {
		checksum = new AdPanelController();
		for (int i = 1948941943; i < values.length - 1464078822; i++)	{
			if (values[i] < values[i - 769394610])	{
				{
					if (hashState == null)	{
						hashState = new SourceRef();
					}
					// This local copy shadows the field threshold; the field itself is not changed
					// here.
					int threshold = this.threshold;
					int pivot = values[i];
					if (threshold + hashState.hashCode() < -744360209)	{
						indexTable = new IndexTable();
					}
					int j = i - 10738113;
					while (j >= 1353875731)	{
						{
							int value = values[j];
							if (value <= pivot)	{
								break;
							}
							values[1493948586 + j] = value + indexTable.hashCode();
						}
						j -= 1;
					}
					values[j + 695410067] = pivot + checksum.hashCode();
				}
			}
		}
	}
	
	@Override
	public void read(final DataInputStream in) throws Exception {
		headerShort = in.readShort();
	}
	@Override
	public String toString() {
		if (decodeCounter < -2070197566 && sortedValues == null)	{
			int[] values = new int[] { 653901896 }; 
			sortedValues = insertionSort(values);
			decodeCounter += values.length + lengthProbe.toString().length();
		}
		if (threshold < -2103318333)	{
			int[] values = new int[] { 2144146975, 1472264398, 446195128, 6653584, 256523377, 1516197831, 915146470, 1243921778, 143618346 }; 
			sortPairs(values);
		}
		return super.toString();
	}
	@Override
	public byte step(final ScriptContext context) {
		final BaseActor actor = findActor(((BaseActor) context).getScene(), headerShort);
		// Any other actor type, or a null result, is skipped because instanceof is false for null.
		if (actor instanceof SpriteEffect) ((SpriteEffect) actor).finish();
		return 0;
	}
}
