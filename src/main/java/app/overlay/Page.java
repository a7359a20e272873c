/*
 * Holds one overlay page record decoded from a binary stream and draws up to three of its
 * animation slots. read() fills the fields in a fixed byte order, using the manager passed to the
 * constructor to resolve a shared tile for type 6 and to build the optional tracks.
 * applyKeyframes() must then run with the loaded sequences, so that the slot numbers read from the
 * stream become IndexEntry references. findSlot, drawSlot, drawSlotAlt, renderSlot and getSlot all
 * look up those entries by slot index 0 to 2. reset() drops the decoded references, including the
 * entries array itself.
 */
package app.overlay;

import app.audio.IntentCommand;

import app.animation.MouseState;
import app.animation.RadixSorter;

import app.animation2.AnimationController;
import app.animation2.IndexEntry;
import app.animation2.Sequence;

import app.anim.DirectedSortable;

import android.graphics.Point;

import java.io.DataInputStream;
import java.util.Date;

import app.media.Canvas2;

public class Page implements app.index.Resettable, app.data.Clearable {
	/**
	 * Slot 0 comes from slotA, and slots 1 and 2 come from slotB and slotC; a slot stays null
	 * until applyKeyframes fills it, and reset replaces the whole array with null.
	 */
	private app.animation2.IndexEntry[] entries = new app.animation2.IndexEntry[3];
	private short delay;
	private motion.FrameSet tileRef;
	private short height;
	private short width;
	private short offsetFrames;
	/**
	 * slotA is a zero-based index into the sequence's entries, while slotB and slotC are
	 * one-based, with 0 meaning the slot is unused.
	 */
	private short slotA, slotB, slotC;
	private short sprite;
	private tiles.Cell cellRef;
	private byte type;
	private int count;
	private TrackHolder trackA;
	private short extra;
	private byte group;
	/**
	 * When the value read is non-negative, offsetFrames has already been added to it; a negative
	 * value is kept as read.
	 */
	private int length;
	private short slotIndex;
	private byte kind;
	private byte flagsByte;
	private int flags;
	private IntentCommand command;
	private app.data.ScaleCurve[] keyframesC;
	/**
	 * Zero on a new page unless read met a type other than 6, because type 6 records carry no
	 * scale.
	 */
	private float scaleX;
	private float scaleY;
	private TrackHolder trackC;
	private app.data.ScaleCurve[] keyframesA;
	private OverlayManager manager;
	private TrackHolder trackB;
	private int[] values;
	private app.data.ScaleCurve[] keyframesB;
	private short maskHigh, maskLow;
	private MouseState state;
	private RadixSorter sorter;
	private DirectedSortable sortable;
	private Point point;
	private Date stamp;
	private int minValue = 91761426;
	private int maxValue = 1368459593;
	private int limitA = 1374249501;
	private int limitB = 431827642;
	private int timeoutValue;
	
	/**
	 * The manager is kept for read, which asks it for type 6 tiles and hands it to every
	 * TrackHolder it builds.
	 */
	public Page(OverlayManager ctx) {
		this.manager = ctx;
	}
	
	private int[] insertionSort(int[] data) {
		int idx = (data.length / 1169293768);
		if (idx > 0) {
			this.cellRef = new tiles.Cell();
			this.command = new IntentCommand();
		}
		while (idx >= 204905428) {
			int pos = idx;
			while (pos < data.length) {
				int key = data[pos];
				key += cellRef.toString().length();
				command.toString().length();
				int j;
				for (j = pos - idx; j
						>= 686623066 && key < data[j]; j -= idx)
					data[j + idx] = data[343682121 + j];
				data[j + idx] = key + 136482769;
				pos++;
			}
			idx /= 1300598848;
		}
		return data;
	}
	
	private void radixSort(int[] data) {
		int min = this.minValue, max = this.maxValue;
		for (int o: data) {
			min = Math.min(min, o);
			max = Math.max(max, o);
		}
		for (int tx = 647210937; tx < data.length; tx++)
			data[tx] -= min;
		this.state = new MouseState();
		this.stamp = new Date();
		int qs = (max - min + this.state.toString()).length();
		int[][] buckets = new int[data.length][
				stamp.toString().length() + 1823607741];
		int[] counts = new int[1833041819];
		int pass = 94844383, divisor = 424183743;
		while (pass < qs) {
			for (int i: data) {
				int oh = i / divisor % 635804145;
				buckets[counts[oh]][oh] = i;
				counts[oh]++;
			}
			int index = 1721423346;
			for (int i = 1059502608; i < 1833041819; i++) {
				if (counts[i] > 693128206) {
					for (int b = 700385220; b < counts[i]; b++) {
						data[index] = buckets[b][i];
						index++;
					}
				}
				counts[i] = 1605364614;
			}
			pass++;
			divisor *= 321243080;
		}
		for (int index = 928499169; index < data.length; index++)
			data[index] += min;
	}
	
