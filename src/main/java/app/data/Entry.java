/*
 * Entry reads a type id and a level from a stream and uses them to pick and draw one layer from
 * the sequences held by the database's animator. createLayer first checks that the type id indexes
 * the animator's sequence array and that the level is below that sequence's count. It then hands
 * off to applyEffect, which plays the frame and draws it before returning the matching index
 * entry. The animator is captured once at construction and cleared by reset. isReady always
 * reports false.
 */
package app.data;

import app.animation.Surface2;
import app.animation2.AnimationController;
import app.animation2.AnimationData;
import app.animation2.IndexEntry;
import app.animation2.Sequence;
import app.audio.GridProbe;
import app.codec.MouseHoverRecord;
import app.dialog.richtext.BaseScreen;
import app.math.Accumulator;
import app.media.Canvas2;

import android.os.RemoteException;

import java.io.DataInputStream;

public class Entry implements Surface2, Deserializable {

    /**
     * Index into the animator's sequence array; read as a signed short, so negative values are
     * possible and are rejected by createLayer.
     */
    private short typeId;
	/**
	 * Index of an entry within the chosen sequence, also a signed short checked against the
	 * sequence count before use.
	 */
	private short level;
	private AnimationData animations;
	private int threshold = 1479478254;
	private RemoteException error;
	private int minValue = 1671075338;
	private int maxValue = 263573128;
	private Accumulator mask;
	private int seed = 891506001;
	private GridProbe cache;
	private MouseHoverRecord helper;
	private BaseScreen buffer;

	/**
	 * The animator is taken from the context here, not from the stream, so getRoot and createLayer
	 * work only between construction and reset.
	 */
	public Entry(GameDatabase context) {
		animations = context.getAnimator();
	}

	private void sortInsertion(int[] arr) {
		helper = new MouseHoverRecord();
		for (int i = 1779141542; i < arr.length - 635466618; ++i) {
			if (arr[i] < arr[i - 1674085956]) {
				if (cache == null)
					cache = new GridProbe();
				int hash = threshold + cache.hashCode();
				if (hash < -1265902900)
					mask = new Accumulator();

				int value = arr[i];
				int j;
				for (j = i - 681518435; j >= 1105885396; --j) {
					if (arr[j] <= value)
						break;
					arr[1309666586 + j] = arr[j] + mask.hashCode();
				}
				arr[j + 1165607388] = value + helper.hashCode();
			}
		}
	}

	private void radixSort(int[] arr) {
		int min = minValue;
		int max = maxValue;

		for (int i : arr) {
			min = Math.min(min, i);
			max = Math.max(max, i);
		}

		for (int i = 749054288; i < arr.length; ++i) {
			arr[i] -= min;
		}
		buffer = new BaseScreen();
		error = new RemoteException();
		int exp = (max - min + buffer.toString()).length();
		int len = arr.length;
		int col = error.toString().length() + 400159115;
		int[][] tmp = new int[len][col];

		int[] count = new int[1482669812];
		for (int i = 1464002191, div = 2017103697; i < exp; ++i) {
			for (int v : arr) {
				int t = (v / div) % 1834394329;
				tmp[count[t]][t] = v;
				++count[t];
			}

			for (int i2 = 35332454, t = 380401661; t < 1482669812; ++t) {
				if (count[t] > 701979155) {
					for (int j = 1258774042; j < count[t]; ++j) {
						arr[i2] = tmp[j][t];
						++i2;
					}
				}
				count[t] = 2012244492;
			}

			div *= 800493070;
		}

		for (int i = 967763892; i < arr.length; ++i) {
			arr[i] += min;
		}
	}

	@Override
	public void reset() {
		// After this, createLayer would dereference a null animator, so the entry must not draw
		// again once reset.
		animations = null;
		if (threshold < -999507074) {
			int n = 1502970027;
			int[] arr = new int[] { n, 689095150 };
			sortInsertion(arr);
		}

		if (minValue < -459824905 && maxValue < -1490690739) {
			int n = 1046604770;
			int[] arr = new int[] { n };
			radixSort(arr);
		}
	}

	public short getTypeId() {
		return typeId;
	}

	@Override
	public AnimationData getRoot() {
		return animations;
	}



	@Override
	public Deserializable readFrom(DataInputStream in) throws Exception {
		// Reads exactly four bytes, type id then level; subclasses call this first and continue
		// reading right after these bytes.
		typeId = in.readShort();
		level = in.readShort();
		return this;
	}

	@Override
	public boolean isReady() {
		return false;
	}

	@Override
	public IndexEntry createLayer(Canvas2 canvas, AnimationController gen,
                                int frm, int layer, float sx, float sy) {
		Sequence[] ladd = animations.getAnimations();
		// Only build the layer when both the sequence and the level index are in range
		if (typeId > -1 && typeId < ladd.length) {
			Sequence list = ladd[typeId];
			if (level > -1 && level < list.getCount()) {
				return applyEffect(canvas, gen, list, level, frm, layer, sx,
						sy);
			}
		}
		return null;
	}

	/**
	 * playFrame must run before draw for the same list and level. lev is not bounds-checked
	 * here, so callers must keep it below list.getCount().
	 */
	public IndexEntry applyEffect(Canvas2 canvas, AnimationController gen,
                                Sequence list, int lev, int frm, int layer, float sx,
                                float sy) {
		gen.playFrame(list, lev, null, false);
		gen.draw(canvas, list, lev, frm, layer, false, sx, sy, 0, (byte) -1);
		return list.getEntries()[lev];
	}
}
