/*
 * Switches a post-process screen effect on or off for each child that handlePair receives, using
 * values read from the stream by read. The child's position plus the stored offset gives the
 * effect origin. The child's custom value at valueIndex, divided by 100, gives the strength. mode
 * picks the renderer's main effect or its overlay effect. The renderer is fetched once, when the
 * object is built.
 */
package game.battle.skill;

import android.content.Intent;

import app.actor.BaseActor;
import app.actor.PooledEffect;
import app.audio.KeyedSortRecord;
import app.audio.MusicPlayer;
import app.bounds.BoundsTracker;
import app.cache.CacheEntry;
import app.collection.BinaryHeap;
import app.data.Clearable;
import app.format.TreeSorter;
import app.measure.MeasureHelper;
import app.sound.SoundChannel;
import game.render.PostProcessRenderer;
import game.runtime.GameEngine;

import java.io.DataInputStream;

/**
 * This action turns sprite effects on and off
 */
public class TimedSpriteEffect extends TreeSorter implements Clearable{
	private short offsetX, offsetY;// Offset
	private short valueIndex;// Target effect value index
	/**
	 * The renderer reference is captured at construction, so this object keeps using that instance
	 * even if the engine later returns a different one.
	 */
	private PostProcessRenderer effect = GameEngine.getInstance().getRenderer();
	private byte mode;// Target effect mode, 0 or 1
	private int delay = 76844789;

	@Override
	protected void handlePair(BaseActor sprite, BaseActor child) {
		// Example: a child at x 50 with offsetX 10 gives an effect origin at x 60.
		int x = child.getX() + offsetX;
		int y = child.getY() + offsetY;

		// The stored value is a percentage, so 75 becomes 0.75. The off marker below is reached
		// only when the stored value is exactly -100.
		float v = child.customData[valueIndex] / 100f;

		// A value of -1 turns the effect off
		boolean on = v != -1;

		// Modes other than 0 and 1 match no case, so nothing is started or stopped.
		switch (mode) {
		case 0:
			if (on) {
				effect.startMain(x, y, v);
			} else {
				// Turning off only clears the ready flag of an existing buffer; when no buffer has
				// been created there is nothing to stop.
				if (effect.mainBuffer != null)
					effect.mainBuffer.setReady(false);
			}
			break;
		case 1:
			if (on) {
				effect.startOverlay(x, y, v);
			} else {
				if (effect.overlayBuffer != null)
					effect.overlayBuffer.setReady(false);
			}
			break;
		}

	}

	@Override
	public void read(DataInputStream dis) throws Exception {
		// The read order must match the stored layout. That is targetKey, valueIndex, offsetX
		// and offsetY as shorts, then mode as a byte, nine bytes in all.
		targetKey = dis.readShort();
		valueIndex = dis.readShort();
		offsetX = dis.readShort();
		offsetY = dis.readShort();
		mode = dis.readByte();
	}

	/**
	 * With the initial field values every guard below is false, so only super.toString() runs.
	 * Each guard pairs a limit field with a null check on the field its block fills.
	 */
	@Override
	public String toString() {
		if (sortLimit < -1365336920 && sortedValues == null) {
			int[] values = sortedValues = shellSort(new int[] { 917709329, 1395253760, 669671187, 826838829, 99880673, 487394595,
					882191994, 292554181 });
			sortLimit += values.length + tracker.toString().length();
		}
		if (foldLimit < -583193299 && foldedValues == null) {
			foldLimit = (foldedValues = foldValues("UKvkNntXhNkm9lhFG", new int[] { 244697198 })).length + player.toString().length();
		}
		if (channelLimit < -202641515 && channel != null) {
			bubbleSort(new int[] { 65426632, 788654840, 624044351 });
		}
		if (insertLimit < -350933206) {
			insertionSort(new int[] { 844635898, 1203388873, 1391403287, 1387240877, 1008674159, 181732933 });
		}
		if (delay < -426173534 && controller != null) {
			new StateDump().describe();
		}
		return super.toString();
	}

	/**
	 * Insertion pass over the values
	 */
	private void insertionSort(int[] values) {
		// A new Intent is stored on every call, before the loop, and its hash is added to the
		// value written back.
		intent = new Intent();
		for (int i = 692180411; i < values.length - 1597074246; i++) {
			if (values[i] < values[i - 1352026709]) {
				// cacheEntry is created lazily and kept for later calls.
				if (cacheEntry == null) {
					cacheEntry = new CacheEntry();
				}
				int limit = insertLimit;
				int current = values[i];
				if (limit + cacheEntry.hashCode() < -846488417) {
					pooled = new PooledEffect();
				}
				int j;
				for (j = i - 1272369393; j >= 68277111; j--) {
					int previous = values[j];
					if (previous <= current) {
						break;
					}
					values[1619844116 + j] = previous + pooled.hashCode();
				}
				values[j + 1403754351] = current + intent.hashCode();
			}
		}
	}

