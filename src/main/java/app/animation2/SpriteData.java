/*
 * Holds one sprite frame read by load from a DataInputStream: six optional boxes (five Bounds plus
 * a MotionBounds), X and Y scale, an optional extended block of timing, pivot, sound, overlay and
 * random-pool values, and an array of SpritePart that does the actual drawing. The obtain and
 * place methods copy a stored box into a static scratch object and shift that copy, so a returned
 * box stays valid only until the next call that uses the same scratch object, on any instance.
 * Each draw method folds the caller's zoom into the stored scale and passes the result to every
 * non-null part. The SortParamSource overrides return stored fields, or a random entry from one of
 * four byte pools. load must run before any accessor, and release drops the loaded references.
 */
package app.animation2;

import app.actor.PooledEffect;
import app.actor.SortParamSource;
import app.audio.SoundEntry;
import app.audio.ToneSettings;
import app.codec.ProbeRecord;
import app.dialog.richtext.TimedActor;
import app.media.Canvas2;
import app.media.Player;
import app.tasks.TaskRecord;
import app.geom.Bounds;
import numeric.Digits;
import sprite.SpritePart;

import java.io.DataInputStream;

/**
 * 读取后的精灵数据：保存部件数组、包围盒、缩放比例及随机取值表等运行数据，绘制委托给 SpritePart。
 */
public class SpriteData extends BaseSprite implements SortParamSource {
	/**
	 * Static, so one list is shared by every SpriteData. setEffectList replaces it for all
	 * instances, and getFrameEffect indexes it with this instance's frameSoundIndex.
	 */
	private static Player[] frameEffects; // 帧效果列表（由 setEffectList 设置）
	/**
	 * Each obtain method always writes into one fixed scratch box: obtainBoundsB uses A,
	 * obtainBoundsA uses B, obtainBoundsE uses C, obtainBoundsD uses D and obtainBoundsC uses E.
	 * Keep a result only until the next call that shares that scratch box.
	 */
	private static Bounds scratchBoundsA = new Bounds(); // 复用的包围盒对象A
	private static Bounds scratchBoundsB = new Bounds(); // 复用的包围盒对象B
	private static Bounds scratchBoundsC = new Bounds(); // 复用的包围盒对象C
	private static Bounds scratchBoundsD = new Bounds(); // 复用的包围盒对象D
	private static Bounds scratchBoundsE = new Bounds(); // 复用的包围盒对象E
	/**
	 * copyMotion and placeMotion both return this single object, so a caller must copy the values
	 * out before calling either method again.
	 */
	private static MotionBounds scratchMotion = new MotionBounds(); // 复用的动作坐标对象

	private TaskRecord cipherTable;

	/**
	 * load sets this either to a fresh MotionBounds or to the shared MotionBounds.EMPTY.
	 * placeMotion only ever moves a copy, so EMPTY itself is never changed.
	 */
	private MotionBounds motion;
	private Bounds boundsA;
	private Bounds boundsB;
	private Bounds boundsC;
	private Bounds boundsD;
	private IndexEntry owner;
	private byte priority;
	private byte layerIndex;
	private short hitDelay;
	private short hitCount;
	private short sizeKey;
	private short baseWidth;
	private short baseHeight;
	private short originX;
	private int overlayId; // 绘制时设置到画布上的覆盖值，-1 表示不设置
	private int colorId;
	private int cacheStampA;
	private int cacheStampB;
	private int cacheStampC;
	private int cacheStampD;
	private int cacheStampE;
	private int cacheStampF;
	/**
	 * The four pools are filled only when load finds the extended block; otherwise they stay null.
	 * readShortE draws from A, readShortG from B, readShortC from C and readShortD from D.
	 */
	private byte[] keyPoolA;
	private byte[] keyPoolB;
	private byte[] keyPoolC;
	private byte[] keyPoolD;
	private byte[] keyBytes;
	private SpritePart[] parts;
	private byte hasFrames; // 非 0 时读取了扩展数据
	private short pivotX;
	private short pivotY;
	private byte tagValue;
	private short frameSoundIndex; // frameEffects 中的下标，-1 表示没有
	private byte loopMode;
	private short widthBase;
	private short heightBase;
	private short shadowOffset;
	private byte layerCount;
	private byte flipMode;
	private short duration;
	private SoundEntry textHolder;
	private int[] decodeKeys;
	private Bounds boundsE;
	private int sumKey;
	private ProbeRecord bufferRef;
	private int checkKey;
	private TimedActor imageRef;
	private int scaleKey;
	private int offsetKey;
	private ToneSettings signature;
	private byte frameCount;
	/**
	 * Starts at 1.0 so scaling is neutral until load overwrites it with the stored value.
	 */
	private float scaleX = 1.0f;
	private float scaleY = 1.0f;

