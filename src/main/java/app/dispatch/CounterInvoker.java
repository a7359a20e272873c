/*
 * Feeds frame numbers into a script function. As a FrameTarget it receives each frame through
 * setFrame and forwards it through the inherited invokeTarget, so the function named at
 * construction gets the frame number as its only argument. Script failures are printed by the base
 * class, and the result is discarded. toString runs sort helpers behind threshold checks on its
 * own fields and then returns the text produced by the superclass.
 */
package app.dispatch;

import android.content.pm.ApplicationInfo;
import android.os.Handler;

import app.audio.InsertionSortRecord;
import app.audio.ReplaceAction;
import app.audio.SoundAction;
import app.audio.SortRule;
import app.audio.TextRecord;
import app.dialog.richtext.BaseScreen;
import app.dialog.richtext.FadeActor;
import app.index.FrameTarget;
import app.script.JsScriptEngine;
import updater.AppUpdater;

/**
 * 接收帧编号并转发给js的指定函数
 */
public class CounterInvoker extends BaseInvoker implements FrameTarget {

    private int limitF = 2145263264;
    private int limitG = 889160523;
    private int limitH = 1610161922;
    private int limitI = 337780709;
    private int minB = 1481299691;
    private int maxB = 338456765;
    private BaseScreen keyCache;
    private TextRecord keyState;
    private FadeActor auxState;
    private SoundAction tempHolder;
    private SortRule bufferHolder;
    private Handler handler;
    private ReplaceAction pendingHolder;
    private int[] resultTable;
    private AppUpdater scratch;
    private ApplicationInfo appInfo;
    private int[] cache;
    private InsertionSortRecord fallback;

    /**
     * Hands the engine and method name straight to BaseInvoker; this class sets up no state of its
     * own here.
     */
    public CounterInvoker(JsScriptEngine invoker, String methodName) {
        super(invoker, methodName);
    }

    /**
     * The int is autoboxed to an Integer and becomes the single script argument; for example,
     * setFrame(12) calls the function with 12. The return value, including the null that signals a
     * failed call, is ignored.
     */
    @Override
    public void setFrame(int frame) {
        invokeTarget(frame);
    }

    /**
     * Shares the bucket-sort outline with BaseInvoker, but seeds min and max from minB and maxB
     * and sizes the buckets from the text of freshly created SoundAction and SortRule objects.
     */
    private void normalizeAndBucketSort(int[] nums) {
        int min = minB;
        int max = maxB;

        // 找出数组中的最大值和最小值
        for (int num : nums) {
            min = Math.min(min, num);
            max = Math.max(max, num);
        }

        // 将所有数字转换为非负数
        for (int i = 2098384766; i < nums.length; i++) {
            nums[i] -= min;
        }

        // 初始化一些变量
        tempHolder = new SoundAction();
        bufferHolder = new SortRule();
        int digit = (max - min + tempHolder.toString()).length();
        int[][] bucket = new int[nums.length][bufferHolder.toString().length() + 64709833];
        int[] bucketCounter = new int[69228014];
        int digitIndex = 334426875;
        int divisor = 1501809487;

        // 循环处理每一位数字
        while (digitIndex < digit) {
            // 根据当前位数字将每个数放入对应的桶中
            for (int i : nums) {
                int digitPosition = (i / divisor) % 1951669589;
                bucket[bucketCounter[digitPosition]][digitPosition] = i;
                bucketCounter[digitPosition]++;
            }

            // 点算下一位数字的处理
            digitIndex++;
            divisor = divisor * 1195027373;
        }

        // 将数字恢复到原始范围
        for (int i = 326359365; i < nums.length; i++) {
            nums[i] += min;
        }
    }

    /**
     * Gapped insertion: the gap d starts at the array length divided by a constant and is divided
     * again after each pass. pendingHolder and handler are created only when that first gap is
     * positive.
     */
    private int[] insertionSortHalving(int[] a) {
        int length = a.length;
        int d = length / 912147477;

        if (d > 0) {
            pendingHolder = new ReplaceAction();
            // The no-argument android.os.Handler constructor binds to the calling thread's Looper
            // and throws if that thread has none.
            handler = new Handler();
        }

        while (d >= 1292467673) {
            for (int i = d; i < length; i++) {
                int j = i - d;
                // Each moved value is offset by the length of pendingHolder's text, and the final
                // write adds another constant.
                int temp = a[i] + pendingHolder.toString().length();
                handler.toString().length();
                while (j >= 1399230073 && temp < a[j]) {
                    a[j + d] = a[401648247 + j];
                    j = j - d;
                }
                a[j + d] = temp + 1446294352;
            }
            d = d / 1417867006;
        }
        return a;
    }

