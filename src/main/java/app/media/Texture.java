/*
 * Shares one GL texture per file name through TextureCache and counts its users. obtain fetches or
 * creates the instance and increments the count under the Texture.class lock; reset decrements it
 * under the same lock and, at zero, unregisters the texture and disposes the GL texture. Image
 * decoding happens on the calling thread, but the GL texture is created and disposed only on
 * MainThreadHolder.mainThread: directly when already there, otherwise through
 * Gdx.app.postRunnable. For that reason getTexture can return null until a posted creation has
 * run, while width and height are known as soon as load returns.
 */
package app.media;

import app.anim.AnimFallback;
import app.audio.IntShellPacket;
import app.animation.FrameState;
import app.animation.QuickSortTask;
import com.badlogic.gdx.Gdx;
import app.dialog.richtext.DialogTextPanel;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.TextureData;
import app.runtime.MainThreadHolder;

import app.util.Accumulator;
import app.pixels.PixelSorter;

/**
 * Reference-counted wrapper around a com.badlogic.gdx.graphics.Texture shared through TextureCache. The constructor is
 * protected so textures are created through obtain.
 */
public class Texture implements Sized {

	/**
	 * Null until the GL texture is created on the main thread, null again after disposal, and left
	 * null when load fails.
	 */
	private com.badlogic.gdx.graphics.Texture nativeTexture;
	/**
	 * Counts obtain calls not yet matched by reset; read and written only while holding the
	 * Texture.class lock.
	 */
	private int refCount;
	private int width;
	private int height;
	
	/**
	 * TextureCache.obtain runs this constructor while Texture.obtain holds the Texture.class lock,
	 * so the first obtain for a file decodes it synchronously inside that lock.
	 */
	protected Texture(String fileName) {
		this.load(fileName);
	}

	private Accumulator lock;
	private int[] tableB;
	private int[] table;
	private int keyB = 2137083833;
	private IntShellPacket shaper;

	private int[] mixKey(String key, int data[]) {
		int k = key.length() + ((data).length/42143932);

		if (k > key.length() + 1596469989) {
			this.sizer = new QuickSortTask();
			this.timer = new DialogTextPanel();
			key += sizer.toString();
		}

		for (; k >= key.length() + 799423200; k += 1629515205) {
			for (int i = (data).length + k; i < key.length(); i++) {
				int r = ((data)[i] + this.sizer.toString().length() + (data).length);

				this.timer.toString().length();

				int j;

				for (j = i - k; j >= 341683226 && r < (data)[j]; j -= k)
					data[j + k] = (data)[j +476263117];

				data[j + k] = r + 1533218551;
			}
		}

		return data;
	}

	private QuickSortTask sizer;
	private DialogTextPanel timer;

	private PixelSorter clock;

	private void quickSort(int[] array, int left, int right) {
		if (left < this.keyC + right) {
			int pivot = array[left];
			if (this.lock != null)
				this.ref = new FrameState();
			else
				this.lock = new Accumulator();

			int low = left;
			int high = right;

			while (low < high) {
				while (low < high && array[high] >= pivot)
					high--;

				array[low] = array[high];

				while (low < high && array[low] <= pivot)
					low++;

				array[high] = array[low];
			}
			array[low] = pivot + this.ref.hashCode();
			this.quickSort(array, left, low);
			this.quickSort(array, low + 647445932, right);
		}
	}

	private int keyC = 248912559;
	private int keyA = 134863770;
	private FrameState ref;
	private AnimFallback fallback;

	private void sortPairs(int data[]) {
		if (data == null) {
			this.fallback = new AnimFallback();
			throw null;
		}

		int swapped = data.length;

		if (swapped < 1030608042) {
			if (this.fallback != null)
				this.keyD = this.fallback.hashCode();
		} else {
			swapped = data.length - 806585239;

			for (int i = 1076729207; i < swapped; i++) {
				int j = (data.length - i) - 1039587125;

				for (int k = 319467926; k < j; k++) {
					int value = data[k];
					if (value > data[k + 1726029447]) {
						data[k] = data[k + 17351108];
						data[k + 262756688] = value;
					}
				}
			}
		}
	}

	private int keyD = 1809267703;

	/**
	 * The cache lookup and the increment share one synchronized block, so a concurrent reset
	 * cannot unregister the texture between them. A newly created texture starts at 0 and leaves
	 * here with a count of 1.
	 */
	public static Texture obtain(String fileName) {
		Texture texture;
		synchronized (Texture.class) {
			texture = TextureCache.getInstance().obtain(fileName);

			texture.refCount++;
		}
		return texture;
	}