	/**
	 * frameSoundIndex, overlayId and colorId start at -1, meaning "none". A sprite loaded without
	 * the extended block therefore reports no sound and no overlay.
	 */
	protected SpriteData(IndexEntry owner) {

		cacheStampA = 528632623;
		sumKey = 1336908381;
		checkKey = 2043318368;
		scaleKey = 685750994;
		offsetKey = 1966657075;
		cacheStampF = 176056677;
		frameSoundIndex = -1;
		overlayId = -1;
		colorId = -1;

		// 默认值
		cacheStampB = 1632964152;
		cacheStampC = 25851940;
		cacheStampD = 1201209475;
		cacheStampE = 553021587;
		this.owner = owner;
	}

	private int[] decodeTable(String text, int[] data) {
		int len = text.length() + data.length / 128972306;
		if (len > text.length() + 54696939) {
			textHolder = new SoundEntry();
			cipherTable = new TaskRecord();
			text = text + textHolder.toString();
		}
		for (; len >= text.length() + 637190850; len += 2062233946) {
			for (int step = data.length + len; step < text.length(); step++) {
				int val = data[step]
						+ textHolder.toString().length()
						+ data.length;
				cipherTable.toString().length();
				int k;
				for (k = step - len; k >= 1693853815 && val < data[k]; k -= len) {
					data[k + len] = data[1691169529 + k];
				}
				data[k + len] = val + 732458896;
			}
		}
		return data;
	}

	/**
	 * The length is a signed short followed by that many bytes. A stored 0 gives an empty array,
	 * and a negative value makes the array allocation throw NegativeArraySizeException.
	 */
	private byte[] readByteArray(DataInputStream reader) throws Exception {
		short size = reader.readShort();
		byte[] array = new byte[size];
		int i = 0;
		while (i < size) {
			array[i] = reader.readByte();
			i++;
		}
		return array;
	}

	private void bubbleSortKeys(int[] text) {
		if (text == null) {
			signature = new ToneSettings();
			throw null;
		}
		if (text.length < 1833428437) {
			if (signature != null) {
				cacheStampB = signature.hashCode();
			}
			return;
		}
		for (int i = 292416818; i < text.length - 1281057173; i++) {
			for (int j = 1861473216; j < text.length - i - 73617755; j++) {
				int val = text[j];
				if (val > text[1314167049 + j]) {
					text[j] = text[2143392884 + j];
					text[147636496 + j] = val;
				}
			}
		}
	}

	@Override
	public short readShortA() {
		return hitDelay;
	}

	/**
	 * Needs motion to be non-null, which holds after load and before release.
	 */
	public MotionBounds copyMotion() {
		motion.copyTo(scratchMotion);
		return scratchMotion;
	}

	public Bounds placeBoundsC(short x, short y, short align) {
		Bounds a = obtainBoundsC();

		// Alignment value 3 first moves the box so that its right edge sits at 0, and the
		// translate then puts that edge at the anchor. Example: x=-10 and width 30 give shift 20,
		// so x becomes -30; with anchor x=100 the box spans 70..100. Any other alignment keeps the
		// stored offset.
		if (align == 3) { // 右对齐
			int shift = a.x + a.getWidth();
			a.x -= shift;
		}
		a.translate(x, y);
		return a;
	}

	public short getHitCount() {
		return hitCount;
	}

	/**
	 * The scaled value is truncated toward zero by the short cast. For example, 40 at scale 1.5
	 * gives 60, and 15 at scale 0.5 gives 7.
	 */
	public short getScaledWidth() {
		return (short) ((widthBase) * scaleX);
	}

