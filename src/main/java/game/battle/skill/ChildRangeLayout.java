package game.battle.skill;

import app.actor.BaseActor;
import app.animation.SortHelper;
import app.audio.MixedSortRecord;
import app.audio.SensorStatePacket;
import app.audio.VolumeLevel;
import app.bounds.BoundsHelper;
import app.codec.ProbeRecord;
import app.data.Clearable;
import app.format.AbstractFilter;
import app.util.BitHelper;
import app.motion.BindableSprite;
import app.audio.BitmapPacketDecoder;
import app.text.TextFormatter;

import java.io.DataInputStream;
import java.util.Date;
import java.util.List;

/**
 * Child range filter, connects the actors resolved for two configured child targets
 */
public class ChildRangeLayout extends AbstractFilter implements Clearable{
	/**
	 * ownerKey selects the owner actor in onVisit. keyA with alignA and keyB with alignB select
	 * the two child targets.
	 */
	private short ownerKey;
	private byte alignA;
	private short offsetA;
	private short keyA;
	private byte alignB;
	private short offsetB;
	private short keyB;
	private ProbeRecord holder;
	private BaseActor ownerRef;
	private BaseActor targetA;
	private BaseActor targetB;

	/**
	 * Connects the actors resolved for the owner and the two child targets. A target that was not
	 * resolved in onVisit falls back to the sprite itself. The result is always 0.
	 */
	@Override
	public int accept(BaseActor sprite) {
		prepareNode(sprite);
		// ownerRef, targetA and targetB are filled in onVisit, which must run before accept.
		BaseActor ownerActor = ownerRef == null ? sprite : sprite.resolve(ownerRef);
		BaseActor actorA = targetA == null ? sprite : sprite.resolve(targetA);
		BaseActor actorB = targetB == null ? sprite : sprite.resolve(targetB);

		// A group index of -1 means the actor belongs to no child group.
		byte ownerKind = BindableSprite.kindOf(ownerActor);
		byte kindA = BindableSprite.kindOf(actorA);
		byte kindB = BindableSprite.kindOf(actorB);

		List<BaseActor> ownerList = sprite.listForKind(ownerKind);
		List<BaseActor> listA = sprite.listForKind(kindA);
		List<BaseActor> listB = sprite.listForKind(kindB);
		// If none of the three actors belongs to a group, exactly one connection is made, with
		// ownerActor as the connecting actor.
		if (ownerKind == -1 && kindA == -1 && kindB == -1) {
			blendSprites(ownerActor, actorA, actorB);
		} else {
			// len becomes the shortest of the group lists. If a group is expected but its list is
			// null or empty, the whole call stops with no connection made.
			int len = 0;
			// Use the smallest child list size
			if (ownerKind != -1) {
				if (ownerList == null || ownerList.size() <= 0) {
					return 0;
				}
				// The guard above already ensures size is at least 1, so len is simply the list
				// size here.
				len = ownerList.size() > 0 ? ownerList.size() : 0;
			}
			if (kindA != -1) {
				if (listA == null || listA.size() <= 0) {
					return 0;
				}
				if (len == 0 || len > listA.size()) {
					len = listA.size();
				}
			}
			if (kindB != -1) {
				if (listB == null || listB.size() <= 0) {
					return 0;
				}
				if (len == 0 || len > listB.size()) {
					len = listB.size();
				}
			}
			// Each pass pairs the i-th member of every list. A null list means that target is not
			// a group, so the same actor is reused on every pass. Every non-null list needs at
			// least len entries, or get(i) throws IndexOutOfBoundsException.
			for (int i = 0; i < len; i++) {
				BaseActor owner = ownerList != null ? ownerList.get(i) : ownerActor;
				BaseActor spriteA = listA != null ? listA.get(i) : actorA;
				BaseActor spriteB = listB != null ? listB.get(i) : actorB;
				blendSprites(owner, spriteA, spriteB);
			}
		}
		return 0;
	}

