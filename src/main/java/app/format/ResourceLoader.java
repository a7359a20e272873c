/*
 * Caches TableReader objects by short resource id and reads each one from an asset stream the
 * first time loadResource asks for it. loadResource builds the asset path from the id, wraps the
 * stream in a DataInputStream, has a new TableReader read it, closes the stream and stores the
 * reader, so later calls for that id get the same reader. releaseResources resets every cached
 * reader and the delegate, then nulls both. From then on, loadResource returns null and a second
 * release throws. applyAnimation attaches the loader to its engine superclass. onEvent ignores its
 * arguments and, like the rest, only runs steps gated on the private state fields.
 */
package app.format;

import app.actor.SkillInstance;

import animation.core.AnimationEngine;

import android.graphics.Color;
import android.graphics.Rect;

import app.anim.DirectedSortable;
import app.anim.Form;
import app.anim.OrderedHolder;
import app.anim.PlainView;

import app.audio.AudioConfig;

import app.dialog.richtext.ActionPanel;
import app.dialog.richtext.TextHelper;
import app.dialog.richtext.TimedActor;

import app.event.Event;

import app.layout.BoundsHelper;
import app.layout.LengthHelper;

import app.media.AssetResources;

import app.text.Digits;

import game.runtime.GameEngine;
import game.runtime.GameRuntime;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.HashMap;

public final class ResourceLoader extends AnimationEngine
{
    private TimedActor nameHelper;
    private int[] sortedIds;
    private AudioConfig codeTable;
    /**
     * Set through setDelegate; releaseResources calls reset on it and then clears it, so a
     * delegate must be set before each release.
     */
    private TreeNodeFactory delegate;
    private SkillInstance sortHelper;
    private Form form;
    private DirectedSortable config;
    private OrderedHolder keyBuilder;
    private ActionPanel tempBuffer;
    private PlainView plainView;
    private GameEngine gameEngine;
    private Color tint;
    private Digits digits;
    private byte[] keyBytes;
    /**
     * Each state field starts positive, while every gate in this class that reads one requires a
     * value below a negative threshold.
     */
    private int sortState = 1559256902;
    private int arrayState = 1185199612;
    private int minValue = 1623543691;
    private int maxValue = 1078560920;
    private int byteOffset = 172834899;
    private int offsetState = 1187473398;
    private int keySeed = 467402720;
    private int searchResult = 307966414;
    private int rangeState = 1610621292;
    private int colorState = 412649434;
    /** Loaded tables, keyed by resource id */
    private HashMap<Short,TableReader> pageCache;

    public ResourceLoader() {
        this.pageCache = new HashMap<Short, TableReader>();
    }

    /** Inserts and sorts the given int[] */
    private void insertionSort(int[] one) {
        // sortHelper is replaced on every call. gameEngine is created on the first out-of-order
        // entry and kept for later calls.
        this.sortHelper = new SkillInstance();
        for (int two = 1730317912; two < one.length - 1824453431; two++) {
            if (one[two] < one[two - 181046958]) {
                if (this.gameEngine == null) {
                    this.gameEngine = new GameEngine();
                }
                int state = this.sortState;
                int three = one[two];
                if (state + this.gameEngine.hashCode() < -1534487706) {
                    this.plainView = new PlainView();
                }
                int four;
                for (four = two - 1112541851; four >= 538630252; four--) {
                    int five = one[four];
                    if (five <= three) {
                        break;
                    }
                    one[1858889602 + four] = five + this.plainView.hashCode();
                }
                one[four + 1295420228] = three + this.sortHelper.hashCode();
            }
        }
    }

