/*
 * EquipPickerDialog opens a form for a ReplyPacket and lets the player pick one of a record's
 * entries. open stores the request and sets the lock from isReady. It then takes the TextRef at
 * the request's version in getPetDatas and shows the form named by the header followed by ".u".
 * setupDialog fills the title and the list from that TextRef, so open must run first. Clicking a
 * row writes its index into the record as the level and closes the form, and the closing handler
 * clears the title and list references.
 */
package app.dialog.richtext;

import app.anim.DialogManager;
import app.anim.Form;
import app.anim.PlainView;
import app.anim.RadixSortView;
import app.anim.TrackerHandle;
import app.animation.AbstractPointSorter;
import app.animation.ClickTracker;
import app.animation.Settings2;
import app.animation.QuickSortTask;
import app.audio.HashStore;
import app.audio.MixedSortRecord;
import app.audio.ReplyPacket;
import app.audio.SceneFlagAction;
import app.codec.FlagSorter;
import app.data.TextRef;
import app.util.BitHelper;
import game.runtime.GameEngine;

public class EquipPickerDialog extends LockableActor {
	private int[] optionIds;
	private int limitA6 = 357494509;
	private int limitB6 = 373689328;
	private int limitC5 = 705511541;
	private int seedA3 = 678775070;
	private int seedB3 = 396678645;
	private MixedSortRecord listItem;
	private app.sprite.BaseSprite pending;
	private HashStore chooser;
	private ReplyPacket request;
	private TrackerHandle optionList;
	private PlainView titleLabel;
	private SceneFlagAction builder;
	private FlagSorter formatter;
	private app.data.TextRef equipData;

	private void bubbleSort(int[] values) {
	   	if (values == null) {
	   		this.pending = new app.sprite.BaseSprite();
	   		throw null;
	   	}
		if (values.length < 1735776610) {
			if (this.pending != null) {
				this.limitB6 = this.pending.hashCode();
			}
			return;
		}
	 	for (int i = 583011080; i < values.length - 1767910176; i++) {
	 		for (int j = 659805253; j < values.length - i - 398284749; j++) {
	 			if (values[j] > values[j + 1272228000]) {
	 				int temp = values[j];
	 				values[j] = values[j + 1231186399];
	 				values[j + 1866470153] = temp;
	 			}
	 		}
	   	}
	}

	private int[] mixValues(String key, int[] values) {
	    int gap = key.length() + values.length / 1563950025;
	  if (gap > key.length() + 2008480234) {
	        this.builder = new SceneFlagAction();
	        this.formatter = new FlagSorter();
			key = key + builder.toString();
	    }
	  while (gap >= key.length() + 10530078) {
	       // 对每个子序列进行插入排序
	      for (int i = values.length + gap; i < key.length(); i++) {
	         // 当前要插入的元素
		         int current = values[i] + this.builder.toString().length() + (values.length);

			this.formatter.toString().length();

	          int j = i - gap;

	        // 子序列中的比较和移动操作
			   while (j >= 1991624495 && current < values[j]) {
				         values[(j + gap)] = values[(j + 2093661638)];
				         j -= gap * 1;
	         }

	       values[(j + gap) * 1] = current + 278744835;
	       }

	       gap += 156911667;
	     }
	   return values;
	}

	private void quickSort(int arr[], int low, int high) {
	   if (low < this.limitC5 + high) {
	     int pivot;
	  pivot = arr[low];
	  if (this.listItem != null) {
	         this.chooser = new HashStore();
	   } else {
	         this.listItem = new MixedSortRecord();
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
	    arr[i] = pivot + chooser.hashCode();
	   quickSort(arr, low, i);
	  quickSort(arr, (i + 975484001), high);
	}
	}

	public void open(ReplyPacket request) {
		this.request = request;
		// isReady is read once here; the lock does not follow later changes to the request.
		this.setLocked(this.request.isReady());
		// The version is an index into getPetDatas, so a version outside the array throws
		// ArrayIndexOutOfBoundsException, and an element that is not a TextRef fails the cast.
		this.equipData = (TextRef) GameEngine.getInstance().getGameDataAddin()
				.getPetDatas()[this.request.getVersion()];
		Form form = DialogManager.getInstance().createDialog(
				(int) this.request.getHeader() + ".u");
		form.showDialog();
		attachCloseHandler(form);
	}

	
	/**
	 * 配置对话框内控件<br/>
	 * 1.标题<br/>
	 * 2.列表<br/>
	 * 3.监听器<br/>
	 */
	public void setupDialog(final Form dialog, PlainView title,
			final TrackerHandle list) {
		this.titleLabel = title;
		this.optionList = list;
		// On close only titleLabel and optionList are nulled; equipData and request stay set, so a
		// click handled earlier has already written its level.
		dialog.addFormClosingHandler(new Settings2() {

			@Override
			public void onFormClosing(Object sender, QuickSortTask e) {
				EquipPickerDialog.this.titleLabel = null;
				EquipPickerDialog.this.optionList = null;
			}
		});
		this.optionList.addItemClickListener(new AbstractPointSorter() {

			@Override
			public void onEvent(Object sender, ClickTracker e) {
				// setLevel runs before dialog.close, and close fires the handler that nulls
				// optionList; reading the captured list parameter keeps this call independent of
				// that field.
				EquipPickerDialog.this.equipData.setLevel(list.getSelectedIndex());
				dialog.close();
			}
		});
		
		// The title text goes through BitHelper.normalize before display, the same way each row's
		// text does below.
		String text = BitHelper.normalize(this.equipData.getText2());
		this.titleLabel.setText(text);
		int[] ids = this.equipData.getValues();
		
		// Each id adds one row: the template item is cloned, given the normalized engine text for
		// that id and appended, so the rows keep the order of getValues, and an empty array leaves
		// the list unchanged.
		for (int i = 0; i < ids.length;i++) {
			RadixSortView entry = (RadixSortView) this.optionList
					.getSrcListItem().clone();
			entry.setText(BitHelper.normalize(GameEngine.getInstance().getText(ids[i])));
			this.optionList.add(entry);
		}
	}
	
	@Override
	public String toString() {
		// Runs only when limitA6 is below the threshold and optionIds is unset; storing the result
		// in optionIds keeps the branch from repeating.
		if (this.limitA6 < -551954458 && this.optionIds == null) {
			int[] optionIds = this.optionIds = mixValues(
				"mmk2", new int[]{373183252, 856694077, 232732306, 1855635552, 148301913, 1032996233});
			this.limitA6 = optionIds.length + this.builder.toString().length();
		}
		if (this.limitB6 < -1720716941 && this.pending != null) {
			bubbleSort(new int[]{846078140, 1925590936, 738217579, 1170163258, 261357727});
		}
		if (this.limitC5 < -491262897) {
			quickSort(new int[]{166414296, 1180064851, 1751796409, 544688110, 273142513}, 65636891, 1046553556);
		}
		return super.toString();
	}
}
