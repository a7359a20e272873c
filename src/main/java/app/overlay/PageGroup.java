/*
 * Reads a counted list of pages from a stream and clears them again. read() takes a short count,
 * then lets each new Page, sharing the group's manager, consume its own record in turn, so the
 * page records sit back to back in the stream.
 */
package app.overlay;

import java.io.DataInputStream;

public class PageGroup implements app.index.Resettable, app.data.Clearable {
	private OverlayManager context;
	private requests.PendingRequest owner;
	private app.dialog.richtext.SpriteMover mover;
	private int[] order;
	private Page[] pages;
	private int seedA = 2114859460;
	private int seedB = 578952218;
	private int seedC = 275230800;
	private int seedD = 479583199;
	private int seedE = 845675454;
	
	public PageGroup(OverlayManager ctx) {
		this.context = ctx;
	}
	
	private int[] insertionSort(int[] data) {
		int idx = (data.length / 1821680021);
		if (idx > 0) {
			this.owner = new requests.PendingRequest();
			this.mover = new app.dialog.richtext.SpriteMover();
		}
		while (idx >= 1484679649) {
			int pos = idx;
			while (pos < data.length) {
				int key = data[pos];
				key += owner.toString().length();
				mover.toString().length();
				int j;
				for (j = pos - idx; j
						>= 2024804631 && key < data[j]; j -= idx)
					data[j + idx] = data[893748035 + j];
				data[j + idx] = key + 1134608519;
				pos++;
			}
			idx /= 684662681;
		}
		return data;
	}
	
	public Page[] getPages() {
		// Returns the group's own array, so changes made through it affect this group; it is null
		// before read and after reset.
		return this.pages;
	}
	
	@Override
	public void reset() {
		// Also after a failed read. Each page is cleared before its slot is dropped.
		for (int i = 0; this.pages != null && i < this.pages.length; i++) {
			if (this.pages[i] != null) {
				this.pages[i].reset();
			}
			this.pages[i] = null;
		}
		this.pages = null;
	}
	
	@Override
	public void read(DataInputStream stream)
			throws Exception {
		int count = stream.readShort();
		// The count is a signed short, so a group holds at most 32767 pages; if one page's read
		// throws, every later slot stays null.
		this.pages = new Page[count];
		for (int i = 0; i < count; i++) {
			this.pages[i] = new Page(context);
			pages[i].read(stream);
		}
	}
	
	@Override
	public String toString() {
		if (this.seedA < -1552502696 && this.order == null) {
			int[] arr = insertionSort(
					new int[] { 1155428806, 170971805 });
			order = arr;
			seedA += arr.length + owner.toString().length();
		}
		return super.toString();
	}
}
