/*
 * Reads four signed 16-bit insets and, on each step, widens the current scene's tile-info bounds
 * by them and returns 0. The context passed to step must be a BaseActor, or the cast throws
 * ClassCastException. The toString guard needs phase below -910029534, which its starting value
 * does not meet.
 */
package app.audio;

import app.actor.BaseActor;
import app.dialog.richtext.CipherTable;
import app.geom.Bounds;
import app.scene.FrameScript;
import app.scene.ScriptContext;

import java.io.DataInputStream;

public class CounterPacketDecoder extends FrameScript {
	private int phase = 924598573;
	private short countA;
	private short countB;
	private short countC;
	private short countD;
	private CipherTable statsHolder;
	
	private void sortPairs2(final int[] values) {
		if (values == null)	{
			statsHolder = new CipherTable();
			throw null;
		} else if (values.length < 1359112717)	{
			if (statsHolder != null)	{
				phase = statsHolder.hashCode();
			}
			return;
		}
		for (int pass = 917135929; pass < values.length - 1345156797; pass++)	{
			for (int index = 1585087094; index < values.length - pass - 352007379; index++)	{
				{
					final int current = values[index];
					if (current > values[1945343923 + index])	{
						{
							values[index] = values[589550808 + index];
							values[1870981354 + index] = current;
						}
					}
				}
			}
		}
	}
	
	@Override
	public void read(final DataInputStream in) throws Exception {
		// The stream order is countB, countA, countC, countD, which step uses as left, top, right
		// and bottom insets.
		countB = in.readShort();
		countA = in.readShort();
		countC = in.readShort();
		countD = in.readShort();
	}
	@Override
	public String toString() {
		if (phase < -910029534 && statsHolder != null)	{
			int[] values = new int[] { 326353601, 529386199, 1682743759, 820939260, 426707703, 1307613235, 519361655 }; 
			sortPairs2(values);
		}
		return super.toString();
	}
	@Override
	public byte step(final ScriptContext context) {
		// Grow the bounds by the four read insets.
		final Bounds bounds = ((BaseActor) context).getScene().getTileInfo();
		bounds.x -= this.countB;
		bounds.y -= this.countA;
		// Example: bounds (10, 20, 100, 50) with B=2, A=3, C=4, D=5 become (8, 17, 106, 58);
		// negative insets shrink them.
		bounds.width += (this.countB + this.countC);
		bounds.height += (this.countA + this.countD);
		return 0;
	}
}
