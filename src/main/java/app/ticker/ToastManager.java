/*
 * Queues short on-screen text notices (toasts) and animates them each frame through one shared
 * manager. Callers enqueue text, and each toast is taken from a reuse pool and laid out at once by
 * its setup. On every draw call, the manager moves the head of the pending list into the active
 * list once the newest active toast has risen far enough, shifts active toasts upward while any
 * are waiting, draws them and drops the ones that have hidden themselves. Each toast counts its
 * own frames and hides itself after a fixed lifetime, which frees it for reuse. The reset method
 * tears the manager down, so later callers must go back through getInstance.
 */
package app.ticker;

import app.animation2.AnimationController;
import app.animation.RadixSorter;
import app.animation.Surface2;
import app.animation2.AnimationData;
import app.audio.DialogCommand;
import app.audio.MusicPlayer;
import app.audio.NamedRecordPacket;
import app.audio.RadixSortPacket;
import app.audio.SceneFlagAction;
import app.audio.ServiceCommand;
import app.buffer.BufferHelper;
import app.collections.MinStack;
import app.collections.RunBuffer;
import app.factory.ComponentFactory;
import app.paint.LayerPaint;
import app.index.Resettable;
import app.media.Canvas2;
import app.media.Transform;
import app.media.SoundEffect;
import app.request.PendingRequest;

import androidx.core.app.NotificationCompat;

import game.runtime.GameEngine;
import game.runtime.GameRuntime;

import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;

/**
 * Keeps three lists: pending holds toasts waiting to be shown, active holds the ones being drawn,
 * and pool holds every toast ever created so that they can be reused.
 */
public class ToastManager implements Resettable {

	private ToastManager() {}
	
	// ==============
	// Singleton
	// ==============
	private static ToastManager instance;
	/**
	 * Builds the instance lazily on first call. Because reset sets instance to null, the next call
	 * after a reset builds a fresh manager.
	 */
	public static ToastManager getInstance() {
		if (instance == null) {
			instance = new ToastManager();
		}
		return instance;
	}
	
	// ==============
	// Variables
	// ==============
	private ArrayList<Toast> pending = new ArrayList<>(3), active = new ArrayList<>(3), pool = new ArrayList<>(3);
	
	private ServiceCommand command;
	private InvalidKeySpecException s;
	private LayerPaint stateC;
	private byte[] decoded;
	private SceneFlagAction clock;
	private int[] sortedKeys;
	private ComponentFactory factory;
	private int hashSeedA = 1905882380;
	private int minValue = 238592556;
	private int maxValue = 1058056292;
	private int hashSeedB = 1231422541;
	private int hashSeedC = 1469650894;
	private int hashSeedD = 2082830583;
	private int timeout = 934093444;
	private int stateD = 498590640;
	private int stateG = 1744728355;
	private int stateB = 1830493469;
	private int rangeOffset = 399660235;
	
	// ==============
	// Methods
	// ==============
	@Override
	public void reset() {
		// The lists are cleared and then set to null, so calling draw, enqueue or clearAll on this
		// same object afterwards throws a NullPointerException. Callers must fetch a new manager
		// through getInstance.
		pending.clear();
		pending = null;
		active.clear();
		active = null;
		// Pending and active only ever hold toasts handed out by can(), which are all in the pool.
		// Resetting the pool therefore releases the text, animation and icon controller of every
		// toast.
		for (Toast toast: pool) {
			toast.reset();
		}
		pool.clear();
		pool = null;
		instance = null;
	}
	
	// ==============
	// Methods
	// ==============
	private Toast can() {
		// Returns the first pooled toast that is not visible, or creates a new one and adds it to
		// the pool. A waiting toast counts as visible because setup sets the flag, so it is never
		// handed out twice. For example, with a pool of [A visible, B hidden], the call returns B.
		for (Toast toast: pool) {
			if (!toast.isVisible()) {
				return toast;
			}
		}
		Toast result = new Toast();
		pool.add(result);
		return result;
	}
	