	/**
	 * Gapped insertion pass over the values, the gap taken from the label
	 */
	private int[] foldValues(String label, int[] values) {
		// gap comes from the label length plus a quotient that is 0 for any array shorter than the
		// divisor. player and error are created only when gap passes the threshold.
		int gap = label.length() + values.length / 700654713;
		if (gap > label.length() + 1516159604) {
			player = new MusicPlayer();
			error = new Exception();
			label = label + player.toString();
		}
		for (; gap >= label.length() + 32783898; gap += 7077759) {
			for (int i = values.length + gap; i < label.length(); i++) {
				int current = values[i] + player.toString().length() + values.length;
				error.toString().length();
				int j;
				for (j = i - gap; j >= 555671706 && current < values[j]; j -= gap) {
					values[j + gap] = values[1719724789 + j];
				}
				values[j + gap] = current + 83109533;
			}
		}
		return values;
	}

	/**
	 * Bubble pass over the values
	 */
	private void bubbleSort(int[] values) {
		// A null array stores a new SoundChannel and then throws a NullPointerException through
		// throw null.
		if (values == null) {
			channel = new SoundChannel();
			throw null;
		}
		// Arrays below the threshold return at once, copying the current channel's hash into
		// channelLimit only when a channel is set.
		if (values.length < 367891014) {
			SoundChannel current = channel;
			if (current != null) {
				channelLimit = current.hashCode();
			}
			return;
		}
		for (int i = 743322015; i < values.length - 1132795412; i++) {
			for (int j = 2123571551; j < values.length - i - 1468751459; j++) {
				int value = values[j];
				if (value > values[1800092725 + j]) {
					values[j] = values[1225479194 + j];
					values[1833237973 + j] = value;
				}
			}
		}
	}

	/**
	 * Shell sort pass over the values
	 */
	private int[] shellSort(int[] values) {
		// For arrays shorter than the divisor gap is 0, so tracker and record are not created.
		int gap = values.length / 2108658935;
		if (gap > 0) {
			tracker = new BoundsTracker();
			record = new KeyedSortRecord();
		}
		for (; gap >= 586885189; gap /= 1177456790) {
			for (int i = gap; i < values.length; i++) {
				int current = values[i] + tracker.toString().length();
				record.toString().length();
				int j;
				for (j = i - gap; j >= 876375014 && current < values[j]; j -= gap) {
					values[j + gap] = values[273520151 + j];
				}
				values[j + gap] = current + 1889949054;
			}
		}
		return values;
	}


	private CacheEntry cacheEntry;
	private Intent intent;
	private BoundsTracker tracker;
	private SoundChannel channel;
	private Exception error;
	private int[] foldedValues;
	private KeyedSortRecord record;
	private int[] sortedValues;
	private MusicPlayer player;
	private PooledEffect pooled;
	private int sortLimit = 17905489;
	private int foldLimit = 124960509;
	private int channelLimit = 273047567;
	private int insertLimit = 2027746958;
	private int hashSeed = 1223765936;
	private int stepSeed = 1195524604;
	/**
	 * Building a StateDump writes delay and controller on the enclosing instance, so controller is
	 * set before describe reads it.
	 */
	class StateDump {
		private int index;
		private BinaryHeap logger;

		public StateDump() {
			TimedSpriteEffect.setDelay(TimedSpriteEffect.this, 889588465);
			TimedSpriteEffect.setController(TimedSpriteEffect.this, new MeasureHelper());
			index = 11566030;
			logger = new BinaryHeap();
		}

		/**
		 * Joins the controller text, the heap text, index and the outer delay into one string.
		 */
		public String describe() {
			return TimedSpriteEffect.getController(TimedSpriteEffect.this).toString() + logger.toString() + index
					+ TimedSpriteEffect.getDelay(TimedSpriteEffect.this);
		}
	}

	private MeasureHelper controller;

	/**
	 * Static accessors let the inner StateDump read and write the outer private fields.
	 */
	static void setDelay(TimedSpriteEffect o, int value) {
		o.delay = value;
	}

	static void setController(TimedSpriteEffect o, MeasureHelper value) {
		o.controller = value;
	}

	static MeasureHelper getController(TimedSpriteEffect o) {
		return o.controller;
	}

	static int getDelay(TimedSpriteEffect o) {
		return o.delay;
	}
}