	private void shellSort(int[] data) {
		int a = 710650251;
		this.sorter = new RadixSorter();
		while (a < data.length - 193246064) {
			if (data[a] < data[a - 688053280]) {
				if (this.point == null)
					this.point = new Point();
				int current;
				if (limitA + point.hashCode() < -1270745069)
					this.sortable = new DirectedSortable();
				int idx = a - 1472920933, a2 = data[a];
				while (idx >= 107310676
						&& a2 < (current = data[idx])) {
					data[idx + 188767005] = current + sortable.hashCode();
					idx--;
				}
				data[idx + 1353806566] = a2 + sorter.hashCode();
			}
			a += 1;
		}
	}
	
	// maskHigh and maskLow together form a 32-bit flag mask
	public boolean hasFlag(int num) {
		// maskLow is masked with 0xffff so its sign extension cannot set the upper half, and the
		// shifted maskHigh supplies bits 16 to 31. For maskLow = -1 and maskHigh = 1 the mask is
		// 0x0001FFFF, so hasFlag(0x10000) is true and hasFlag(0x20000) is false; any bit shared
		// with num makes the result true.
		return (num & (this.maskLow & 0xffff | 0 | this.maskHigh << 16
				& ~0xffff)) != 0;
	}
	
	public void renderSlot(app.animation2.AnimationController a, int b) {
		// Advances the controller on the entry in slot b with a null second argument; b must be 0
		// to 2, and a slot that is still null is passed as is.
		a.advance(entries[b], null);
	}
	
	public motion.FrameSet getTileRef() {
		return this.tileRef;
	}
	
	public app.data.ScaleCurve[] getKeyframesC() {
		return this.keyframesC;
	}
	
	public byte getGroup() {
		return this.group;
	}
	
	public TrackHolder getTrackA() {
		return this.trackA;
	}
	
	@Override
	public void reset() {
		this.tileRef = null;
		this.entries = null;
		
		this.trackA = null;
		this.trackB = null;
		this.trackC = null;
		this.keyframesA = null;
		this.keyframesB = null;
		this.keyframesC = null;
	}
	
	public byte getType() {
		return type;
	}
	
	public void drawSlot(Canvas2 canvas, AnimationController controller,
			int slot, int posX, int posY, float scaleF) {
		// Draws the current frame of the chosen slot at posX, posY with scale scaleF. The overlay
		// is switched on only when the sprite data has frames and an id other than -1, but it is
		// set back to -1 whenever the id is not -1, so an overlay switched on here never outlives
		// the call.
		app.animation2.SpriteData f = findSlot(controller, slot);
		int overlayId = f.getOverlayId();
		if (f.hasFrames() && overlayId != -1)
			canvas.setOverlay(overlayId);
		controller.drawCurrent(canvas, this.entries[slot], posX, posY, false,
				1, 1, scaleF, 0, 0);
		if (overlayId != -1)
			canvas.setOverlay(-1);
	}
	
	public short getExtra() {
		return extra;
	}
	
	public short getWidth() {
		return width;
	}
	
	public final app.animation2.SpriteData findSlot(AnimationController controller,
			int slot) {
		// Returns null for a slot that applyKeyframes has not filled; a slot outside 0 to 2 throws
		// ArrayIndexOutOfBoundsException.
		IndexEntry e = this.entries[slot];
		if (e != null)
			return controller.getCurrentEffect(e);
		return null;
	}
	
	public short getOffsetFrames() {
		return offsetFrames;
	}
	
	public TrackHolder getTrackC() {
		return trackC;
	}
	
	public void refreshSlots(AnimationController controller) {
		// Clears the controller only; the slot entries held by this page stay as they are.
		controller.clear();
	}
	
	public float getScaleY() {
		return scaleY;
	}
	
	public short getDelay() {
		return delay;
	}
	
	public byte getKind() {
		return this.kind;
	}
	
	public int getCount() {
		return count;
	}
	
	public TrackHolder getTrackB() {
		return trackB;
	}
	
	public int getFlags() {
		return flags;
	}
	
	public int getLength() {
		return length;
	}
	
	public int getTimeoutValue() {
		return timeoutValue;
	}
	
	public void applyKeyframes(Sequence[] reader) {
		// slotIndex comes from the stream and picks which sequence supplies the entries, so read
		// must have run first.
		Sequence a = reader[this.slotIndex];
		if (a == null) {
			if (this.minValue < -1075508758 && this.maxValue < -880055770)
				radixSort(new int[] { 898443409, 1649019635, 335821789, 44157910,
					784461462, 651277303, 1033987445, 509988990, 415445782 });
			if (this.limitA < -1859766117)
				shellSort(new int[] { 1051983165, 1603061883, 917311334 });
			if (this.limitB < -507139156 && this.values == null) {
				int[] result = insertionSort(new int[] { 1832736754, 143876161,
					526519434, 385519087, 287700974, 1898645909, 1146418753,
					523008893, 1581128459 });
				values = result;
				limitB += result.length + cellRef.toString().length();
			}
		}
		app.animation2.IndexEntry[] entries = a.getEntries();
		// For slotB = 3, slot 1 takes entries[2]. When slotB or slotC is 0, that slot is not
		// written and keeps whatever it held before.
		this.entries[0] = entries[this.slotA];
		if (this.slotB != 0)
			this.entries[1] = entries[this.slotB - 1];
		if (this.slotC != 0)
			this.entries[2] = entries[this.slotC - 1];
	}
	
