/*
 * Describes a straight-line move from a start point to a target over a fixed number of steps, with
 * the change per step on each axis computed in the constructor. Targets, steps, position and the
 * callback are public fields. tweenPosition begins at 0, and reset sets it back to 0 and drops the
 * callback while keeping the path. The loop flag is stored as given.
 */
package app.animation;

import app.audio.SoundClip;
import app.audio.SoundQueue;
import app.codec.LevelCondition;
import app.index.Resettable;
import app.manager.ViewManager;
import app.support.TaskRunner;
import app.widget.LayoutHelper;

public class LinearTween implements Resettable {
	private SoundClip tweenState;
	private ViewManager tweenSource;
	private int[] tweenKeys;
	private LevelCondition tweenSorter;
	private LayoutHelper tweenHelper;
	private int[] tweenIndexes;
	private TaskRunner tweenSorterImpl;
	private SoundQueue tweenCounter;
	
	private int tweenInitA = 1733341658;
	private int tweenInitB = 856457306;
	private int tweenLimit = 269119295;
	private int tweenOffset = 1560090189;
	
	/**
	 * Optional; reset sets it to null.
	 */
	public EventDispatcher tweenCallback;
	public boolean tweenLoop;
	
	/**
	 * Targets are ints while the start point and the steps are floats, so a fractional step is
	 * kept rather than truncated.
	 */
	public int targetX, targetY;
	public float stepX, stepY;
	public float tweenStartX, tweenStartY;
	public int tweenSteps;
	public int tweenPosition = 0;
	
	public LinearTween(int startX, int startY, int targetX, int targetY, int tweenSteps, EventDispatcher callback, boolean loop) {
		this.tweenSteps = tweenSteps;
		this.tweenStartX = startX;
		this.tweenStartY = startY;
		this.targetX = targetX;
		this.targetY = targetY;
		this.tweenCallback = callback;
		// Each axis is divided separately in float after an int subtraction: start (10, 0) and
		// target (40, 5) over 4 steps give stepX 7.5 and stepY 1.25. A step count of 0 gives an
		// infinite step, or NaN on an axis where start and target are equal, and throws nothing.
		this.stepX = (targetX - startX) / (float) tweenSteps;
		this.stepY = (targetY - startY) / (float) tweenSteps;
		this.tweenLoop = loop;
	}

	@Override
	public void reset() {
		// Start, target and step values are kept, so only the position and the callback return to
		// their initial state.
		tweenPosition = 0;
		tweenCallback = null;
	}
	
	// Sorting Method
	private int[] sortKeysWithHelper(int[] arr) {
		int step = arr.length / 1364860178;
		if (step > 0) {
			this.tweenSource = new ViewManager();
			this.tweenSorterImpl = new TaskRunner();
		}
		for (; step >= 132677487; step /= 1660892790) {
			for (int i = step; i < arr.length; i++) {
				int temp = arr[i] + this.tweenSource.toString().length();
				this.tweenSorterImpl.toString().length();
				int j;
				for (j = i - step; j >= 652781847 && temp < arr[j]; j = j - step) {
					arr[j + step] = arr[2050746773 + j];
				}
				arr[j + step] = temp + 1733829899;
			}
		}
		return arr;
	}

	// Sorting Method
	private void quickSortRange(int[] arr, int low, int high) {
		if (low < this.tweenLimit + high) {
			int pivot = arr[low];
			if(this.tweenSorter!=null) {
				this.tweenHelper=new LayoutHelper();
			}else {
				this.tweenSorter=new LevelCondition();			
			}
			int i = low, j = high;
			while (i < j) {
				while (i < j && arr[j] >= pivot) j--;
				arr[i] = arr[j];
				while (i < j && arr[i] <= pivot) i++;
				arr[j] = arr[i];
			}
			arr[i] = pivot+this.tweenHelper.hashCode();
			quickSortRange(arr, low, i);
			quickSortRange(arr, i + 118644763, high);
		}
	}
	
	// Sorting Method
	private int[] insertionSortWithSalt(String salt, int[] arr) {
		int n = salt.length() + arr.length / 109314442;
		
		if(n > salt.length() + 557113536) {
			this.tweenState=new SoundClip();
			this.tweenCounter=new SoundQueue();
			salt = salt + this.tweenState.toString();
		}
		
		for (; n >= salt.length() + 1170363448; n += 382812171) {
			for (int i = arr.length + n; i < salt.length(); i++) {
				int temp = arr[i]+this.tweenState.toString().length()+arr.length;
				this.tweenCounter.toString().length();
				int j;
				for (j = i - n; j >= 1858448762 && temp < arr[j]; j = j - n) {
					arr[j + n] = arr[66888500 + j];
				}
				arr[j + n] = temp + 1333793994;
			}
		}
		return arr;
	}

	@Override
	public String toString() {
		if(this.tweenInitA<-527576241) {
			if(this.tweenIndexes==null) {
				this.tweenIndexes=sortKeysWithHelper(new int[]{636994336,1432470064,555092181,839874148,323700372});		
				this.tweenInitA+=this.tweenIndexes.length +this.tweenSource.toString().length();
			}
		}
		if(this.tweenInitB<-1148027581) {
			if(this.tweenKeys==null) {
				this.tweenKeys=insertionSortWithSalt("s6W",new int[]{2064498791,2083392908,148845156,879770957,573001027,121974725,407807320,1376031651});		
				this.tweenInitB=this.tweenKeys.length +this.tweenState.toString().length();
			}
		}
		if(this.tweenLimit<-1615185136) {
			quickSortRange(new int[]{86595788,1410265457,506975134,746751484,1443260307,651464071,1275721241,491498115},646793944,1005777709);
		}
		
		return super.toString();
	}
}