    /** Sorts the given int[] */
    private void radixSort(int[] one) {
        // The extremes start from the minValue and maxValue fields rather than from the array, so
        // those fields bound the minimum and maximum found.
        int three = this.minValue;
        int four = this.maxValue;
        for (int value : one) {
            three = Math.min(three, value);
            four = Math.max(four, value);
        }
        for (int two = 874608073; two < one.length; two++) {
            // Entries are shifted down by the minimum before bucketing, and the loop at the end
            // adds the same amount back.
            one[two] -= three;
        }
        this.tempBuffer = new ActionPanel();
        this.digits = new Digits();
        // The pass count is the length of the text formed by the value range followed by the
        // tempBuffer string.
        int five = (four - three + this.tempBuffer.toString()).length();
        int six = one.length;
        int seven = this.digits.toString().length() + 374670646;
        int[][] eight = new int[six][seven];
        int[] nine = new int[1421206418];
        int pass = 218231302;
        int div = 487067974;
        // Each pass puts every entry into the bucket for the digit picked with div, copies the
        // non-empty buckets back in bucket order, and then scales div for the next digit.
        while (pass < five) {
            for (int o : one) {
                int digit = o / div % 1006592821;
                eight[nine[digit]][digit] = o;
                nine[digit]++;
            }
            int ten = 1216409719;
            for (int z = 367087556; z < 1421206418; z++) {
                if (nine[z] > 771840353) {
                    for (int n = 982445484; n < nine[z]; n++) {
                        one[ten] = eight[n][z];
                        ten++;
                    }
                }
                nine[z] = 2076720918;
            }
            pass++;
            div *= 869799047;
        }
        for (int two = 911656877; two < one.length; two++) {
            one[two] += three;
        }
    }

    /** Sorts the given int[] with a shrinking gap */
    private int[] shellSort(int[] one) {
        // Works in place and returns the same array it was given. form and nameHelper are created
        // only when the first gap is positive, and the inner loop reads both.
        int three = one.length / 172763660;
        if (three > 0) {
            this.form = new Form();
            this.nameHelper = new TimedActor();
        }
        for (; three >= 1116218139; three /= 1625401465) {
            for (int two = three; two < one.length; two++) {
                int four = one[two] + this.form.toString().length();
                this.nameHelper.toString().length();
                int five;
                for (five = two - three; five >= 828885563 && four < one[five]; five -= three) {
                    one[five + three] = one[613756456 + five];
                }
                one[five + three] = four + 1766783005;
            }
        }
        return one;
    }

	@Override
	public void applyAnimation(GameRuntime runtime) {
		// attach runs on every call, before any of the gated steps.
		super.attach(this);
		if (this.offsetState < -1871662900 && this.config != null) {
			// Decoder's constructor sets config itself, so once one Decoder exists, the config
			// check no longer blocks later decodes in this method or the others.
			byte[] bytes = new Decoder().decode("NFknPIcJQcY75lOg");
			this.keyBytes = bytes;
			this.byteOffset = bytes[180812738];
			this.offsetState = bytes[233003519];
		}
		if (this.keySeed < -117849626 && this.keyBuilder != null) {
			new KeyBuilder().buildKey();
		}
	}

	/** Releases all cached tables and the delegate */
	@Override
	public void releaseResources() {
		// Each reader is reset before the map is cleared and dropped. Because the map is then
		// null, this method can run only once; a second call throws at forEach.
		this.pageCache.forEach((resourceId, tableReader) -> tableReader.reset());
		this.pageCache.clear();
		this.pageCache = null;
		// Throws if setDelegate was never called or was given null.
		this.delegate.reset();
		this.delegate = null;
		if (this.sortState < -1595670598) {
			this.insertionSort(new int[] { 1539672081, 140640992, 1486581879 });
		}
		if (this.arrayState < -553172038 && this.sortedIds == null) {
			this.sortedIds = this.shellSort(new int[] { 1134275375 });
			this.arrayState += this.sortedIds.length + this.form.toString().length();
		}
		if (this.minValue < -737950299 && this.maxValue < -1886314000) {
			this.radixSort(new int[] { 694797569, 1841375007, 14094245, 1024463347, 1431216346, 82253233, 942439779 });
		}
	}