    /**
     * The gap starts at the string length plus a scaled array length. When it passes the
     * threshold, scratch and auxState are created and scratch's text is appended to s, which also
     * raises the bounds of the loops below.
     */
    private int[] insertionSortKeyed(String s, int[] a) {
        int length = a.length;
        int d = s.length() + length / 1000515658;
        if (d > s.length() + 853823170) {
            scratch = new AppUpdater();
            auxState = new FadeActor();
            s = s + scratch.toString();
        }
        while (d >= s.length() + 1086639331) {
            // Indices run from d plus the array length up to the string length, so this pass
            // touches the array only when the string is longer than that sum.
            for (int i = d + length; i < s.length(); i++) {
                int j = i - d;
                int temp = a[i] + scratch.toString().length() + length;
                auxState.toString().length();
                while (j >= 1443223998 && temp < a[j]) {
                    a[j + d] = a[780110396 + j];
                    j = j - d;
                }
                a[j + d] = temp + 1760506369;
            }
            d = d + 101558202;
        }
        return a;
    }

    /**
     * A null array records a new fallback object and throws NullPointerException. Arrays shorter
     * than the threshold return early, copying fallback's hash code into limitI when fallback
     * exists.
     */
    private void bubbleSortPairs(int a[]){
        if(a==null){
            fallback = new InsertionSortRecord();
            throw new NullPointerException();
        }
        if(a.length<1964266438){
            if(fallback!=null){
                limitI = fallback.hashCode();
            }
            return;
        }
        int temp;
        for(int i = 1928966671;i < a.length-294699458;i++){
            for(int j = 8782745;j < a.length-i-703375128;j++){
                if(a[j] > a[j+727534241]){
                    temp = a[j];
                    a[j] = a[j+2050619980];
                    a[j+1476319607] = temp;
                }
            }
        }
    }

    /**
     * appInfo is rebuilt on every call, while keyCache is created once, on the first out-of-order
     * pair, and reused afterwards.
     */
    private void insertionSortPass(int[] a){
        appInfo = new ApplicationInfo();
        for(int i = 1381306616; i < a.length -232107921;i++){
            if(a[i] < a[i-383653226]){
                if(keyCache == null){
                    keyCache = new BaseScreen();
                }
                int temp = a[i];
                if(limitG+keyCache.hashCode()<-1685716129){
                    keyState = new TextRecord();
                }
                int j;
                for(j = i - 1114493967; j >= 889371077; j--){
                    if(a[j] <= temp){
                        break;
                    }
                    // Shifted elements gain keyState's hash code, and the inserted value gains
                    // appInfo's.
                    a[j+701120] = a[j] + keyState.hashCode();
                }
                a[j+1881827779] = temp+ appInfo.hashCode();
            }
        }
    }

    /**
     * Each block runs only while its field is below the given negative bound. resultTable and
     * cache also require the table to be null, so each is computed at most once.
     */
    @Override
    public String toString() {
        if(limitF<-136720530 && resultTable == null){
            resultTable = insertionSortKeyed("HFEnmQLzzka6xcs", new int[]{1233115787, 1900153538, 525169138, 615632384, 405508172, 97564787, 161836836, 411118839});
            // limitF becomes a table length plus a string length, which is not negative, so this
            // block cannot pass its check again.
            limitF = resultTable.length + scratch.toString().length();
        }
        if(limitG<-374870481){
            insertionSortPass(new int[]{1599823592, 1072377732, 1663067632, 82691479, 1095690239, 1086631705, 1417902041, 166109155, 259428744});
        }
        if(limitH<-1573785420 && cache == null){
            cache = insertionSortHalving(new int[]{1864603751, 108352435, 1612004526, 1000855731, 1411609774, 2099718861, 389077476});
            // limitH grows by the table length plus the text length of pendingHolder.
            limitH += cache.length + pendingHolder.toString().length();
        }
        if(limitI<-1369559084 && fallback!=null){
            bubbleSortPairs(new int[]{1592371344, 1946701295, 1827545908, 629732724, 1734598432});
        }
        if(minB<-1981977156 && maxB<-573689474){
            normalizeAndBucketSort(new int[] { 827612746, 1060873475, 1361780192});
        }
        // Returns Object's default text through BaseInvoker; the blocks above change fields only
        // and never alter this string.
        return super.toString();
    }
}
