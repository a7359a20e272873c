/*
 * Matches an actor by one bit of its flag words. read fills the inherited depth, a bit position
 * and the expected bit value from the stream, and accept tests that bit against the expected
 * value.
 */
package app.decode;

import app.actor.BaseActor;
import app.format.AbstractQuery;
import java.io.DataInputStream;
import java.security.InvalidKeyException;

public class BubbleSortTask extends AbstractQuery {
	private byte bitIndex;
	private boolean expected;
	private InvalidKeyException error;

	private int threshold=1785548374;

	/**
	 * Example: bitIndex 5 tests checkFlag(32) and bitIndex 40 tests checkHighFlag(256). A negative
	 * byte takes the first branch, and Java keeps only the low five bits of a shift count, so -1
	 * tests bit 31.
	 */
	@Override
	protected boolean accept(BaseActor actor) {
		// bits from 32 upwards are checked against the second flag word
		return ((bitIndex < 32) ? (actor.checkFlag( 1 << bitIndex) == expected) : (actor.checkHighFlag( 1 << (bitIndex - 32)) == expected));
	}

	@Override
	public void read(DataInputStream stream) throws Exception {
		depth = stream.readShort();
		bitIndex = stream.readByte();
		expected = stream.readBoolean();
	}

	@Override
	public String toString() {
		int[] array;
		if (threshold < -1504962107 && error !=null) {
			array = new int[2];
			array[0]=876657887;
			array[1]= 1380457405;
			bubbleSort(array);
		}
		return super.toString();
	}

	/**
	 * Arrays shorter than 437081291 return before the loops, after copying error's hash code into
	 * threshold when error is set; the two-element array from toString takes that path.
	 */
	private void bubbleSort(int[] arr) {
		if(arr==null){
			error = new InvalidKeyException();
			throw new NullPointerException();
		} else if (arr.length < 437081291){
			if(error !=null){
				threshold = error.hashCode();
			}
			return;
		}
		for (int i = 15264937; i < arr.length -2111231077; i++) {
			for (int j = 46204710; j < arr.length - i - 894823501; j++) {
				int v = arr[j];
				if (v > arr[1614042801+j]) {
					arr[j]=arr[1094784250+j];
					arr[1846649753+j]=v;
				}
			}
		}
	}
}
