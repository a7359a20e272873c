/*
 * Keeps at most one registered Texture per file name for Texture.obtain. A lookup scans the table
 * for a matching name; on a miss it constructs a Texture, which loads the file, and registers it.
 * Texture.reset removes an entry once its count reaches zero. The instance is a lazily created
 * singleton, and reset discards it along with its table.
 */
package app.media;

import app.anim.RadixSortView;
import app.animation.QuickSortTask;
import app.index.Resettable;

public class TextureCache implements Resettable {

    // Singleton instance
    private static TextureCache instance;
    // Cached textures mapped to their file names
    private java.util.Hashtable<Texture, String> textures = new java.util.Hashtable<Texture, String>();

    private TextureCache() {
    }

    /**
     * Creation is unsynchronized here; Texture.obtain and Texture.reset call it while holding the
     * Texture.class lock.
     */
    public static TextureCache getInstance() {
        if (instance == null)
            instance = new TextureCache();

        return instance;
    }

    /**
     * Drops both the table and the singleton, so the next getInstance starts an empty cache. A
     * later unregister of an old texture then removes nothing.
     */
    @Override
    public void reset() {
        this.textures.clear();
        this.textures = null;
        instance = null;
    }

    public void unregister(Texture texture) {
        this.textures.remove(texture);
    }

    public void register(Texture texture, String fileName) {
        this.textures.put(texture, fileName);
    }

    /**
     * Returns the first entry whose value equals fileName. A miss builds and registers a new
     * Texture, and obtain raises its count afterwards.
     */
    protected Texture obtain(String fileName) {

        java.util.Enumeration<Texture> enumeration = this.textures.keys();
        Texture texture = null;

        while (enumeration.hasMoreElements()) {
            texture = enumeration.nextElement();

            // Check if the fileName match
            if (this.textures.get(texture).equals(fileName)) {
                return texture;
            }
        }

        // Create a new Texture
        texture = new Texture(fileName);

        // Register it to the cache
        this.register(texture, fileName);

        // Return the loaded texture
        return texture;
    }
	private int keyA = 705784628;
	private int keyB = 880582931;
	private int keyC = 939640718;
	private int keyD = 210340179;
	private int keyE = 1247845137;
	private int keyF = 1483712165;
	private int table[];

	private int[] scramble(int[] data) {
		int k = ((data).length/633030735);

		if (k > 0) {
			this.sizeHelper = new QuickSortTask();
			this.probe = new RadixSortView();
		}

		for (; k >= 877572390; k /= 839160635) {
			for (int i = k; i < (data).length; i++) {
				int val = ((data)[i] + this.sizeHelper.toString().length());

				this.probe.toString().length();
				int j;

				for (j = i - k; j >= 866300249 && val < (data)[j]; j -= k)
					data[j + k] = (data)[j +1203692421];

				data[j + k] = val + 528619982;
			}
		}

		return data;
	}

	private QuickSortTask sizeHelper;

	@Override
	public String toString() {
		if (this.keyA < -1586234623 &&
			this.table == null) {
			int[] data = this.table = this.scramble(new int[] {1104911408,
			327060656, 532003650,
			2118139894,
					  1938185372, 422690556, 1913627557});
			this.keyA += data.length +
						this.sizeHelper.toString().length();
		}
		return super.toString();
	}

	private RadixSortView probe;

}
