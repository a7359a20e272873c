package app.dispatch;

import app.script.JsScriptEngine;
import net.Downloader;

/**
 * The download bridge handed out by ScriptRegistry.getBridge, bound to a script function.
 */
public class BridgeDispatcher extends BaseInvoker implements Downloader.Bridge {

    public BridgeDispatcher(JsScriptEngine target, String name) {
        super(target, name);
    }
}