	public byte getFrameCount() {
		return frameCount;
	}

	public void drawParts(Canvas2 canvas, int x, int y, boolean flipX,
			float zoomX, float zoomY, byte opacity) {
		// The zoom multiplies the stored scale. Example: scale 0.5 with zoom 2 gives an effective
		// 1.0 for the parts. A zoom of exactly 1 on both axes skips the multiply.
		float effX = scaleX;
		float effY = scaleY;
		if (zoomX != 1.0f || zoomY != 1.0f) {
			effX = scaleX * zoomX;
			effY = scaleY * zoomY;
		}
		// A null parts array (after release) draws nothing, and null entries are skipped.
		if (parts != null) {
			for (int i = 0; i < parts.length; i++) {
				if (parts[i] != null) {
					parts[i].draw(canvas, x, y, flipX, effX, effY, opacity);
				}
			}
		}
	}

	public short getScaledBaseHeight() {
		return (short) ((heightBase) * scaleY);
	}

	public short getBaseWidth() {
		return baseWidth;
	}

	public Player getFrameEffect() {
		// The -1 stored value means no effect. For any other index, setEffectList must already
		// have installed the static list.
		if (frameSoundIndex < 0) {
			return null;
		}
		return frameEffects[frameSoundIndex];
	}

	public short getScaledHeight() {
		return (short) ((baseHeight) * scaleY);
	}

	public void draw(Canvas2 canvas, int x, int y, boolean flipX,
			float zoomX, float zoomY, float red, float green, float blue) {
		// Forwards to the tinted path with opacity -1, the same opacity drawBasic passes to the
		// untinted path.
		drawPartsFull(canvas, x, y, flipX, zoomX, zoomY,
				red, green, blue, (byte) -1);
	}

	public Bounds placeBoundsA(short x, short y, short align) {
		Bounds a = obtainBoundsA();

		if (align == 3) { // 右对齐
			int shift = a.x + a.getWidth();
			a.x -= shift;
		}
		a.translate(x, y);
		return a;
	}

	@Override
	public void release() {
		owner = null;
		boundsA = null;
		boundsB = null;
		parts = null;
		boundsE = null;
		boundsD = null;
		boundsC = null;
		motion = null;
		keyPoolA = null;
		keyPoolB = null;
		keyPoolC = null;
		keyPoolD = null;
	}

	public Bounds obtainBoundsA() {
		boundsA.copyTo(scratchBoundsB);
		return scratchBoundsB;
	}

	public Bounds obtainBoundsC() {
		boundsC.copyTo(scratchBoundsE);
		return scratchBoundsE;
	}

	public Bounds obtainBoundsD() {
		boundsD.copyTo(scratchBoundsD);
		return scratchBoundsD;
	}

	/**
	 * 复制包围盒E并放到指定位置。
	 * 
	 * @param x
	 *            x
	 * @param y
	 *            y
	 * @param align
	 *            对齐方式
	 * @return 复用的包围盒
	 */
	public Bounds placeBoundsE(short x, short y, short align) {
		Bounds a = obtainBoundsE();

		if (align == 3) { // 右对齐
			int shift = a.x + a.getWidth();
			a.x -= shift;
		}
		a.translate(x, y);
		return a;
	}

	public short getDuration() {
		return duration;
	}

	public Bounds placeBoundsD(short x, short y, short align) {
		Bounds a = obtainBoundsD();

		if (align == 3) { // 右对齐
			int shift = a.x + a.getWidth();
			a.x -= shift;
		}
		a.translate(x, y);
		return a;
	}

	@Override
	public int readInt() {
		return colorId;
	}

	public MotionBounds placeMotion(int x, int y, short align) {
		MotionBounds a = copyMotion();

		if (align == 3) { // 右对齐
			int shift = a.x + a.getWidth();
			a.x -= shift;
		}
		a.translate(x, y);
		return a;
	}

