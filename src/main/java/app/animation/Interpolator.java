/*
 * Holds the settings for a timed change of one value from start to end: a kind byte, duration,
 * loop flag, optional callback, and the per-unit step computed in the constructor. The fields are
 * public, and reset clears only the loop counter and the callback.
 */
package app.animation;

import app.index.Resettable;
import app.state.StateSource;

public class Interpolator implements Resettable {
	private StateSource interpState;
	private int interpInit = 393745569;
	public byte interpKind;
	/**
	 * Only interpLoop has an explicit start value; duration and end come from the constructor.
	 */
	public int interpDuration, interpEnd, interpLoop = 0;
	public float interpStart, interpStep;
	public EventDispatcher interpCallback;
	public boolean interpLoopFlag;

	public Interpolator(byte kind, int start, int end, int duration, boolean loop, EventDispatcher callback) {
		this.interpKind = kind;
		this.interpDuration = duration;
		this.interpStart = start;
		this.interpEnd = end;
		this.interpCallback = callback;
		this.interpLoopFlag = loop;
		// Float division: start 0, end 100 and duration 8 give 12.5. The difference is taken in
		// int first, and a duration of 0 throws nothing but yields an infinite step, or NaN when
		// start equals end.
		this.interpStep = (end - start) / (float) duration;
	}

	@Override
	public void reset() {
		// Kind, start, end, duration, step and loop flag stay as built.
		interpLoop = 0;
		interpCallback = null;
	}
	
	// Sorting Method
	private void sortInterp(int[] arr) {
		if (arr == null) {
			this.interpState = new StateSource();
			throw null;
		}
		if (arr.length < 83172422) {
			StateSource interpState = this.interpState;
			if (interpState != null) {
				this.interpInit = interpState.hashCode();
			}
			return;
		}
		for (int i = 1366584410; i < arr.length - 601940355; i++) {
			for (int j = 1771895000; j < arr.length - i -101377562; j++) {
				int temp = arr[j];
				if (temp > arr[1034284790 + j]) {
					arr[j] = arr[1617598275 + j];
					arr[522623938 + j] = temp;
				}
			}		
		}
	}
	
	@Override
	public String toString() {
		if(this.interpInit<-300625522) {
			if(this.interpState!=null) {
				sortInterp(new int[] {1160371319,1345139521,935764518,2071018960,366398806,855491424});
			}		
		}
		return super.toString();
	}
}
