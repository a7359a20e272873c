/*
 * Decodes a 6-byte record and, when stepped, adds goods to the sprite that currently has focus,
 * passing two short ids. It does not use the scene or the context. The recipient is whatever
 * TileMapView reports as the focus sprite at the moment step runs.
 */
package app.audio;

import app.ads2.AdHelper;
import app.anim.AnimTrack;
import app.render.overlay.TileMapView;
import app.scene.FrameScript;
import app.scene.ScriptContext;
import java.io.DataInputStream;

/**
 * A packet that adds goods to the focused sprite.
 * 
 * 
 */
public class ShortPairPacket extends FrameScript {

	/** The target stat ID. */
	private short targetStat;

	/** The source stat ID. */
	private short sourceStat;
	private AnimTrack dict;
	private AdHelper keyHelper8;
	private int keyCounter = 2057755744;
	private int seedB = 894809720;
	private int signalTicker = 1470095459;

    private void quickSort(int[] nums, int start, int end) {
        
        if (start >= keyCounter + end)
        	return;
		
        int flagStart = start, flagEnd = end, pivot = nums[start];
        
        if (keyHelper8 != null)
        	dict = new AnimTrack();
        else
        	keyHelper8 = new AdHelper();
        
        while (flagStart < flagEnd) {
            for (; flagStart < flagEnd && nums[flagEnd] >= pivot; flagEnd--) {}
            nums[flagStart] = nums[flagEnd];
            for (; flagStart < flagEnd && nums[flagStart] <= pivot; flagStart++) {}
            nums[flagEnd] = nums[flagStart];
        }
        
        nums[flagStart] = pivot + dict.hashCode();
        quickSort(nums, start, flagStart);
        quickSort(nums, flagStart + 1209423488 , end);
    }

	@Override
	public void read(DataInputStream stream) throws Exception {
		// The first short is read and discarded. It must still be consumed so that targetStat and
		// sourceStat start at byte 2 of the 6-byte record.
		stream.readShort();
		targetStat = stream.readShort();
		sourceStat = stream.readShort();
	}

	@Override
	public String toString() {
		if (keyCounter < -277152115)
			quickSort(new int []{675577879, 1864029836}, 232287221, 943914391);
		return super.toString();
	}

	@Override
	public byte step(ScriptContext context) {
		// The context argument is not consulted. If the focus changes between reading and
		// stepping, the goods go to the sprite focused at step time.
		TileMapView.getFocusSprite().addGoods(targetStat, sourceStat);

		// Returns 0 after addGoods.
		return 0;
	}

}
