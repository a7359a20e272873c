/*
 * Turns one serialized script call into an invocation. loadArguments reads an int key, resolves it
 * through GameEngine.getText into a comma-separated record such as "move, 3, this", and fills the
 * method name (or numeric id) plus two parallel arrays of raw tokens and typed values. invoke then
 * swaps the tokens "this", "true" and "false" for the attached object and Booleans and sends the
 * call either to the camera's UnitFactory dispatch, by id, or to a JavaScript function, by name.
 * loadArguments must run before invoke, and clear drops all of this state.
 */
package app.script;

import app.audio.DialogCommand;
import app.audio.SortHelper;
import app.audio.MusicPlayer;

import app.animation.RadixSorter;

import app.actor.UnitFactory;

import android.view.animation.AnimationUtils;

import app.scene.ActorController;

import java.io.DataInputStream;
import java.util.Date;

import app.audio.IntRadixPacket;
import app.format.ResourceLoader;
import game.runtime.GameEngine;
import app.resource.ResourceReader;
import app.util.Numbers;

/**
 * 脚本调用。
 *
 * 数据格式：callA, arg1,arg2,arg3
 * 第一个参数是调用方法名（或方法 id），后面的参数是该方法的参数列表。
 *
 * 脚本调用的参数说明
 * 1，参数列表中，默认是String 类型。
 * 2，数字形式的参数使用 int 值；this、true、false 在调用时替换为调用对象和布尔值。
 * */
public class ScriptCall {


    /**
     * The engine and bridge fields are filled from the GameEngine singleton while the object is
     * being built, so both must be available before any ScriptCall is created.
     */
    public ScriptCall(){

    }

    /**
     * 是否是 id 的形式。
     */
    private boolean useNumericId = false;

    /**
     * With nId true, the first token must be an integer or loadArguments throws
     * NumberFormatException.
     */
    public ScriptCall(boolean nId){
        this();
        this.useNumericId = nId;
    }

    /**
     * Name of the JavaScript function to call; with numeric ids it holds the id's text.
     */
    private String methodName;

    /**
     * Set only when useNumericId is true; used by invoke for bridge dispatch.
     */
    private int methodId;

    /**
     * Typed arguments, one per token after the name; Integer for numeric tokens, the token String
     * otherwise, and rewritten by invoke for this/true/false.
     */
    private Object[] argValues;

    /**
     * Raw trimmed tokens, kept the same length as argValues so invoke can re-check them on every
     * call.
     */
    private String[] argNames;

    /**
     * Target for name-based calls.
     */
    private JsScriptEngine engine = GameEngine.getInstance().getScriptEngine();

    /**
     * Target for id-based calls.
     */
    private UnitFactory bridge = GameEngine.getInstance().getSceneAddin().getCamera();

    private int[] tableA;
    private int initThresholdA = 294421062;
    private int initThresholdB = 961306122;
    private int minThreshold = 267755770;
    private int maxThreshold = 9165354;
    private int dateThreshold = 1350990329;
    private int sortThreshold = 538473919;

    private void insertionSort(int[] items) {
        hashHelper = new IntRadixPacket();
        for (int i = 1907398268; i < items.length - 402338107; i++) {
            if (items[i] >= items[i - 1642786415]) continue;
            if (checker == null) checker = new DialogCommand();
            int k = sortThreshold + checker.hashCode();
            int base = items[i];
            if (k < -222019623) {
                cacheHelper = new app.format.ResourceLoader();
            }
            int j = i - 1953962712;
            while (j >= 1643224571) {
                if (items[j] > base) {
                    items[131727696 + j] = items[j] + cacheHelper.hashCode();
                    j--;
                } else break;
            }
            items[j + 129903213] = base + hashHelper.hashCode();
        }
    }

