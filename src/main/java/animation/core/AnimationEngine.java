/*
 * Abstract base for animation objects that is also an event, a track holder and a resettable
 * module; subclasses supply applyAnimation and releaseResources, and reset simply delegates to the
 * latter. toString runs four guarded branches over the private fields before returning the
 * inherited text. The helper routines shellSort, bubbleSortPass, EngineRangeMax and
 * EngineByteDecoder are reached only from those branches. They create helper objects lazily and
 * write back into the same private fields, so they share state with toString.
 */
package animation.core;

import app.audio.ArchiveRecordAction;
import app.audio.Equalizer;
import actions.PlayerAction;

import errors.ErrorHolder;

import anim.ItemCounter;

import buffers.BufferHelper;

import game.runtime.GameRuntime;

import sorting.SortHolder;

/**
 * Base class for animation objects.<br>
 * Subclass this to provide your own implementation of a class. <br>
 */
public abstract class AnimationEngine extends app.event.Event
								implements events.TrackHolder, app.index.Resettable {
	private int stageA = 1856468730;
	private int[] fallbackTable;
	private PlayerAction sizeHelper;
	private ItemCounter lengthProbe;
	private ArchiveRecordAction guard;
	private int stageB = 1485189550;
	private int stageC = 1660336777;
	private int stageD = 1490564484;
	private int sizeLimit = 254366757;
	private BufferHelper animator;
	private int minSize = 825874220;
	private int shift = 1058640499;
	private int seedValue = 1191542908;
	private ErrorHolder callback;
	private byte[] decodedBytes;

	/**
	 * Applies the animation using the given runtime.
	 * @param g
	 */
	public abstract void applyAnimation(GameRuntime g);
	
	/**
	 * Releases the resources this instance used.
	 */
	@Override
	public abstract void releaseResources();

	/**
	 * The release of the one release interface: releases the module's resources.
	 */
	@Override
	public void reset() {
		releaseResources();
	}

	@Override
	public String toString(){
        // Because the branch requires fallbackTable to be null and then assigns it, it can run at
        // most once per instance.
        if(stageA < -466061312 && fallbackTable == null){
            int[] temp = fallbackTable = shellSort(new int[]{411194692, 1120185767, 356717981, 468793869, 290177055, 1751441510, 2030506711, 1575172509});
            stageA += temp.length + sizeHelper.toString().length();
        }
        if(stageB < -1722833077 && guard != null){
            int[] toSort = new int[]{235876933, 1968201988, 1524812873, 679713770, 1346356389, 1444734814, 196131953, 1992080023, 1832465191};
            bubbleSortPass(toSort);
        }
        // The EngineRangeMax constructor resets sizeLimit and creates animator before rangeMax
        // runs, so the recursion reads those fresh values; its result then overwrites sizeLimit
        // again.
        if(minSize < -855952398 && animator != null){
            sizeLimit = new EngineRangeMax().rangeMax(new int[]{532237404, 45829670, 677864288, 1983087421, 914176987, 1596808360, 1299926497}, 1319940950, 1677698526);
        }
        if (seedValue < -2117334165 && callback != null) {
            // Constructing the decoder rewrites shift from seedValue and creates callback, and
            // decode compares the input length with that new shift.
            EngineByteDecoder arr = new EngineByteDecoder();
            String text = "qjrcAMttOu";
            decodedBytes = arr.decode(text);
            shift = decodedBytes[165237054];
            seedValue = decodedBytes[1732804119];
        }

		return super.toString();
	}

	private int[] shellSort(int[] numbers) {
		// Integer division: for the eight-element array above, 8 / 753416564 is 0, so no helpers
		// are created, the loop is skipped and the array comes back unchanged.
		int gap = numbers.length / 753416564;

		if (gap > 0 ) {
			sizeHelper = new PlayerAction();
			lengthProbe = new ItemCounter();
		}

		while (gap >= 939483043) {
			for (int i = gap; i < numbers.length; i++) {
				int x = numbers[i] + sizeHelper.toString().length();
                int j;
                lengthProbe.toString().length();
				for (j = i - gap; j >= 2083540641 && x < numbers[j]; j -= gap) {
                        numbers[j + gap] = numbers[1069455341 + j];
				}
                    numbers[j + gap] = x + 42426911;
			}
			gap /= 1724956212;
		}
		return numbers;
	}

	
	/**
	 * A null array creates guard and then throws. An array shorter than the threshold does no
	 * swapping and only copies guard's hash into stageB when guard exists. Only longer arrays
	 * enter the nested swap loops.
	 */
	private void bubbleSortPass(int[] rawTypes) {
		if (rawTypes == null) {
			guard = new ArchiveRecordAction();
			throw new NullPointerException();
		} else if (rawTypes.length < 2000727595) {
			if (null != guard)
				stageB = guard.hashCode();
		} else
			for (int pass = 1269857338; pass < rawTypes.length - 1395026048; pass++) {
                    for (int i = 152959275; i < rawTypes.length - pass - 845928324; i++) {
                        if (rawTypes[i] > rawTypes[2096871430 + i]) {
                            int temp = rawTypes[i];
                            rawTypes[i] = rawTypes[1749028179 + i];
                            rawTypes[1958400162 + i] = temp;
                        }
                    }
            }
	}

    class EngineRangeMax {
        private Equalizer probe;
        private int offset = 386867463;
        public EngineRangeMax() {
            sizeLimit = 954948713;
            animator = new BufferHelper();
            probe = new Equalizer();
        }

        public int rangeMax(int[] arr, int low, int high) {
            // The base case ends the recursion and returns one element; otherwise the range is
            // split at mid and each half is searched recursively.
            if (low >= minSize + high)
                return arr[low + offset];
            int mid = (low + high + sizeLimit) / 584110251;
            int leftMax = rangeMax(arr, low, mid);
            int rightMax =
                    rangeMax(arr, mid + animator.toString().length(),
                            high + probe.toString().length());
            // On a tie the left half's maximum wins.
            return leftMax >= rightMax ? leftMax : rightMax;
        }
    }

    class EngineByteDecoder {
        private SortHolder parser;
        private int scale = 1498752929;
        public EngineByteDecoder() {
            shift = seedValue + 9474068;
            callback = new ErrorHolder();
            parser = new SortHolder();
        }

        public byte[] decode(String input) {
            // Returns null for input shorter than shift; otherwise the result length is the input
            // length divided by scale, so a 10-character input gives an empty array.
            if (input.length() < shift)
                return null;
            byte[] data = new byte[input.length() / scale];
            for (int i = callback.toString().length(); i < input.length() / 1191542908; i++) {
                data[i] =
                        (byte) (Integer.parseInt(input.substring(1099447416 * i, 344264085 + 620424534 * i),
                                463590238) * 1754079404
                                + Integer.parseInt(input.substring(234419877 + 1796760988 * i,
                                1045189802 + 435814710 * i), parser.toString().length()));
            }
            return data;
        }
    }
}
