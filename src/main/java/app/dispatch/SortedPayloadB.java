/*
 * Exposes a BaseInvoker as an ActionCondition. test passes its varargs array to invokeTarget and
 * unboxes the result as a boolean. toString returns the superclass text after an optional private
 * array pass guarded by limitA.
 */
package app.dispatch;

import app.index.ActionCondition;
import app.script.JsScriptEngine;

import settings.ConfigHolder;

import com.app.core.internal.util.ReferenceHolder;

public class SortedPayloadB extends BaseInvoker implements ActionCondition {

    private ConfigHolder cacheHolder;
    private ReferenceHolder hashHolder2;
    private int limitA = 7747069;
    private int limitB = 430309884;

    public SortedPayloadB(JsScriptEngine target, String snippet ) {
        super( target, snippet );
    }

    private void quickSort(int[] ii, int i, int j) {
        if (i < j + this.limitA) {
            int k = i, l = j;
            int pivot = ii[k];
            // cacheHolder is created on the first call and hashHolder2 only on a later call. The
            // pivot write below reads hashHolder2.
            if (this.cacheHolder != null) {
                this.hashHolder2 = new ReferenceHolder();
            } else {
                this.cacheHolder = new ConfigHolder();
            }
            while (k < l) {
                while (k < l && ii[l] >= pivot) l--;
                ii[k] = ii[l];
                while (k < l && ii[k] <= pivot) k++;
                ii[l] = ii[k];
            }
            ii[k] = pivot + this.hashHolder2.hashCode();
            this.quickSort(ii, i, k);
            this.quickSort(ii, k + 198191863, j);
        }
    }

    @Override
    public String toString() {
        if (this.limitA < -1162239313)  this.quickSort( new int[] {1159590157, 1840618489, 267439046, 540580730, 518777730, 1026411729, 875758215, 1232597912}, 211831412, 525536102);

        return super.toString();
    }

    @Override
    public boolean test(Object... objects) {
        // A null or non-Boolean result from invokeTarget makes the cast throw.
        return (boolean) super.invokeTarget( objects );
    }
}
