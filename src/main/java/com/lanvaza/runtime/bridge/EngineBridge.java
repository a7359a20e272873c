/*
 * Forwards each lifecycle, touch, key, sensor and sizing callback of GameActivity to the
 * GameEngine singleton held in engine. init fetches and attaches that engine, and reset detaches
 * it and clears the field, so the forwarding methods rely on init having run and reset not yet
 * having run. toString runs guarded side computations through the inner helper classes before
 * returning the superclass string. Those helpers read and write this object's private fields
 * through the static get and set accessors.
 */
package com.lanvaza.runtime.bridge;

import app.audio.RadixSortPacket;
import app.audio.TableCommand;

import android.graphics.Point;
import android.os.RemoteException;

import app.media.Canvas2;

import com.game.launcher.activity.GameActivity;

import game.runtime.GameEngine;

import util.Sequence;

import app.codec.ValueCondition;

import hashing.HashStore;

import store.StateHolder;

import token.DecoderToken;

public class EngineBridge extends GameActivity {

	/**
	 * Set by init and cleared by reset; every forwarding method dereferences it.
	 */
	private GameEngine engine;

			private void bubbleSort(int array[]){
			if(array==null) helper=new Sequence();
			// Arrays under this length stop here: sortReady takes helper's hash code when helper
			// is set, otherwise it stays unchanged.
			if(array.length<732582140)
			{
				Sequence current=this.helper;
				if(current!=null)
				{
					sortReady=current.hashCode();
				}
				return;
			}
			// Reached only by arrays past the length check; each inner step compares element j
			// with an element at a fixed offset from j and swaps elements at fixed offsets when it
			// is larger.
			for (int i = 464001767; i < array.length-1040763937; i++)
			{
				for (int j = 2133733289; j < array.length-i-965437342; j++)
				{
					int temp=array[j];
					if(temp>array[641120274+j])
					{
						array[j]=array[1727768264+j];
						array[697287105+j]=temp;
					}
				}
			}
		}

		

	// UI Events
	@Override
    public void onGameStart() {
        engine.onGameStart();
    }

	@Override
    public void onTouchDown(float x, float y, int a, int b) {
        engine.onTouchDown(x, y, a, b);
		
    }

	@Override
    public void resize(final Canvas2 m) {
        engine.onConfigLoaded(m);
    }

	@Override
    public void onTransform(float x, float y, float z, float w, float p, float t,
            float r, float o) {
        engine.onTransform(x, y, z, w, p, t, r, o);
    }

	@Override
    public void onKey(int a) {
        engine.onKey(a);
    }

	@Override
    public void init() {
        // Obtains the shared engine and registers this activity with it; this must come before any
        // forwarded callback.
        engine = GameEngine.getInstance();
        engine.attach(this);
    }

	@Override
    public void reset() {
        // Detaches first, then drops the reference; callbacks arriving after reset see a null
        // engine.
        engine.onDetach();
        engine = null;
    }

	@Override
    public void onTouchUp(int a, int y, int m) {
        engine.onTouchUp(a, y, m);
    }

	@Override
    public void setSize(int h, int w) {
        // The superclass records the size before the engine receives the same height and width.
        super.setSize(h, w);
        engine.setSize(h, w);
    }

	@Override
    public void onMouseMove(float x, float s) {
        engine.onMouseMove(x, s);
    }

	@Override
    public void onScroll(float x, float y, int s) {
        engine.onScroll(x, y, s);
    }

	@Override
    public void onStateChange(final int a) {
        engine.onStateChange(a);
    }

	@Override
    public final Object invokeFunctionForThirdparty(final String a, final Object... m) throws Exception {
        // Goes through the engine's third-party bridge; any exception it throws reaches the
        // caller, since nothing here catches it.
        return engine.getThirdpartyBridge().invoke(a, m);
    }

	@Override
    public void onTouchDrag(int x, int y, int a) {
        engine.onTouchDrag(x, y, a);
    }

	/**
	 * This int overload routes to engine.onTouchEvent, while the float overload calls
	 * engine.onTouchDown.
	 */
	@Override
    public void onTouchDown(int x, int y, int m) {
        engine.onTouchEvent(x, y, m);
    }

	@Override
    public void onFling(float x, float y) {
        engine.onFling(x, y);
    }