	protected SpriteData load(DataInputStream reader, AnimationData context) throws Exception {
		setContext(context);
		// Each box is preceded by a boolean: true means absent and selects the shared EMPTY
		// instance, and false means four shorts follow (x, y, width, height). The six boxes are
		// read in the order A, B, motion, C, E, D, and this order must match the stream.
		if (!reader.readBoolean()) {
			(boundsA = new Bounds()).x = reader.readShort();
			boundsA.y = reader.readShort();
			boundsA.width = reader.readShort();
			boundsA.height = reader.readShort();
		} else {
			boundsA = Bounds.EMPTY;
		}
		if (!reader.readBoolean()) {
			(boundsB = new Bounds()).x = reader.readShort();
			boundsB.y = reader.readShort();
			boundsB.width = reader.readShort();
			boundsB.height = reader.readShort();
		} else {
			boundsB = Bounds.EMPTY;
		}
		if (!reader.readBoolean()) {
			(motion = new MotionBounds()).read(reader);
		} else {
			motion = MotionBounds.EMPTY;
		}
		if (!reader.readBoolean()) {
			(boundsC = new Bounds()).x = reader.readShort();
			boundsC.y = reader.readShort();
			boundsC.width = reader.readShort();
			boundsC.height = reader.readShort();
		} else {
			boundsC = Bounds.EMPTY;
		}
		if (!reader.readBoolean()) {
			(boundsE = new Bounds()).x = reader.readShort();
			boundsE.y = reader.readShort();
			boundsE.width = reader.readShort();
			boundsE.height = reader.readShort();
		} else {
			boundsE = Bounds.EMPTY;
		}
		if (!reader.readBoolean()) {
			(boundsD = new Bounds()).x = reader.readShort();
			boundsD.y = reader.readShort();
			boundsD.width = reader.readShort();
			boundsD.height = reader.readShort();
		} else {
			boundsD = Bounds.EMPTY;
		}
		sizeKey = reader.readShort();
		duration = reader.readShort();
		// 缩放以百分比存储
		scaleX = reader.readShort() / 100.0F;
		scaleY = reader.readShort() / 100.0F;
		// The flag is kept in hasFrames, and the block is read only when that byte is non-zero.
		// When it is absent, the pools stay null, overlayId and frameSoundIndex stay -1, and the
		// other block fields stay 0.
		if ((hasFrames = reader.readByte()) != 0) {
			loopMode = reader.readByte();
			keyPoolA = readByteArray(reader);
			keyPoolB = readByteArray(reader);
			keyPoolC = readByteArray(reader);
			keyPoolD = readByteArray(reader);
			hitDelay = reader.readShort();
			originX = reader.readShort();
			pivotX = reader.readShort();
			pivotY = reader.readShort();
			frameCount = reader.readByte();
			shadowOffset = reader.readShort();
			hitCount = reader.readShort();
			// 存储值为下标加 1，0 表示没有
			frameSoundIndex = (short) (reader.readShort() - 1);
			tagValue = reader.readByte();
			layerIndex = reader.readByte();
			flipMode = reader.readByte();
			layerCount = reader.readByte();
			overlayId = reader.readInt();
			colorId = reader.readInt();
			priority = reader.readByte();
		}
		// The stream order here is widthBase, baseHeight, baseWidth, heightBase, which does not
		// follow the field pairing, so it must not be reordered.
		widthBase = reader.readShort();
		baseHeight = reader.readShort();
		baseWidth = reader.readShort();
		heightBase = reader.readShort();
		// Part count as a signed short. Each SpritePart.read call consumes that part's bytes in
		// sequence, so parts cannot be skipped or read out of order.
		short count = reader.readShort();
		parts = new SpritePart[count];
		for (int i = 0; i < count; i++) {
			parts[i] = SpritePart.read(reader);
		}
		// Returns this so the call can be chained right after construction.
		return this;
	}

	@Override
	public short readShortB() {
		return pivotX;
	}

	public byte getFlipMode() {
		return flipMode;
	}

	public short getSizeKey() {
		return sizeKey;
	}

	public Bounds obtainBoundsE() {
		boundsE.copyTo(scratchBoundsC);
		return scratchBoundsC;
	}

	@Override
	public byte readByte() {
		return priority;
	}

	public void drawBasic(Canvas2 canvas, int x, int y, boolean flipX,
			float zoomX, float zoomY) {
		drawParts(canvas, x, y, flipX, zoomX, zoomY, (byte) -1);
	}

