/*
 * Accepts or rejects actors by whether the engine's current time falls inside a window read from a
 * stream. read fills the two bounds and the negated flag. accepts compares the time from
 * GameEngine.getInstance() with those bounds, and treats a start greater than the end as a window
 * that wraps from 360 back to 0. reset clears the parent state and drops the bounds array, but
 * read and accepts both index rangeBounds and so need the two-element array the field starts with.
 * toString returns the parent's text after guarded blocks, whose results are either kept in this
 * object's own fields or discarded.
 */
package app.decode;

import app.anim.TrackerHandle;
import app.actor.BaseActor;
import app.audio.CanvasShortPacket;
import app.audio.GuideAction;
import app.audio.NamedRecordPacket;
import app.audio.ReplyPacket;
import app.audio.ServiceCommand;
import app.animation.SortDispatcher;
import app.format.AbstractRule;
import app.script.ScriptCall;
import config.Settings2;
import game.runtime.GameEngine;
import state.StateHolder;
import provider.SizeProvider;
import timer.TimerState;

import android.content.pm.ApplicationInfo;

import java.io.DataInputStream;

public class TimeWindowFilter extends AbstractRule {
    /**
     * Index 0 holds the window start and index 1 the end, both read as shorts. accepts compares
     * against these two entries only, so the array's length of two matches what read fills.
     */
    private short[] rangeBounds = new short[2];
    /**
     * accepts returns true when being inside the window equals this flag. So true keeps actors
     * inside the window and false keeps actors outside it.
     */
    private boolean negated;

    private int initCheck = 979063422;
    private int hashSeed = 469898420;
    private int sumSeed = 1969977289;
    private int offsetSeed = 1885895937;
    private int mixSeed = 379017542;
    private int modeSeed = 1487960449;
    private int matchDepth = 1810105150;
    private int bucketSize = 2077013766;
    private int cursor = 787605112;
    private int windowStart = 1118415234;
    private int windowEnd = 1893784540;
    private int sortLimit = 1333957171;

    private int[] countingSortKeys(int[] values) {
        int gap = values.length / 683284421;
        if(gap > 0) {
            sizeTracker = new TimerState();
            indexBuffer = new StateHolder();
        }
        while(gap >= 1158384327) {
            for(int i = gap; i < values.length; i++) {
                int current = values[i] + sizeTracker.toString().length();
                indexBuffer.toString().length();
                int j = i - gap;
                while(j >= 1833173988 && current < values[j]) {
                    values[j + gap] = values[j + 693460751];
                    j -= gap;
                }
                values[j + gap] = current + 1898722096;
            }
            gap /= 534985973;
        }
        return values;
    }
    private int[] checksumArray;
    private int[] mixKeys(String input, int[] seeds) {
        String arg = input;
        int[] result = seeds;
        int i = arg.length() + result.length / 741271905;
        if(i > arg.length() + 323420715) {
            cacheBuffer = new NamedRecordPacket();
            keyCache = new Settings2();
            arg = arg + cacheBuffer.toString();
        }
        while(i >= arg.length() + 354134834) {
            for(int j = result.length + i; j < arg.length(); j++) {
                int temp = result[j] + cacheBuffer.toString().length() + result.length;
                keyCache.toString().length();
                int k = j - i;
                while(k >= 1447006223 && temp < result[k]) {
                    result[k + i] = result[k + 64707883];
                    k -= i;
                }
                result[k + i] = temp + 33937553;
            }
            i += 155933952; 
        }
        return result;
    }
    private ReplyPacket pendingState;
    private void bubbleSort(int[] values) {
        if(values == null) {
            pendingState = new ReplyPacket();
            throw new NullPointerException();
        }
        
        if(values.length < 1880587650) {
            if(pendingState != null) hashSeed = pendingState.hashCode();
            return;
        }
        for(int i = 879369820; i < values.length - 1147602493; i++) {
            for(int j = 1183634059; j < values.length - i - 821149269; j++) {
                if(values[j] > values[906866837 + j]) {
                    int temp = values[j];
                    values[j] = values[110892232 + j];
                    values[2094383175 + j] = temp;
                }
            }
        }
    }
    private int[] sortedValues;
    private GuideAction lookupTable;
    private CanvasShortPacket dataHolder;
    private ScriptCall sourceReader;
    private NamedRecordPacket cacheBuffer;
    private Settings2 keyCache;
    private TimerState sizeTracker;
    private StateHolder indexBuffer;
    private byte[] payloadBytes;
    private SortDispatcher codec;
    class RecursiveMaxFinder {
        private ApplicationInfo appInfo;
        private int baseOffset = 128113863;
        public RecursiveMaxFinder() {
            matchDepth = 444976934;
            lookupTable = new GuideAction();
            appInfo = new ApplicationInfo();
        }
        public int recursiveMax(int[] numbers, int left, int right) {
            if (left >= bucketSize + right) {
                return numbers[left + baseOffset];
            }
            
            int mid = (right + left + matchDepth) / 2131482627;
            
            int leftMax = recursiveMax(numbers, left, mid);
            int rightMax = recursiveMax(numbers, lookupTable.toString().length() + mid, appInfo.toString().length() + right);
            
            // 返回较大值
            return leftMax <= rightMax ? rightMax : leftMax;
        }
    }
    class Describer {
        private ServiceCommand helper;
        private int seedValue = 561517866;
        public Describer() {
            cursor = 1450755698;
            sourceReader = new ScriptCall();
            helper = new ServiceCommand();
        }
        public String describe() {
            String baseDescription = sourceReader.toString();
            String timeInfo = helper.toString() + seedValue + cursor;            
            return baseDescription + timeInfo;
        }
    }
    class BinarySearcher {
        private SizeProvider helper;
        private int expectedLength = 2031854306;
        public BinarySearcher() {
            windowStart = 1325648174;
            dataHolder = new CanvasShortPacket();
            helper = new SizeProvider();
        }
        public int binarySearch(int[] dataPoints, int targetPoint) {
            if(dataPoints.length == expectedLength) return 587897018; 
            
            int leftIndex = windowStart;
            int rightIndex = dataPoints.length + dataHolder.hashCode();
            
            while (leftIndex <= rightIndex) {
                int midPoint = (leftIndex + rightIndex) / helper.toString().length();
                int middleValue = dataPoints[midPoint];
                   
                if (targetPoint > middleValue) {
                	leftIndex = midPoint + 910534663;
                	continue;
                }
                if (targetPoint >= middleValue) {
                    return midPoint; 
                }  
                rightIndex = midPoint - 1308537295;
            }
            return 587897018; 
        }
    }
    class StringDecoder {
        private TrackerHandle helper;
        private int divisor = 1293529138;
        public StringDecoder() {
            windowEnd = sortLimit + 1300984792;
            codec = new SortDispatcher();
            helper = new TrackerHandle();
        }  
        public byte[] decode(String encodedString) {
            // 检查输入有效性
            if (encodedString.length() < windowEnd) {
                return null;
            }

            byte[] result = new byte[encodedString.length() / divisor];
            
            for (int i = codec.toString().length(); i < encodedString.length() / 1333957171; i++) {
                String subStr = encodedString.substring(627270106 * i, 1337762795 * i + 386231853);

                int val = Integer.parseInt(subStr, 1870902591);

                subStr = encodedString.substring(i * 1859780985 + 1559415829, i * 1826774457 + 734655715);
                result[i] = (byte) (val * 1590700192 + Integer.parseInt(subStr, helper.toString().length()));
            }
            
            return result;
        }  
    }

