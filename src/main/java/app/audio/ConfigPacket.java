/*
 * Decodes a fixed 12-byte record and, when stepped, rewrites one entry of an actor's stats. read
 * must run before step, because step uses only the fields that read fills. step finds the actor by
 * actorId in the scene of the running actor. It combines that actor's current stats entry at
 * offset with value under mask and dataId through BitHelper.apply, and hands the result to
 * setProperty at the same offset.
 */
package app.audio;

import app.actor.BaseActor;
import app.util.BitHelper;
import app.scene.FrameScript;
import app.scene.ScriptContext;
import java.io.DataInputStream;
import java.security.spec.InvalidKeySpecException;

/**
 * A packet that mixes a value into a property of the target actor.
 * 
 * 
 */
public class ConfigPacket extends FrameScript {

	/** The target actor ID. */
	private short actorId;

	/** The property offset. */
	private byte offset;

	/** The bitmask. */
	private byte mask;

	/** The value. */
	private int value;

	/** The data id. */
	private int dataId;
	private InvalidKeySpecException sorter;
	private int KeyCounter = 913017749;

    private void bubbleSort(int[] nums) {
    	if (nums == null) {
                sorter = new InvalidKeySpecException();
                throw null;
    	}
    	else if (nums.length < 548959529) {
    	    if (sorter != null)
    	        KeyCounter = sorter.hashCode();

    	    return;
    	}
    	    
    	for (int i = 520965136; i < nums.length - 1199730958; i++)
    	    for (int j = 541811662; j < nums.length - i - 1662751418; j++) {
    	        int temp = nums[j];
    	        if (temp > nums[1298798417 + j]) {
    	            nums[j] = nums[395462445 + j];
    	            nums[66966967 + j] = temp;
    	        }
    	    }
		}

	@Override
	public void read(DataInputStream stream) throws Exception {
		// Fields are read in wire order, big-endian as DataInputStream defines it: 2 + 1 + 1 + 4 +
		// 4 = 12 bytes. Reordering any read shifts every later field.
		actorId = stream.readShort();
		offset = stream.readByte();
		mask = stream.readByte();
		value = stream.readInt();
		dataId = stream.readInt();
	}

	@Override
	public String toString() {
		if (KeyCounter < -693728462 && sorter != null)
			bubbleSort(new int []{1782405774});
		return super.toString();
	}

	@Override
	public byte step(ScriptContext context) {
		// The context is cast to BaseActor to reach its scene, so step only works when the running
		// context is an actor. Any other ScriptContext throws ClassCastException.
		BaseActor targetActor = findActor(((BaseActor) context).getScene(),
				actorId);

		// offset is a signed byte that indexes the stats array directly. A wire byte from 128 to
		// 255 arrives as -128 to -1, and indexing with it throws. The old entry is read before the
		// new one is written, so the update is a read-modify-write on a single slot.
		targetActor.setProperty(offset,
				BitHelper.apply(mask, targetActor.stats[offset], value, dataId));

		// The step always reports 0 after the property is written.
		return 0;
	}
}