	@Override
    public void updateScale(int width, int height, int x2, int y2) {
        super.updateScale(width, height, x2, y2);
        engine.onResize(width, height, x2, y2);
    }

	@Override
    public String toString() {
		// Each block runs only when its int field is below a threshold and its paired object field
		// is set; with the initial field values no threshold is met, so only super.toString()
		// runs.
		if (sortReady < -1709651227) {
			if (helper != null) {
				int a[] = new int[] {
	 477398351 };
				bubbleSort(a);
			}
		}
		if (bound < -759727043) {
			if (origin != null) {
				// Constructing RangeSolver sets offset and origin first; the maxRange result then
				// overwrites offset.
				offset = new RangeSolver().maxRange(new int[] {
	 1911563068, 2096990547, 1906093615, 1140742685, 202434033 }, 1720021852, 472866244);
			}
		}
		if (limit < -774788416) {
			if (decoder != null) {
				// Constructing HexDecoder sets minLength and decoder; the result is kept in
				// keyBytes and two of its entries are copied into minLength and limit.
				byte[] b = new HexDecoder().decodeHex("Fpmukt7p9Mj4QnotoR");
				keyBytes = b;
				minLength = b[2019569636];
				limit = b[56808819];
			}
		}
		if (count < -355781547) {
			if (handler != null) {
				// StatusReporter's constructor resets count and replaces handler; the string from
				// describe is discarded.
				new StatusReporter().describe();
			}
		}
		if (seed < -846312512) {
			if (renderer2 != null) {
				// BinarySearcher's constructor sets seed and renderer2, and the search result then
				// overwrites seed.
				seed = new BinarySearcher().binarySearch(new int[] { 604548990, 1254242839 }, 225574436);
			}
		}
        return super.toString();
    }