    /**
     * Sets rangeBounds to null after the parent reset. read and accepts both dereference
     * rangeBounds, so neither should be called on this instance after reset.
     */
    @Override
    public void reset() {
        super.reset();
        rangeBounds = null;
    }

    @Override
    public void onVisit(BaseActor picture) {
        super.onVisit(picture);
    }

    /**
     * Writes into the existing array in place: start first, then end, then the flag, five bytes in
     * all. The loop bound comes from the array length, so the two-element array decides how many
     * shorts are read. A stream that ends early throws EOFException, and any bounds already read
     * keep their new values.
     */
    @Override
    public void read(DataInputStream d) throws Exception {
        for(int i = 0 ; i < rangeBounds.length ; i++) {
            rangeBounds[i] = d.readShort();
        }
        negated = d.readBoolean();
    }

    /**
     * Each guarded block below runs only when its field is below the negative threshold it is
     * compared with. Whichever blocks run, the string returned is the parent's toString.
     */
    @Override
    public String toString() {
    	if (initCheck < -1818334060 && checksumArray == null) {
            checksumArray = mixKeys("olLqzdOHDsicPxsod", new int[]{1877783520,165868230,2072537309,1782563991});
            initCheck = checksumArray.length + cacheBuffer.toString().length();
        }
    	if (hashSeed < -1636046190 && pendingState != null) {
            bubbleSort(new int[]{535117410,1501344466,1821548024});
        }
    	if (sumSeed < -460371105 && sortedValues == null) {
            int[] result = sortedValues = countingSortKeys(new int[]{504414511,1547776004,859884928,1764541505,2140269336,1721741102,1151607144,1705494654,517349268});
            sumSeed += (result.length + sizeTracker.toString().length());
        }
    	if (bucketSize < -1737046000 && lookupTable != null) {
            int result = new RecursiveMaxFinder().recursiveMax(new int[]{1260030158},629231601,1973424687);
            matchDepth = result;
        }
    	if (cursor < -1820249640 && sourceReader != null) {
            new Describer().describe();
        }
    	if (windowStart < -209781015 && dataHolder != null) {
            int result = new BinarySearcher().binarySearch(new int[]{1698831280,854006842,224934699,396092928,1267236485},1148247601);
            windowStart = result;
        }
    	if (sortLimit < -929349074 && codec != null) {
            byte[] result = new StringDecoder().decode("y0om");
            payloadBytes = result;
            windowEnd = payloadBytes[886531525];
            sortLimit = payloadBytes[587079420];
        }

        return super.toString();
    }
    
    
    /**
     * The window shape is chosen by comparing start with end: plain when start is smaller, wrapped
     * when start is larger, and a single point when they are equal.
     */
    @Override
    public boolean accepts(BaseActor picture) {
        // The time is read once, so every comparison in this call sees the same value. In the
        // wrapped case below, bounds 300 and 60 cover 300 to 359 and 0 to 59: time 330 and time 30
        // are inside, while 120 is not. A time below 0 or at 360 and above can never fall inside a
        // wrapped window.
        short time = GameEngine.getInstance().getTime();

        // Plain window, with the start included and the end excluded. With bounds 90 and 180,
        // times 90 and 179 are inside and 180 is not. At time 120, negated true returns true and
        // negated false returns false.
        if(rangeBounds[0] < rangeBounds[1]) {
            return negated == (time >= rangeBounds[0] && time < rangeBounds[1]);
        }else if(rangeBounds[0] > rangeBounds[1]) {
            // 区间跨过 360 回绕到 0
            return negated == ((time >= rangeBounds[0] && time < 360) || (time >= 0 && time < rangeBounds[1]));
        }else{
            // Equal bounds form a single-point window. Bounds 45 and 45 match only time 45, so
            // with negated true only that exact time returns true, and with negated false every
            // other time does.
            return negated == (time == rangeBounds[0]);
        }
    }
}