	/**
	 * Runs once per frame in three steps: admit a pending toast if there is room, draw every
	 * active toast, then prune the hidden ones.
	 */
	public void draw(Canvas2 canvas) {
		// Add
		if (pending.size() > 0) {
			if (active.size() > 0) {
				// Active toasts only move while something is waiting; each one moves up 3 units
				// per frame.
				for (Toast toast : active) {
					toast.setCurrentY(toast.getCurrentY()-3);
				}
				Toast last = active.get(active.size() - 1);
				// The next toast is admitted once the newest active one has risen by its stay
				// distance, or by text height plus 5 when stay is negative. For example, with
				// textHeight 20 and stay -1 the threshold is 25: after 8 frames it has risen 24,
				// and after 9 frames 27, so the ninth frame admits it.
				if (last.getStartY() - last.getCurrentY() >= (last.getStay() < 0 ? last.getTextHeight()+5 : last.getStay())) {
					advanceQueue();
				}
			} else {
				// With nothing on screen, the head of the pending list is admitted straight away.
				advanceQueue();
			}
		}
		// Draw;
		if (active.size() > 0) {
			// Toast.draw does not check visibility, so a toast just hidden by advanceQueue is
			// still drawn this frame before it is removed below.
			for (Toast toast : active) {
				toast.draw(canvas);
			}
			// The loop walks backwards so that removing by index does not skip the element that
			// shifts into the freed slot.
			for (int i = active.size() - 1; i > -1; i--) {
				if (!active.get(i).isVisible()) {
					active.remove(i);
				}
			}
		}
	}
	
	/**
	 * The caller must make sure pending is not empty. When three toasts are already active, the
	 * oldest is hidden, and draw removes it at the end of the same frame, which returns it to the
	 * pool for reuse.
	 */
	private void advanceQueue() {
		if (active.size() == 3) {
			active.get(0).setVisible(false);
		}
		active.add(pending.get(0));
		pending.remove(0);
	}
	
	/**
	 * Unlike reset, this keeps the lists and the pool alive. Hiding every pooled toast makes all
	 * of them reusable by can() at once.
	 */
	public void clearAll() {
		for (Toast toast : pool) {
			toast.setVisible(false);
		}
		pending.clear();
		active.clear();
	}
	
	/**
	 * The font id is resolved to a Transform, and the toast is laid out immediately, so its width
	 * and position are fixed at enqueue time. A negative x centres it horizontally.
	 */
	public void enqueue(String text, byte fontId, int fontSize, int textColor, int outlineColor, int color, int border, int minWidth, int stay, int x, int y, int alignment, Surface2 animation, int animationID) {
		Toast toast = can();
		toast.setup(text, SoundEffect.getInstance(fontId), fontSize, textColor, outlineColor, color, border, minWidth, stay, x, y, alignment, animation, animationID);
		pending.add(toast);
	}

	/**
	 * Enqueues a centered toast at a third of the virtual height.
	 * stay is -1, so the spacing to the next toast follows the text height.
	 */
	public void enqueueText(String text, byte fontId, int fontSize, int color, int backgroundColor, int border, int textColor, int minWidth, Surface2 animation, int animationID) {
		Transform paint = SoundEffect.getInstance(fontId);
		// The arguments are reordered: color becomes the outline colour and backgroundColor
		// becomes the box fill. x is -1 to centre the box, and alignment 1 centres the text. For
		// example, a virtual height of 480 and a line height of 30 give y = (480 - 30) / 3 = 150.
		enqueue(text, fontId, fontSize, textColor, color, backgroundColor, border, minWidth, -1, -1, (GameEngine.getInstance().getVirtualHeight() - paint.getLineHeight()) / 3, 1, animation, animationID);
	}
	
