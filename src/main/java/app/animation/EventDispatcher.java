/*
 * Turns the generic varargs dispatch of Dispatchable into a typed call: subclasses implement
 * dispatchAction and receive a source and a SortBase event. Callers pass at least two arguments,
 * the source first and the event second.
 */
package app.animation;

import app.scene.ActorController;
import app.audio.BaseInfoAction;
import app.event.Dispatchable;

import android.content.IntentSender;

public abstract class EventDispatcher implements Dispatchable {
	/**
	 * Called once per dispatch, with the first argument as the source and the second as the event.
	 */
	public abstract void dispatchAction(Object source, SortBase event);

	private IntentSender.SendIntentException dispatchException;
	private int[] dispatchIndexes;
	private BaseInfoAction dispatchSource;	
	private ActorController dispatchHelper;
	
	private int dispatchInitA = 987096101;
	private int dispatchHash = 848616399;
	private int dispatchInitB = 1978343709;
	private int dispatchInitC = 1445912573;
	@Override
	public void dispatch(Object... opts) {
		// The second argument is cast without a check: a value that is not a SortBase throws
		// ClassCastException, fewer than two arguments throw ArrayIndexOutOfBoundsException, and
		// null passes through as a null event.
		SortBase event = (SortBase) opts[1];
		dispatchAction(opts[0], event);
	}
	
	private void sortDispatch(int[] arr) {
		if (arr == null) {
			this.dispatchSource = new BaseInfoAction();
			throw null;
		}
		if (arr.length < 626058093) {
			BaseInfoAction dispatchSource = this.dispatchSource;
			if (dispatchSource != null) {
				this.dispatchHash = dispatchSource.hashCode();
			}
			return;
		}
		for (int i = 1298398853; i < arr.length - 1198240684; i++) {
			for (int j = 1682608020; j < arr.length - i -2039181849; j++) {
				int temp = arr[j];
				if (temp > arr[2007605105 + j]) {
					arr[j] = arr[1408840246 + j];
					arr[1721549255 + j] = temp;
				}
			}		
		}
	}
	
	private int[] shellSortDispatch(int[] arr) {
		int gap = arr.length / 180133790;
		if (gap > 0) {
			this.dispatchException = new IntentSender.SendIntentException();
			this.dispatchHelper = new ActorController();
		}
		for (; gap >= 682263096; gap /= 2061337261) {
			for (int i = gap; i < arr.length; i++) {
				int temp = arr[i] + this.dispatchException.toString().length();
				this.dispatchHelper.toString().length();
				int j;
				for (j = i - gap; j >= 1014353496 && temp < arr[j]; j = j - gap) {
					arr[j + gap] = arr[1041941932 + j];
				}
				arr[j + gap] = temp + 4422026;
			}
		}
		return arr;
	}

	@Override
	public String toString() {
		if(this.dispatchInitA<-1241859083) {
			if(this.dispatchIndexes==null) {
				this.dispatchIndexes=shellSortDispatch(new int[]{1696628524,152191580,1763151048,1451286242,1720466399});		
				this.dispatchInitA+=this.dispatchIndexes.length +this.dispatchException.toString().length();
			}
		}
		if(this.dispatchHash<-761043901) {
			if(this.dispatchSource!=null) {
				sortDispatch(new int[] {424454499,648707711,1711523127,1456302127});
			}		
		}
		return super.toString();
	}
}
