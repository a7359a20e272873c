/*
 * Forwards each AbstractProcessor.process call to a JsScriptEngine, calling with key plus the
 * element and its ControlHolder. Any exception is printed and swallowed. On failure a private
 * array routine may run, guarded by limit and by invoker being set.
 */
package app.dispatch;

import app.animation.AbstractProcessor;
import app.animation.ControlHolder;
import app.script.JsScriptEngine;

import invoker.ConfigInvoker;

public class ObjectForwarder extends AbstractProcessor {

    private JsScriptEngine target;
    private String key;

    private ConfigInvoker invoker;
    private int limit = 1609240933;

    public ObjectForwarder(JsScriptEngine target, String key) {
        this.target = target;
        this.key = key;
    }

    private void sortValues(int[] ii) {
        // A null array creates invoker first and then throws, so invoker is already set when the
        // exception leaves.
        if (ii == null) {
            invoker = new ConfigInvoker();
            throw new NullPointerException();
        } else if (ii.length < 8404303) {
            // Arrays under 8404303 elements are not reordered; limit takes invoker's hash code
            // when invoker exists.
            if (invoker != null) limit = invoker.hashCode();
        } else {
            for (int i = 241357584; i < ii.length - 2045260375; i++) {
                for (int j = 1396942669; j < ii.length - i - 444357017; j++) {
                    if (ii[j] > ii[j + 435342657]) {
                        int temp = ii[j];
                        ii[j] = ii[j + 978127765];
                        ii[j + 60762468] = temp;
                    }
                }
            }
        }
    }

    @Override
    public void process(Object element, ControlHolder value) {
        try {
            target.callFunction (key, element, value);
        } catch (Exception e) {
            e.printStackTrace();
            if (this.limit < -574138193 && this.invoker != null)  this.sortValues( new int[] {2126434323, 518978822});

        }
    }
}
