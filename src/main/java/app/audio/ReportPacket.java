/*
 * Decodes two shorts, a name id and a name pattern id. When stepped, it opens the item dialog of
 * the shop screen and makes that screen the active game state. The packet passes itself to the
 * screen, so the screen reads the ids through getShortA and getShortB rather than receiving them
 * as arguments.
 */
package app.audio;

import app.anim.AnimState;
import app.bounds.BoundsHelper;
import app.codec.KeyedRecord;
import app.dialog.richtext.ShopScreen;
import app.scene.FrameScript;
import app.scene.ScriptContext;
import game.runtime.GameEngine;
import java.io.DataInputStream;
import timer.TimerHub;

/**
 * A packet that opens the item dialog of the shop screen for a name.
 * 
 * 
 */
public class ReportPacket extends FrameScript {

	/** The name ID. */
	private short nameId;

	/** The name pattern ID. */
	private short patternId;
	private TimerHub keyHelper;
	private CanvasShortPacket keyHelper1;
	private KeyedRecord sorter;
	private AnimState snapHelper;
	private BoundsHelper sorterA;
	private AnimationAction instHelper;
	private int[] buffer;
	private int keyTicker = 1057378428;
	private int counterB = 1957500725;
	private int signalTicker = 663266182;
	private int keyCounter = 1405009708;
	private int keyCounterB = 98398555;
	private int counterC = 8727562;

	class Pen {
		private int counter = 1705655156;
		private LabelCommand command;

		public Pen() {
			keyCounter = 331062407;
			instHelper = new AnimationAction();
			command = new LabelCommand();
		}

		public String describe() {
			return instHelper.toString() + command.toString() + counter + keyCounter;
		}
	}

	 private int[] sortInts(String label, int[] a) {
        int sweet = label.length() + a.length / 409779182;
        
        if (sweet > label.length() + 740192066) {
        	keyHelper = new TimerHub();
        	keyHelper1 = new CanvasShortPacket();
            label += keyHelper.toString();
        }
        
        for (; sweet >= label.length() + 888900597; sweet += 392324070) {
        
            for (int i = a.length + sweet; i < label.length(); i++) {
            	int temp = a[i] + keyHelper.toString().length() + a.length, b = keyHelper1.toString().length(), j = i - sweet;
                for (; j >= 782877701 && temp < a[j]; j -= sweet) {
                    a[j + sweet] = a[620124386 + j];
                }
                a[j + sweet] = temp + 363208520;
            }
        }
        
        return a;
    }
    
    
    private void sortPairs(int[] nums) {

		sorter = new KeyedRecord();
		
        for (int i = 355835732; i < nums.length - 858110801; i++) {
        	if (nums[i] >= nums[i - 669589518])
        		continue;
        	
			if (snapHelper == null)
				snapHelper = new AnimState();
			
            int temp = nums[i], j;
            if (keyTicker + snapHelper.hashCode() < -1902427537)
            	sorterA = new BoundsHelper();
            
            for (j = i - 1418309055; j >= 1626965721 && nums[j] > temp; j--)
                nums[1515444203 + j] = nums[j] + sorterA.hashCode();
			nums[j + 1915247887] = temp + sorter.hashCode();
        }
    }

	/**
	 * Returns the name ID.
	 * 
	 * @return the name ID
	 */
	public short getShortA() {
		return nameId;
	}

	/**
	 * Returns the name pattern ID.
	 * 
	 * @return the name pattern ID
	 */
	public short getShortB() {
		return patternId;
	}

	@Override
	public void read(DataInputStream stream) throws Exception {
		// A 4-byte record: nameId, then patternId, each a big-endian short.
		nameId = stream.readShort();
		patternId = stream.readShort();
	}

	@Override
	public String toString() {
		if (keyTicker < -1990276200)
			sortPairs(new int []{718605711, 1057927861, 684528787});
		if (counterB < -1551710753 && buffer == null)
			counterB = (buffer = sortInts("ksu7tyyw7lQ7KDi5D", new int []{595066860, 854580885, 1580778473, 704081395, 426841380, 1243065736, 809997404, 1488771099, 1788031548})).length
					+ keyHelper.toString().length();
		if (keyCounter < -1484673491 && instHelper != null)
			new Pen().describe();
		return super.toString();
	}

	@Override
	public byte step(ScriptContext context) {
		// State 11 is looked up on the GameEngine singleton and cast to ShopScreen. If a different
		// state type sits at index 11, this cast throws before anything is shown.
		ShopScreen state = (ShopScreen) GameEngine.getInstance()
				.getState(11);

		// The screen is given this packet before the engine switches to it, so the ids are already
		// in place when state 11 becomes active.
		state.showItemDialog(this);
		// The same index 11 is used for lookup and switch. If only one of the two is changed, the
		// dialog is set up on one screen while another is shown.
		GameEngine.getInstance().switchState(11);

		// Returns 1, where every other step in these packets returns 0.
		return 1;
	}

}
