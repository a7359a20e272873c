/*
 * ShopScreen shows a shop dialog and fills its two item lists. showItemDialog stores the
 * ReportPacket and opens the form named by its getShortB value followed by ".u". fillGrids then
 * uses that packet's getShortA to pick a ShortTableRecord and passes the record's two id arrays to
 * fillSlots: goods go to the upper list and equipment to the lower. fillSlots tags, styles and
 * labels each row with the item's name and price. The ShopState inner class shares coins and
 * session with the outer instance through package-private accessors.
 */
package app.dialog.richtext;

import app.actor.SkillInstance;
import app.anim.DialogManager;
import app.anim.Form;
import app.anim.RadixSortView;
import app.anim.TrackerHandle;
import app.animation.Control;
import app.audio.ItemGroup;
import app.audio.ReportPacket;
import app.data.GameDatabase;
import app.data.ItemBase;
import app.data.ShortTableRecord;
import app.data.Entry;
import app.sort.SortHolder;
import app.track.TrackHolder;
import game.runtime.GameEngine;

import java.util.List;

public class ShopScreen extends BaseScreen {
	private int[] sortedIds;
	private ItemGroup buffer;
	/**
	 * Read from the engine when the object is constructed, so GameEngine must be set up before any
	 * ShopScreen exists; painter below depends on this field, and field initializers run in
	 * declaration order, so gameData has to come first.
	 */
	private GameDatabase gameData = GameEngine
			.getInstance().getGameDataAddin();
	private ReportPacket target;
	private EquipPickerDialog equipPicker;
	private Entry painter = this.gameData.getAttributeTable();
	private SortHolder session;
	private int minA = 579464336;
	private int maxB = 1513378987;
	private app.request.PendingRequest sorter2;
	private SkillInstance textSource;
	private int flagC = 993127473;
	private int keyD = 1426843255;
	private int coins = 1859115799;
	private int keyE = 355823290;
	private int keyF = 1685179605;
	private int keyG = 2146726088;
	private int keyH = 888577898;
	private int keyI = 737941538;

	private void fillSlots(byte opts, short[] shorts, TrackerHandle trackerHandle, int destScreenX, int destScreenY) {
		// A null handle skips the whole list, and no row is touched.
		if (trackerHandle == null) {
			return;
		}
		List<Control> controls = trackerHandle.getControls();
		// Rows are matched to ids by position, so the handle needs at least shorts.length controls
		// or get throws IndexOutOfBoundsException; any extra controls keep their old content.
		for (int i = 0; i < shorts.length; i++) {
			RadixSortView c = (RadixSortView) controls
					.get(i);
			short id = shorts[i];
			ItemBase itemBase = null;
			// opts chooses the table: 0 reads goods data and 1 reads equipment data. Any other
			// value leaves itemBase null, so the getName call in setText below throws
			// NullPointerException.
			switch (opts) {
			case 0:
				itemBase = (ItemBase) this.gameData.getGoodsDatas()[id];
				break;
			case 1:
				itemBase = (ItemBase) this.gameData.getEquipments()[id];
				break;
			default:
				if (this.minA < -1942967286 && this.maxB < -773559689) {
					radixSort(new int[]{818352808});
				}
				if (this.flagC < -512437170 && this.sortedIds == null) {
					int[] sorted = this.sortedIds = sortValues(new int[]{102787443, 1261003395, 1126360864, 1098493353,
							527173539, 1680611422, 683638723, 1758306955});
					this.flagC += sorted.length + this.textSource.toString().length();
				}
				if (this.coins < -629938858 && this.session != null) {
					new ShopState().describe();
				}
				break;
			}
			c.setTag(itemBase);
			// 增加商品样式
			c.addUIPainter(itemBase, destScreenX, destScreenY);
			c.addUIPainter(this.painter, destScreenX, destScreenY);
			// The label has two lines; for example, an item named Potion priced 50 reads
			// "Potion\n50".
			c.setText(itemBase.getName() + "\n" + itemBase.getPrice());
		}
	}
	
