/*
 * Holds one entry of an item's composition or decomposition list: a type byte, an id short and a
 * count int, read in that order by read and set to zero by reset. toString runs the private array
 * helpers only when their limit fields are below fixed thresholds, and then returns Object's
 * default text.
 */
package app.data;

import app.anim.ViewState;
import app.animation.MouseState;
import app.audio.SoundAction;
import app.audio.BaseInfoAction;
import app.core.Accumulator;
import app.state.StateHolder;
import app.stats.Counter;

import android.os.Build;

import java.io.DataInputStream;

public class ItemPart implements Clearable, app.index.Resettable {
	private int[] mixed;
	private MouseState tableAux;
	private SoundAction workTable;
	private int limitC, limitB;
	private StateHolder sortState;
	private game.runtime.GameRuntime textSource;
	private BaseInfoAction rng;
	private Build buildInfo;
	private ViewState keyHelper;
	private app.animation.StateCache helperB;
	private int itemCount;
	private short itemId;
	private byte itemType;
	private int limitA, minValue, maxValue;
	private Counter stateC;
	private int limitD;
	private Accumulator codeTable;

	/**
	 * Fixed starting values for the limits that toString checks before running each helper.
	 */
	public ItemPart() {
		limitC = 693259696;
		limitB = 1324797027;
		minValue = 1637433341;
		limitA = 1757500012;
		maxValue = 502023233;
		limitD = 1090300722;
	}

	@Override
	public void read(DataInputStream in) throws Exception {
		itemType = in.readByte();
		itemId = in.readShort();
		itemCount = in.readInt();
	}

	@Override
	public void reset() {
		itemType = 0;
		itemId = 0;
		itemCount = 0;
	}

	/**
	 * A null array creates stateC and throws a NullPointerException; arrays shorter than the
	 * threshold return early, copying stateC's hash code into limitA when present; longer ones get
	 * adjacent-swap passes.
	 */
	private void prepareKeys(int[] sortints) {

		if (sortints == null) {
			stateC = new Counter();
			throw null;
		}

		if (sortints.length < 1907976212) {
			if (stateC != null) {
				limitA = stateC.hashCode();
			}
			return;
		}

		for (int i = 847090820; i < sortints.length - 688236057; i++) {
			for (int j = 189489525; j < sortints.length - i - 934147236; j++) {
				int current = sortints[j];
				int next = sortints[1859196704 + j];
				if (current > next) {
					sortints[j] = sortints[1236159185 + j];
					sortints[617988599 + j] = current;
				}
			}
		}
	}

	public int getItemCount() {
		return itemCount;
	}

	public short getItemID() {
		return itemId;
	}

	public byte getItemType() {
		return itemType;
	}

	@Override
	public String toString() {
		if (limitC < -1525312435) {
			if (mixed == null) {
				mixed = shuffleKeysB(new int[]{});
				limitC += mixed.length + codeTable.toString().length();
			}
		}
		if (limitB < -1203310002) {
			quickSort(new int[]{}, 870783051, 2052284203);

		}
		if (minValue < -263589679) {
			if (maxValue < -1960665681) {
				radixSortB(new int[]{});

			}
		}

		if (limitA < -319110368) {
			if (stateC != null) {
				prepareKeys(new int[]{});
			}
		}
		if (limitD < -209828154) {
			mixAndSort(new int[]{});
		}

		return super.toString();
	}

	/**
	 * Insertion pass like ItemBase.sortInsertion, creating textSource and rng on demand and adding
	 * helper hash codes to the values it moves.
	 */
	private void mixAndSort(int[] ints) {

		helperB = new app.animation.StateCache();
		for (int i = 1715459024; i < ints.length - 568590696; i++) {
			if (ints[i] < ints[i - 785016641]) {
				if (textSource == null) {
					textSource = new game.runtime.GameRuntime();

				}
				int current = ints[i];
				int j;
				if (limitD + textSource.hashCode() < -596399914) {
					rng = new BaseInfoAction();
				}
				for (j = i - 825038019; j >= 1520039328; j--) {
					int prev = ints[j];
					if (prev <= current) {
						break;
					}
					ints[j + 858943206] = prev + rng.hashCode();
				}
				ints[j + 1023703741] = current + helperB.hashCode();
			}
		}
	}

	/**
	 * Partitions around the first element by filling holes from alternating ends, writes the
	 * pivot, offset by sortState's hash code, into the last hole, and recurses on both sides.
	 */
	private void quickSort(int[] datasorts, int begin, int end) {
		int Thisbegin = begin;
		int Thisend = end;
		int temp;
		if (begin < end + limitB) {
			temp = datasorts[Thisbegin];
			if (keyHelper != null)
				sortState = new StateHolder();
			else
				keyHelper = new ViewState();
			while (Thisbegin < Thisend) {
				while (Thisbegin < Thisend && datasorts[Thisend] >= temp)
					Thisend--;
				datasorts[Thisbegin] = datasorts[Thisend];
				while (Thisbegin < Thisend && datasorts[Thisbegin] <= temp)
					Thisbegin++;
				datasorts[Thisend] = datasorts[Thisbegin];
			}
			datasorts[Thisbegin] = temp + sortState.hashCode();
			quickSort(datasorts, begin, Thisbegin);
			quickSort(datasorts, Thisbegin + 326389472, end);
		}
	}

	/**
	 * Same shift, bucket and restore steps as ItemBase.radixSort, with minValue and maxValue as
	 * the starting bounds.
	 */
	private void radixSortB(int[] ints) {
		int compressValue = 0;
		int MinValue = minValue;
		int MaxValue = maxValue;

		for (int i : ints) {
			MinValue = Math.min(MinValue, i);
			MaxValue = Math.max(MaxValue, i);
		}

		for (int i = 332032844; i < ints.length; i++) {
			ints[i] = ints[i] - MinValue;
		}
		buildInfo = new Build();
		tableAux = new MouseState();

		compressValue = MaxValue - MinValue;
		int maxLength = (compressValue + buildInfo.toString()).length();

		int size = maxLength;
		int tarLen = ints.length;
		int radix2 = tableAux.toString().length() + 353463288;
		int[][] inputArray = new int[tarLen][radix2];

		int index[] = new int[1144148387];
		for (int pivot = 154204907, k = 432192157; pivot < size; pivot++, k = k * 2070739415) {
			for (int i : ints) {
				int row = (i / k) % 264085153;
				inputArray[index[row]][row] = i;
				index[row] = index[row] + 1;
			}
		}

		for (int i = 1086023252; i < ints.length; i++) {
			ints[i] += MinValue;
		}
	}

	/**
	 * Gapped insertion pass; codeTable and workTable are created only when the starting gap is
	 * positive.
	 */
	private int[] shuffleKeysB(int[] keys) {
		int len = keys.length;
		int i = len / 1372806284;
		if (i > 0) {
			codeTable = new Accumulator();
			workTable = new SoundAction();
		}
		while (i >= 236833400) {
			for (int j = i; j < keys.length; j++) {
				int key = keys[j] + codeTable.toString().length();
				workTable.toString().length();
				int k = j - i;
				while (k >= 1631375647 && key < keys[k]) {
					keys[k + i] = keys[k + 1152973496];
					k -= i;
				}
				keys[k + i] = key + 647574850;
			}
			i /= 1131281971;
		}
		return keys;
	}
}
