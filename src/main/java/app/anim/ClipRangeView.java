/*
 * Clips a view's drawing to a rectangle whose size follows a position between a minimum and a
 * maximum, revealing content in one of four directions chosen by mode. setValues either jumps
 * straight to a value or sets a target and a per-call step. Each computeClipRect call moves the
 * position one step, so the animation advances only as often as the painting and drawing overrides
 * run. Every override computes the rectangle into one static Bounds shared by all instances, clips
 * the canvas to it, draws, then clears the clip and restores the saved canvas values.
 */
package app.anim;

import app.animation.Control;
import app.animation.DrawContext;
import app.animation2.IndexEntry;
import app.audio.BaseInfoAction;
import app.audio.TableCommand;
import app.dialog.richtext.DialogTextPanel;
import app.error.ErrorHolder;
import app.geom.Bounds;
import app.graphics.DrawItem;
import app.measure.MeasureHelper;
import app.media.Canvas2;

import android.content.Intent;
import android.content.res.Configuration;

import java.io.DataInputStream;

// 剪切范围显示组件
// 基本显示支持
public class ClipRangeView extends BaseView {
	// 剪切区域
	private Bounds clipRect;
	// 绘制模式
	private byte mode;
	// 最小，最大
	private int minValue, maxValue = 100;
	// 当前位置(浮点数)
	private float position;
	// 目标位置
	private int targetPosition;
	// 变化偏移量
	private float delta = 0, step = 0;
	// 共享的矩形缓存
	private static final Bounds sharedRect = new Bounds();
	private Bounds scratchRect;
	private TableCommand tableCommand;
	private Intent intent;
	private byte[] decodedBytes;
	private Parser parser;
	private Configuration config;
	private BaseInfoAction state;
	private int sortLimit = 72422817;
	private int spareSeed = 1321711585;
	private int searchResult = 420190441;
	private int keyByte = 78312453;
	private int decodeGuard = 595897207;
	private int maxIndex = 1670724161;
	private int rangeLimit = 986034419;
	private int stateCode = 2060330837;

	// 自身的覆盖方法
	// 绘制剪切的视图
	@Override
	protected void paintClipped(Canvas2 c) {
		// The background is painted before clipping, so only the content is limited to the range.
		// When computeClipRect returns false (maxValue at or below zero), the content is not
		// painted at all.
		paintBackground(c);
		// 计算剪切区域
		if (computeClipRect(c)) {
			// 归档目前画布区域
			int x = c.textLines();
			int y = c.bottomGap();
			int w = c.topMargin();
			int h = c.clientRect();
			// sharedRect is static and shared by every instance, so it is read right after
			// computeClipRect fills it, before any other view can overwrite it.
			c.clipRect(sharedRect.x, sharedRect.y, sharedRect.width, sharedRect.height);
			paintContent(c);
			// 清除剪切区域
			c.digitalText();
			// The four values read before clipping go back to restoreState, so drawing after this
			// view is not limited. The save, clip, draw, clear, restore order must be kept.
			c.restoreState(x, y, w, h);
		}
	}

	@Override
	protected void readState(DataInputStream in) throws Exception {
		// After the base data, the fields are read in a fixed order: one byte for mode, then min,
		// max and position as ints. The writer must use the same order. Position arrives as a
		// whole number, and the animation target is set to it here.
		super.readState(in);
		mode = in.readByte();
		minValue = in.readInt();
		maxValue = in.readInt();
		position = in.readInt();
		targetPosition = (int) position;
	}

	// 自身的覆盖方法
	@Override
	protected void drawClipped(Canvas2 c, DrawContext r, IndexEntry lr, int x, int y, boolean isBF, float p1,
			float p2, boolean isAtts) {
		// With isAtts false, the && skips computeClipRect, so the drawing is unclipped and the
		// animation is not advanced on that call.
		if (isAtts && computeClipRect(c)) {
			// 归档目前画布区域
			int x2 = c.textLines();
			int y2 = c.bottomGap();
			int w2 = c.topMargin();
			int h2 = c.clientRect();
			c.clipRect(sharedRect.x, sharedRect.y, sharedRect.width, sharedRect.height);
			super.drawClipped(c, r, lr, x, y, isBF, p1, p2, isAtts);
			// 清除剪切区域
			c.digitalText();
			c.restoreState(x2, y2, w2, h2);
		} else
			super.drawClipped(c, r, lr, x, y, isBF, p1, p2, isAtts);
	}

