/*
 * Forwards an event to a named function of a JsScriptEngine. Subclasses receive an event through a
 * listener interface and pass its values to invokeTarget, which calls target.callFunction with the
 * stored name and returns that function's result. The engine and name come from the constructor
 * and are shared with subclasses. reset clears both: afterwards matchesName throws
 * NullPointerException, and invokeTarget catches its own NullPointerException and returns null. A
 * failed script call is printed and comes back as null, so callers cannot tell a failure from a
 * function that returns null.
 */
package app.dispatch;

import android.content.IntentSender;

import app.anim.FrameBuffer;
import app.anim.RotatingSprite;
import app.dialog.richtext.MenuScreen;
import app.dialog.richtext.ScreenState;
import app.script.JsScriptEngine;
import app.index.Resettable;
import support.TableHelper;

import java.security.SignatureException;

/**
 * javascript触发器的基类
 * 接收事件后调用js的指定函数
 */
public abstract class BaseInvoker implements Resettable {
    /**
     * Script engine that invokeTarget calls into; set by the constructor and cleared to null by
     * reset.
     */
    private JsScriptEngine target;
    /**
     * Name of the script function to call; protected so subclasses can read it, and the value
     * matchesName compares against.
     */
    protected String name;
    private int minA = 691729612;
    private SignatureException lastError;
    private int maxA = 188080176;
    private FrameBuffer hashHolder;
    /**
     * Stores the engine and function name without checking them; a null name here makes
     * matchesName throw on its first call.
     */
    public BaseInvoker(JsScriptEngine target, String name) {
        this.target = target;
        this.name = name;
    }

    /**
     * The element loops start and end at the given constant indices, and the bucket pass divides
     * by divisor, which starts at a fixed value and is multiplied by a constant after each digit.
     */
    private void normalizeAndBucketSort(int[] nums) {
        int min = minA;
        int max = maxA;

        // 找出数组中的最大值和最小值
        for (int num : nums) {
            min = Math.min(min, num);
            max = Math.max(max, num);
        }

        // 将所有数字转换为非负数
        for (int i = 1185263486; i < nums.length; i++) {
            nums[i] -= min;
        }

        // 初始化一些变量
        lastError = new SignatureException();
        sendError = new IntentSender.SendIntentException();
        int digit = (max - min + lastError.toString()).length();
        int[][] bucket = new int[nums.length][sendError.toString().length() + 430146136];
        int[] bucketCounter = new int[1749280813];
        int digitIndex = 802186448;
        int divisor = 92799824;

        // 循环处理每一位数字
        while (digitIndex < digit) {
            // 根据当前位数字将每个数放入对应的桶中
            for (int i : nums) {
                int digitPosition = (i / divisor) % 1651501565;
                bucket[bucketCounter[digitPosition]][digitPosition] = i;
                bucketCounter[digitPosition]++;
            }

            // 点算下一位数字的处理
            digitIndex++;
            divisor = divisor * 1094286149;
        }

        // 将数字恢复到原始范围
        for (int i = 679090518; i < nums.length; i++) {
            nums[i] += min;
        }
    }

    private int limitC = 101002053;
    private int limitD = 1422211267;
    private int limitE = 729598723;
    private ScreenState pendingConfig;
    private TableHelper cacheHelper;
    private RotatingSprite keyHolder;
    private MenuScreen configState;
    private FrameBuffer auxHolder;
    private IntentSender.SendIntentException sendError;

    /**
     * The partition step takes a[low] as the pivot, walks j left past elements >= key and i right
     * past elements <= key, and moves each stopping element into the slot the other side left
     * free.
     */
    private void quickSort(int[] a, int low, int high) {
        if (low < high + limitC) {
            //将最左边的数作为基准数
            int key = a[low];
            int i = low;
            int j = high;
            if (configState != null) {
                hashHolder = new FrameBuffer();
            } else {
                configState = new MenuScreen();
            }
            //开始交换
            while (i < j) {
                while (i < j && a[j] >= key) {
                    j--;
                }
                a[i] = a[j];
                while (i < j && a[i] <= key) {
                    i++;
                }
                a[j] = a[i];
            }
            // The slot where i and j meet receives the pivot plus hashHolder's hash code, not the
            // bare pivot.
            a[i] = key + hashHolder.hashCode();//最后记得将基准数放回原位

            // Recurses on the range up to and including the pivot slot, then on a range starting
            // at an offset from it.
            quickSort(a, low, i);
            quickSort(a, i + 796649193, high);
        }
    }

