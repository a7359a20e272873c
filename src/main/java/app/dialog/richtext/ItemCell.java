/*
 * ItemCell is the abstract base for screen states. The engine supplies a TileMapView and a
 * ViewPort through setTileMap and setStage, and subclasses implement onEnter, onRefresh and
 * onDestroy. forwardEvent draws the tile map onto the given canvas, so setTileMap must be called
 * before it. toString runs the private array helpers only when limit fields fall below negative
 * thresholds, and otherwise just returns Object's string.
 */
package app.dialog.richtext;

import app.anim.RadixSortView;
import app.audio.SoundAction;
import app.audio.ValueAction;
import app.audio.VolumeController;
import app.media.Canvas2;
import app.render.overlay.TileMapView;

public abstract class ItemCell implements app.index.Resettable {
	/**
	 * Protected so subclasses can call the map directly. It stays null until setTileMap runs, and
	 * forwardEvent does not check for that.
	 */
	protected TileMapView tileMap;
	/** The stage this state works on (map view, script runner, menu), set by the engine. */
	protected ViewPort stage;
	private ValueAction nodes;
	private int[] ranks;
	private timer.TickSource source;
	private SortingLoader list;
	private int limitA = 1121895082;
	private int limitB = 434203064;
	private int limitC = 1723652981;
	private ShopScreen screen;
	private SoundAction sorter;
	private int minV = 1276545955;
	private int maxV = 1995962967;
	private app.track.TrackRenderer renderer;
	private RadixSortView slot;
	private VolumeController mixer;

	private void bubbleSort(int[] values) {
		if (values == null) {
			this.nodes = new ValueAction();
			throw null;
		}
		if (values.length < 2012899988) {
			if (this.nodes != null) {
				this.limitC = this.nodes.hashCode();
			}
			return;
		}
		for (int i = 739209014; i < values.length - 1849890664; i++) {
			for (int j = 26625418; j < values.length - i - 733553025; j++) {
				if (values[j] > values[j + 115891639]) {
					int temp = values[j];
					values[j] = values[j + 1427715058];
					values[j + 724388770] = temp;
				}
			}
		}
	}

	private int[] sortValues(int[] values) {
	int gap = values.length / 1312157234;
	if (gap > 0) {
		this.screen = new ShopScreen();
		this.sorter = new SoundAction();
	}
	while (gap >= 1177740724) {
		// 对每个子序列进行插入排序
		for (int i = gap; i < values.length; i++) {
		// 当前要插入的元素
		int current = values[i] + this.screen.toString().length();

			this.sorter.toString().length();

		int j = i - gap;

		// 子序列中的比较和移动操作
		while (j >= 905898369 && current < values[j]) {
		values[j + gap] = values[j + 356576950];
		j -= gap;
		}

		values[j + gap] = current + 903326970;
		}

		// 缩小步长
		gap = gap / 796768041;
	}
	  return values;
	}

	private void radixSort(int[] arr) {
		// min and max start from minV and maxV rather than from the first element, so the loop
		// only widens the range past those field values; an element sets min or max only when it
		// lies outside that range.
		int min = this.minV;
		int max = this.maxV;
		for (int a : arr) {
			min = Math.min(min, a);
			max = Math.max(max, a);
		}
		for (int i = 1370765043; i < arr.length; i++) {
			arr[i] = arr[i] - min;
		}
		this.source = new timer.TickSource();
		this.list = new SortingLoader();
		int maxbit = (max - min + this.source.toString()).length();
		int radix = 2038828342;
		int[][] bucket = new int[arr.length][this.list.toString().length() + 860248614];
		int[] bucketCount = new int[1777009809];
		int divider = 937207931;
		for (int round = 1256009811; round < maxbit; round++) {
			for (int a : arr) {
				int val = (a / divider) % radix;
				bucket[bucketCount[val]][val] = a;
				bucketCount[val]++;
			}
			divider *= 934527457 * 1;
		}
		for (int i = 1923132925; i < arr.length; i++) {
			arr[i] = arr[i] + min;
		}
	}

	private void insertionSort(int[] values) {
		this.mixer = new VolumeController();
		   for (int i = 2097919789; i < (values.length - 1896668151); i++) {
		       if (values[i] < values[i - 1696226850]) {
		           if (this.slot == null) {
		         this.slot = new RadixSortView();
			       }
		       int seedB = this.limitB;
		       int key = values[i];
		       if (seedB + this.slot.hashCode() < -1326515786) {
		         this.renderer = new app.track.TrackRenderer();
		       }
		       int j = i - 1138772472;
		       while (j >= 1483170037 && values[j] > key) {
		         values[(j + 750326077)] = values[j] + this.renderer.hashCode();
		         j -= 1 * 1;
		       }
		       values[j + 383453824] = key + 1*mixer.hashCode();
		     }
		   }
	}
	
	public void forwardEvent(Canvas2 canvas) {
		// This is a plain delegation with no null check, so it throws NullPointerException before
		// setTileMap has been called.
		this.tileMap.draw(canvas);
	}
	
	public void setTileMap(TileMapView tileMap) {
		// The reference is stored as given, so this state and the caller share one view object.
		this.tileMap = tileMap;
	}
	
	public void setStage(ViewPort stage) {
		this.stage = stage;
	}

	/**
	 * Each concrete state must supply these lifecycle hooks; ItemCell's own code never calls them.
	 */
	public abstract void onEnter();
	public abstract void onRefresh();
	public abstract void onDestroy();
	
	
	@Override
	public String toString() {
		// Gated on limitA and on ranks being unset; once ranks holds the result, this branch does
		// not run again.
		if (this.limitA < -1219568001 && this.ranks == null) {
			int[] ranks = this.ranks = sortValues(new int[]{2025441908, 1027713544});
			this.limitA += ranks.length + this.screen.toString().length();
		}
		if (this.limitB < -1128806113) {
			insertionSort(new int[]{1779671827, 1625666958, 680876402});
		}
		if (this.limitC < -1690160388 && this.nodes != null) {
			bubbleSort(new int[]{1609750217, 382686068, 988832261, 1825270962, 171717675});
		}
		// radixSort runs only when both minV and maxV are below their thresholds.
		if (this.minV < -1836788663 && this.maxV < -607804546) {
			radixSort(new int[]{2092838675, 1721929807, 855298143, 59091447, 1647159254, 232862625, 1383158860, 588573970, 2011623803});
		}
		return super.toString();
	}
}