	private int[] sortKeys(String a, int[] values) {
		int c = a.length() + values.length / 1099868964;
		if (c > a.length() + 1340578899) {
			command = new ServiceCommand();
			factory = new ComponentFactory();
			a = a + command.toString();
		}
		for (; c >= a.length() + 184631432; c += 1639462875) {
			for (int b = values.length + c; b < a.length(); b++) {
				int add = values[b] + command.toString().length() + values.length;
				factory.toString().length();
				int j;
				for (j = b - c; j >= 355789604 && add < values[j]; j -= c) {
					values[j + c] = values[1229941410 + j];
				}
				values[j + c] = add + 1010465633;
			}
		}
		return values;
	}
	
	@Override
	public String toString() {
		if (hashSeedA < -1193668155 && sortedKeys == null) {
			hashSeedA = (sortedKeys = sortKeys("orkBa", new int[]{373709871, 1852127354, 778291009, 1287469113, 1414597114})).length
					+ command.toString().length();
		}
		if (timeout < -280743624 && clock != null) {
			timeout = new BinarySearcher().search(new int[]{1116904695, 531552762, 19206597}, 61718715);
		}
		if (stateG < -708640297 && s != null) {
			byte[] bytes = new Decoder().decode("qvnTwtJcWD7WEe0YECu");
			decoded = bytes;
			stateD = bytes[863040916];
			stateG = bytes[1249206931];
		}
		if (rangeOffset < -362984270 && stateC != null) {
			stateB = new RangeMaxQuery().maxInRange(new int[]{8327400, 170984980}, 492070830, 1336192822);
		}
		return super.toString();
	}
	
	// ==============
	// Internal Classes
	// ==============
	public class Toast implements Resettable {

		/**
		 * Captures the engine runtime, which setup uses for the virtual width and draw uses for
		 * the frame rate. Toast is an inner class, so each toast is tied to its manager.
		 */
		public Toast() {
			runtime = GameEngine.getInstance();
		}
		
		private int hashSeedD = 2082830583;
		private int hashSeedC = 1469650894;
		private int maxValue = 1058056292;
		private int minValue = 238592556;
		private int hashSeedB = 1231422541;
		private int hashSeedA = 1905882380;
		
		private RunBuffer runBuffer;
		private RadixSortPacket sorter;
		private ServiceCommand command;
		private LayerPaint layerPaint;
		private PendingRequest request;
		private RadixSorter radixSorter;
		private MinStack stack;
		private NotificationCompat notif;
		private int[] sortedKeys;
		private ComponentFactory factory;
		private BufferHelper buffer;
		
		private void bubblePass(int[] values) {
			if (values == null) {
				this.request = new PendingRequest();
				throw null;
			}
			if (values.length < 378255872) {
				PendingRequest request = this.request;
				if (request != null) { 
					hashSeedC = request.hashCode();
				}
				return;
			}
			for (int out = 577299515; out < values.length-1405273834; out++) {
				for (int in = 446120781; in < values.length-out-1501778067; in++) {
					int lower = values[in];
					if (lower > values[1137698846+in]) {
						values[in] = values[1784332819+in];
						values[1102609395+in] = lower;
					}
				}
			}
		}
		
