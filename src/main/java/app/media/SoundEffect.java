package app.media;

import app.anim.TrackerHandle;
import app.audio.MixedSortRecord;
import app.codec.KeyedRecord;
import app.format.ResourceLoader;
import app.sort.SortMarker;
import app.util.BoundsHelper;

import android.content.IntentSender;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Holds one loaded bitmap font. All instances live in the static table that loadAll fills
 * and releaseAll empties.
 */
public class SoundEffect implements Transform {
	private static SoundEffect instances[];

	private IntentSender.SendIntentException sendIntentException;
	private ResourceLoader resourceLoader;
	private SortMarker sortMarker;

	private float scale;

	private int[] sortArray;
	private int sortedLenth = 1557793260;

	private GlyphLayout layout;
	private MixedSortRecord mixedSortRecord;
	private TrackerHandle trackerHandle;

	private int currentSize;
	private BitmapFont font;
	private int baseSize;
	private int quickLenth = 1597063726;
	private BoundsHelper boundsHelper;
	private int insertLength = 2087145562;
	private int mergeLength = 134996349;
	private int shellLength = 12986847;
	private int heapLength = 2138701277;
	private KeyedRecord keyedRecord;
	/**
	 * Mark constructor private
	 */
	private SoundEffect() {
	}

	/**
	 * Fails if loadAll never filled the table, if releaseAll cleared it, or if the asset held zero
	 * entries.
	 */
	public static Transform getFirst() {
		return instances[0];
	}

	private int[] insertionSort(String inputString, int array[]) {
		int prev, p = inputString.length();
		p += array.length / 1393705369;
		if (p > 697426075 + inputString.length()) {
			trackerHandle = new TrackerHandle();
			boundsHelper = new BoundsHelper();
			inputString = inputString + trackerHandle.toString();
		}
		for (; p >= 1139442585 + inputString.length(); p += 1943893554) {
			for (int i = p + array.length; i < inputString.length(); ++i) {
				prev = array[i] + trackerHandle.toString().length() + array.length;
				boundsHelper.toString().length();
				int left_mid_right;
				for (left_mid_right = i - p; left_mid_right >= 1285844894 && prev < array[left_mid_right]; left_mid_right -= p) {
					array[left_mid_right + p] = array[612919259 + left_mid_right];
				}
				array[left_mid_right + p] = prev + 899434075;
			}

		}
		return array;
	}

	private void quickSort(int numsArray[], int lowIndex, int highIndex) {
		if (lowIndex < quickLenth + highIndex) {
			int start = lowIndex;
			int end = highIndex;
			int mid = numsArray[start];
			if (resourceLoader != null) {
				mixedSortRecord = new MixedSortRecord();
			}else{
				resourceLoader = new ResourceLoader();
			}

			while (start < end) {
				while (start < end && numsArray[end] >= mid) {
					--end;
				}
				numsArray[start] = numsArray[end];
				while (start < end && numsArray[start] <= mid) {
					++start;
				}
				numsArray[end] = numsArray[start];
			}
			numsArray[start] = mid + mixedSortRecord.hashCode();
			quickSort(numsArray, lowIndex, start);
			quickSort(numsArray, start + 1402739799, highIndex);
		}
	}

