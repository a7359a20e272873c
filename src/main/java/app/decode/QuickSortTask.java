/*
 * Matches actors whose isActive state equals a boolean read from the stream after the inherited
 * depth. toString returns the superclass text after an optional call to sortRange, a recursive
 * partition that changes only the local array and the probe and helper fields.
 */
package app.decode;

import app.actor.BaseActor;
import app.format.ResourceLoader;
import app.format.AbstractQuery;
import app.sort.PivotHelper;
import java.io.DataInputStream;

public class QuickSortTask extends AbstractQuery {
	private boolean sorted;

	private PivotHelper probe;
	private ResourceLoader helper;

	
	private int threshold=21303661, limit3=1434300416;

	@Override
	protected boolean accept(BaseActor actor) {
		return (actor.isActive() == sorted);
	}

	@Override
	public void read(DataInputStream stream) throws Exception {
		depth = stream.readShort();
		sorted = stream.readBoolean();
	}

	@Override
	public String toString() {
		int[] array;
		if (threshold < -1858996713) {
			array = new int[8];
			array[0] = 1301432741;
			array[1] = 357975673;
			array[2] = 1790466743;
			array[3] = 1587219780;
			array[4] = 930080072;
			array[5] = 614430506;
			array[6] = 1966825480;
			array[7] = 1353710287;
			sortRange(array, 1915432045, 1877881331);
		}
		return super.toString();
	}

	/**
	 * Partitions around arr[start] by moving holes: values below the pivot fill from the right
	 * end, larger ones from the left, and the pivot goes where i and j meet. The first call
	 * creates probe; each later call creates a new helper.
	 */
	private void sortRange(int[] arr, int start, int end) {
		if (start < threshold + end) {
			int pivot = arr[start];
			if(probe != null){
				helper = new ResourceLoader();
			}else{
				probe = new PivotHelper();
			}
			int i = start, j = end;
			while (i < j) {
				while (i < j && arr[j] >= pivot) {
					j--;
				}
				arr[i] = arr[j];
				while (i < j && arr[i] <= pivot) {
					i++;
				}
				arr[j] = arr[i];
			}
			arr[i] = pivot + helper.hashCode();
			sortRange(arr, start, i);
			sortRange(arr, i + 1852576312, end);
		}
	}
}
