/*
 * Matches an actor by comparing one entry of its customData with a byte from the stream, using
 * CompareUtil under an int mode that is also read from the stream. toString returns the superclass
 * text after up to four guarded blocks. One is a recursive partition over a local array. The other
 * three are inner-class calls, whose constructors first store fresh objects and ints into this
 * instance through the static accessors.
 */
package app.decode;

import android.media.ThumbnailUtils;

import app.actor.BaseActor;
import app.animation.SortDispatcher;
import app.anim.Animation;
import app.audio.ConfigPacket;
import app.audio.TextRecord;
import app.format.AbstractQuery;
import app.io.Buffer;
import app.logic.CompareUtil;
import java.io.DataInputStream;
import java.security.spec.InvalidKeySpecException;

public class ThumbnailConfig extends AbstractQuery {
	private short index;
	private byte seed3;
	private int mode;

	private Animation describer;
	private int threshold=280067772, limit4=803597580, counter=461962283, offset=1480956227, result=791230436, checkResult=74563263,count=749540980;

	private Buffer textHelper;
	private ThumbnailUtils thumbHelper;
	private TextRecord keyHelper;
	private InvalidKeySpecException errorState;
	private byte[] payload;

	@Override
	protected boolean accept(BaseActor actor) {
		return CompareUtil.compare(actor.customData[index], seed3 , mode);
	}

	@Override
	public void read(DataInputStream stream) throws Exception {
		depth = stream.readShort();
		index = stream.readShort();
		seed3 = stream.readByte();
		mode = stream.readInt();
	}

	@Override
	public String toString() {

		if (threshold < -500988922) {
			int[] array = new int[]{909261133, 1446139812, 1796309431, 1639870376};
			sortRange(array, 1374192989, 658758878);
		}
		// Constructing Describer sets limit4 to 1067879581, so once this block has run, its limit4
		// test fails on later calls.
		if (limit4 < -1697839333 && describer!=null) {
			new Describer().describe();
		}
		// ByteParser's constructor sets counter to offset plus 1865914725, and parseBytes returns
		// null for any string shorter than counter.
		if (offset < -753939355 && keyHelper!=null) {
			payload = new ByteParser().parseBytes("yFSXltQyXwr");
			counter = payload[1258186706];
			offset = payload[1181780503];
		}
		// RangeSearcher's constructor sets result and errorState before rangeMax reads them; the
		// returned maximum then replaces result.
		if (checkResult < -786112560 && errorState!=null) {
			result = new RangeSearcher().rangeMax(new int[] {81387774, 922697490, 439255767, 1619412018, 1190830055,1562542164, 1334347148, 11719805},1567209990, 626981308);
		}
		return super.toString();
	}


	/**
	 * Hole-moving partition: smaller values fill from the right end, larger ones from the left,
	 * and the pivot, offset by thumbHelper's hash code, goes where i and j meet. The first call
	 * creates textHelper; each later call puts a new ThumbnailUtils in thumbHelper.
	 */
	private void sortRange(int[] arr, int start, int end) {
		if (start < threshold + end) {
			int pivot = arr[start];
			if(textHelper != null){
				thumbHelper = new ThumbnailUtils();
			}else{
				textHelper = new Buffer();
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
			arr[i] = pivot + thumbHelper.hashCode();
			sortRange(arr, start, i);
			sortRange(arr, i + 1921256267, end);
		}
	}

	class RangeSearcher {
		private int tag = 677702127;
		private ConfigPacket helper;

		public RangeSearcher() {
			setResult(ThumbnailConfig.this, 2102833128);
			setErrorState(ThumbnailConfig.this, new InvalidKeySpecException());
			helper = new ConfigPacket();
		}

		/**
		 * The base case returns arr[start + tag]. Otherwise the midpoint divides start + end + the
		 * outer result by 1562720206. The right half starts at mid plus the length of errorState's
		 * string and ends past end by the length of helper's string. The larger half wins, and
		 * ties return right.
		 */
		public int rangeMax(int[] arr, int start, int end) {
			if (start >= checkResult + end) {
				return arr[start + tag];
			}
			int mid = (start + end + getResult(ThumbnailConfig.this)) / 1562720206;
			int left = rangeMax(arr, start, mid);
			int right = rangeMax(arr, mid + getErrorState(ThumbnailConfig.this).toString().length(),
					end + helper.toString().length());
			return (left > right) ? left : right;
		}
	}

	class ByteParser {
		private int tag = 2031081295;
		private SortDispatcher helper;

		public ByteParser() {
			setCounter(ThumbnailConfig.this, getOffset(ThumbnailConfig.this) + 1865914725);
			setKeyHelper(ThumbnailConfig.this, new TextRecord());
			helper = new SortDispatcher();
		}

		/**
		 * The output holds str.length() / tag bytes, empty for strings shorter than tag. The loop
		 * bound str.length() / 1480956227 is 0 for shorter strings, so then nothing is written.
		 */
		public byte[] parseBytes(String str) {
			if (str.length() < getCounter(ThumbnailConfig.this)) {
				return null;
			}
			byte[] bytes = new byte[str.length() / tag];
			for (int k = getKeyHelper(ThumbnailConfig.this).toString().length(); k < str.length() / 1480956227; k++) {
				bytes[k] = (byte) (Integer.parseInt(str.substring(61733155 * k, 451495499 * k + 577371104), 1498896172)
						* 1478124337
						+ Integer.parseInt(
								str.substring(1345895020 * k + 1054949966, 1800570111 * k + 1167316912),
								helper.toString().length()));
			}
			return bytes;
		}
	}

	class Describer {
		private int tag = 198492644;
		private InvalidKeySpecException helper;

		public Describer() {
			setLimit(ThumbnailConfig.this, 1067879581);
			setDescriber(ThumbnailConfig.this, new Animation());
			helper = new InvalidKeySpecException();
		}

		/**
		 * Concatenates the outer describer's string, its own InvalidKeySpecException string, tag
		 * and the outer limit4.
		 */
		public String describe() {
			return getDescriber(ThumbnailConfig.this).toString() + helper.toString() + tag
					+ getLimit(ThumbnailConfig.this);
		}
	}

	static void setResult(ThumbnailConfig cd, int i) {
		cd.result = i;
	}

	static int getLimit(ThumbnailConfig cd) {
		return cd.limit4;
	}

	static void setLimit(ThumbnailConfig cd, int i1) {
		cd.limit4 = i1;
	}

	static void setKeyHelper(ThumbnailConfig cd, TextRecord m) {
		cd.keyHelper = m;
	}

	static int getOffset(ThumbnailConfig cd) {
		return cd.offset;
	}

	static Animation getDescriber(ThumbnailConfig cd) {
		return cd.describer;
	}

	static int getCheckResult(ThumbnailConfig cd) {
		return cd.checkResult;
	}

	static void setCounter(ThumbnailConfig cd, int i) {
		cd.counter = i;
	}

	static TextRecord getKeyHelper(ThumbnailConfig cd) {
		return cd.keyHelper;
	}

	static int getResult(ThumbnailConfig cd) {
		return cd.result;
	}

	static void setErrorState(ThumbnailConfig cd, InvalidKeySpecException m) {
		cd.errorState = m;
	}

	static void setDescriber(ThumbnailConfig cd, Animation m) {
		cd.describer = m;
	}

	static int getCounter(ThumbnailConfig cd) {
		return cd.counter;
	}

	static InvalidKeySpecException getErrorState(ThumbnailConfig cd) {
		return cd.errorState;
	}
}
