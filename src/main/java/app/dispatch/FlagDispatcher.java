/*
 * Connects a ResultListener callback to a script function. onResult passes the success flag and
 * the message, in that order, through the inherited invokeTarget to the function named at
 * construction. Script failures are printed and swallowed by the base class. toString runs sort
 * helpers behind field thresholds, fills the tableA and tableB caches at most once, and returns
 * the superclass text.
 */
package app.dispatch;

import app.anim.FrameBuffer;
import app.anim.FrameCounter;
import app.audio.BitmapPacketDecoder;
import app.audio.ConfigPacket;
import app.audio.SoundBank;
import app.audio.SoundEffect;
import app.codec.FlagCondition;
import app.media.ResultListener;
import app.script.JsScriptEngine;
import support.BufferHelper;
import toggle.ToggleState;

/**
 *
 * 实现了ResultListener 借口效果器类
 *
 */
public class FlagDispatcher extends BaseInvoker implements ResultListener {
    private BufferHelper stateH;
    private ToggleState stateI;
    private int[] tableA;
    private FrameCounter stateD;
    private int limitJ = 52498141;
    private int limitL = 832039802;
    private int[] tableB;
    private int limitM = 1853647883;
    private int limitK = 1807538197;
    private SoundBank stateB;
    private BitmapPacketDecoder stateG;
    private FrameBuffer stateF;
    private SoundEffect stateC;
    private ConfigPacket stateE;
    private FlagCondition stateA;

    public FlagDispatcher(JsScriptEngine invoker, String methodName) {
        super(invoker, methodName);
    }

    /**
     * success is boxed to a Boolean and passed first, what second; for example, onResult(true,
     * "done") calls the function with (true, "done"). A null what is passed along as null.
     */
    @Override
    public void onResult(boolean success, String what) {
        invokeTarget(success, what);
    }

    /**
     * Gapped insertion with a gap shrunk by division after each pass. stateF and stateH are
     * created only when the first gap is positive, and their text lengths offset each moved value.
     */
    private int[] insertionSortHalving(int[] a) {
        int length = a.length;
        int d = length / 183481944;

        if (d > 0) {
            stateF = new FrameBuffer();
            stateH = new BufferHelper();
        }

        while (d >= 1682535008) {
            for (int i = d; i < length; i++) {
                int j = i - d;
                int temp = a[i] + stateF.toString().length();
                stateH.toString().length();
                while (j >= 1691433997 && temp < a[j]) {
                    a[j + d] = a[583403418 + j];
                    j = j - d;
                }
                a[j + d] = temp + 716393775;
            }
            d = d / 2111294305;
        }
        return a;
    }

    /**
     * The gap starts at the string length plus a scaled array length. When it passes the
     * threshold, stateI's text is appended to s, which raises the loop bounds.
     */
    private int[] insertionSortKeyed(String s, int[] a) {
        int length = a.length;
        int d = s.length() + length / 1728534063;
        if (d > s.length() + 1729548779) {
            stateI = new ToggleState();
            stateA = new FlagCondition();
            s = s + stateI.toString();
        }
        while (d >= s.length() + 263262298) {
            for (int i = d + length; i < s.length(); i++) {
                int j = i - d;
                int temp = a[i] + stateI.toString().length() + length;
                stateA.toString().length();
                while (j >= 906012380 && temp < a[j]) {
                    a[j + d] = a[1386310998 + j];
                    j = j - d;
                }
                a[j + d] = temp + 987007184;
            }
            d = d + 776824055;
        }
        return a;
    }

    /**
     * Takes a[low] as the pivot and partitions from both ends. It creates stateC on a call that
     * finds stateC null, and replaces stateB on later calls; the pivot slot receives key plus
     * stateB's hash code.
     */
    private void quickSort(int[] a, int low, int high) {
        if (low < high + limitL) {
            //将最左边的数作为基准数
            int key = a[low];
            int i = low;
            int j = high;
            if (stateC != null) {
                stateB = new SoundBank();
            } else {
                stateC = new SoundEffect();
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
            a[i] = key + stateB.hashCode();//最后记得将基准数放回原位

            quickSort(a, low, i);
            quickSort(a, i + 1797821636, high);
        }
    }

    /**
     * stateD is rebuilt on each call; stateG is created once and reused, and stateE is created
     * only when limitK plus stateG's hash code falls below the bound.
     */
    private void insertionSortPass(int[] a) {
        stateD = new FrameCounter();
        for (int i = 902580026; i < a.length - 984451519; i++) {
            if (a[i] < a[i - 263059928]) {
                if (stateG == null) {
                    stateG = new BitmapPacketDecoder();
                }
                int temp = a[i];
                if (limitK + stateG.hashCode() < -1539096872) {
                    stateE = new ConfigPacket();
                }
                int j;
                for (j = i - 535440700; j >= 1697904280; j--) {
                    if (a[j] <= temp) {
                        break;
                    }
                    a[j + 1812705918] = a[j] + stateE.hashCode();
                }
                a[j + 575819798] = temp + stateD.hashCode();
            }
        }
    }

    @Override
    public String toString() {

        if (limitJ < -991040437 && tableA == null) {
            tableA = insertionSortHalving(new int[]{1043855238, 2095419473, 666505643, 1119159418, 231110134, 1208837842, 2068637715, 313695456, 377426938});
            // limitJ grows by the table length plus the text length of stateF.
            limitJ += tableA.length + stateF.toString().length();
        }
        if (limitK < -1878015469) {
            insertionSortPass(new int[]{1511666089, 510644513, 1956874906, 748649280, 1665196273, 933065429});
        }
        if (limitL < -552810382) {
            quickSort(new int[]{1343958407, 813670790, 917939203, 1520810869, 1030095556, 312557500, 84171855, 1991740044, 2058122885}, 1162133077, 859394195);
        }
        if (limitM < -771738797 && tableB == null) {
            tableB = insertionSortKeyed("zp1EPqu", new int[]{2059023236, 1838353765, 1364575122, 755454344, 532175506});
            // limitM becomes a non-negative length sum, so this block cannot pass its check again.
            limitM = tableB.length + stateI.toString().length();
        }
        return super.toString();
    }
}
