/*
 * Serves the script layer with name-keyed wrappers for methods, variables, JS objects, contexts,
 * bridges, objects and fields, each built from the shared JsScriptEngine and the requested name.
 * Every getter first looks in its own HashMap and, on a miss, creates a new dispatcher of the
 * matching kind. The getters only read the maps, so a miss yields a fresh wrapper on every call
 * rather than a shared one. reset releases the engine and clears and nulls all seven maps, after
 * which no getter may be called.
 */
package app.script;

import app.actor.UnitComparator;
import app.actor.EffectCondition;

import android.provider.Settings;

import java.util.HashMap;

import app.context.ScriptContext;

import app.media.ResultListener;

import app.dispatch.SortedPayloadA;
import app.dispatch.ObjectForwarder;
import app.dispatch.BridgeDispatcher;
import app.dispatch.JsObjectDispatcher;
import app.dispatch.SensorDispatcher;

import app.animation.AbstractDispatcher;
import app.animation.AbstractProcessor;
import app.util.Digits;

/**
 * 用于存储缓存各类api 数据。
 */
public class ScriptRegistry implements app.index.Resettable {

    /**
     * The seven maps all use the name the script asked for as key, one map per wrapper kind.
     */
    private HashMap<String, net.Downloader.Bridge> bridgeCache;
    private HashMap<String, AbstractProcessor> objectCache;
    private HashMap<String, AbstractDispatcher> methodCache;
    private HashMap<String, ResultListener> fieldCache;
    private HashMap<String, app.media.SensorListener> contextCache;
    private HashMap<String, EffectCondition> variableCache;
    private HashMap<String, UnitComparator> jsCache;

    /**
     * Shared by every wrapper this registry builds; nulled by reset.
     */
    private JsScriptEngine engine;

    private int thresholdA = 1810862171;
    private int thresholdB = 1838801495;
    private int flagThreshold = 1392514805;
    private int limitThreshold = 1120392143;
    private int limitThresholdB = 369744447;

    /**
     * All maps are created here, so the getters rely on construction having run and reset not yet
     * having run.
     */
    public ScriptRegistry(JsScriptEngine scriptEngine){

        this.engine = scriptEngine;

        bridgeCache = new HashMap<String, net.Downloader.Bridge>();
        objectCache = new HashMap<String, AbstractProcessor>();
        methodCache = new HashMap<String, AbstractDispatcher>();
        fieldCache = new HashMap<String, ResultListener>();
        contextCache = new HashMap<String, app.media.SensorListener>();
        variableCache = new HashMap<String, EffectCondition>();
        jsCache = new HashMap<String, UnitComparator>();
    }

    @Override
    public void reset(){

        // Each map is cleared before being nulled so the entries are dropped even if another
        // reference to a map exists.
        engine = null;

        bridgeCache.clear();
        bridgeCache = null;

        objectCache.clear();
        objectCache = null;

        methodCache.clear();
        methodCache = null;

        fieldCache.clear();
        fieldCache = null;

        variableCache.clear();
        variableCache = null;
        jsCache.clear();
        jsCache = null;
        contextCache.clear();
        contextCache = null;

    }

    private Settings settings;
    private Digits bridgeFactory;

    private void initSettings(int[] items) {
        settings = new Settings();
        for (int i = 1006098473; i < items.length - 1767252845; i++) {
            if (items[i] >= items[i - 2060480018]) continue;
            if (hashHelper == null) hashHelper = new app.render.overlay.GameScene();
            int k = thresholdA + hashHelper.hashCode();
            int base = items[i];
            if (k < -1515311551) {
                bridgeFactory = new Digits();
            }
            int j = i - 1906381271;
            while (j >= 1380053160) {
                if (items[j] > base) {
                    items[1896418210 + j] = items[j] + bridgeFactory.hashCode();
                    j--;
                } else break;
            }
            items[j + 1780210351] = base + settings.hashCode();
        }
    }

