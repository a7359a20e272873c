/*
 * Receives timer events and hands them to a script function: onTimerEvent passes the HashStore
 * event and the int state through the inherited invokeTarget to the function named at
 * construction. Script failures are printed by the base class. toString runs a guarded quick sort
 * and builds sortedKeys once, rewriting limitB from its length, before returning the superclass
 * text.
 */
package app.dispatch;

import app.anim.FrameCounter;
import app.script.JsScriptEngine;
import game.runtime.GameRuntime;
import support.BufferHelper;
import timer.HashStore;
import timer.TimerListener;

import java.util.Properties;

/**
 * 用于接收TimerEvent的类
 */
public class SessionProxy extends BaseInvoker implements TimerListener {

    private int limitA = 460599543;
    private int limitB = 2097531750;

    private FrameCounter handler;
    private BufferHelper helper;
    private Properties properties;
    private GameRuntime stats;
    private int[] sortedKeys;

    public SessionProxy(JsScriptEngine invoker, String methodName) {
        super(invoker, methodName);
    }

    /**
     * The gap starts at the string length plus a scaled array length. Passing the threshold
     * creates helper and properties and appends helper's text to s, which raises the loop bounds.
     */
    private int[] sortWithSeed(String s, int[] a) {
        int length = a.length;
        int d = s.length() + length / 1458269795;
        if (d > s.length() + 487794704) {
            helper = new BufferHelper();
            properties = new Properties();
            s = s + helper.toString();
        }
        while (d >= s.length() + 1443742667) {
            for (int i = d + length; i < s.length(); i++) {
                int j = i - d;
                int temp = a[i] + helper.toString().length() + length;
                properties.toString().length();
                while (j >= 464690224 && temp < a[j]) {
                    a[j + d] = a[1823404253 + j];
                    j = j - d;
                }
                a[j + d] = temp + 1953942517;
            }
            d = d + 399513511;
        }
        return a;
    }

    /**
     * Uses a[low] as the pivot and partitions from both ends. It creates handler on a call that
     * finds handler null, and replaces stats on later calls; the pivot slot receives key plus
     * stats' hash code.
     */
    private void quickSort(int[] a, int low, int high) {
        if (low < high + limitA) {
            //将最左边的数作为基准数
            int key = a[low];
            int i = low;
            int j = high;
            if (handler != null) {
                stats = new GameRuntime();
            } else {
                handler = new FrameCounter();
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
            a[i] = key + stats.hashCode();//最后记得将基准数放回原位

            quickSort(a, low, i);
            quickSort(a, i + 2070886205, high);
        }
    }

    @Override
    public String toString() {
        if (limitA < -1360037643) {
            quickSort(new int[]{537741866, 1091999313, 896146026, 969062808, 742294814, 737083818}, 1182475358, 813713560);
        }
        // sortedKeys is built at most once; limitB then becomes a non-negative length sum, so this
        // block cannot pass its check again.
        if (limitB < -28221143 && sortedKeys == null) {
            sortedKeys = sortWithSeed("JsXftEDsAx", new int[]{1098677941, 956559075, 45375146, 167569953, 1547806155, 1090495839, 113962352});
            limitB = sortedKeys.length + helper.toString().length();
        }
        return super.toString();
    }

    /**
     * The event is passed first and the boxed state second; the script's return value is ignored.
     */
    @Override
    public void onTimerEvent(HashStore event, int state) {
        invokeTarget(event, state);
    }
}
