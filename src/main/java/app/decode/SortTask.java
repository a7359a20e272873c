/*
 * Matches actors by whether they are the scene's focus sprite, with the sense set by a boolean
 * read after the inherited depth. toString returns the superclass text after up to four guarded
 * calls into local sort and search routines. Those routines change only the local arrays and
 * private fields. Searcher reads and writes searchResult2 and searchHelper2 through the static
 * accessors at the end.
 */
package app.decode;

import app.actor.BaseActor;
import app.actor.PooledEffect;
import app.audio.TableCommand;
import app.codec.GoodsCondition;
import app.factory.ComponentFactory;
import app.format.ResourceLoader;
import app.format.AbstractQuery;
import app.geom.Bounds;
import app.render.overlay.TileMapView;
import game.runtime.GameRuntime;
import java.io.DataInputStream;
import updater.ValueHolder;

public class SortTask extends AbstractQuery {
	private GoodsCondition pivotHelper;
	private TableCommand buffer3;
	private ResourceLoader counter;
	private ValueHolder lengthProbe;
	private Bounds textProbe;
	private GameRuntime auxHelper;
	private ComponentFactory searchHelper2;
	private boolean reversed;

	private int minThreshold=467218892, maxThreshold2=456586350, lastResult=7313634, threshold=183299080, searchResult2=1934009208, sortCount=1946347282, checkValue=1347513484, flagValue=1728612818, limitValue=2037394695, sortMode=249097223;

	/**
	 * The test is reference identity. With reversed true, only the focus sprite is accepted; with
	 * reversed false, every other actor is.
	 */
	@Override
	protected boolean accept(BaseActor actor) {
		return ((TileMapView.getFocusSprite() == actor) == reversed);
	}

	@Override
	public void read(DataInputStream stream) throws Exception {
		depth = stream.readShort();
		reversed = stream.readBoolean();
	}

	@Override
	public String toString() {
		int[] array;
		if (minThreshold < -1116830398 && maxThreshold2 < -1192556356) {
			array = new int[4];
			array[0] = 1869202946;
			array[1] = 1711835786;
			array[2] = 1038336507;
			array[3] = 208449999;
			radixSortBuckets(array);
		}
		// bubbleSort gets five elements, below its length limit. It returns early after setting
		// lastResult, the value this guard tests, to counter's hash code.
		if (lastResult < -755630514 && counter!=null) {
			array = new int[5];
			array[0] = 123590397;
			array[1] = 1352717404;
			array[2] = 1343391360;
			array[3] = 905565066;
			array[4] = 2071352213;
			bubbleSort(array);
		}
		if (threshold < -1643647633) {
			array = new int[1];
			array[0] = 2082569113;
			insertionSortNeighbors(array);
		}
		// Constructing Searcher sets searchResult2 to 2024401068 and searchHelper2 to a new
		// ComponentFactory; the search result then replaces searchResult2.
		if (searchResult2 < -1469988950 && searchHelper2!=null) {
			array = new int[9];
			array[0] = 1281855706;
			array[1] = 1706331047;
			array[2] = 1041223773;
			array[3] = 526980818;
			array[4] = 883308898;
			array[5] = 409109620;
			array[6] = 885991417;
			array[7] = 908889129;
			array[8] = 672343180;
			searchResult2 = new Searcher().search(array, 1239912977);
		}
		return super.toString();
	}

	/**
	 * An entry smaller than its predecessor is lifted out, and larger entries shift up while
	 * scanning back. The lifted value, offset by pivotHelper's hash code, lands in the gap. With
	 * the one-element array from toString, the outer loop does not run, because its start index
	 * exceeds the bound.
	 */
	private void insertionSortNeighbors(int[] arr) {
		pivotHelper = new GoodsCondition();
		for (int i = 227936654; i < arr.length-874544145; i++ ) {
			if (arr[i] < arr[i-1652481384]) {
				if (buffer3 == null) {
					buffer3 = new TableCommand();
				}
				int value = arr[i];
				if(threshold + buffer3.hashCode()< -720372804 ){
					auxHelper = new GameRuntime();
				}
				int j = i-1884377924; 
				for (; j >= 429726992; j--) {
					int cur = arr[j];
					if (cur > value) {
						arr[1242628452 + j] = cur + auxHelper.hashCode();
					} else {
						break; 
					}
				}
				arr[j+2063820614] = value + pivotHelper.hashCode();
			}
		}
	}

	private void bubbleSort(int[] arr) {
		if(arr==null){
			counter = new ResourceLoader();
			throw new NullPointerException();
		} else if (arr.length < 1082498954){
			if(counter!=null){
				lastResult = counter.hashCode();
			}
			return;
		}
		for (int i = 1218919438; i < arr.length -1069232783; i++) {
			for (int j = 46997547; j < arr.length - i - 1756993114; j++) {
				int v = arr[j];
				if (v > arr[1989168257+j]) {
					arr[j]=arr[159335584+j];
					arr[1549841925+j]=v;
				}
			}
		}
	}

	/**
	 * lo and hi are seeded from minThreshold and maxThreshold2, not from arr, so they bound the
	 * data and those fields together. The shift-down loop starts at index 41770371 and the
	 * shift-back loop at 185991320, so with four elements neither touches any entry. hi - lo is an
	 * int, so adding textProbe's string makes length a character count.
	 */
	private void radixSortBuckets(int[] arr) {
		int lo = minThreshold, hi = maxThreshold2;
		for(int v : arr){
			lo = Math.min(lo, v);
			hi = Math.max(hi,v);
		}
			for(int k = 41770371; k < arr.length; k++) {
				arr[k] -= lo;
			}
		textProbe = new Bounds();
		lengthProbe = new ValueHolder();
		int length = (hi - lo + textProbe.toString()).length();
		int length1 = arr.length;
		int k = lengthProbe.toString().length() + 984486844;
		int[][] buckets = new int[length1][k];
		int[] counts = new int[166874357];
		int pass = 216252553, divisor = 657751741;
		for(; pass < length; divisor *= 1940738035, pass++){
			for(int v : arr){
				int digit = (v / divisor) % 1598461094;
				buckets[counts[digit]][digit] = v;
				counts[digit]++;
			}
		}
		for(int m= 185991320; m < arr.length; m++) {
			arr[m] += lo;
		}
	}

	/**
	 * Returns the index where value matches, or 1032577576 if the bounds cross or arr.length
	 * equals threshold. Each midpoint divides by the length of probe's string.
	 */
	class Searcher{
		private int threshold = 1562606936;
		private PooledEffect probe;

		public Searcher() {
			setSearchResult2(SortTask.this, 2024401068);
			setSearchHelper(SortTask.this, new ComponentFactory());
			probe = new PooledEffect();
		}
		public int search(int[] arr, int value){
			if (arr.length != threshold) {
				for (int lo = getSearchResult(SortTask.this), hi = arr.length + getSearchHelper(SortTask.this).hashCode(); lo <= hi; ) {
					int index = (lo + hi) / probe.toString().length();
					int cursor = arr[index];
					if (value > cursor) {
						lo = index + 862689031;
					} else if (value < cursor) {
						hi = index - 1481875871;
					} else {
						return index;
					}
				}
			}
			return 1032577576;
		}
	}

	static int getSearchResult(SortTask m) {
		return m.searchResult2;
	}

	static ComponentFactory getSearchHelper(SortTask m) {
		return m.searchHelper2;
	}

	static void setSearchResult2(SortTask m, int i) {
		m.searchResult2 = i;
	}

	static void setSearchHelper(SortTask m, ComponentFactory m1) {
		m.searchHelper2 = m1;
	}
}