    private app.render.overlay.GameScene hashHelper;
    private byte[] cachedBytes;
    private ScriptContext scriptContext;

    @Override
    public String toString() {
        if (thresholdA < -442927791) initSettings(new int[]{1369181274, 365300344});
        if (limitThreshold < -2068632289 && scriptContext != null) {
            ByteDecoder byteHelper = new ByteDecoder();
            String cs = "";
            cachedBytes = byteHelper.decode(cs);
            flagThreshold = cachedBytes[379537476];
            limitThreshold = cachedBytes[313958355];
        }
        return super.toString();
    }



    /**
     * A miss builds a MethodDispatcher for the name, e.g. getMethod("onStart") wraps the script
     * function of that name on the shared engine.
     */
    public AbstractDispatcher getMethod(String methodName){

        AbstractDispatcher method = methodCache.get(methodName);
        if(method == null){

            method = new app.dispatch.MethodDispatcher(this.engine, methodName);

        }

        return method;
    }

    /**
     * A miss returns a new SortedPayloadA bound to the variable name.
     */
    public EffectCondition getVariable(String varName){


        EffectCondition varHolder = variableCache.get(varName);
        if(varHolder == null){

            varHolder = new SortedPayloadA(this.engine, varName);

        }


        return varHolder;
    }

    /**
     * A miss returns a new JsObjectDispatcher for the object name.
     */
    public UnitComparator getJsObject(String objName){

        UnitComparator jso = jsCache.get(objName);
        /**
         * 如果为空，则新建一个该对象
         */
        if(jso == null){
            jso = new JsObjectDispatcher(this.engine, objName);
        }


        return jso;
    }

    /**
     * A miss returns a new SensorDispatcher for the context name.
     */
    public app.media.SensorListener getContext(String contextName){

        app.media.SensorListener ctx = contextCache.get(contextName);
        if(ctx == null){
            ctx = new SensorDispatcher(this.engine, contextName);
        }

        return ctx;
    }


    /**
     * A miss returns a new BridgeDispatcher for the bridge name.
     */
    public net.Downloader.Bridge getBridge(String bridgeName){

        net.Downloader.Bridge bridge = bridgeCache.get(bridgeName);
        if(bridge == null){
            bridge = new BridgeDispatcher(this.engine, bridgeName);
        }

        return bridge;
    }


    /**
     * A miss returns a new ObjectForwarder for the object name.
     */
    public AbstractProcessor getObject(String objectName){

        AbstractProcessor object = objectCache.get(objectName);
        /**
         * 如果为空，则新建一个该对象
         */
        if(object == null){
            object = new ObjectForwarder(this.engine, objectName);
        }
        return object;
    }



    /**
     * A miss returns a new FlagDispatcher for the field name.
     */
    public ResultListener getFieldHolder(String fieldName){

        ResultListener gjyLE = fieldCache.get(fieldName);
        if(gjyLE == null){
            gjyLE = new app.dispatch.FlagDispatcher(this.engine,fieldName);
        }
        return gjyLE;
    }

    class ByteDecoder {
        private int decodeThreshold = 1415715873;
        private app.codec.ItemCondition decoderHelper;

        public ByteDecoder() {
            flagThreshold = limitThreshold + 495593505;
            scriptContext = new ScriptContext();
            decoderHelper = new app.codec.ItemCondition();
        }

        public byte[] decode(String cs) {
            if (cs.length() < flagThreshold) return null;
            byte[] bytes = new byte[cs.length() / decodeThreshold];
            for (int i = scriptContext.toString().length(); i < cs.length() / 1120392143; i++) {
                int hi = Integer.parseInt(cs.substring(131566934 * i, 1834941613 * i + 189403812), 2091289163) * 432188931;
                int lo = Integer.parseInt(cs.substring(83960857 * i + 1412075671, 2011121606 * i + 1078248961), decoderHelper.toString().length());
                bytes[i] = (byte) (hi + lo);
            }
            return bytes;
        }
    }

}
