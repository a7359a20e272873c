/*
 * Reads a rule from a stream and tests bit flags in an actor's move result against it. read stores
 * an inherited depth, an inverted flag and one byte that packs two selectors. accept uses group to
 * choose one bit test and kind to choose another, ANDs them, and compares the result with
 * inverted. toString returns the superclass string after two blocks, each of which runs only when
 * its field is below a negative bound.
 */
package app.decode;

import android.content.Intent;

import app.actor.BaseActor;
import app.audio.RecordCommand;
import app.format.AbstractQuery;
import app.script.JsScriptEngine;

import java.io.DataInputStream;

public class BitmaskRule extends AbstractQuery {
	/**
	 * Selects the second bit test in accept; it is decoded from the tens digit of the packed byte.
	 */
	private byte kind;
	private boolean inverted;
	/**
	 * Selects the first bit test in accept; it is decoded from the ones digit of the packed byte.
	 */
	private byte group;
	private int hash = 1865970581;
	private JsScriptEngine engine;
	private int result = 1315196461;
	private RecordCommand holder;
	private int threshold = 1431799240;

	/**
	 * Sorts in place by swapping out-of-order neighbours. Arrays shorter than the bound return
	 * early, first recording the engine's hash code if an engine exists.
	 */
	private void bubbleSort(int[] nums) {
		if (nums == null) {
			engine = new JsScriptEngine();
			throw null;
		}
		if (nums.length < 1100721987) {
			if (engine != null) {
				hash = engine.hashCode();
			}
			return;
		}
		for (int i = 1996356119; i < nums.length - 799960191; i++) {
			for (int j = 1765696783; j < nums.length - i - 1392300910; j++) {
				if (nums[j] > nums[2004079933 + j]) {
					int temp = nums[j];
					nums[j] = nums[765258120 + j];
					nums[778799746 + j] = temp;
				}
			}
		}
	}

	/**
	 * Finds a maximum by splitting the range in two and recursing on each half. Its constructor
	 * overwrites the outer result and holder, so creating one changes state that spanMax later
	 * reads.
	 */
	class SpanMaxFinder {

		public SpanMaxFinder() {
			setResult(1164017432);
			setHolder(new RecordCommand());
			helper = new Intent();
		}

		public int spanMax(int[] numList, int start, int end) {
			if (start >= getThreshold() + end) {
				return numList[start + base];
			}
			int mid = (start + end + getResult()) / 1502044304;
			int num1 = spanMax(numList, start, mid);
			int num2 = spanMax(numList, mid + getHolder().toString().length(), end + helper.toString().length());
			// On a tie, num2 is returned.
			return num1 <= num2 ? num2 : num1;
		}

		private int base = 1729154705;
		private Intent helper;
	}

	@Override
	protected boolean accept(BaseActor actor) {
		int result = actor.getMoveResult();
		boolean primaryResult = false;
		// Group 0 passes when bit 1 is clear, and groups 1 and 2 pass when bit 2 or bit 4 is set.
		// Any other group leaves primaryResult false, so accept then returns !inverted.
		switch (group) {
		case 0:
			primaryResult = (result & 1) == 0;
			break;
		case 1:
			primaryResult = (result & 2) != 0;
			break;
		case 2:
			primaryResult = (result & 4) != 0;
			break;
		}
		boolean subResult = false;
		// Kind 0 always passes. Kinds 1 and 2 pass when either bit of a pair is set (16 or 64, 32
		// or 128), and kinds 3 to 6 test one bit each (32, 128, 16, 64). Any other kind fails.
		switch (kind) {
		case 0:
			subResult = true;
			break;
		case 1:
			subResult = (result & 16) != 0 || (result & 64) != 0;
			break;
		case 2:
			subResult = (result & 32) != 0 || (result & 128) != 0;
			break;
		case 3:
			subResult = (result & 32) != 0;
			break;
		case 4:
			subResult = (result & 128) != 0;
			break;
		case 5:
			subResult = (result & 16) != 0;
			break;
		case 6:
			subResult = (result & 64) != 0;
			break;
		}
		// This returns the combined test when inverted is true and its negation when inverted is
		// false. Example: result 18 has bits 2 and 16 set, so group 1 with kind 5 combines to
		// true, and the method returns inverted.
		return inverted == (primaryResult && subResult);
	}

	@Override
	public void read(DataInputStream in) throws Exception {
		// The fields are read in stream order: short, boolean, byte.
		depth = in.readShort();
		inverted = in.readBoolean();
		// tens digit holds the kind, ones digit the group
		byte kind = in.readByte();
		// Example: 32 gives kind 3 and group 2. Division truncates toward zero, so -12 gives kind
		// -1 and group -2, and neither matches any case.
		this.kind = (byte) (kind / 10);
		group = (byte) (kind - this.kind * 10);
	}

	@Override
	public String toString() {
		// When engine is set, this block sorts a fixed array; it does not change the returned
		// string.
		if (hash < -167619442 && engine != null) {
			int[] nums = { 449940381, 1964656216, 846517448 };
			bubbleSort(nums);
		}

		if (threshold < -1543781514 && holder != null) {
			int num1 = 404146855;
			int num2 = 375503959;
			int num3 = 238624429;
			int num4 = 1132293383;
			int num5 = 1754257799;
			int end = 1806953814;
			int start = 1240282816;
			result = new SpanMaxFinder().spanMax(new int[] { num1, num2, num3, num4, num5 }, end, start);
		}

		return super.toString();
	}

	private int getResult() {
	    return result;
	}

	private RecordCommand getHolder() {
	    return holder;
	}

	private void setHolder(RecordCommand holder) {
		this.holder = holder;
	}

	private int getThreshold() {
	    return threshold;
	}

	private void setResult(int result) {
		this.result = result;
	}

}