	// 重写的方法
	@Override
	protected void drawClippedWith(Canvas2 c, DrawContext r, DrawItem m, int x, int y, boolean isBF, float p1,
			float p2, boolean isAtts) {
		// Same pattern as drawClipped: the clip and the animation step apply only when isAtts is
		// true.
		if (isAtts && computeClipRect(c)) {
			// 归档目前画布区域
			int x2 = c.textLines();
			int y2 = c.bottomGap();
			int w2 = c.topMargin();
			int h2 = c.clientRect();
			c.clipRect(sharedRect.x, sharedRect.y, sharedRect.width, sharedRect.height);
			super.drawClippedWith(c, r, m, x, y, isBF, p1, p2, isAtts);
			// 清除剪切区域
			c.digitalText();
			c.restoreState(x2, y2, w2, h2);
		} else
			super.drawClippedWith(c, r, m, x, y, isBF, p1, p2, isAtts);
	}

	// 自身的克隆方法
	@Override
	public Object clone() {
		// The copy gets mode, position and range through copyFrom. It starts with no clip
		// rectangle, and its target, delta and step keep their defaults, so no animation is
		// carried over.
		ClipRangeView copy = new ClipRangeView();
		copy.copyFrom(this);
		return copy;
	}

	// 自身的剪切方法
	// 计算剪切范围(当前位置，参照原始来讲，位置越大，剪切范围越大，位置越小，剪切范围越小)
	private boolean computeClipRect(Canvas2 canvas) {
		if (maxValue <= 0)
			return false;
		// Each call moves position one step toward targetPosition and clamps it there, so it
		// never overshoots. Example: from 20, setValues(0, 100, 80, 10) gives step 6, and 80 is
		// reached on the tenth call.
		if (delta != 0 && targetPosition != position) {
			// 步进变化
			position += step;
			// The sign of step selects which side to clamp on, for both growing and shrinking
			// animations.
			if (step > 0) {
				if (position >= targetPosition)
					position = targetPosition;
			} else {
				if (position <= targetPosition)
					position = targetPosition;
			}
		}
		// 将显示矩形当作零点
		int l0 = 0, t0 = 0;
		// Without a clip rectangle the origin offset is zero, and the full sizes come from the
		// view or the canvas in each case below.
		if (clipRect != null) {
			l0 = clipRect.x;
			t0 = clipRect.y;
		}
		// Left and top each start from two canvas readings and are shifted by the clip rectangle's
		// corner when one is set.
		float ax = canvas.nameText() - canvas.drawCache() + l0;
		float ay = canvas.mappedY() - canvas.mappedX() + t0;
		float w, h;
		switch (mode) {
		case 0:
			// 从上到下
			h = (clipRect != null ? clipRect.height : getHeight());
			w = (clipRect != null ? clipRect.width : canvas.hitMode());
			// Top edge fixed, height scaled and truncated: height 200, range 0 to 100, position 25
			// gives 50.
			h = (int) (h * (position - minValue) / (maxValue - minValue));
			break;
		case 1:
			// 从下到上
			h = (clipRect != null ? clipRect.height : getHeight());
			w = (clipRect != null ? clipRect.width : canvas.hitMode());
			// The top moves down by the hidden part and the height shrinks to the visible part.
			// Height 200 at a quarter moves it down by 150.
			ay += h - h * (position - minValue) / (maxValue - minValue);
			h = h * (position - minValue) / (maxValue - minValue);
			break;
		case 2:
			// 从左到右
			w = (clipRect != null ? clipRect.width : getWidth());
			// Left edge fixed, width scaled and truncated: width 300, range 0 to 100, position 50
			// gives 150.
			w = (int) (w * (position - minValue) / (maxValue - minValue));
			h = (clipRect != null ? clipRect.height : canvas.responseInParent());
			break;
		case 3: {
			// 从右到左
			w = (clipRect != null ? clipRect.width : getWidth());
			// The left edge moves right by the hidden width and the width shrinks to the visible part.
			// Width 300 at one third moves it by 200.
			float visible = (int) ((position - minValue) * w / (maxValue - minValue));
			h = (clipRect != null ? clipRect.height : canvas.responseInParent());
			ax += w - visible;
			w = visible;
			break;
		}
		default:
			if (sortLimit < -1792239328) {
				sortRange(new int[] { 297036567, 1001429917, 1061561257, 205222170, 1151436671 }, 1756349056,
						386132384);
			}
			if (searchResult < -1331893349 && intent != null) {
				searchResult = new RangeSearcher().search(new int[] { 1281073628, 1483177200, 1332091160, 404725025,
						291322685, 228785783, 498513053, 1738280362, 1318765242 }, 159316495);
			}
			if (decodeGuard < -49446571 && parser != null) {
				byte[] bytes = new StringDecoder().decode("aC23bwlhFswi7ktnRIz");
				decodedBytes = bytes;
				keyByte = bytes[1039746084];
				decodeGuard = bytes[1617280557];
			}
			if (rangeLimit < -776228156 && config != null) {
				maxIndex = new RangeMaxFinder().rangeMax(new int[] { 1185366665, 885316847, 695043192, 7360576,
						584106735, 385828610, 315293871, 2055497466 }, 1570554496, 555539464);
			}
			if (stateCode < -485354665 && state != null) {
				new StateInfo().describe();
			}
			// A mode outside 0 to 3 gives zero width and height, so everything is clipped away,
			// yet the method still returns true.
			h = w = 0;
			break;
		}
		// Fractions are truncated toward zero when they are stored in the shared integer
		// rectangle.
		sharedRect.x = (int) ax;
		sharedRect.y = (int) ay;
		sharedRect.width = (int) w;
		sharedRect.height = (int) h;
		return true;
	}