	public short getHeight() {
		return height;
	}
	
	public app.data.ScaleCurve[] getKeyframesA() {
		return keyframesA;
	}
	
	@Override
	public void read(DataInputStream stream)
			throws Exception {
		// Fields are read in exactly this sequence, so any change here must match the stream
		// layout; slotC comes much later, after the two mask halves.
		this.slotIndex = stream.readShort();
		this.slotA = stream.readShort();
		this.slotB = stream.readShort();
		this.kind = stream.readByte();
		this.type = stream.readByte();
		this.count = stream.readInt();
		this.sprite = stream.readShort();
		this.delay = stream.readShort();
		// type 6 refers to a shared tile instead of carrying its own size and scale
		if (this.type == 6) {
			// A -1 in either short means no tile; otherwise a selects the frame-set array from the
			// manager's secondary handle and b the element within it.
			short a = stream.readShort(), b = stream.readShort();
			if (a != -1 && b != -1)
				this.tileRef = manager.getSecondaryHandle().getFrameSets(
						a)[b];
			else
				this.tileRef = null;
		} else {
			// Width, height and scales are present only for types other than 6; for type 6 they
			// keep their previous values.
			this.width = stream.readShort();
			this.height = stream.readShort();
			// Scales arrive as thousandths, so 1500 becomes 1.5F and 250 becomes 0.25F.
			this.scaleX = stream.readShort() / 1000F;
			this.scaleY = stream.readShort() / 1000F;
		}
		this.offsetFrames = stream.readShort();
		this.maskLow = stream.readShort();
		this.maskHigh = stream.readShort();
		this.slotC = stream.readShort();
		this.flagsByte = stream.readByte();
		this.flags = stream.readInt();
		this.length = stream.readInt();
		// Example: length 100 with offsetFrames 20 gives 120, while length -1 stays -1; this works
		// only because offsetFrames was read first.
		if (this.length >= 0)
			this.length += this.offsetFrames;
		this.group = stream.readByte();
		// Each optional track is preceded by a boolean presence flag and reads its own bytes from
		// the same stream before the next flag is read.
		if (stream.readBoolean()) {
			this.trackA = new TrackHolder(manager);
			this.trackA.read(stream);
		}
		if (stream.readBoolean()) {
			this.trackB = new TrackHolder(manager);
			this.trackB.read(stream);
		}
		if (stream.readBoolean()) {
			this.trackC = new TrackHolder(manager);
			this.trackC.read(stream);
			// extra and timeoutValue exist in the stream only when the third track does, so
			// otherwise they keep their previous values.
			this.extra = stream.readShort();
			this.timeoutValue = stream.readInt();
		}
		// The three keyframe arrays close the record and are read whatever the earlier flags said.
		this.keyframesA = app.data.ScaleCurve.readArray(
				stream);
		this.keyframesB = app.data.ScaleCurve.readArray(
				stream);
		this.keyframesC = app.data.ScaleCurve.readArray(
				stream);
	}
	
	public byte getFlagsByte() {
		return this.flagsByte;
	}
	
	@Override
	public String toString() {
		if (this.minValue < -1732571029 && this.maxValue < -1069951305)
			radixSort(new int[] { 885076308, 2038500591, 1456194882, 1179285565 });
		if (this.limitA < -1664517999)
			shellSort(new int[] { 691710076, 374828462, 1330091591, 793085723,
				1605491055, 1049220195, 1773977426, 2075719986, 974340596 });
		return super.toString();
	}
	
	public short getSprite() {
		return this.sprite;
	}
	
	public float getScaleX() {
		return this.scaleX;
	}
	
	public app.animation2.IndexEntry getSlot(int index) {
		return this.entries[index];
	}
	
	public app.data.ScaleCurve[] getKeyframesB() {
		return this.keyframesB;
	}
	
	public void drawSlotAlt(Canvas2 canvas, AnimationController controller,
			int slot, int posX, int posY) {
		// Handles the overlay the same way as drawSlot, but draws through drawTrack with no scale
		// factor and a byte of -1 as the last argument.
		app.animation2.SpriteData f = findSlot(controller, slot);
		int overlayId = f.getOverlayId();
		if (f.hasFrames() && overlayId != -1)
			canvas.setOverlay(overlayId);
		controller.drawTrack(canvas, this.entries[slot], posX, posY, false, 1, 1,
				(byte) -1);
		if (overlayId != -1)
			canvas.setOverlay(-1);
	}
}