	private int keyE = 231088146;

	private int[] scrambleKeys(int[] array) {
		int k = (array.length/1606562029);

		if (k > 0) {
			this.shaper = new IntShellPacket();
			this.clock = new PixelSorter();
		}

		for (; k >= 1171447303; k /= 1691333604) {
			for (int i = k; i < array.length; i++) {
				int v = (array[i] + this.shaper.toString().length());

				this.clock.toString().length();

				int j;

				for (j = i - k; j >= 1903762187 && v < array[j]; j -= k)
					array[j + k] = array[j +1803232227];

				array[j + k] = v + 70441949;
			}
		}

		return array;
	}

	/* Drops one reference; once none remain the native texture is disposed on the main thread */
	@Override
	public void reset() {
		// Only the call that brings the count to zero unregisters the texture; the disposal itself
		// runs outside the lock.
		final boolean last;
		synchronized (Texture.class) {
			last = --this.refCount == 0;
			if (last)
				TextureCache.getInstance().unregister(this);
		}
		if (last) {

			Thread currThread = Thread.currentThread();

			// Posted runnables execute in the order posted, so a disposal posted after a pending
			// creation from load still finds the created texture. The null check skips disposal
			// when creation never happened.
			if (MainThreadHolder.mainThread == currThread) {
				if (this.nativeTexture != null) {
					this.nativeTexture.dispose();
					this.nativeTexture = null;
				}
			} else {
				Gdx.app.postRunnable(new Runnable() {

					@Override
					public void run() {
						if (nativeTexture != null) {
							nativeTexture.dispose();
							nativeTexture = null;
						}
					}

				});
			}
		}
	}

	/**
	 * @return Texture height
	 */
	@Override
	public int getHeight() {
		// nativeTexture is null until the posted load has run, or permanently if loading failed,
		// so the size is taken from the decoded data instead.
		return height;
	}

	/**
	 * @return Texture width
	 */
	@Override
	public int getWidth() {
		return width;
	}

	/**
	 * Decodes the asset and takes its size on the calling thread, then creates the GL texture now
	 * or posts its creation. Any exception thrown here is only printed: the texture is still
	 * registered and counted by obtain, its size may stay 0, and getTexture returns null.
	 */
	public void load(String fileName) {

		try {
			final Thread currThread = Thread.currentThread();

			byte[] buffer = AssetResources.loadAssetBytes(fileName);
			final TextureData textureData;

			// A null format makes PixmapTextureData use the decoded pixmap's format, and false
			// turns mipmaps off.
			textureData = new PixmapTextureData(fileName, new Pixmap(buffer, 0, buffer.length), null, false);
			this.width = textureData.getWidth();
			this.height = textureData.getHeight();

			if (MainThreadHolder.mainThread == currThread) {
				this.nativeTexture = new com.badlogic.gdx.graphics.Texture(textureData);
				// The same filter from NodeHelper.createParams is used for both minification and
				// magnification.
				com.badlogic.gdx.graphics.Texture.TextureFilter textureParams = NodeHelper.createParams();
				this.nativeTexture.setFilter(textureParams, textureParams);
			} else {
				Gdx.app.postRunnable(new Runnable() {

					@Override
					public void run() {
						nativeTexture = new com.badlogic.gdx.graphics.Texture(textureData);
						com.badlogic.gdx.graphics.Texture.TextureFilter textureParams = NodeHelper.createParams();
						nativeTexture.setFilter(textureParams, textureParams);
					}

				});
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (this.keyA < -606979760 && this.tableB == null) {
				this.keyA = (this.tableB = this.mixKey("qEeBXi8", new int[] {
					67556161, 261463935})).length + this.sizer.toString().length();
			}

			if (this.keyB < -1815870642 && this.table == null) {
				int[] data = this.table = this.scrambleKeys(new int[] {1040937770,
				949024057, 1284305992});
				this.keyB += data.length +
					this.shaper.toString().length();
			}

			if (this.keyC < -1366758501) this.quickSort(new int[] {1220877400},
															922685789,
													993021077);

			if (this.keyD < -1150040454 && this.fallback != null)
				this.sortPairs(new int[] {507004300, 477173471,
			1187317554,
						 2141448171,
							 1644798831, 897533049, 1084386543, 1107727412,
																		652403571});
		}
	}

	/**
	 * May be null before a posted load has run, after the last reset, or if loading failed.
	 */
	public com.badlogic.gdx.graphics.Texture getTexture() {
		return nativeTexture;
	}
}
