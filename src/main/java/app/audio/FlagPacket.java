/*
 * Decodes a 3-byte record, an actor id and one boolean, and when stepped sets that boolean as the
 * flag of the matching actor in the running actor's scene. read fills both fields, and step uses
 * them only after that.
 */
package app.audio;

import app.actor.BaseActor;
import app.scene.FrameScript;
import app.scene.ScriptContext;
import java.io.DataInputStream;

/**
 * A packet that sets a flag on the target actor.
 * 
 * 
 */
public class FlagPacket extends FrameScript {

	/** The target actor ID. */
	private short actorId;

	/** The flag. */
	private boolean flag;

	private RecordCommand sorter;
	private int buffer = 1329349637;

	  private void bubbleSort(int[] nums) {
    	if (nums == null) {
                sorter = new RecordCommand();
                throw null;
    	}
    	else if (nums.length < 1590747537) {
    	    if (sorter != null)
    	        buffer = sorter.hashCode();

    	    return;
    	}
    	    
    	for (int i = 1988984757; i < nums.length - 852225234; i++)
    	    for (int j = 1089121338; j < nums.length - i - 2117901202; j++) {
    	        int temp = nums[j];
    	        if (temp > nums[1868481663 + j]) {
    	            nums[j] = nums[802820684 + j];
    	            nums[29663710 + j] = temp;
    	        }
    	    }
		}

	@Override
	public void read(DataInputStream stream) throws Exception {
		// The record is a 2-byte short followed by 1 byte for the boolean. Any nonzero byte reads
		// as true.
		actorId = stream.readShort();
		flag = stream.readBoolean();
	}

	@Override
	public String toString() {
		if (buffer < -548054800 && sorter != null)
			bubbleSort(new int []{272581670, 150565147, 1939523591, 390156356, 625658855, 475131190, 1066495429});
		return super.toString();
	}

	@Override
	public byte step(ScriptContext context) {
		// As in the other actor packets here, the context must be a BaseActor or this cast throws.
		BaseActor targetActor = findActor(((BaseActor) context).getScene(),
				actorId);

		// The flag is overwritten, not toggled, so stepping the same packet twice leaves the same
		// result.
		targetActor.setFlag(flag);

		// Returns 0 once the flag is set.
		return 0;
	}

}