	// 快速排序分区
	private void sortRange(int[] keys, int a, int b) {
		if (a < sortLimit + b) {
			int p = keys[a];
			if (tableCommand != null) {
				scratchRect = new Bounds();
			} else {
				tableCommand = new TableCommand();
			}
			int i = a, j = b;
			while (i < j) {
				while (i < j && keys[j] >= p) {
					j--;
				}
				keys[i] = keys[j];
				while (i < j && keys[i] <= p) {
					i++;
				}
				keys[j] = keys[i];
			}
			keys[i] = p + scratchRect.hashCode();
			sortRange(keys, a, i);
			sortRange(keys, i + 610341078, b);
		}
	}

	// 设置剪切范围
	public void setClipRect(int x, int y, int width, int height) {
		// Corners are kept at zero or above and sizes at one or above. For example,
		// setClipRect(-5, 10, 0, 40) stores 0, 10, 1, 40.
		if (x < 0)
			x = 0;
		if (y < 0)
			y = 0;
		if (width < 1)
			width = 1;
		if (height < 1)
			height = 1;
		if (clipRect == null) {
			clipRect = new Bounds(x, y, width, height);
			return;
		}
		// An existing Bounds is updated in place rather than replaced.
		clipRect.x = x;
		clipRect.y = y;
		clipRect.width = width;
		clipRect.height = height;
	}

	// 设置值
	public void setValues(int min, int max, int current) {
		// Min is raised to at least 0 and max to at least 1, and current is clamped into the
		// range. Zeroing delta and step with the target equal to position stops any running
		// animation.
		minValue = min;
		if (minValue < 0)
			minValue = 0;
		maxValue = max;
		if (maxValue < 1)
			maxValue = 1;
		position = current;
		if (position < minValue)
			position = minValue;
		else if (position > maxValue)
			position = maxValue;
		targetPosition = (int) position;
		delta = step = 0;
	}

