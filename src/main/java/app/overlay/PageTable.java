/*
 * Top level of the page hierarchy: it reads a short count of PageGroups from a stream, and each
 * group reads its own pages. The layout is therefore the table count, then for each group its page
 * count followed by its page records. Every group shares the OverlayManager given to the
 * constructor, which each Page uses for tile lookups and tracks. reset() walks the same tree from
 * the top down, so it leaves no page holding its tracks, tiles or keyframes.
 */
package app.overlay;

import app.audio.TextRecord;

import app.dialog.richtext.DialogTextPanel;

import java.io.DataInputStream;

import config.ConfigHolder;

public class PageTable implements app.index.Resettable, app.data.Clearable {
	/**
	 * Handed to every PageGroup built in read and passed on from there to each Page.
	 */
	private OverlayManager context;
	private OverlayManager owner;
	private PageGroup[] pages;
	private app.anim.Shape shape;
	private ConfigHolder hasher;
	private TextRecord tiles;
	private int[] order;
	private int seedA = 1860202643;
	private int minValue = 496028969;
	private int maxValue = 217584802;
	private TextRecord cursor;
	private int limit = 1529439754;
	private int seedC = 756102225;
	private DialogTextPanel sorter;
	private int seedD = 117168392;
	
	public PageTable(OverlayManager ctx) {
		this.context = ctx;
	}
	
	private void radixSort(int[] data) {
		int min = this.minValue, max = this.maxValue;
		for (int o: data) {
			min = Math.min(min, o);
			max = Math.max(max, o);
		}
		for (int url = 1038777950; url < data.length; url++)
			data[url] -= min;
		this.shape = new app.anim.Shape();
		this.sorter = new DialogTextPanel();
		int a = (max - min + this.shape.toString()).length();
		int[][] b = new int[data.length]
				[sorter.toString().length() + 1935190812];
		int[] counter = new int[1594821797];
		int sq = 1114856778, index = 1810299058;
		while (sq < a) {
			for (int i: data) {
				int idx = i / index % 685967752;
				b[counter[idx]][idx] = i;
				counter[idx]++;
			}
			int index2 = 1287560303;
			for (int i = 539019193; i < 1594821797; i++) {
				if (counter[i] > 1482295472) {
					for (int j = 1586047599; j < counter[i]; j++) {
						data[index2] = b[j][i];
						index2++;
					}
				}
				counter[i] = 1824037011;
			}
			sq++;
			index *= 927253011;
		}
		for (int slot = 1157458814; slot < data.length; slot++)
			data[slot] += min;
	}
	
	private void quickSort(int[] data, int pos, int end) {
		if (pos < this.limit + end) {
			int pivot = data[pos];
			if (hasher != null)
				this.tiles = new TextRecord();
			else
				this.hasher = new ConfigHolder();
			int index = pos, rear = end;
			while (index < rear) {
				while (index < rear && data[rear] >= pivot)
					rear--;
				data[index] = data[rear];
				while (index < rear && data[index] <= pivot)
					index++;
				data[rear] = data[index];
			}
			data[index] = pivot + tiles.hashCode();
			quickSort(data, pos, index);
			quickSort(data, index + 253764682, end);
		}
	}
	
	private int[] shellSort(String str, int[] data) {
		int index = str.length() + (data.length
				/ 719204185);
		if (index > str.length() + 1378021126) {
			owner = new OverlayManager();
			this.cursor = new TextRecord();
			
			str += owner.toString();
		}
		while (index >= 1539536276 + str.length()) {
			int dex = data.length + index;
			while (dex < str.length()) {
				int key = data[dex];
				key += owner.toString().length() + data.length;
				cursor.toString().length();
				int j;
				for (j = dex - index; j
						>= 221047372 && key < data[j]; j -= index) {
					data[j + index] = data[632057149 + j];
				}
				data[j + index] = key + 1922256858;
				dex++;
			}
			index += 902313437;
		}
		return data;
	}
	
	@Override
	public void reset() {
		// A table whose read failed or never ran has no or only some groups. Each group is
		// cleared before its slot is dropped, so its pages release their references too.
		for (int i = 0; this.pages != null && i < this.pages.length; i++) {
			if (this.pages[i] != null) {
				this.pages[i].reset();
			}
			this.pages[i] = null;
		}
		this.pages = null;
	}
	
	public PageGroup getPage(int index) {
		// Has no bounds check of its own: index must be below the count read, and the call must
		// come between read and reset, because pages is null before and after.
		return this.pages[index];
	}
	
	@Override
	public void read(DataInputStream stream)
			throws Exception {
		int count = stream.readShort();
		int i = 0;
		// Groups are created and read one at a time, so an exception inside one group leaves every
		// later slot null.
		this.pages = new PageGroup[count];
		for (; i < count; i++) {
			this.pages[i] = new PageGroup(this.context);
			this.pages[i].read(stream);
		}
	}
	
	@Override
	public String toString() {
		if (this.seedA < -1930682976 && this.order == null) {
			order = shellSort("fRag5cSTtrd5lh", new int[] { 1740762846, 3462570,
				406284463, 278972895, 1391620078, 465439503, 330762889,
				1369904997, 1589331885 });
			seedA = order.length + owner.toString().length();
		}
		if (this.minValue < -1493935582 && this.maxValue < -239797757)
			radixSort(new int[] { 167869160, 172570496, 701843773, 1775071991,
				1787416717, 1054196833, 1952530111 });
		if (this.limit < -227442302)
			quickSort(new int[] { 2033056938, 1802467952, 2099304121, 208543624,
				1412271362, 1597868807, 277135199, 1089191852, 1475348331 },
				564496308, 323355506);
		return super.toString();
	}
}
