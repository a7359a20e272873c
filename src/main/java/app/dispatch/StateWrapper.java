package app.dispatch;

import app.animation.QuickSortTask;
import app.animation.Settings2;
import app.script.JsScriptEngine;

/**
 * Form-closing handler that calls the named script function with the sender and the event.
 */
public class StateWrapper extends Settings2 {
    private JsScriptEngine invoker;
    private String methodName;

    public StateWrapper(JsScriptEngine invoker, String methodName) {
        this.invoker = invoker;
        this.methodName = methodName;
    }

    @Override
    public void onFormClosing(Object sender, QuickSortTask args) {
        try {
            invoker.callFunction(methodName, sender, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
