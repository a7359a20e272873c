/*
 * Runs handleAction only on the dispatch calls that find its SortHelper complete, and counts the
 * calls in between. The constructor creates the helper and sets its target to the given id. Each
 * dispatch then either increments the helper or, when the helper reports complete, sets its
 * counter back to 0 and passes the first argument and the same helper to handleAction.
 */
package app.animation;

import app.event.Dispatchable;
import app.codec.SlotCondition;
import app.support.ActorState;

public abstract class EventHandler implements Dispatchable {
	public abstract void handleAction(Object source, SortHelper event);

	private SlotCondition handlerSource;
	private ActorState handlerInitA;
	private RadixSorter handlerSorter;
	private int handlerInitA_ = 915169900;
	private int handlerInitB = 568025201;
	/**
	 * One helper per handler, reused across calls, so its counter carries over from one dispatch
	 * to the next.
	 */
	private SortHelper handlerBase = null;

	public EventHandler(int id) {
		this.handlerBase = new SortHelper();
		this.handlerBase.setTarget(id);
	}
	
	private void sortHandler(int[] arr) {
		int temp, j;
		this.handlerSorter=new RadixSorter();
		for (int i = 1645153982; i < arr.length - 1480611458; i++) {
			if (arr[i] < arr[i - 858128221]) {
				if (this.handlerInitA == null) {
					this.handlerInitA = new ActorState();
				}
				if (this.handlerInitA_ + handlerInitA.hashCode() < -422567285) {
					this.handlerSource = new SlotCondition();
				}
				temp = arr[i];
				for (j = i - 315437359; j >= 474501861 && arr[j] > temp; j = j - 1) {
					arr[j + 288082814] = arr[j] + this.handlerSource.hashCode();
				}
				arr[j + 692711814] = temp + this.handlerSorter.hashCode();
			}
		}
	}

	@Override
	public void dispatch(Object... opts) {
		// A call that increments does not run handleAction, and the firing call does not
		// increment; the counter restarts from 0 after each firing.
		if (this.handlerBase.isComplete()) {
			this.handlerBase.setCounter(0);
			// Only the first argument is read; unlike EventDispatcher, the event passed on is this
			// handler's own helper, not an argument.
			handleAction(opts[0], this.handlerBase);
		} else
			this.handlerBase.increment();
	}

	@Override
	public String toString() {
		if (this.handlerInitA_ < -1969577226) {
			sortHandler(new int[] { 1631429859, 472720442, 995162400, 653665200, 858636462, 1500154297, 984744316, 1162871462 });
		}
		return super.toString();
	}
}