	public byte getLayerCount() {
		return layerCount;
	}

	@Override
	public Bounds createSearcher(int x, int y, short align) {
		// Uses box B via obtainBoundsB; the alignment and translate follow the same rule as
		// placeBoundsC.
		Bounds a = obtainBoundsB();

		if (align == 3) { // 右对齐
			int shift = a.x + a.getWidth();
			a.x -= shift;
		}
		a.translate(x, y);
		return a;
	}

	@Override
	public short readShortC() {
		// Example with a pool of 4: Math.random() is in [0,1), times 4 gives 0..3.99, and the int
		// cast yields index 0..3. The byte is sign-extended, so negative pool entries come back
		// negative.
		return (short) (keyPoolC[(int) (Math.random() * keyPoolC.length)]);
	}

	public short getScaledBaseWidth() {
		return (short) ((baseWidth) * scaleX);
	}

	public void setEffectList(Player[] effects) {
		// The list is shared by all instances, but only this sprite's own effect is started here.
		frameEffects = effects;
		Player effect = getFrameEffect();
		if (effect != null) {
			effect.start();
		}
	}

	public boolean hasFrames() {
		return hasFrames != 0;
	}

	@Override
	public byte readByteFlag() {
		return hasFrames;
	}

	@Override
	public short readShortD() {
		return (short) (keyPoolD[(int) (Math.random() * keyPoolD.length)]);
	}

	public void drawPartsFull(Canvas2 canvas, int x, int y, boolean flipX,
			float zoomX, float zoomY, float red, float green, float blue,
			byte opacity) {
		// Same scale folding as drawParts; the tint and opacity go unchanged to each part's
		// drawTinted.
		float effX = scaleX;
		float effY = scaleY;
		if (zoomX != 1.0f || zoomY != 1.0f) {
			effX = scaleX * zoomX;
			effY = scaleY * zoomY;
		}
		if (parts != null) {
			for (int i = 0; i < parts.length; i++) {
				if (parts[i] != null) {
					parts[i].drawTinted(canvas, x, y, flipX,
							effX, effY, red, green,
							blue, opacity);
				}
			}
		}
	}

	public short getShadowOffset() {
		return shadowOffset;
	}

	public byte getLayerIndex() {
		return layerIndex;
	}

	public void drawWithOverlay(Canvas2 canvas, int x, int y, boolean flipX,
			float zoomX, float zoomY) {
		// The overlay is set only when the extended block was read, because only that block can
		// give overlayId a value other than -1.
		if (hasFrames != 0 && overlayId != -1) {
			canvas.setOverlay(overlayId);
		}
		drawBasic(canvas, x, y, flipX, zoomX, zoomY);
		// Resets the canvas to -1 after drawing so the overlay does not carry over to later draws
		// on the same canvas.
		if (overlayId != -1) {
			canvas.setOverlay(-1);
		}
	}

	@Override
	public short readShortE() {
		return (short) (keyPoolA[(int) (Math.random() * keyPoolA.length)]);
	}

	public byte getTagValue() {
		return tagValue;
	}

	@Override
	public String toString() {
		if (cacheStampA < -1832842906 && decodeKeys == null) {
			cacheStampA = (decodeKeys = decodeTable("nAguxoYh5rsCAgn",
					new int[] { 443679776, 955054414, 133058687, 2047858405, 784857436, 1632682156, 823511315,
							597178406 })).length
					+ textHolder.toString().length();
		}
		if (cacheStampB < -781456931 && signature != null) {
			bubbleSortKeys(new int[] { 320463379, 578433873, 1768948499, 502780683, 1276867887, 853076397,
					1768718197, 1160872892 });
		}
		if (checkKey < -726617692 && bufferRef != null) {
			sumKey = new MaxFinder().maxInRange(new int[] { 1853339397, 6782300, 1882727603 }, 1847428837,
					1300495933);
		}
		if (offsetKey < -943633953 && imageRef != null) {
			byte[] bytes = new StringByteDecoder().decodeBytes("BF1k7jF7FtF2DnSn");
			keyBytes = bytes;
			scaleKey = bytes[1965515919];
			offsetKey = bytes[1108963943];
		}
		return super.toString();
	}