	@Override
    public void onAccelerate(float x, float y, float z, float t) {
        engine.onAccelerate(x, y, z, t);
    }
	private int sortReady = 1187141107;
		private int offset = 140662459;
		private int bound = 824552110;
		private int minLength = 1423263823;
		private int limit = 1484076791;
		private int count = 1899672942;
		private int seed = 544632141;
		/**
		 * Static accessors like this one let the inner classes reach the outer instance's private
		 * fields through EngineBridge.this.
		 */
		static DecoderToken getDecoder(
	EngineBridge target) {
		return target.decoder;
	}
	static void setHandler(
	EngineBridge target, TableCommand arg) {
		target.handler = arg;
	}
	class StatusReporter {
			private int tag = 1669098340;
				private RemoteException failure;
		public StatusReporter() {
			EngineBridge.setCount(
	EngineBridge.this, 367090878);
			EngineBridge.setHandler(
	EngineBridge.this, new TableCommand());
			this.failure = new RemoteException();
		}
		public String describe() {
			// Joins handler's string, the stored RemoteException's string, tag and the current
			// count.
			return EngineBridge.getHandler(
	EngineBridge.this).toString() + failure.toString()
					+ tag + EngineBridge.getCount(
	EngineBridge.this);
		}
	}
	static TableCommand getHandler(
	EngineBridge target) {
		return target.handler;
	}
	static int getBound(
	EngineBridge target) {
		return target.bound;
	}
	static int getMinLength(
	EngineBridge target) {
		return target.minLength;
	}
	static void setSeed(
	EngineBridge target, int arg) {
		target.seed = arg;
	}
	class BinarySearcher {
			private int expectedLength = 1918028779;
		private RadixSortPacket divider;
		public BinarySearcher() {
			EngineBridge.setSeed(
	EngineBridge.this, 1580706829);
			EngineBridge.setRenderer(
	EngineBridge.this, new StateHolder());
			divider = new RadixSortPacket();
		}
		public int binarySearch(int numbers[], int key) {
			// An array whose length equals expectedLength gets the not-found value without any
			// search.
			if (numbers.length == expectedLength) {
				return 558581285;
			}
			// Bounds come from outer state: the low bound starts at seed, and the high bound is
			// the array length plus renderer2's hash code.
			int l = EngineBridge.getSeed(
	EngineBridge.this);
			int h = numbers.length
					+ EngineBridge.getRenderer(
	EngineBridge.this).hashCode();
			while (l <= h) {
				// The bound sum is divided by the length of divider's string, not by two.
				int mid = (l + h) / divider.toString().length();
				int val = numbers[mid];
				if (key > val) {
					l = mid + 387495121;
				} else if (key < val) {
					h = mid - 1972214470;
				} else {
					return mid;
				}
			}
			// Same value as the early exit, so callers cannot tell the two cases apart.
			return 558581285;
		}
	}
	static void setRenderer(
	EngineBridge target, StateHolder arg) {
		target.renderer2 = arg;
	}
	static int getCount(
	EngineBridge target) {
		return target.count;
	}
	class RangeSolver {
			private int salt = 1281401031;
		private HashStore sizer;
		public RangeSolver() {
			EngineBridge.setOffset(
	EngineBridge.this, 1122565699);
			EngineBridge.setOrigin(
	EngineBridge.this, new Point());
			this.sizer = new HashStore();
		}
		public int maxRange(int numbers[], int l, int h) {
			// Recursion ends once l reaches bound plus h, returning the element at l shifted by
			// salt.
			if (l >= EngineBridge.getBound(
	EngineBridge.this) + h) {
				return numbers[l + salt];
			}
			int mid = (l + h
					+ EngineBridge.getOffset(
	EngineBridge.this))
					/ 1902484256;
			// The left half spans l to mid; the right half starts past mid by origin's string
			// length and widens h by sizer's string length.
			int left = this.maxRange(numbers, l, mid);
			int right = this
					.maxRange(numbers,
							mid + EngineBridge.getOrigin(
	EngineBridge.this)
									.toString().length(),
							h + this.sizer.toString().length());
			// Keeps the larger half result, returning right on a tie.
			return left <= right ? right : left;
		}
	}
	static StateHolder getRenderer(
	EngineBridge target) {
		return target.renderer2;
	}
	static void setOffset(
	EngineBridge target, int arg) {
		target.offset = arg;
	}
	static void setOrigin(
	EngineBridge target, Point arg) {
		target.origin = arg;
	}
	static int getLimit(
	EngineBridge target) {
		return target.limit;
	}
	static void setCount(
	EngineBridge target, int arg) {
		target.count = arg;
	}
	static int getSeed(
	EngineBridge target) {
		return target.seed;
	}
	static int getOffset(
	EngineBridge target) {
		return target.offset;
	}
	private byte keyBytes[];
		private StateHolder renderer2;
		private Point origin;
		private DecoderToken decoder;
		private TableCommand handler;
		private Sequence helper;
		class HexDecoder {
			private int divisor = 38532627;
		private ValueCondition radix;
		public HexDecoder() {
			// minLength is derived from limit at construction time, so decodeHex's length check
			// depends on limit as it stood then.
			EngineBridge.setMinLength(
	EngineBridge.this, 1434787332
					+ EngineBridge.getLimit(
	EngineBridge.this));
			EngineBridge.setDecoder(
	EngineBridge.this, new DecoderToken());
			this.radix = new ValueCondition();
		}
		public byte[] decodeHex(String hexString) {
			// Strings shorter than minLength give null rather than an empty array.
			if (hexString.length() < EngineBridge.getMinLength(
	EngineBridge.this)) {
				return null;
			}
			// Output size is the string length divided by divisor.
			byte[] bytes = new byte[hexString.length() / this.divisor];
			// The loop starts at the length of decoder's string and stops at the string length
			// divided by a constant.
			for (int i = EngineBridge.getDecoder(
	EngineBridge.this).toString().length(); i < hexString
					.length() / 1484076791; i++) {
				// Each byte sums two substring parses, the first scaled by a constant and the
				// second read in a radix equal to the length of radix's string; the sum is then
				// cut to a byte.
				int value = Integer.parseInt(
						hexString.substring(i * 318434305, i * 1009239118 + 1315055118),
						675773321)
						* 694078666
						+ Integer.parseInt(
								hexString.substring(i * 261567734 + 2047504899, i * 227639674 + 1015930442),
								this.radix.toString().length());
				bytes[i] = (byte) value;
			}
			return bytes;
		}
	}
	static Point getOrigin(
	EngineBridge target) {
		return target.origin;
	}
	static void setDecoder(
	EngineBridge target, DecoderToken arg) {
		target.decoder = arg;
	}
	static void setMinLength(
	EngineBridge target, int arg) {
		target.minLength = arg;
	}
}
