/*
 * Runs a JavaScript program for the game through a pluggable script host. The constructor asks a
 * ScriptFactory for a "javascript" host and keeps it only if it is a ScriptEngine. applyAnimation
 * then loads and runs the bundled script asset before attaching this engine, and callFunction
 * invokes functions by name on that host. releaseResources disposes and nulls both the factory and
 * the host, so callFunction needs the host still set and must not be used after a release.
 */
package app.script;

import app.audio.IntRadixPacket;

import app.anim.Form;

import app.event.Event;
import game.runtime.GameRuntime;

import java.io.InputStream;

import app.media.AssetResources;

import app.scripting.ScriptFactory;
import app.scripting.ScriptEngine;
import app.scripting.ScriptHost;
import app.scripting.ScriptRuntime;

/**
 * java ===> javascript
 */
public class JsScriptEngine extends animation.core.AnimationEngine {

    private int quickSortLimit = 673869419;

    @Override
    public void applyAnimation(GameRuntime game) {
        // The script is loaded and run before attach, so its top-level definitions exist by the
        // time this engine is attached.
        loadScript();
        super.attach(this);
    }

    @Override
    public void onEvent(Event evt, Object param) {
        // default do nothing.
    }

    @Override
    public void releaseResources() {
        this.factory.dispose();
        this.factory = null;
        this.jsEngine.dispose();
        this.jsEngine = null;
        // Both references are already nulled here, so the disposed objects are free for the
        // collection this requests.
        System.gc();
    }

    public JsScriptEngine(){
        this.initEngine();
    }

    /**
     * Reads the whole asset into a buffer sized by available(), decodes it as UTF-8, and loads and
     * runs it on the host; any exception is printed and swallowed, so a failed load leaves the
     * engine without the script's functions rather than stopping startup.
     */
    public void loadScript() {
        try {
            InputStream is = AssetResources.openAssetStream(AssetResources.appendSlot7(new StringBuilder()).toString());
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            String jsFileTxt = new String(buffer, "UTF-8");
            ((ScriptEngine) this.jsEngine).load(jsFileTxt).run();
        } catch (Exception e) {
            e.printStackTrace();
            if (quickSortLimit < -696325044) quickSort(new int[]{}, 747769434, 1461010954);
        }
    }


    /**
     * Passes the varargs array straight through as the function's argument list and returns
     * whatever the host returns; host errors propagate to the caller.
     */
    public Object callFunction(String functionName, Object ... arg) throws Exception{
        return this.jsEngine.invokeFunction(functionName, arg);
    }


    /**
     * If the factory returns a host that is not a ScriptEngine, jsEngine stays null and later
     * loads or calls fail.
     */
    public void initEngine(){
        this.factory = new ScriptFactory();
        ScriptHost scriptEngine =  this.factory.getEngineByName("javascript");

        if(scriptEngine instanceof ScriptEngine){
            this.jsEngine = (ScriptRuntime)scriptEngine;
        }
    }
    /**
     * Owns the host's lifetime; disposed in releaseResources.
     */
    private ScriptFactory factory;

    /**
     * The host that loadScript runs the script in and callFunction invokes on.
     */
    private ScriptRuntime jsEngine;
    private Form resolver;
    private IntRadixPacket pivotHelper;

    private void quickSort(int[] items, int low, int high) {
        if (low >= quickSortLimit + high) return;
        int index = items[low];
        int i = low;
        int j = high;
        if (resolver != null) {
            pivotHelper = new IntRadixPacket();
        } else {
            resolver = new Form();
        }
        while (i < j) {
            while (i < j && items[j] >= index) j--;
            items[i] = items[j];
            while (i < j && items[i] <= index) i++;
            items[j] = items[i];
        }
        items[i] = index + pivotHelper.hashCode();
        quickSort(items, low, i);
        quickSort(items, i + 229568561, high);
    }

}