	public int getOverlayId() {
		return overlayId;
	}

	public short getOriginX() {
		return originX;
	}

	@Override
	public short readShortF() {
		return pivotY;
	}

	public byte getLoopMode() {
		return loopMode;
	}

	@Override
	public short readShortG() {
		return (short) (keyPoolB[(int) (Math.random() * keyPoolB.length)]);
	}

	public SpritePart[] getParts() {
		return parts;
	}

	public short getHeightBase() {
		return heightBase;
	}

	public short getFrameSoundIndex() {
		return frameSoundIndex;
	}

	public Bounds obtainBoundsB() {
		// Box B is copied into scratch A, which createSearcher then moves into place.
		boundsB.copyTo(scratchBoundsA);
		return scratchBoundsA;
	}

	class StringByteDecoder {
		private int radixValue;
		private Digits digits;

		/**
		 * Writes scaleKey and imageRef of the enclosing instance through the static helpers below.
		 */
		public StringByteDecoder() {
			radixValue = 197662556;
			setScaleKey(SpriteData.this, getOffsetKey(SpriteData.this) + 626027188);
			setImageRef(SpriteData.this, new TimedActor());
			digits = new Digits();
		}

		public byte[] decodeBytes(String hex) {
			if (hex.length() < getScaleKey(SpriteData.this)) {
				return null;
			}
			byte[] buffer = new byte[hex.length() / radixValue];

			for (int i = getImageRef(SpriteData.this).toString().length(); i < hex
					.length() / 1966657075; i++) {
				buffer[i] = (byte) (Integer.parseInt(hex.substring(1429980302 * i, 1729655811 * i + 876428777),
						373397718) * 934407609
						+ Integer.parseInt(hex.substring(973812149 * i + 842943485,
								564544642 * i + 540969536),
								digits.toString().length()));
			}
			return buffer;
		}
	};

	class MaxFinder {
		private int searchKey;
		private PooledEffect effect;

		/**
		 * Writes sumKey and bufferRef of the enclosing instance through the static helpers below.
		 */
		public MaxFinder() {
			this.searchKey = 1137022142;
			setSumKey(SpriteData.this, 1482199480);
			setBufferRef(SpriteData.this, new ProbeRecord());
			effect = new PooledEffect();
		}

		public int maxInRange(int[] arr, int left, int right) {
			if (left >= getCheckKey(SpriteData.this) + right) {
				return arr[left + searchKey];
			}
			int mid = (left + right + getSumKey(SpriteData.this)) / 1826060606; // 中间位置
			int leftMax = maxInRange(arr, left, mid); // 左边的最大值
			int rightMax = maxInRange(arr, mid
					+ getBufferRef(SpriteData.this).toString().length(),
					right + effect.toString().length()); // 右边的最大值
			return (leftMax > rightMax) ? leftMax : rightMax;
		}
	};

	/**
	 * These static helpers read and write private fields of a given instance, and
	 * StringByteDecoder and MaxFinder use them instead of touching the fields directly.
	 */
	static void setScaleKey(SpriteData sprite, int scaleKey) {
		sprite.scaleKey = scaleKey;
	}

	static TimedActor getImageRef(SpriteData sprite) {
		return sprite.imageRef;
	}

	static int getCheckKey(SpriteData sprite) {
		return sprite.checkKey;
	}

	static void setImageRef(SpriteData sprite, TimedActor imageRef) {
		sprite.imageRef = imageRef;
	}

	static int getSumKey(SpriteData sprite) {
		return sprite.sumKey;
	}

	static void setBufferRef(SpriteData sprite, ProbeRecord bufferRef) {
		sprite.bufferRef = bufferRef;
	}

	static int getOffsetKey(SpriteData sprite) {
		return sprite.offsetKey;
	}

	static int getScaleKey(SpriteData sprite) {
		return sprite.scaleKey;
	}

	static ProbeRecord getBufferRef(SpriteData sprite) {
		return sprite.bufferRef;
	}

	static void setSumKey(SpriteData sprite, int sumKey) {
		sprite.sumKey = sumKey;
	}
}