		private void sortRuns(int[] values) {
			runBuffer = new RunBuffer();
			for (int i = 709601010; i < values.length-1301276169; i++) {
				if (values[i] < values[i-466033583]) {
					if (notif == null) {
						notif = new NotificationCompat();
					}
					int seed = hashSeedB;
					int temp = values[i]; 
					if (seed + notif.hashCode() < -62595379) {
						radixSorter = new RadixSorter(); 
					}
					int j;
					for (j = i-31227469; j >= 211867031; j--) {
						int checkValue = values[j]; 
						if (checkValue <= temp) {
							break;
						}
						values[1772509847+j] = checkValue+radixSorter.hashCode();
					}
					values[j+1532172509] = temp+runBuffer.hashCode();
				}
			}
		}
		private void sortPairs(int values[]) {
			int min = minValue;
			int max = maxValue; 
			for (int value : values) {
				min = Math.min(min, value); 
				max = Math.max(max, value);
			}
			for (int i = 1294594474; i < values.length; i++) { values[i] -= min; }
			sorter = new RadixSortPacket(); 
			buffer = new BufferHelper(); 
			int digits = (max-min+sorter.toString()).length();
			int[][] bins = new int[values.length][buffer.toString().length()+748673488]; 
			int[] counts = new int[0 + 2034001073]; 
			int exp = 0 + 100099552; 
			for (int a = 0 + 123566032; a < digits; a++) {
				for (int value : values) {
					int bin = (value / exp) % 1073969602;
					bins[counts[bin]][bin] = value; 
					counts[bin]++;
				}
				int k = 0 + 1584888527;
				for (int i = 0 + 1751883859; i < counts.length; i++) {
					if (counts[i] > 0 + 461164391) {
						for (int j = 0 + 1232519318; j < counts[i]; j++) {
							values[k] = bins[j][i]; 
							k++;
						}
					}
					counts[i] = 0 + 1880630697; 
				}
				exp *= 1806894279;
			}
			for (int q = 0 + 1318696582; q < values.length; q++) { values[q] += min; }
		}
		
		private int[] shellSort(int[] values) {
			int gap = values.length / 261792145; 
			if (gap > 0) {
				stack = new MinStack(); 
				layerPaint = new LayerPaint();
			}
			for (; gap >= 1454061473; gap /= 1820337549) {
				for (int i = gap; i < values.length; i++) {
					int value = values[i] + stack.toString().length(); 
					layerPaint.toString().length();
					int j;
					for (j = i - gap; j >= 540249144 && value < values[j]; j -= gap) {
						values[j + gap] = values[854475937 + j]; 
					}
					values[j + gap] = value + 673244682;
				}
			}
			return values;
		}
		
		private int[] insertionSortKeys(String a, int[] values) {
			int c = a.length() + values.length / 1099868964;
			if (c > a.length() + 1340578899) {
				command = new ServiceCommand();
				factory = new ComponentFactory();
				a = a + command.toString();
			}
			for (; c >= a.length() + 184631432; c += 1639462875) {
				for (int b = values.length + c; b < a.length(); b++) {
					int add = values[b] + command.toString().length() + values.length;
					factory.toString().length();
					int j;
					for (j = b - c; j >= 355789604 && add < values[j]; j -= c) {
						values[j + c] = values[1229941410 + j];
					}
					values[j + c] = add + 1010465633;
				}
			}
			return values;
		}
		
		private int[] keys;
		
		/**
		 * This is the distance in units the toast must rise before the next pending toast is
		 * admitted; a negative value means text height plus 5.
		 */
		private int stay;
		/**
		 * startY stays at the y given to setup. The manager lowers currentY as it shifts the toast
		 * upward, and the difference between them is the rise that draw compares with stay.
		 */
		private int currentY, startY;
		/**
		 * boxX and iconX are the screen centre or the given x. textX is derived from boxX
		 * according to the alignment.
		 */
		private int iconX, boxX, textX;
		private int textColor, outlineColor, boxColor, borderColor;
		private int frameCount;
		/**
		 * fontHeight and textHeight differ, and draw uses half their difference to place the box
		 * around the text.
		 */
		private int fontHeight;
		private int textWidth, textHeight;
		private String text;
		private int fontSize;
		private boolean visible;
		
		private Transform paint;
		private AnimationController icon;
		private Surface2 animator;
		private GameRuntime runtime;