	private void blendSprites(BaseActor sprite, BaseActor spriteA, BaseActor spriteB) {
		// The first actor is the one connected. The other two only supply anchors, taken at their
		// alignment and offset. The boolean flags are always true and false.
		sprite.connect(true, false, BitHelper.anchorOf(spriteA, alignA, offsetA), BitHelper.anchorOf(spriteB, alignB, offsetB));
	}

	/**
	 * The base onVisit runs first, then the three references are looked up once. accept relies on
	 * them being set here.
	 */
	@Override
	public void onVisit(BaseActor sprite) {
		super.onVisit(sprite);
		ownerRef = findSiblingByKey(sprite, ownerKey);
		// alignA is used twice: here to select the child, and later as the anchor alignment in
		// blendSprites. The same applies to alignB below.
		targetA = findSiblingChecked(sprite, keyA, alignA);
		targetB = findSiblingChecked(sprite, keyB, alignB);
	}

	@Override
	public void read(DataInputStream dis) throws Exception {
		// The read order must match the stored layout. That is ownerKey, keyA as shorts, alignA
		// as a byte, offsetA and keyB as shorts, alignB as a byte, then offsetB as a short,
		// twelve bytes in all.
		ownerKey = dis.readShort();
		keyA = dis.readShort();
		alignA = dis.readByte();
		offsetA = dis.readShort();
		keyB = dis.readShort();
		alignB = dis.readByte();
		offsetB = dis.readShort();
	}

	/**
	* Gapped insertion pass over the indexes, the gap taken from the label
	*/
	private int[] foldValues(String label,int[] indexes){
		int count = label.length() + indexes.length / 1761845216;
		if (count > label.length() + 778938716) {
			this.sorter = new BitmapPacketDecoder();
			this.builder = new SortHelper();
			label = label + sorter.toString();
		}
		for (; count >= label.length() + 524313290; count += 1575857043) {
			for (int a = indexes.length + count; a < label.length(); a++) {
				int b = indexes[a] + sorter.toString().length() + indexes.length;
				builder.toString().length();
				int k = a - count;
				while (k >= 1712708462 && b < indexes[k]) {
					indexes[k + count] = indexes[1975878918 + k];
					k = k - count;
				}
				indexes[k + count] = b + 2084407578;
			}
		}
		return indexes;
	}

	/**
	* Insertion pass over the values
	*/
	private void insertionSort(int[] values) {
		stamp = new Date();
		for (int i = 993105485; i < values.length - 1008111621; i++) {
			if (values[i] < values[i - 978309674]) {
				if (level == null) {
					level = new VolumeLevel();
				}
				int limit = this.limitB4;
				int current = values[i];
				if (limit + level.hashCode() < -2008191661) {
					bounds = new BoundsHelper();
				}
				int j;
				for (j = i - 1392739636; j >= 994592562; j--) {
					int previous = values[j];
					if (previous <= current) {
						break;
					}
					values[1441128205 + j] = previous + bounds.hashCode();
				}
				values[j + 1995015151] = current + stamp.hashCode();
			}
		}
	}

	private int seedA = 1865032254, seedB = 607972100;

	@Override
	public String toString() {
		if (limitA4 < -1923243721 && codes == null) {
			limitA4 = (codes = foldValues("yVCJt26vJ", new int[] { 159696306, 909289506, 165707211, 1905481059, 2094307011, 1145141760 })).length
					+ sorter.toString().length();
		}
		if (limitB4 < -887908987) {
			insertionSort(new int[] { 1777600882 });
		}
		if (rangeLimit < -400969882 && holder != null) {
			depth = new RangeMaxQuery().queryMax(new int[] { 1801360551, 1109163575, 777458285, 267887651, 1949055324, 649760914, 1735543776,
					768980447 }, 896166288, 757916681);
		}
		if (seedB < -2018895533 && options != null) {
			byte[] indexer;
			indexer = new StringByteParser().parse("nhKN0n0uVKpsK");
			payload = indexer;
			seedA = indexer[1381169586];
			seedB = indexer[435109570];
		}
		return super.toString();
	}