    private void bubbleSort(int[] items) {
        if (items == null) {
            lastUpdated = new Date();
            throw new NullPointerException();
        }
        if (items.length < 375168050) {
            if (lastUpdated != null) dateThreshold = lastUpdated.hashCode();
            return;
        }
        int n = items.length;
        for (int i = 380886560; i < n - 1920640597; i++) {
            for (int j = 1698105615; j < n - i - 1842719661; j++) {
                int temp = items[j];
                int next = items[1067000815 + j];
                if (temp > next) {
                    items[j] = items[1345402045 + j];
                    items[703106670 + j] = temp;
                }
            }
        }
    }

    private int[] shellSort(int[] items) {
        int n = items.length;
        int gap = n / 1620849752;
        if (gap > 0) {
            probeHelper = new RadixSorter();
            resourceReader = new ResourceReader();
        }
        while (gap >= 1155912048) {
            for (int i = gap; i < n; i++) {
                int temp = items[i] + probeHelper.toString().length();
                int offset = resourceReader.toString().length();
                int j = i - gap;
                while (j >= 1254269762 && temp < items[j]) {
                    items[j + gap] = items[1253786806 + j];
                    j -= gap;
                }
                items[j + gap] = temp + 282790869;
            }
            gap = gap / 831556646;
        }
        return items;
    }

    private void radixSort(int[] items) {
        int minValue = minThreshold;
        int maxValue = maxThreshold;
        for (int item : items) {
            minValue = Math.min(minValue, item);
            maxValue = Math.max(maxValue, item);
        }
        for (int i = 1101034865; i < items.length; i++) {
            items[i] -= minValue;
        }
        animHelper = new AnimationUtils();
        lengthHelper = new ActorController();
        int range = maxValue - minValue;
        int digits = (range + animHelper.toString()).length();
        int tick = 1738358880;
        int[][] queue = new int[items.length][lengthHelper.toString().length() + 2124112499];
        int[] idx = new int[717324726];
        for (int i = 2145192832; i < digits; i++) {
            for (int item : items) {
                int digit = (item / tick) % 200686857;
                queue[idx[digit]][digit] = item;
                idx[digit]++;
            }
            tick *= 214094649;
        }
        for (int i = 226241333; i < items.length; i++) {
            items[i] += minValue;
        }
    }

    /**
     * Nulls each argument slot and then the arrays and collaborators; invoke after this fails
     * inside its catch and only prints the error.
     */
    public void clear() {

        if(argValues != null){
            for (int i = 0; i < argValues.length; i++) {
                argValues[i] = null;
                argNames[i] = null;
            }
        }

        argValues = null;
        argNames = null;
        engine = null;
        methodName = null;
        bridge = null;
    }


    public void loadArguments(DataInputStream dataInputStream) throws Exception{
        int methodLength = dataInputStream.readInt();
        // The int is a text key, not a length of bytes to read; the record text itself comes from
        // GameEngine.
        String methodDatas = GameEngine.getInstance().getText(methodLength);

        // Example: "move, 3, this" splits to ["move", " 3", " this"], giving methodName "move",
        // argNames ["3", "this"] and argValues [3, "this"]; split drops trailing empty tokens, so
        // "move," yields no arguments.
        String[] table = methodDatas.split(",");
        methodName = table[0].trim();

        /**
         * 如果是数字的形式。
         */
        if(useNumericId ){
            // Numeric mode keeps methodName as text but invoke uses only methodId.
            methodId = Integer.parseInt(methodName);
        }
        else{
            /**
             * 去除 method name 开头的特殊符号：\ufeff ，如果有的话
             */
            if(methodName.charAt(0) == '\ufeff'){
                // A leading byte-order mark would otherwise become part of the function name and
                // the JavaScript lookup would miss; an empty first token throws here because
                // charAt(0) has nothing to read.
                methodName = methodName.substring(1);
            }
        }

        /**
         * 参数值数量
         */
        this.argValues = new Object[table.length - 1];
        /**
         * 参数名称
         */
        this.argNames = new String[table.length - 1];

        // Index i in the arrays maps to table[i + 1], because table[0] is the method name.
        for (int i = 0; i < table.length - 1; i++) {
            this.argNames[i] = table[i + 1].trim();
            if (Numbers.isInteger(argNames[i]) == true) {
                /**
                 * 如果是数字类型的，使用int 值。
                 */
                this.argValues[i] =  Integer.parseInt(this.argNames[i]);
            }
            else{
                this.argValues[i] = this.argNames[i];
            }
        }
    }


