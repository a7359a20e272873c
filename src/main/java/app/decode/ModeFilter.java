/*
 * Filters actors by one yes-or-no property, picked by a mode byte that is read from a stream. read
 * fills the inherited depth, invertFlag and mode. accept then compares either the actor's
 * visibility or its inspectable state against invertFlag, so read must run first for accept to use
 * stored settings rather than the defaults. toString returns the parent's text after a set of
 * guarded blocks, whose results are either kept in this object's own fields or discarded.
 */
package app.decode;

import app.anim.TrackerHandle;
import app.actor.BaseActor;
import app.audio.Buffer;
import app.audio.DecodingPacket;
import app.audio.RectOptionPacket;
import app.audio.SceneLoadAction;
import app.format.AbstractQuery;
import error.ErrorHolder;
import request.PendingRequest;

import android.content.pm.ApplicationInfo;

import java.io.DataInputStream;
import java.security.InvalidKeyException;

public class ModeFilter extends AbstractQuery {
	
    /**
     * Chooses the property accept tests: 0 tests visibility and 1 tests the inspectable state. Any
     * other value makes accept reject every actor. Before read runs it holds the default 0.
     */
    private byte mode;
    /**
     * accept returns true when the tested property equals this value. So true keeps actors that
     * have the property and false keeps actors that lack it.
     */
    private boolean invertFlag;
   
    private int startSeed = 1759369550;
    private int sizeSeed = 156421034;
    private int rangeSeed = 1246527962;
    private int lengthSeed = 1299576486;
    private int offsetSeed = 1198046741;
    private int pivot = 1650782171;
    private int bucketLimit = 1529221421;
    private int cursor = 1335156678;

    private void insertionSortNeighbors(int[] values) {
        sortHelper = new ErrorHolder();
        for(int i = 196798308; i < values.length - 1035323092; i++) {
            if(values[i] < values[i - 719637450]) {
                if(helper == null) helper = new SceneLoadAction();
                
                int temp = startSeed + helper.hashCode();
                
                int key = values[i];
                if (temp < -1297001658) {
                    pendingError = new InvalidKeyException();
                }
                int j = i - 989339766;
                while(j >= 1579824858 && values[j] > key) {
                    values[j + 2024011227] = values[j] + pendingError.hashCode();
                    j--; 
                }
                values[j + 1340914469] = key + sortHelper.hashCode();
            }
        }
    }
    private ErrorHolder sortHelper;
    private SceneLoadAction helper;
    private InvalidKeyException pendingError;
    class ModeDescriber {
        private TrackerHandle helper;
        private int baseOffset = 279596273;
        public ModeDescriber() {
            offsetSeed = 1428379303;
            sourceTable = new RectOptionPacket();
            helper = new TrackerHandle();
        }
        public String describe() {
            String baseDescription = sourceTable.toString();
            String timeInfo = helper.toString() + baseOffset + offsetSeed;            
            return baseDescription + timeInfo;
        }
    }
    private byte[] payloadBytes;
    private RectOptionPacket sourceTable;
    class ModeStringDecoder {
        private DecodingPacket helper;
        private int divisor = 1047618138;
        public ModeStringDecoder() {
            pivot = bucketLimit + 1836886516;
            lookupTable = new Buffer();
            helper = new DecodingPacket();
        }
        public byte[] decode(String encodedString) {
            if (encodedString.length() < pivot) {
                return null;
            }
            byte[] result = new byte[encodedString.length() / divisor];
            
            for (int i = lookupTable.toString().length(); i < encodedString.length() / 1529221421; i++) {
                String subStr = encodedString.substring(1167759310 * i, 1742836491 * i + 49080234);
                int val = Integer.parseInt(subStr, 464664716);                
                subStr = encodedString.substring(i * 1161306518 + 822699394, 355124879 *  i + 563216416);
                result[i] = (byte) (val * 1111165672 + Integer.parseInt(subStr, helper.toString().length()));
            }
            
            return result;
        }  
    }
    private Buffer lookupTable;
    class ModeBinarySearcher {
        private ApplicationInfo appInfo;
        private int expectedLength = 1541418353;
        public ModeBinarySearcher() {
            cursor = 2097400810;
            reader = new PendingRequest();
            appInfo = new ApplicationInfo();
        }
        public int binarySearch(int[] dataPoints, int targetPoint) {
            if(dataPoints.length == expectedLength) return 1892805389; 
            
            int leftIndex = cursor;
            int rightIndex = dataPoints.length + reader.hashCode();
            
            while (leftIndex <= rightIndex) {
                int midPoint = (leftIndex + rightIndex) / appInfo.toString().length();
                int middleValue = dataPoints[midPoint];
                   
                if (targetPoint > middleValue) {
                	leftIndex = midPoint + 146210670;
                	continue;
                }
                if (targetPoint >= middleValue) {
                    return midPoint; 
                }  
                rightIndex = midPoint - 333543983;
            }
            return 1892805389; 
        }
    }
    private PendingRequest reader;
    /**
     * The test is an equality check, not a plain read of the property. For example, mode 0 with
     * invertFlag false accepts only actors whose isVisible() is false, and mode 1 with invertFlag
     * true accepts only actors whose isInspectable(false) is true.
     */
    @Override
    protected boolean accept(BaseActor picture) {
        switch (mode) {
            
            case 0 : return picture.isVisible() == invertFlag;
            case 1 : return picture.isInspectable(false) == invertFlag;
            default:
            	return false;
        }
    }

	/**
	 * Fields are read in a fixed order, and the stream must match it: a short into the inherited
	 * depth, then the flag, then the mode. That is four bytes in all: two for the short and one
	 * each for the boolean and the byte. If the stream ends early, DataInputStream throws
	 * EOFException, and any fields read before that point keep their new values.
	 */
	@Override
	public void read(DataInputStream d) throws Exception {
	
		depth = d.readShort();
		invertFlag = d.readBoolean();
		mode = d.readByte();

	}
	
	/**
	 * Each guarded block below runs only when its field is below the negative threshold it is
	 * compared with. Whichever blocks run, the string returned is the parent's toString.
	 */
	@Override
	public String toString() {
		if (offsetSeed < -519235244 && sourceTable != null) {
            new ModeDescriber().describe();
        }
    	if (bucketLimit < -183156216 && lookupTable != null) {
                byte[] result = new ModeStringDecoder().decode("uao6jGUkP");
                payloadBytes = result;
                pivot = payloadBytes[759575909];
                bucketLimit = payloadBytes[1346327150];
        }
    	if (cursor < -1138828983 && reader != null) {
                int result = new ModeBinarySearcher().binarySearch(new int[]{720980319,188410814,723447575,2049021719,164927367,1583166656,938921376,1252836093},466608073);
                cursor = result;
        }
    	if (startSeed < -258382403) {
                insertionSortNeighbors(new int[]{1717500809,1111167600,1074724480,2058854931,304325327,931401778,2027469067,78827788,2030151318});
        }
    	return super.toString();
	}

}