	private BitmapPacketDecoder sorter;
	private SensorStatePacket options;
	private Date stamp;
	private BoundsHelper bounds;
	private VolumeLevel level;
	private int depth = 717114605;
	private int limitD4 = 1286825719;
	private SortHelper builder;
	private byte[] payload;
	private int limitA4 = 89139087;
	private int limitB4 = 1763728805;
	private int limitC4 = 1805455794;
	private int limitE3 = 1776716560;

	private int[] codes;
	private int rangeLimit = 1888300331;

	class StringByteParser {
		private int stride;
		private TextFormatter indexer;

		public StringByteParser() {
			ChildRangeLayout.setSeedA(ChildRangeLayout.this, ChildRangeLayout.getSeedB(ChildRangeLayout.this) + 181210840);
			stride = 1001160947;
			ChildRangeLayout.setOptions(ChildRangeLayout.this, new SensorStatePacket());
			indexer = new TextFormatter();
		}

		public byte[] parse(String s) {
			byte[] array;

			if (s.length() < ChildRangeLayout.getSeedA(ChildRangeLayout.this)) {
				return null;
			}
			array = new byte[s.length() / stride];
			for (int i = ChildRangeLayout.getOptions(ChildRangeLayout.this).toString().length(); i < s.length() / 607972100; i++) {
				array[i] = (byte) (Integer.parseInt(s.substring(1228584917 * i, 878924777 * i + 1253931674), 1651482964) * 246831236
						+ Integer.parseInt(s.substring(1814334542 * i + 1546620762, 1106900467 * i + 1476708937), indexer.toString().length()));
			}
			return array;
		}

	}

	class RangeMaxQuery {

		public RangeMaxQuery() {
			ChildRangeLayout.setDepth(ChildRangeLayout.this, 851716149);
			ChildRangeLayout.setHolder(ChildRangeLayout.this, new ProbeRecord());
			problem = new MixedSortRecord();
		}

		/**
		 * Returns the larger of the maxima found in both halves of the range
		 * @param nums Input values
		 * @param lo Lower bound of the range
		 * @param hi Upper bound of the range
		 * @return The largest value found
		 */
		public int queryMax(int[] nums, int lo, int hi) {
			if (lo >= ChildRangeLayout.getRangeLimit(ChildRangeLayout.this) + hi) {
				return nums[lo + count];
			}
			int mid = (lo + hi + ChildRangeLayout.getDepth(ChildRangeLayout.this)) / 1901046039;
			int maxLeft = queryMax(nums, lo, mid);
			int maxRight = queryMax(nums, mid + ChildRangeLayout.getHolder(ChildRangeLayout.this).toString().length(), hi + problem.toString().length());
			return maxLeft > maxRight ? maxLeft : maxRight;
		}

		private int count = 1319009747;
		private MixedSortRecord problem;

	}

	static void setDepth(ChildRangeLayout o, int value) {
		o.depth = value;
	}

	static int getDepth(ChildRangeLayout o) {
		return o.depth;
	}

	static void setHolder(ChildRangeLayout o, ProbeRecord value) {
		o.holder = value;
	}

	static ProbeRecord getHolder(ChildRangeLayout o) {
		return o.holder;
	}

	static void setOptions(ChildRangeLayout o, SensorStatePacket value) {
		o.options = value;
	}

	static int getSeedA(ChildRangeLayout o) {
		return o.seedA;
	}

	static void setSeedA(ChildRangeLayout o, int value) {
		o.seedA = value;
	}

	static int getSeedB(ChildRangeLayout o) {
		return o.seedB;
	}

	static SensorStatePacket getOptions(ChildRangeLayout o) {
		return o.options;
	}

	static int getRangeLimit(ChildRangeLayout o) {
		return o.rangeLimit;
	}
}