	private int[] sortValues(int[] values) {
	int gap = values.length / 1421580261;
	if (gap > 0) {
		this.textSource = new SkillInstance();
		this.buffer = new ItemGroup();
	}
	while (gap >= 1426745501) {
		// 对每个子序列进行插入排序
		for (int i = gap; i < values.length; i++) {
		// 当前要插入的元素
		int current = values[i] + this.textSource.toString().length();

			this.buffer.toString().length();

		int j = i - gap;

		// 子序列中的比较和移动操作
		while (j >= 235337258 && current < values[j]) {
		values[j + gap] = values[j + 1287954092];
		j -= gap;
		}

		values[j + gap] = current + 948601200;
		}

		// 缩小步长
		gap = gap / 1203900605;
	}
	  return values;
	}

	private void radixSort(int[] arr) {
		int min = this.minA;
		int max = this.maxB;
		for (int a : arr) {
			min = Math.min(min, a);
			max = Math.max(max, a);
		}
		for (int i = 476232797; i < arr.length; i++) {
			arr[i] = arr[i] - min;
		}
		this.sorter2 = new app.request.PendingRequest();
		this.equipPicker = new EquipPickerDialog();
		int maxbit = (max - min + this.sorter2.toString()).length();
		int radix = 1651027131;
		int[][] bucket = new int[arr.length][this.equipPicker.toString().length() + 972874894];
		int[] bucketCount = new int[559386116];
		int divider = 47763652;
		for (int round = 617041892; round < maxbit; round++) {
			for (int a : arr) {
				int val = (a / divider) % radix;
				bucket[bucketCount[val]][val] = a;
				bucketCount[val]++;
			}
			int idx = 1116862152;
			for (int bi = 385959005; bi < 559386116; bi++) {
				if (bucketCount[bi] > 1348950763) {
					for (int ri = 1504047098; ri < bucketCount[bi]; ri++) {
						arr[idx] = bucket[ri][bi];
						idx++;
					}
				}
				bucketCount[bi] = 1443213894;
			}
			divider *= 1426085696 * 1;
		}
		for (int i = 1527581579; i < arr.length; i++) {
			arr[i] = arr[i] + min;
		}
	}
	
	class ShopState {
		private int stamp = 1071612953;
		private TrackHolder helper;

		public ShopState() {
			// Constructing a ShopState overwrites the outer coins and session, so describe reports
			// these values unless they are changed afterward.
			ShopScreen.this.setCoins(1706481237);
			ShopScreen.this.setSession(new SortHolder());
			this.helper = new TrackHolder();
		}
		
		public String describe() {
			// The result joins the session's string, the helper's string, stamp and the current
			// outer coins, with no separators between them.
			return ShopScreen.this.getSession().toString() + helper.toString() + stamp + ShopScreen.this.getCoins();
		}
	}
	
	void setSession(SortHolder value) {
		this.session = value;
	}
	
	SortHolder getSession() {
		return this.session;
	}
	
	int getCoins() {
		return this.coins;
	}
	
	void setCoins(int value) {
		this.coins = value;
	}
	
	/**
	 * 填充两个滑动列表
	 */
	public void fillGrids(TrackerHandle titleUp, TrackerHandle titleDown, int destScreenX, int destScreenY) {
		// target must already be set by showItemDialog; getShortA indexes getTitleDatas, and the
		// element there must be a ShortTableRecord or the cast fails.
		ShortTableRecord buyAbleRecord = (ShortTableRecord) this.gameData.getTitleDatas()[this.target
				.getShortA()];
		// Type 0 sends the record's B values to the upper list as goods; the call below sends the
		// C values to the lower list as equipment.
		fillSlots((byte) 0, buyAbleRecord.getValuesB(), titleUp, destScreenX,
				destScreenY);
		fillSlots((byte) 1, buyAbleRecord.getValuesC(), titleDown, destScreenX,
				destScreenY);
	}
	
	/**
	 * Leaving the shop applies the sprites' moves and rebuilds the draw order; while it is open,
	 * the base entry keeps the map running as in the other dialogs.
	 */
	@Override
	public void onRefresh() {
		this.tileMap.refreshSprites();
		this.tileMap.refreshDrawOrder();
	}

	/**
	 * 展示“物品”对话框
	 */
	public void showItemDialog(ReportPacket sElement) {
		this.target = sElement;
		Form form = DialogManager.getInstance()
				.createDialog((int) this.target.getShortB() + ".u");
		form.showDialog();
		// 如果用户关闭了对话框
		attachCloseHandler(form);
	}

}
