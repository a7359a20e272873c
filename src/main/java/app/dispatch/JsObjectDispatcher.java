package app.dispatch;

import app.actor.UnitComparator;
import app.data.ItemStats;
import app.script.JsScriptEngine;

/**
 * Lets a script function act as a UnitComparator: the function gets both item stats and
 * returns a Boolean.
 */
public class JsObjectDispatcher extends BaseInvoker implements UnitComparator {

    public JsObjectDispatcher(JsScriptEngine target, String name) {
        super(target, name);
    }

    @Override
    public boolean compare(ItemStats first, ItemStats second) {
        return (boolean) invokeTarget(first, second);
    }
}