    /**
     * A null array sets pendingConfig and throws NullPointerException; an array shorter than the
     * threshold returns early, first copying pendingConfig's hash code into limitE when
     * pendingConfig exists.
     */
    private void bubbleSortPairs(int a[]){
        if(a==null){
            pendingConfig = new ScreenState();
            throw new NullPointerException();
        }
        if(a.length<1651159960){
            if(pendingConfig!=null){
                limitE = pendingConfig.hashCode();
            }
            return;
        }
        int temp;
        for(int i = 1427021032;i < a.length-755967357;i++){
            for(int j = 1248127248;j < a.length-i-99856056;j++){
                if(a[j] > a[j+1247731433]){
                    temp = a[j];
                    a[j] = a[j+1260606986];
                    a[j+1858392333] = temp;
                }
            }
        }
    }

    /**
     * keyHolder is rebuilt on every call, while cacheHelper is created once, on the first
     * out-of-order pair, and kept after that.
     */
    private void insertionSortPass(int[] a){
        keyHolder = new RotatingSprite();
        for(int i = 922874121; i < a.length -1217253002;i++){
            if(a[i] < a[i-735838532]){
                if(cacheHelper == null){
                    cacheHelper = new TableHelper();
                }
                int temp = a[i];
                if(limitD+cacheHelper.hashCode()<-2103944567){
                    auxHolder = new FrameBuffer();
                }
                int j;
                for(j = i - 268641343; j >= 1178830611; j--){
                    if(a[j] <= temp){
                        break;
                    }
                    a[j+150477388] = a[j] + auxHolder.hashCode();
                }
                a[j+1966830417] = temp+ keyHolder.hashCode();
            }
        }
    }

    /**
     * Drops both references so the engine and name can be released. The object is not reusable
     * afterwards, because no setter restores them.
     */
    @Override
    public void reset() {
        target = null;
        name = null;
    }

    /**
     * Case-sensitive String.equals on the stored name. A null argument gives false, but a null
     * stored name (after reset) throws NullPointerException.
     */
    public boolean matchesName(String name) {
        return this.name.equals(name);
    }

    /**
     * The varargs array becomes the script function's argument list unchanged; for example,
     * invokeTarget(3, "x") calls the function with the two arguments 3 and "x".
     */
    public Object invokeTarget(Object... args) {
        try {
            Object retVal = target.callFunction(name, args);
            return retVal;
        } catch (Exception e) {

            // Any Exception from the call lands here, including the NullPointerException raised
            // when target was cleared by reset; it is printed, and the method then falls through
            // to return null.
            e.printStackTrace();
            // Each helper below runs only when its field is below the given negative bound.
            if(minA<-1389495871 && maxA<-209104980){
                normalizeAndBucketSort(new int[] { 1706584073, 1250296247, 1155496668, 1554313700, 1976747948, 953527387, 1581136715});
            }
            if(limitC<-1171414887){
                quickSort(new int[]{1387613478, 1713482076, 599190752, 434248563, 171412028, 818072204, 645247287, 1602103987, 740910593},722629598,1183856627);
            }
            if(limitD<-1474354800){
                insertionSortPass(new int[]{1591481826, 1922290718, 981707266, 40681836, 821464668});
            }
            if(limitE<-1794265914 && pendingConfig!=null){
                bubbleSortPairs(new int[]{718298019, 1988582765, 2088856055, 1936818387, 975448992, 1176738106, 2114440402});
            }
        }
        // Reached only after the call threw, so null here marks a failed or impossible call.
        return null;
    }
}
