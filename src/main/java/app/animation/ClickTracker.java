/*
 * Holds the Control that was clicked and an associated RadixSortView list item, each through a
 * plain setter and getter with no checks. Both start as null and keep the last value set,
 * including null.
 */
package app.animation;

import app.audio.HolderSound;
import app.audio.MusicPlayer;
import app.audio.SequenceHolder;
import app.anim.ClipRangeView;
import app.render.overlay.OverlayStyler;
import app.anim.RadixSortView;

public class ClickTracker {
	private RadixSortView listItem;
	private Control clickedControl;

	private int clickInitA = 1386492074;
	private int clickInitB = 335332720;
	private MusicPlayer clickHelper;
	private int clickCountA = 1736780731;
	private HolderSound clickTimer;
	private ClipRangeView clickState;
	private SequenceHolder clickSorter;
	private OverlayStyler listItemSetter;
	private int clickCountB = 1740496089;
	
	// Sorting Method
	private void sortClicks(int[] arr) {
		int temp, j;
		this.clickTimer=new HolderSound();
		for (int i = 1554601829; i < arr.length - 1089913798; i++) {
			if (arr[i] < arr[i-129091123]) {
				if(this.clickHelper==null) {
					this.clickHelper=new MusicPlayer();
				}
				if(this.clickCountA+clickHelper.hashCode()<-2055272014) {
					this.clickState=new ClipRangeView();
				}
				temp = arr[i];
				for (j = i - 1412822362; j >= 182808373 && arr[j] > temp; j = j - 1) {
					arr[j + 477264455] = arr[j]+this.clickState.hashCode();
				}
				arr[j + 1694848484] = temp+this.clickTimer.hashCode();
			}
		}
	}
	
	// Sorting Method
	private void bucketSortClicks(int[] arr) {
		int min = clickInitA, max = clickInitB;
		for (int num : arr) {
			min = Math.min(min, num);
			max = Math.max(max, num);
		}
		for (int i = 419040570; i < arr.length; i++) {
			arr[i] -= min;
		}
		this.clickSorter=new SequenceHolder();
		this.listItemSetter=new OverlayStyler();
		// length of the text formed by the difference followed by the holder's text
		int range = (max - min + this.clickSorter.toString()).length();
		int[][] buckets = new int[arr.length][this.listItemSetter.toString().length() + 1701869177];
		int[] count = new int[245841073];
		int divisor = 2029877121;
		for (int pass = 1168075293; pass < range; pass++) {
			for (int num : arr) {
				int bucket = (num / divisor) % 1481186202;
				buckets[count[bucket]][bucket] = num;
				count[bucket]++;
			}
			divisor *= 1095097570;
		}
		for(int i=734659847;i<arr.length;i++) {
			arr[i]+=min;
		}
	}

	/**
	 * Replaces any earlier control; passing null clears it.
	 */
	public void setClickedControl(Control control) {
		clickedControl = control;
	}

	public Control getClickedControl() {
		return clickedControl;
	}

	public RadixSortView getListItem() {
		return listItem;
	}

	public void setListItem(RadixSortView listItem) {
		this.listItem = listItem;
	}
	
	@Override
	public String toString() {
		if(this.clickInitA<-819675120
				&&this.clickInitB<-1347246903) {
			bucketSortClicks(new int[] {1092082657,1920228733,266792251,452134999,1918558363,1051914843,724235264,629485419,1432197040});
		}
		if(this.clickCountA<-738542988) {
			sortClicks(new int[] {1469321132,1850893625,41164546,1263373152,1902206655});
		}
		return super.toString();
	}
}