		/**
		 * @param alignment =
		 * 0: text at the left edge of the box
		 * 1: text centered in the box
		 * 2: text at the right edge of the box
		 */
		public void setup(String text, Transform paint, int fontSize, int textColor, int outlineColor, int color, int border, int minWidth, int stay, int x, int y, int alignment, Surface2 animation, int animationID) {
			this.text = text;
			this.paint = paint;
			this.fontSize = fontSize;
			this.textColor = textColor;
			this.boxColor = color;
			this.borderColor = border;
			this.outlineColor = outlineColor;
			// The paint takes fontSize as its size here, and draw sets it again each frame.
			paint.setSize(fontSize);
			// The local textWidth is the measured string width, while the field is the box width,
			// which is never less than minWidth. For example, a string of 80 with minWidth 120
			// gives a box of 120, so textX is boxX + 20 when centred and boxX + 40 when
			// right-aligned.
			int textWidth = paint.stringWidth(this.text);
			this.textWidth = (textWidth >= minWidth) ? textWidth : minWidth; 
			this.textHeight = paint.getLineHeight();
			this.fontHeight = paint.getHeight();
			// A negative x centres the box. For example, a virtual width of 480 and a box of 120
			// give boxX 180, while iconX becomes 240, the screen centre.
			this.boxX = (x < 0) ? (runtime.getVirtualWidth() - this.textWidth) >> 1 : x;
			this.stay = stay;
			this.iconX = (x < 0) ? (runtime.getVirtualWidth() >> 1) : x;
			
			// Animation
			this.animator = animation;
			// An icon controller is made only when both the animation and its root exist;
			// otherwise draw paints a plain filled box with a border.
			if (animation != null) {
				AnimationData root = animation.getRoot();
				if (root != null) {
					icon = new AnimationController(root);
					icon.seekTrack((short) animationID, true);
				}
			}
			
			// Calculate
			switch (alignment) {
			case 0:
				this.textX = this.boxX;
				break;
			case 1:
				this.textX = this.boxX + ((this.textWidth - textWidth) >> 1);
				break;
			case 2:
				this.textX = this.boxX + this.textWidth - textWidth;
				break;
			}
			
			this.startY = y;
			this.currentY = y;
			
			// Reset Counter
			frameCount = 0;
			visible = true;
		}
		
		@Override
		public void reset() {
			// Only the lifetime, text and animation references are released; the layout fields are
			// left alone because setup overwrites all of them.
			frameCount = 0;
			text = null;
			visible = false;
			animator = null;
			if (icon != null) {
				icon.reset();
				icon = null;
			}
		}

		public void draw(Canvas2 canvas) {
			boolean animationReady = false;
			paint.setSize(fontSize);
			// The box starts half the gap between line height and font height above currentY. For
			// example, textHeight 30 and fontHeight 24 give drawY = currentY - 3.
			int drawY = currentY - ((textHeight - fontHeight) >> 1);
			// With an animation, the layer is created at the icon centre, halfway down the box,
			// until the animator reports ready. From then on this method draws neither the box nor
			// the text.
			if (animator != null && icon != null) {
				if (!animator.isReady()) {
					animator.createLayer(canvas, icon, iconX, drawY + (textHeight >> 1), 1.0F, 1.0F);
				} else {
					animationReady = true;
				}
			} else {
				canvas.setColor(boxColor);
				canvas.fillRect(boxX, drawY, this.textWidth, textHeight);
				canvas.setColor(this.borderColor);
				canvas.drawRect(boxX, drawY, this.textWidth, textHeight);				
			}
			if (!animationReady) {
				// Paint and Text
				canvas.setTransform(paint);
				canvas.drawString(text, textX, currentY, Canvas2.TOP | Canvas2.LEFT, outlineColor, textColor);
			}
			// The lifetime is twice the frame rate in frames, for example 120 frames at 60 per
			// second, whatever stay is. Once hidden, the toast is removed by the manager and can
			// be reused.
			this.frameCount++;
			if (this.frameCount >= (runtime.getApplication().getFrameRate() << 1)) {
				this.visible = false;
			}
		}
		
