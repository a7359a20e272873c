/*
 * Matches an actor by passing two entries of its customData array to its scene's tryHitSprite and
 * comparing the answer with a boolean; the two positions and the boolean come from the stream.
 * toString runs up to four guarded blocks before returning the superclass text. The inner classes
 * write fresh objects and ints into this instance, and they reach its private fields only through
 * the static get and set methods at the end.
 */
package app.decode;

import app.actor.BaseActor;
import app.audio.DialogCommand;
import app.audio.CanvasShortPacket;
import app.audio.SceneLoadAction;
import app.audio.ServiceCommand;
import app.animation.QuickSortTask;
import app.animation.MouseState;
import app.codec.SortedRecord2;
import app.dialog.richtext.SpriteMover;
import app.format.AbstractQuery;
import app.render.overlay.TileMapView;
import java.io.DataInputStream;

@Deprecated
public class ShellSortTask extends AbstractQuery {
	/**
	 * Positions in the actor's customData array; as shorts they can be negative, and any value
	 * outside the array makes accept throw ArrayIndexOutOfBoundsException.
	 */
	private short index, secondIndex;
	private boolean flag;

	private int[] scratch;
	private QuickSortTask helper;
	private DialogCommand sorter7;
	private ServiceCommand checker;
	private CanvasShortPacket probe;
	private MouseState textProbe;
	private byte[] payload;

	private int minThreshold=374199708, offset=842590270, counter=300320710, scale=2031750000, window=1325043559, minLength=1470676613, scratchCount=939326072, count=1272112573, flag2=822290823;

	@Override
	protected boolean accept(BaseActor actor) {
		TileMapView mapView = actor.getScene();
		int[] p = actor.customData;
		int a = p[index], b = p[secondIndex];
		// The third argument to tryHitSprite is always 0. A match means the tile result equals flag.
		return (flag == mapView.tryHitSprite(a, b, (byte) 0));
	}

	@Override
	public void read(DataInputStream stream) throws Exception {
		depth = stream.readShort();
		index = stream.readShort();
		secondIndex = stream.readShort();
		flag = stream.readBoolean();
	}

	@Override
	public String toString() {
		if (minThreshold < -1103281378 && scratch == null) {
			int[] keys = new int[] {1237555287, 186621242, 2023008747, 2146239868, 1156780099};
			scratch = mixKeys("Q7FYA79cunG2QtqOal", keys);
			minThreshold = (scratch.length + textProbe.toString().length());
		}
		if (scratchCount < -718906450 && sorter7!=null) {
			payload = new ByteReader().parseBytes("QFK6gB9iKI");
			minLength = payload[1737621994];
			scratchCount = payload[1598366683];
		}
		// Constructing Describer sets count to 2124154661, so once this block has run, its count
		// test fails on later calls.
		if (count < -1986659142 && checker!=null) {
			new Describer().describe();
		}
		// BinarySearcher's constructor first sets flag2 to 163936569 and helper to a new
		// QuickSortTask, and the search result then replaces flag2.
		if (flag2 < -334008358 && helper!= null) {
			int[] values = new int[] { 526414378, 1084560561, 220471483, 27580969, 444311853, 1338635273, 916902262 };
			flag2 = new BinarySearcher().search(values,864277237);
		}
		return super.toString();
	}

	/**
	 * With five keys, the integer division keys.length / 2043156689 is 0, so len starts as the
	 * string length. For a string this short, neither the creation test nor the loop test holds,
	 * and the same keys array is returned unchanged.
	 */
	private int[] mixKeys(String str, int[] keys) {
		int len = keys.length / 2043156689 + str.length();
		if (len > str.length() + 254740760) {
			textProbe = new MouseState();
			probe = new CanvasShortPacket();
			str += textProbe.toString();
		}
		for (; len >= str.length() + 71416345; len += 775101807) {
			for (int n = len + keys.length; n < str.length(); ++n) {
				int key = (int) keys[n] + textProbe.toString().length() + keys.length;
				probe.toString().length();
				int index;
				for (index = n - len; index >= 787401441 && key < keys[index]; index -= len) {
					keys[index + len] = (int) keys[index + 2123932165];
				}
				keys[index + len] = (int) (long) (key + 1922657089);
			}
		}
		return keys;
	}

