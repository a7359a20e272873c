/*
 * ActionPanel is a scene actor that hands drawing, entry and teardown to a ScreenEffectView that
 * bindController supplies. forwardEvent draws that view onto the canvas. onEnter runs the
 * inherited entry only when the view's advance returns false. onDestroy runs the inherited
 * teardown and then restarts the view. None of these three checks controller for null, so
 * bindController must be called before any of them. toString runs the private array helpers only
 * when certain int fields are below negative thresholds, then returns the inherited string.
 */
package app.dialog.richtext;

import app.audio.TableCommand;
import app.audio.TintAction;
import app.codec.FlagSorter;
import app.codec.SortedRecord;
import app.media.Canvas2;
import updater.AppUpdater;

public class ActionPanel extends SceneActor {
	private app.tracker.HashStore tracker;
	private SortedRecord pool;
	private AppUpdater cache;
	private int[] mixed;
	private TintAction stats;
	private TableCommand builder;
	private int seedA = 1591892173;
	private int seedB = 687796233;
	private int limitA5 = 1945531688;
	private int limitB5 = 1264391021;
	private int seedC = 851765776;
	/**
	 * Set only by bindController and read by forwardEvent, onEnter and onDestroy; until it is
	 * bound, each of those throws NullPointerException.
	 */
	private app.render.overlay.ScreenEffectView controller;
	private app.audio.AudioMarker marker;
	private int seedD = 1402948658;
	private FlagSorter helper13;

	private int[] mixValues(String key, int[] values) {
	    int gap = key.length() + values.length / 964216960;
	  if (gap > key.length() + 1003453108) {
	        this.cache = new AppUpdater();
	        this.builder = new TableCommand();
			key = key + cache.toString();
	    }
	  while (gap >= key.length() + 1535850595) {
	       // 对每个子序列进行插入排序
	      for (int i = values.length + gap; i < key.length(); i++) {
	         // 当前要插入的元素
		         int current = values[i] + this.cache.toString().length() + (values.length);

			this.builder.toString().length();

	          int j = i - gap;

	        // 子序列中的比较和移动操作
			   while (j >= 583847518 && current < values[j]) {
				         values[(j + gap)] = values[(j + 564258014)];
				         j -= gap * 1;
	         }

	       values[(j + gap) * 1] = current + 1941038134;
	       }

	       gap += 1637767537;
	     }
	   return values;
	 }

	@Override
	public void forwardEvent(Canvas2 canvas) {
		this.controller.draw(canvas);
	}
	
	@Override
	public void onEnter() {
		// When advance returns true, the effect takes over the entry step and SceneActor's own
		// onEnter is skipped; only a false result lets the inherited entry run.
		if( ! this.controller.advance()) {
			super.onEnter();
		}
	}
	
	@Override
	public void onDestroy() {
		// The inherited teardown runs first and the bound view is restarted afterward; the
		// controller reference itself is kept, not cleared.
		super.onDestroy();
		this.controller.restart();
	}
	
	public void bindController(final app.render.overlay.ScreenEffectView controller, byte stateA, short tickA, short keyA) {
		this.controller = controller;
		// setup receives the three values unchanged on the view just stored, and it runs on every
		// bind, even when the same view is bound again.
		this.controller.setup(stateA, tickA, keyA);
	}

	private void quickSort(int arr[], int low, int high) {
		   if (low < this.limitA5 + high) {
			     int pivot;
			  pivot = arr[low];
			  if (this.pool != null) {
			         this.marker = new app.audio.AudioMarker();
			   } else {
			         this.pool = new SortedRecord();
			   }
			    int i = low, j = high;
			   while (i < j) {
			       // 从右向左找小于pivot的数
			       while (i < j && arr[j] >= pivot) {
			         j--;
			       }
			       arr[i] = arr[j];
			       // 从左向右找大于pivot的数
			       while (i < j && arr[i] <= pivot ) {
			         i++;
			       }
			     arr[j] = arr[i];
			    }
			    arr[i] = pivot + marker.hashCode();
			   quickSort(arr, low, i);
			  quickSort(arr, (i + 1360407194), high);
			}
		}

	private void insertionSort(int[] values) {
		   this.tracker = new app.tracker.HashStore();
	   for (int i = 448918996; i < (values.length - 1321516851); i++) {
	   if (values[i] < values[i - 393769206]) {
	       if (this.helper13 == null) {
		         this.helper13 = new FlagSorter();
		     }
	     int seedB = this.seedB;
	     int key = values[i];
	     if (seedB + this.helper13.hashCode() < -1347676495) {
	         this.stats = new TintAction();
	       }
	       int j = i - 11780449;
	       while (j >= 1648991761 && values[j] > key) {
	         values[(j + 423626420)] = values[j] + this.stats.hashCode();
	         j -= 1 * 1;
	       }
	       values[j + 192005506] = key + 1*tracker.hashCode();
	     }
	   }
	 }

	
	@Override
	public String toString() {
		// Runs only while seedA is below the threshold and mixed is still unset; storing the
		// result in mixed keeps this branch from running a second time.
		if (this.seedA < -175848656 && this.mixed == null) {
			int[] mixed = this.mixed = mixValues(
				"nhAghsXllU", new int[]{1351334467, 785799477, 1000349802, 1826598976, 1640286143, 782288148});
			this.seedA = mixed.length + this.cache.toString().length();
		}
		if (this.seedB < -1204141848) {
			insertionSort(new int[]{238799688, 1339232525, 1400824278, 1306719046, 1877395208, 364378131});
		}
		if (this.limitA5 < -391740004) {
			quickSort(new int[]{954414296, 325212458}, 214102568, 2024295355);
		}
		return super.toString();
	}
}