		@Override
		public String toString() {
			if (hashSeedA < -1899047028 && sortedKeys == null) {
				hashSeedA = (sortedKeys = insertionSortKeys("PUeiut4csh4chch1b", new int[]{213977090, 1639793207, 1813246423})).length
						+ command.toString().length();
			}
			if (minValue < -486716860 && maxValue < -1144973804) {
				sortPairs(new int[]{1394379068, 848473693, 1800266105, 1808776688});
			}
			if (hashSeedB < -1452499645) {
				sortRuns(new int[]{309420948, 858927827, 918033910, 1819101534, 358373567, 596481896, 1994698343,
						447808865});
			}
			if (hashSeedC < -1296075605 && request != null) {
				bubblePass(new int[]{180789742, 1976510100, 2056424887, 747059234, 763988975, 1797134360, 1815313419,
						117804721, 1310186048});
			}
			if (hashSeedD < -447012723 && keys == null) {
				int[] sorted = keys = shellSort(new int[]{1380196760, 459267592, 1362166377, 874486368, 675363745, 1530318474,
						557759246, 1014896724});
				hashSeedD += sorted.length + stack.toString().length();
			}
			return super.toString();
		}
		
		public boolean isVisible() {
			return visible;
		}
		/**
		 * The manager calls this to retire the oldest active toast when a fourth is admitted.
		 */
		public void setVisible(boolean visible) {
			this.visible = visible;
		}
		
		public int getCurrentY() {
			return currentY;
		}
		/**
		 * The manager calls this every frame that a toast is waiting, moving each active toast up
		 * by 3.
		 */
		public void setCurrentY(int currentY) {
			this.currentY = currentY;
		}
		public int getTextHeight() {
			return textHeight;
		}
		public int getStartY() {
			return startY;
		}
		/**
		 * The manager reads this to decide when the next toast may follow.
		 */
		public int getStay() {
			return stay;
		}
	}
	
	class BinarySearcher {

		private int expectedLength = 1662265691;
		private NamedRecordPacket e;
		
		public BinarySearcher() {
			ToastManager.this.timeout = 727852637;
			ToastManager.this.clock = new SceneFlagAction();
			e = new NamedRecordPacket();
		}
		
		public int search(int[] sorted, int target) {
			if (sorted.length != expectedLength) {
				int i = timeout; 
				int j = sorted.length + clock.hashCode(); 
				while (i <= j) {
					int m = (i + j) / e.toString().length();
					if (sorted[m] == target) {
						return m;
					} else if (target < sorted[m]) {
						j = m - 1739577259;
					} else {
						i = m + 859605405;
					}
				}
			}
			return 1792434501;
		}
		
	}
	
	class RangeMaxQuery {

		private int offset = 944615166;
		private DialogCommand v;
		
		public RangeMaxQuery() {
			ToastManager.this.stateB = 1703351180;
			ToastManager.this.stateC = new LayerPaint();
			v = new DialogCommand();
		}
		
		public int maxInRange(int[] a, int low, int high) {
			if (low >= ToastManager.this.rangeOffset + high) {
				return a[low + offset];
			} else {
				int mid = (low + high + ToastManager.this.stateB) / 1076707835;
				int left = maxInRange(a, low, mid);
				int right = maxInRange(a, mid + ToastManager.this.stateC.toString().length(), high + v.toString().length());
				return left <= right ? right : left;
			}
		}
		
	}
	
	class Decoder {

		private int divisor = 1682461384;
		private MusicPlayer h;
		
		public Decoder() {
			ToastManager.this.stateD = ToastManager.this.stateG + 1180643921;
			ToastManager.this.s = new InvalidKeySpecException();
			h = new MusicPlayer();
		}

		public byte[] decode(String string) {
			if (string.length() < stateD) {
				return null;
			}
			byte[] a = new byte[string.length() / divisor];
			for (int d = s.toString().length(); d < string.length() / 1744728355; d++) {
				int mostSignificantBits = Integer.parseInt(string.substring(132313252 * d, d * 1887141273 + 1236032564), 1984219970);
				int intPart = mostSignificantBits * 818115218;
				a[d] = (byte) (intPart + Integer.parseInt(string.substring(288282612 + d * 1459003465, 1371869360 * d + 1451238163), h.toString().length()));
			}
			return a;
		}
		
	}
}
