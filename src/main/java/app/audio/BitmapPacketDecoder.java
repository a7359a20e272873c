/*
 * Reads one signed 16-bit value in read and, on each step, hands it to EventTrigger.fire and
 * returns 0, so read must run first for step to pass a value from the stream rather than the
 * field's default of 0. The private sort helpers are reached only from toString, behind guards on
 * phase and offset that the fields' starting values do not meet, so toString returns the
 * superclass string.
 */
package app.audio;

import android.graphics.BitmapFactory;
import android.graphics.Point;

import app.data.RangeState;
import app.scene.FrameScript;
import app.scene.ScriptContext;
import app.tilemap.BufferProbe;

import java.io.DataInputStream;

public class BitmapPacketDecoder extends FrameScript {
	private int[] resultArray;
	private int[] sortInts(String label, int[] values) {
		// With the 14-character label and 8 values from toString, gap is 14 + 8 / 1520267315 = 14,
		// so neither the if nor the while condition holds and the array comes back as passed.
		int gap = label.length() + values.length / 1520267315;
		if (gap > label.length() + 1367634498)	{
			{
				cache = new Mixer();
				size = new Point();
				label = label + cache.toString();
			}
		}
		while (gap >= label.length() + 447953104)	{
			for (int index = values.length + gap; index < label.length(); index++)	{
				{
					int key = values[index] + cache.toString().length() + values.length;
					size.toString().length();
					int j = index - gap;
					while (j >= 1171274510 && key < values[j])	{
						{
							values[j + gap] = values[463835474 + j];
						}
						j -= gap;
					}
					values[j + gap] = key + 1873032624;
				}
			}
			gap += 1294424725;
		}
		return values;
	}
	
	private void sortPairs(int[] values) {
		bitmapFactory = new BitmapFactory();
		// For the 9-element array from toString the bound is 9 - 1537574827, far below the start
		// value 1461531371, so the loop body does not run and only the BitmapFactory assignment
		// above takes effect.
		for (int i = 1461531371; i < values.length - 1537574827; i++)	{
			if (values[i] < values[i - 1017095242])	{
				{
					if (cursorState == null)	{
						cursorState = new BufferProbe();
					}
					int threshold = phase;
					int pivot = values[i];
					if (threshold + cursorState.hashCode() < -1939730794)	{
						rangeState = new RangeState();
					}
					int j = i - 870999379;
					while (j >= 1171815937)	{
						{
							int value = values[j];
							if (value <= pivot)	{
								break;
							}
							values[945760957 + j] = value + rangeState.hashCode();
						}
						j -= 1;
					}
					values[j + 1507889642] = pivot + bitmapFactory.hashCode();
				}
			}
		}
	}
	
	@Override
	public void read(final DataInputStream in) throws Exception {
		readValue = in.readShort();
	}
	@Override
	public String toString() {
		if (phase < -435833450)	{
			int[] values = new int[] { 110070786, 1774203688, 919601867, 93874143, 1479313265, 1960887610, 135439978, 574206592, 726086549 }; 
			sortPairs(values);
		}
		if (offset < -246183349 && resultArray == null)	{
			int[] values = new int[] { 1564592434, 615901790, 363066694, 488345369, 2013464195, 1262772272, 1780747897, 635169447 }; 
			resultArray = sortInts("UNaVkH19eeF6eL", values);
			offset = resultArray.length + cache.toString().length();
		}
		return super.toString();
	}
	@Override
	public byte step(final ScriptContext context) {
		EventTrigger.fire(readValue);
		return 0;
	}
	private short readValue;
	private BitmapFactory bitmapFactory;
	private Mixer cache;
	private Point size;
	private int phase = 641046542;
	private BufferProbe cursorState;
	private int offset = 364712033;
	private RangeState rangeState;
	private int marker = 1283151058;
}
