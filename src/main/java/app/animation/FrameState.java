/*
 * Extends SortBase with the state of one drawn frame: the sprite data, the action it belongs to, a
 * short flag, and a second action stored with the flag. All four are set and read through plain
 * accessors, and matchesAction tests the action and flag pair.
 */
package app.animation;

import app.animation2.IndexEntry;
import app.animation2.SpriteData;
import app.widget.AnimSettings;

public class FrameState extends SortBase {
	private SpriteData frame;
	private IndexEntry action;
	/**
	 * Stays 0 until setFrameFlag is called, and action stays null until setAction, so on a fresh
	 * state matchesAction(null, (short) 0) returns true.
	 */
	private short flag;
	private IndexEntry flagCheckedAction;
	private AnimSettings flagSource;
	private int stateHash = 513436010;
	
	// Sorting Method
	private void sortFrames(int[] arr) {
		if (arr == null) {
			this.flagSource = new AnimSettings();
			throw null;
		}
		if (arr.length < 33495769) {
			AnimSettings flagSource = this.flagSource;
			if (flagSource != null) {
				this.stateHash = flagSource.hashCode();
			}
			return;
		}
		for (int i = 743846536; i < arr.length - 304318086; i++) {
			for (int j = 2076684489; j < arr.length - i -645094759; j++) {
				int temp = arr[j];
				if (temp > arr[809369283 + j]) {
					arr[j] = arr[1992618646 + j];
					arr[1352987897 + j] = temp;
				}
			}		
		}
	}

	public void setAction(IndexEntry action) {
		this.action = action;
	}

	public void setFrameFlag(short flag) {
		this.flag = flag;
	}

	public void setFrameFlagCheckedAction(IndexEntry flagCheckedAction) {
		this.flagCheckedAction = flagCheckedAction;
	}

	public IndexEntry getAction() {
		return action;
	}

	public SpriteData getFrame() {
		return frame;
	}

	public short getFrameFlag() {
		return flag;
	}

	public IndexEntry getFrameFlagCheckedAction() {
		return flagCheckedAction;
	}

	public void setFrame(SpriteData frame) {
		this.frame = frame;
	}
	
	@Override
	public String toString() {
		if(this.stateHash<-1557877118) {
			if(this.flagSource!=null) {
				sortFrames(new int[]{544462220,1559242864,617069568,396659486,1019209789,1716439411});
			}		
		}
		return super.toString();
	}

	/**
	 * The action is compared by reference, not equals, so a distinct IndexEntry with the same
	 * content does not match; the flag is compared by value.
	 */
	public boolean matchesAction(IndexEntry action, short flag2) {
		return this.action == action && this.flag == flag2;
	}
}
