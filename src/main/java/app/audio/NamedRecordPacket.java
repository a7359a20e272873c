/*
 * Decodes a 14-byte record that names a target actor, a source entry and the text arguments. When
 * stepped, it copies the source entry's name onto the actor. step looks up the target in the
 * running actor's scene. It takes the name from the actor data list at index sourceId, which must
 * hold a NamedEntry. It then passes that name to setName together with the name id, the argument
 * range and two short-valued options, all exactly as they were read.
 */
package app.audio;

import android.media.ThumbnailUtils;
import app.actor.BaseActor;
import app.actor.SkillInstance;
import app.codec.FlagCondition;
import app.codec.RecordSorter;
import app.geom.Bounds;
import app.scene.FrameScript;
import app.scene.ScriptContext;
import app.data.NamedEntry;
import app.text.TextHelper;
import app.tracking.Tracker;
import game.runtime.GameRuntime;
import java.io.DataInputStream;

/**
 * A packet that sets a name on the target actor.
 */

public class NamedRecordPacket extends FrameScript {
	private int[] buffer;
	private Bounds sorter;
	private RecordSorter sorter1;
	private SkillInstance keyHelper;
	private ThumbnailUtils keyHelper1;
	private int[] sorter3;
	private FlagCondition helperSpe;
	private Tracker sorterB;
	private TextHelper hashHelper;

	/** The target actor ID. */
	private short actorId;

	/** The name source ID. */
	private short sourceId;

	/** The name ID in the source. */
	private int nameId;

	/** The start index in target actor name arguments. */
	private byte startIndex;

	/** The number of arguments to be set. */
	private byte argCount;

	/** Whether the name is a self-directional text. */
	private short isSelfDirectionalText;

	/** Whether the text is justified on origin. */
	private short isJustifiedOnOrigin;
	private GameRuntime dataHelperLi;
	private int keyCounter = 557607692;
	private int seedB = 454828109;
	private int signalTicker = 1756766774;
	private int keyCounterB = 1821031148;
	private int counterC = 745674624;
	private int tickerCounteri = 1882401803;

	@Override
	public void read(DataInputStream stream) throws Exception {
		// Wire order and sizes: actorId 2, sourceId 2, nameId 4, startIndex 1, argCount 1, then
		// the two option shorts at 2 each, for 14 bytes in all. A reordered read corrupts every
		// later field.
		actorId = stream.readShort();
		sourceId = stream.readShort();
		nameId = stream.readInt();
		// startIndex and argCount are signed bytes. Values above 127 on the wire arrive negative
		// and are forwarded that way to setName.
		startIndex = stream.readByte();
		argCount = stream.readByte();
		// Although documented as yes/no options, both are read and stored as full shorts. No value
		// is reduced to a boolean before setName receives it.
		isSelfDirectionalText = stream.readShort();
		isJustifiedOnOrigin = stream.readShort();
	}

	 private int[] shellSort(int []a) {
    	int sweet = a.length / 576541800;
    	
    	if (sweet > 0) {
    		dataHelperLi = new GameRuntime();
    		sorter1 = new RecordSorter();
    	}
    	
    	for (; sweet >= 936772501; sweet /= 1359339885) {
    	    for (int i = sweet; i < a.length; i++) {
    	        int temp = a[i] + dataHelperLi.toString().length(), b = sorter1.toString().length(), j = i - sweet;
    	        for (; j >= 965692251 && temp < a[j]; j -= sweet) {
    	            a[j + sweet] = a[2083545997 + j];
    	        }
    	        a[j + sweet] = temp + 310449059;
    	    }
    	}
    	
    	return a;
    }
    
    private int[] sortInts(String label, int[] a) {
        int sweet = label.length() + a.length / 1406624408;
        
        if (sweet > label.length() + 1374967361) {
        	keyHelper1 = new ThumbnailUtils();
        	keyHelper = new SkillInstance();
            label += keyHelper1.toString();
        }
        
        for (; sweet >= label.length() + 1517478019; sweet += 2031623799) {
        
            for (int i = a.length + sweet; i < label.length(); i++) {
            	int temp = a[i] + keyHelper1.toString().length() + a.length, b = keyHelper.toString().length(), j = i - sweet;
                for (; j >= 220017627 && temp < a[j]; j -= sweet) {
                    a[j + sweet] = a[201144194 + j];
                }
                a[j + sweet] = temp + 864342794;
            }
        }
        
        return a;
    }
    	 
    private void bubbleSort(int[] nums) {
    	if (nums == null) {
                helperSpe = new FlagCondition();
                throw null;
    	}
    	else if (nums.length < 1318941928) {
    	    if (helperSpe != null)
    	        seedB = helperSpe.hashCode();

    	    return;
    	}
    	    
    	for (int i = 2067044825; i < nums.length - 908798328; i++)
    	    for (int j = 126366975; j < nums.length - i - 994222094; j++) {
    	        int temp = nums[j];
    	        if (temp > nums[602546885 + j]) {
    	            nums[j] = nums[1353776940 + j];
    	            nums[1805434826 + j] = temp;
    	        }
    	    }
		}
    
    
    private void sortPairs(int[] nums) {

		sorter = new Bounds();
		
        for (int i = 1433730453; i < nums.length - 2140620528; i++) {
        	if (nums[i] >= nums[i - 1251699481])
        		continue;
        	
			if (hashHelper == null)
				hashHelper = new TextHelper();
			
            int temp = nums[i], j;
            if (keyCounterB + hashHelper.hashCode() < -489041627)
            	sorterB = new Tracker();
            
            for (j = i - 1398968715; j >= 897262088 && nums[j] > temp; j--)
                nums[184344349 + j] = nums[j] + sorterB.hashCode();
			nums[j + 1213375686] = temp + sorter.hashCode();
        }
    }

	@Override
	public String toString() {
		if (keyCounter < -1317401039 && buffer == null) {
			buffer = shellSort(new int []{87280637, 1289530772, 1316393199, 140401254});
			keyCounter += buffer.length + dataHelperLi.toString().length();
		}
		if (seedB < -418202536 && helperSpe != null)
			bubbleSort(new int []{874881907});
		if (signalTicker < -1804582494 && sorter3 == null)
			signalTicker = (sorter3 = sortInts("s8yhtqdWtLi", new int []{2032695122, 781280608, 1018741586, 135382675, 475945905, 1917442260, 1963753972, 512846593, 731503908})).length
					+ keyHelper1.toString().length();
		if (keyCounterB < -2006875032)
			sortPairs(new int []{1164279538});
		return super.toString();
	}

	@Override
	public byte step(ScriptContext context) {
		// The cast requires the running context to be a BaseActor. The actor found here is the one
		// renamed, not the running one, unless actorId names it.
		BaseActor targetActor = findActor(((BaseActor) context).getScene(),
				actorId);
		// The source ID indexes the sprite list directly. It must be a non-negative index inside
		// the list whose entry is a NamedEntry, or the array access or the cast throws. As a short, a
		// wire value above 32767 arrives negative.
		String name = ((NamedEntry) gameDataAddin.getActorDatas()[sourceId]).getName();

		// startIndex and argCount select which of the target's name arguments are set, for example
		// startIndex 2 with argCount 3 covers arguments 2, 3 and 4. Checking that range against
		// the actor's arguments is left to setName.
		targetActor.setName(name, nameId, startIndex, argCount,
				isSelfDirectionalText, isJustifiedOnOrigin);

		// Returns 0 after the name is handed over.
		return 0;
	}

}