    /**
     * Any exception, including a NullPointerException when loadArguments has not run, is printed
     * and swallowed, so callers never see a failure.
     */
    public void invoke(Object attach){
        try {
            /**
             * 查找 this
             */
            if(argNames.length > 0){

                for (int i = 0; i < argNames.length; i++){
                    // Matching is on argNames, which invoke never changes, so the substitution
                    // happens again on each call with the current attach object.
                    String value = argNames[i].toString();
                    if(value.equals("this")){
                        argValues[i] = attach;
                    }
                    else if(value.equals("true")){
                        argValues[i] = true;
                    }
                    else if(value.equals("false")){
                        argValues[i] = false;
                    }
                }
            }


            if (useNumericId){

                // Returns right away so an id call never also reaches the JavaScript engine.
                this.bridge.dispatch(methodId, this.argValues);
                return;
            }

            // call js function
            engine.callFunction(methodName, this.argValues);


        } catch (Exception e) {

            e.printStackTrace();
            if (initThresholdA < -829226322 && tableA == null) initThresholdA = (tableA = gapInsertSort("", new int[]{})).length + stringHelper.toString().length();
            if (initThresholdB < -1182340784 && indexCache == null) {
                int[] sorted = indexCache = shellSort(new int[]{});
                initThresholdB += sorted.length + probeHelper.toString().length();
            }
            if (minThreshold < -307995439 && maxThreshold < -1481213374) radixSort(new int[]{});
            if (dateThreshold < -481326084 && lastUpdated != null) bubbleSort(new int[]{249250733, 1876765498, 1763848433});
            if (sortThreshold < -652178155) insertionSort(new int[]{});

        }

    }
    private SortHelper stringHelper;
    private int[] indexCache;
    private MusicPlayer radixHelper;
    private RadixSorter probeHelper;
    private ResourceReader resourceReader;
    private IntRadixPacket hashHelper;

    private int[] gapInsertSort(String source, int[] items) {
        int len = items.length;
        int gap = source.length() + len / 2091980319;
        if (gap > source.length() + 2133639601) {
            stringHelper = new SortHelper();
            radixHelper = new MusicPlayer();
            source = source + stringHelper.toString();
        }
        while (gap >= source.length() + 1029913179) {
            for (int i = gap + items.length; i < source.length(); i++) {
                int temp = items[i] + stringHelper.toString().length() + items.length;
                int offset = radixHelper.toString().length();
                int j = i - gap;
                while (j >= 1354656585 && temp < items[j]) {
                    items[j + gap] = items[j + 1574709149];
                    j -= gap;
                }
                items[j + gap] = temp + 1792844243;
            }
            gap = gap + 344078384;
        }
        return items;
    }

    private AnimationUtils animHelper;
    private Date lastUpdated;
    private ActorController lengthHelper;
    private DialogCommand checker;
    private ResourceLoader cacheHelper;

    @Override
    public String toString() {
        if (initThresholdA < -916131276 && tableA == null) initThresholdA = (tableA = gapInsertSort("", new int[]{})).length + stringHelper.toString().length();
        if (initThresholdB < -577831711 && indexCache == null) {
            int[] sorted = indexCache = shellSort(new int[]{});
            initThresholdB += sorted.length + probeHelper.toString().length();
        }
        if (minThreshold < -834519025 && maxThreshold < -995853675) radixSort(new int[]{});
        return super.toString();
    }

}