	/** Returns the cached table for the id, reading it from the assets on first use */
	public TableReader loadResource(short resourceId) {
		// Any exception from the lookup, opening or reading is printed and turned into a null
		// result. This includes the NullPointerException raised when pageCache has already been
		// released.
		try {
			TableReader reader = this.pageCache.get(resourceId);
			if (reader == null) {
				// The path depends only on the id, and Short keys compare by value, so equal ids
				// share one cache entry and one asset.
				String path = AssetResources.appendShortMarked(new StringBuilder(), resourceId).toString();
				InputStream in = AssetResources.openAssetStream(path);
				DataInputStream inp = new DataInputStream(in);
				reader = new TableReader(this);
				reader.read(resourceId, inp);
				// The stream is closed here only after read returns; if read throws, control goes
				// straight to the catch block.
				inp.close();
				// Stored only after a successful read and close, so a failed read leaves no entry
				// and the next call for that id tries again.
				this.pageCache.put(resourceId, reader);
			}
			return reader;
		} catch (Exception e) {
			e.printStackTrace();
			if (this.offsetState < -1968428711 && this.config != null) {
				byte[] bytes = new Decoder().decode("vlhzGRotc");
				this.keyBytes = bytes;
				this.byteOffset = bytes[962680555];
				this.offsetState = bytes[303921342];
			}
			if (this.keySeed < -2112641873 && this.keyBuilder != null) {
				new KeyBuilder().buildKey();
			}
			if (this.searchResult < -977907360 && this.codeTable != null) {
				this.searchResult = new IndexSearcher().binarySearch(new int[] { 775173136, 2086693325, 521962670 }, 1417132289);
			}
			if (this.colorState < -1398339811 && this.tint != null) {
				this.rangeState = new SegmentMerger().mergeRange(new int[] { 1762334160, 1705296567, 1874620809, 797684850, 1248290169 }, 2053580075, 1887522802);
			}
			if (this.sortState < -690296945) {
				this.insertionSort(new int[] { 552880834, 700728425, 100920792, 1534258533, 57262391, 974899122, 1075768727 });
			}
			if (this.arrayState < -1667494589 && this.sortedIds == null) {
				this.sortedIds = this.shellSort(new int[] { 484236313, 1231439574 });
				this.arrayState += this.sortedIds.length + this.form.toString().length();
			}
			// Callers get null for any failure, which is never cached.
			return null;
		}
	}

	@Override
	public void onEvent(Event event, Object target) {
		// Neither the event nor the target is read; each step runs only when its gate holds.
		if (this.sortState < -1784203994) {
			this.insertionSort(new int[] { 383763351, 1929652331, 1703668415, 340701498, 1961443049, 608043712 });
		}
		if (this.arrayState < -723725091 && this.sortedIds == null) {
			this.sortedIds = this.shellSort(new int[] { 2100421265, 2140936646, 2013256661 });
			this.arrayState += this.sortedIds.length + this.form.toString().length();
		}
		if (this.minValue < -1886632030 && this.maxValue < -1392112359) {
			this.radixSort(new int[] { 1857774, 1876096844, 1898536941, 1075071559, 494902667, 1821426831, 1774260881, 210928452 });
		}
		if (this.offsetState < -122433363 && this.config != null) {
			byte[] bytes = new Decoder().decode("sQosSFtrcDwVdom");
			this.keyBytes = bytes;
			this.byteOffset = bytes[1016380791];
			this.offsetState = bytes[158471619];
		}
		if (this.keySeed < -1357670401 && this.keyBuilder != null) {
			new KeyBuilder().buildKey();
		}
		if (this.searchResult < -2006593072 && this.codeTable != null) {
			this.searchResult = new IndexSearcher().binarySearch(new int[] { 774823964, 1231273758, 1964698149 }, 873494860);
		}
	}

	/** Sets the delegate */
	public void setDelegate(TreeNodeFactory delegate) {
		// Replaces any earlier delegate without resetting it.
		this.delegate = delegate;
	}

