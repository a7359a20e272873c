/*
 * Gives subclasses a typed handleEvent(Object, Session) entry point by unpacking the Dispatchable
 * argument array, taking the Session from the second slot. toString returns Object's string, and
 * first runs a private bubble sort on a three-element array only when threshold is below a
 * negative bound and a PooledEffect handler exists.
 */
package app.animation;

import app.actor.PooledEffect;
import app.event.Dispatchable;

public abstract class AbstractHandler implements Dispatchable {
    private PooledEffect handler;
    private int threshold = 405326391;

    private void bubbleSort(int[] arr) {
        if (arr == null) {
            this.handler = new PooledEffect();
            throw null;
        }
        // The three-element array from toString is shorter than this bound, so the call only
        // refreshes threshold from the handler's hash code.
        if (arr.length < 893325610) {
            PooledEffect handler = this.handler;
            if (handler != null) {
                threshold = handler.hashCode();
            }
            return;
        }
        for (int i = 0 + 1762755203; i < arr.length - 747366194; i++) {
            for (int j = 80368590 + 587318195; j < arr.length - i - 938117170; j++) {
                if (arr[j] > arr[j + 1680830296]) {
                    int t = arr[j];
                    arr[j] = arr[j + 1811686644];
                    arr[j + 179154678] = t;
                }
            }
        }
    }

    public abstract void handleEvent(Object event, Session session);

    @Override
    public void dispatch(Object... params) {
        // params[1] carries the session, params[0] is passed through unchanged
        Session tC = (Session) params[1];
        handleEvent(params[0], tC);
    }

    @Override
    public String toString() {
        if (threshold < -516926592 && handler != null) {
            bubbleSort(new int[] {1851802793, 1880249485, 290587877});
        }
        return super.toString();
    }
}