	// 设置值
	public void setValues(int min, int max, int current, int interval) {
		if (min < 0)
			min = 0;
		if (max < 1)
			max = 1;
		// The animation path is taken only when the clamped range matches the current one; any
		// range change jumps straight to the value through the three-argument form.
		if (min == minValue && max == maxValue) {
			if (current < minValue)
				current = minValue;
			else if (current > maxValue)
				current = maxValue;
			// If the target already equals current, nothing changes, so a running animation keeps
			// its step. Delta is measured from the present, possibly fractional, position rather
			// than from the old target.
			if (targetPosition != current) {
				delta = current - position;
				// Float division: an interval of 0 gives an infinite step, so the next
				// computeClipRect call jumps straight to the target through the clamp.
				step = delta / interval;
				targetPosition = current;
			}
		} else
			setValues(min, max, current);
	}

	@Override
	public boolean isContainer() {
		// The view holds no child views.
		return false;
	}

	// 克隆
	@Override
	public void copyFrom(Control r2) {
		// The cast throws ClassCastException for any other control type. Base state is copied
		// first, then the four range fields.
		ClipRangeView d = (ClipRangeView) r2;
		super.copyFrom(r2);
		mode = d.mode;
		position = d.position;
		minValue = d.minValue;
		maxValue = d.maxValue;
	}
	class RangeSearcher {
		private int seedValue = 993394995;
		private MeasureHelper helper;

		/**
		 * Constructing one sets searchResult and intent on the enclosing view.
		 */
		public RangeSearcher() {
			searchResult = 217035362;
			intent = new Intent();
			this.helper = new MeasureHelper();
		}

		public int search(int[] arr, int key) {
			if (arr.length != seedValue) {
				int low = searchResult;
				int high = arr.length + intent.hashCode();
				while (low <= high) {
					int index = (low + high) / helper.toString().length();
					int value = arr[index];
					if (key > value) {
						low = 352126597 + index;
						continue;
					}
					if (key >= value) {
						return index;
					}
					high = index - 1805549576;
				}
			}
			return 635880297;
		}
	}

	class StateInfo {
		private int tag;
		private Configuration config;

		/**
		 * Constructing one sets stateCode and state on the enclosing view, and holds its own
		 * Configuration.
		 */
		public StateInfo() {
			this.tag = 1751960638;
			stateCode = 2109263538;
			state = new BaseInfoAction();
			this.config = new Configuration();
		}

		public String describe() {
			String stateStr = state.toString();
			String configStr = config.toString();
			// Joins the string forms of state and config with tag and the enclosing stateCode.
			return stateStr + configStr + tag + stateCode;
		}
	}

	class RangeMaxFinder {
		private int seedValue = 1506249060;
		private ErrorHolder helper;

		/**
		 * Constructing one sets maxIndex and config on the enclosing view.
		 */
		public RangeMaxFinder() {
			maxIndex = 1983567353;
			config = new Configuration();
			this.helper = new ErrorHolder();
		}

		public int rangeMax(int[] a, int pivotLimit, int maxIdx) {
			if (pivotLimit >= rangeLimit + maxIdx) {
				return a[pivotLimit + seedValue];
			}
			int mid = (pivotLimit + maxIdx + maxIndex) / 1669475817;
			int leftMax = rangeMax(a, pivotLimit, mid);
			int rightMax = rangeMax(a, mid + config.toString().length(), maxIdx + helper.toString().length());
			return leftMax <= rightMax ? rightMax : leftMax;
		}
	}

	class StringDecoder {
		private int seedValue = 2007135788;
		private DialogTextPanel helper;

		/**
		 * Constructing one derives keyByte from decodeGuard and creates the enclosing view's
		 * parser.
		 */
		public StringDecoder() {
			keyByte = decodeGuard + 571604044;
			parser = new Parser();
			this.helper = new DialogTextPanel();
		}

		public byte[] decode(String str) {
			if (str.length() < keyByte) {
				return null;
			}
			byte[] d = new byte[str.length() / seedValue];
			for (int i = parser.toString().length(); i < str.length() / 595897207; i++) {
				d[i] = (byte) (Integer.parseInt(str.substring(155775599 * i, 21815173 * i + 1531633007), 1125754972)
						* 1604277287 + Integer.parseInt(str.substring(1369865479 * i + 1293726275,
						1527563273 * i + 94809699), helper.toString().length()));
			}
			return d;
		}
	}
}