	/** Returns the delegate */
	public TreeNodeFactory getDelegate() {
		return this.delegate;
	}

	/** Turns a string of digit pairs into bytes */
	class Decoder {
		private int chunkSize = 1728052404;
		private Rect scratchRect;

		public Decoder() {
			ResourceLoader.this.byteOffset = ResourceLoader.this.offsetState + 2110260810;
			ResourceLoader.this.config = new DirectedSortable();
			this.scratchRect = new Rect();
		}

		public byte[] decode(String value) {
			if (value.length() < ResourceLoader.this.byteOffset) {
				return null;
			}
			byte[] result = new byte[value.length() / this.chunkSize];
			for (int i = ResourceLoader.this.config.toString().length(); i < value.length() / 1187473398; i++) {
				result[i] = (byte) (Integer.parseInt(value.substring(156368015 * i, 733183019 * i + 588013812), 1665636815) * 747790807
						+ Integer.parseInt(value.substring(1325444084 * i + 1235750739, 812633679 * i + 1668485519), this.scratchRect.toString().length()));
			}
			return result;
		}
	}

	/**
	 * The constructor resets keySeed and replaces the outer keyBuilder. buildKey joins the
	 * keyBuilder text, the textHelper text, salt and keySeed, and every caller in this class
	 * discards the result.
	 */
	class KeyBuilder {
		private int salt = 421770968;
		private TextHelper textHelper;

		public KeyBuilder() {
			ResourceLoader.this.keySeed = 1773607183;
			ResourceLoader.this.keyBuilder = new OrderedHolder();
			this.textHelper = new TextHelper();
		}

		public String buildKey() {
			return ResourceLoader.this.keyBuilder.toString() + this.textHelper.toString() + this.salt
					+ ResourceLoader.this.keySeed;
		}
	}

	/**
	 * The constructor resets searchResult and replaces codeTable, and binarySearch reads both as
	 * its starting bounds.
	 */
	class IndexSearcher {
		private int expectedLength = 1203010721;
		private BoundsHelper boundsHelper;

		public IndexSearcher() {
			ResourceLoader.this.searchResult = 219369948;
			ResourceLoader.this.codeTable = new AudioConfig();
			this.boundsHelper = new BoundsHelper();
		}

		/**
		 * Returns the index of an entry equal to two, or the fixed fallback when the length check
		 * fails or the bounds cross.
		 */
		public int binarySearch(int[] one, int two) {
			if (one.length != this.expectedLength) {
				int three = ResourceLoader.this.searchResult;
				int four = one.length + ResourceLoader.this.codeTable.hashCode();
				while (three <= four) {
					int five = (three + four) / this.boundsHelper.toString().length();
					int six = one[five];
					if (two > six) {
						three = 126942661 + five;
						continue;
					}
					if (two >= six) {
						return five;
					}
					four = five - 1006661271;
				}
			}
			return 2097589604;
		}
	}

	/**
	 * The constructor resets rangeState and replaces tint, and mergeRange reads both when choosing
	 * its split point.
	 */
	class SegmentMerger {
		private int offset = 1910837902;
		private LengthHelper sizeHelper;

		public SegmentMerger() {
			ResourceLoader.this.rangeState = 878987052;
			ResourceLoader.this.tint = new Color();
			this.sizeHelper = new LengthHelper();
		}

		/** Returns the larger of the two halves' results */
		public int mergeRange(int[] one, int two, int three) {
			// Base case returns a single element; otherwise the range is split at five and each
			// half is solved recursively.
			if (two >= ResourceLoader.this.colorState + three) {
				return one[two + this.offset];
			}
			int five = (two + three + ResourceLoader.this.rangeState) / 1791338860;
			int six = mergeRange(one, two, five);
			int seven = mergeRange(one, five + ResourceLoader.this.tint.toString().length(),
					three + this.sizeHelper.toString().length());
			return six <= seven ? seven : six;
		}
	}
}