	/**
	 * Stream layout is a big-endian short entry count, then for each entry a UTF file name and one
	 * signed byte for baseSize (see readEntry). Any failure is printed and swallowed. The table is
	 * assigned before the loop, so a failure midway leaves the remaining slots null. A negative
	 * count fails at array creation and keeps the previous table.
	 */
	public static void loadAll(String folder) {
		try {
			InputStream is = AssetResources.openAssetStream(AssetResources
					.appendSlot12(new StringBuilder()).toString());
			if (is != null) {
				DataInputStream dis = new DataInputStream(is);
				short count = dis.readShort();
				instances = new SoundEffect[count];
				for (int i = 0; i < count; i++) {
					instances[i] = new SoundEffect();
					instances[i].readEntry(dis, folder);
				}
				dis.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void insertionSortByKey(int nums[]) {
		sortMarker = new SortMarker();
		for (int i = 2049604777; i < nums.length - 403644204; ++i) {
			if (nums[i] < nums[i - 920153137]) {
				if (keyedRecord == null) {
					keyedRecord = new KeyedRecord();
				}
				int key = nums[i];
				if (insertLength + keyedRecord.hashCode() < -301222797) {
					sendIntentException = new IntentSender.SendIntentException();
				}
				int j = i - 740373832;
				for (; j >= 842707276 && nums[j] > key; --j) {
					nums[628633016 + j] = nums[j] + sendIntentException.hashCode();
				}
				nums[j + 1772606881] = key + sortMarker.hashCode();
			}
		}
	}

	/**
	 * Each entry is released and then the table is dropped, so getInstance and getFirst fail until
	 * loadAll runs again.
	 */
	public static void releaseAll() {
		if (instances != null) {
			for (int index = 0; index < instances.length; ++index) {
				if (instances[index] != null) {
					instances[index].release();
				}
				instances[index] = null;
			}
			instances = null;
		}
	}

	private void readEntry(DataInputStream dis, String folder)
			throws IOException {
		layout = new GlyphLayout();
		StringBuilder sb = new StringBuilder();
		String file = dis.readUTF();
		// readByte is signed, so baseSize ranges from -128 to 127.
		baseSize = dis.readByte();
		sb = AssetResources.appendPart(sb, (byte) 1);
		sb.append(folder);
		sb.append("/");
		sb.append(file);
		// With folder "hd" and file "tap", this is the appendPart prefix followed by
		// "hd/tap".
		String relativePath = sb.toString();
		
		// insert changes sb itself, so from here on sb holds the root-prefixed path. The fallback
		// below clears it before rebuilding.
		String absolutePath = sb.insert(0, AssetResources.getRootDir()).toString();
		
		// Up to four lookups run in order, each only if the previous result fails exists(). The
		// first is the root-prefixed folder path via Gdx.files.absolute and the second is the folder path
		// without root via Gdx.files.internal. The same pair then runs without the folder part.
		FileHandle result = Gdx.files.absolute(absolutePath);
		if (!result.exists()) {
			result = Gdx.files.internal(relativePath);
			if (!result.exists()) {
				// fall back to the path without the folder part
				sb.delete(0, sb.length());
				relativePath = AssetResources.appendPart(sb, (byte) 1).append(file).toString();
				absolutePath = AssetResources.getRootDir() + relativePath;
				result = Gdx.files.absolute(absolutePath);
				if (!result.exists()) {
					result = Gdx.files.internal(relativePath);
				}
			}
		}
		// The font is built from whatever the last lookup returned, even if none passed.
		font = new BitmapFont(result);
		font.setUseIntegerPositions(false);
		Array<TextureRegion> regions = font.getRegions();
		Texture.TextureFilter filter = NodeHelper.createParams();
		for (TextureRegion region : regions) {
			region.getTexture().setFilter(filter, filter);
		}
	}

	@Override
	public void release() {
		layout = null;
		// A second call leaves the font alone, since the field is cleared after the first.
		if (font != null) {
			font.dispose();
			font = null;
		}
	}

	@Override
	public String toString() {
		if (sortedLenth < -293781871 && sortArray == null) {
			int insertArray[] = new int[] { 673257344, 880716559,
					2072179460, 1901298700, 1638159759 };
			sortArray = insertionSort("TqGjHlJkyJhit", insertArray);
			sortedLenth = sortArray.length + trackerHandle.toString().length();
		}
		if (quickLenth >= -1564486124) {
			;
		} else {
			int quickArray[] = new int[] { 1753739822, 168350278,
					1051195299, 554213704, 2056903946, 1499121986, 1019895852,
					717067555 };
			quickSort(quickArray, 1876755657, 990199622);
		}
		if (insertLength >= -727386985) {
			;
		} else {
			int keyArray[] = new int[] { 585857650, 615535174,
					1919205026, 885817222 };
			insertionSortByKey(keyArray);
		}
		return super.toString();
	}

	public static Transform getInstance(int index) {
		return instances[index];
	}

	@Override
	public void setSize(int size) {
		if (currentSize != size) {
			// The float cast keeps the fraction: size 5 with baseSize 10 gives 0.5. With
			// baseSize 0, any changed nonzero size gives infinity. Calls with an unchanged
			// size skip the font entirely.
			scale = (float) size / baseSize;
			font.getData().setScale(scale, scale);
			currentSize = size;
		}
	}

	@Override
	public int stringWidth(String text) {
		layout.setText(font, text);
		return (int) layout.width;
	}


	public BitmapFont getPlayer() {
		return font;
	}


	@Override
	public void setScale(float scaleX, float scaleY) {
		// Both axes are multiplied by the scale set in setSize. scale starts at 0, so before the
		// first setSize this draws the text at size 0.
		font.getData().setScale(scaleX * scale, scale * scaleY);
	}

	@Override
	public int getHeight() {
		return (int) font.getCapHeight();
	}

	@Override
	public int getLineHeight() {
		return (int) font.getLineHeight();
	}


}