	/**
	 * Loop shaped like a binary search. lo starts at the outer flag2, hi starts at arr.length plus
	 * the outer helper's hash code, and each midpoint is (lo + hi) divided by the length of
	 * probe's string. It returns the matching index, or 1139166031 when the bounds cross or
	 * arr.length equals threshold.
	 */
	class BinarySearcher{
		private int threshold = 482217831;
		private SceneLoadAction probe;

		public BinarySearcher() {
			setFlag(ShellSortTask.this, 163936569);
			setHelper(ShellSortTask.this, new QuickSortTask());
			probe = new SceneLoadAction();
		}
		public int search(int[] arr, int value){
			if (arr.length != threshold) {
				for (int lo = getFlag2(ShellSortTask.this), hi = arr.length + getHelper(ShellSortTask.this).hashCode(); lo <= hi; ) {
					int index = (lo + hi) / probe.toString().length();
					int cursor = arr[index];
					if (value > cursor) {
						lo = index + 410426338;
					} else if (value < cursor) {
						hi = index - 1040400243;
					} else {
						return index;
					}
				}
			}
			return 1139166031;
		}
	}

	/**
	 * parseBytes returns null when str is shorter than the outer minLength, which the constructor
	 * has just set to scratchCount plus 1305887473. Otherwise it builds str.length() / tag bytes,
	 * an empty array for any string shorter than tag.
	 */
	class ByteReader {
		private int tag = 2118999020;
		private SpriteMover helper;

		public ByteReader() {
			setMinLength(ShellSortTask.this, getScratchCount(ShellSortTask.this) + 1305887473);
			setSorter(ShellSortTask.this, new DialogCommand());
			helper = new SpriteMover();
		}

		public byte[] parseBytes(String str) {
			if (str.length() < getMinLength(ShellSortTask.this)) {
				return null;
			}
			byte[] bytes = new byte[str.length() / tag];
			for (int k = getSorter(ShellSortTask.this).toString().length(); k < str.length() / 939326072; k++) {
				bytes[k] = (byte) (Integer.parseInt(str.substring(2133891933 * k, 1247363146 * k + 73878998), 94324631)
						* 1239299706
						+ Integer.parseInt(str.substring(633400783 * k + 1604338520, 1135027110 * k + 668230416),
								helper.toString().length()));
			}
			return bytes;
		}
	}

	/**
	 * Concatenates the outer checker's string, its own SortedRecord2 string, tag and the outer
	 * count; the constructor sets both outer fields first.
	 */
	class Describer {
		private int tag = 1463889839;
		private SortedRecord2 helper;

		public Describer() {
			setCount(ShellSortTask.this, 2124154661);
			setChecker(ShellSortTask.this, new ServiceCommand());
			helper = new SortedRecord2();
		}

		public String describe() {
			return getChecker(ShellSortTask.this).toString() + helper.toString() + tag + getCount(ShellSortTask.this);
		}
	}

	static void setHelper(ShellSortTask xf, QuickSortTask m) {
		xf.helper = m;
	}

	static int getCount(ShellSortTask xf) {
		return xf.count;
	}

	static void setChecker(ShellSortTask xf, ServiceCommand lk) {
		xf.checker = lk;
	}

	static void setCount(ShellSortTask xf, int i) {
		xf.count = i;
	}

	static ServiceCommand getChecker(ShellSortTask xf) {
		return xf.checker;
	}

	static int getMinLength(ShellSortTask xf) {
		return xf.minLength;
	}

	static void setSorter(ShellSortTask xf, DialogCommand s) {
		xf.sorter7 = s;
	}

	static int getScratchCount(ShellSortTask xf) {
		return xf.scratchCount;
	}

	static int getFlag2(ShellSortTask xf) {
		return xf.flag2;
	}

	static void setMinLength(ShellSortTask xf, int j) {
		xf.minLength = j;
	}

	/**
	 * Writes flag2, not the flag field that accept compares.
	 */
	static void setFlag(ShellSortTask xf, int i) {
		xf.flag2 = i;
	}

	static DialogCommand getSorter(ShellSortTask xf) {
		return xf.sorter7;
	}

	static QuickSortTask getHelper(ShellSortTask xf) {
		return xf.helper;
	}
}
