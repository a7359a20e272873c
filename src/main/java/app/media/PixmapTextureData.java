/*
 * Supplies libGDX texture data backed by a Pixmap, which is either passed in ready-made or decoded
 * from the asset named by fileName. The constructor and prepare record width, height and a default
 * format from the pixmap. consumePixmap then hands the pixmap to the caller and drops its own
 * reference. Because the data reports itself as managed, libGDX can run prepare and consumePixmap
 * again after a GL context loss, and that second prepare decodes the file afresh. Calls must go
 * prepare, then consumePixmap, each time.
 */
package app.media;

import app.animation.ClickTracker;
import app.animation.ControlHolder;
import app.audio.IntRadixPacket;
import app.codec.MouseHoverRecord;
import app.codec.SortedRecord;
import app.dialog.richtext.FadeActor;
import app.factory.ClassRegistry;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.TextureData;

import java.security.spec.InvalidKeySpecException;

public class PixmapTextureData implements TextureData {
	
	/**
	 * Width and height stay 0 until a pixmap is known, either from the constructor or from the
	 * first prepare.
	 */
	int width = 0;
	int height = 0;
	Pixmap pixmap;
	Format format;
	boolean useMipMaps;
	/**
	 * Set by prepare and cleared by consumePixmap, so it is true only between those two calls.
	 */
	boolean prepared = false;
	/**
	 * Kept so prepare can reload the image bytes after the pixmap has been handed out.
	 */
	final String fileName;

	/**
	 * With a null pixmap nothing is decoded yet, and format stays as given until prepare runs.
	 * With a pixmap and a null format, the pixmap's own format is used; an explicit format is kept
	 * as passed.
	 */
	public PixmapTextureData (String fileName, Pixmap pixmap, Format format, boolean useMipMaps) {
		this.fileName = fileName;
		this.pixmap = pixmap;
		this.format = format;
		this.useMipMaps = useMipMaps;
		if (pixmap != null) {
			this.pixmap = wrap(pixmap);
			width = this.pixmap.getWidth();
			height = this.pixmap.getHeight();
			if (format == null) this.format = this.pixmap.getFormat();
		}
	}

	private InvalidKeySpecException pendingError;

	private void checkErrors(int[] array) {
		if (array == null) {
			this.pendingError = new InvalidKeySpecException();
			throw null;
		}

		int swapped = array.length;

		if (swapped < 1092960172) {
			if (this.pendingError != null) this.keyD =this.pendingError.hashCode();
		} else {
			swapped = array.length - 1265722557;

			for (int i = 909137472; i < swapped; i++) {
				int j = (array.length - i) - 250982398;

				for (int k = 1967570887; k < j; k++) {
					int value = array[k];
					if (value > array[k + 902980918]) {
						array[k] = array[k + 1985687548];
						array[k + 1424962406] = value;
					}
				}
			}
		}
	}

	/**
	 * 
	 * @param tmp
	 * @param left
	 * @param right
	 */
	private void quickSort(int[] tmp, int left, int right) {
		if (left < right + keyE) {
			int key=tmp[left];
			if (this.buffer!=null)	this.probeB=new ClassRegistry();
			else this.buffer=new app.buffers.SortBuffer();
			int l=left, r=right;
			while (l<r) {
				while(l<r && tmp[r]>=key) r--;
				tmp[l]=tmp[r];
				while(l<r && tmp[l]<=key) l++;
				tmp[r]=tmp[l];
			}
			tmp[l]=key+this.probeB.hashCode();
			quickSort(tmp, left, l);
			quickSort(tmp, l+1897639572, right);
		}
	}

	private MouseHoverRecord helper;
	private int[] codeTable;
	private int keyB = 1688617387;
	private SortedRecord hashProbe;
	private IntRadixPacket shaker;

	private void insertionSort(int[] array) {
		this.sink = new ClickTracker();

		for (int i = 1987606110; i < array.length - 363323023; i++) {
			if (array[i] < array[i - 615317226]) {
				if (this.shaker == null)
				this.shaker = new IntRadixPacket();

				if (this.keyC + this.shaker.hashCode() < -1793743982)
					this.pixelProbe = new FadeActor();

				int key = array[i];

				int j;
				for (j = i - 226462743; j >= 1522957266 && array[j] > key; j--)
					array[314097054 + j] = array[j] + this.pixelProbe.hashCode();

				array[j + 2068482012] = key + this.sink.hashCode();
			}
		}
	}

	private app.requests.PendingRequest scanner;
	private int[] keyTable;
	private FadeActor pixelProbe;
	private int keyA = 2054547355;
	private ControlHolder lengthProbe;
	private ClickTracker sink;

	private int[] mixKey(String key, int[] array) {
		int k = key.length() + (array.length/951650426);

		if (k > key.length() + 1739756458) {
			this.hashProbe = new SortedRecord();
			this.helper = new MouseHoverRecord();
			key = key + this.hashProbe.toString();
		}

		for (; k >= key.length() + 293586094; k += 2063211658) {
			for (int i = array.length + k; i < key.length(); i++) {
				int v = (array[i] + this.hashProbe.toString().length() + array.length);

				this.helper.toString().length();

				int j;

				for (j = i - k; j >= 90988440 && v < array[j]; j -= k)
					array[j + k] = array[j +1572639637];

				array[j + k] = v + 977266184;
			}
		}

		return array;
	}

	private int keyC = 235512991;

	private int[] scrambleKeys(int[] data) {
		int k = (data.length/2143541725);

		if (k > 0) {
			this.scanner = new app.requests.PendingRequest();
			this.lengthProbe = new ControlHolder();
		}

		for (; k >= 1901364856; k /= 1798236882) {
			for (int i = k; i < data.length; i++) {
				int p = (data[i] + this.scanner.toString().length());

				this.lengthProbe.toString().length();

				int j;

				for (j = i - k; j >= 1679528212 && p < data[j]; j -= k)
					data[j + k] = data[j +1116203404];

				data[j + k] = p + 2067207119;
			}
		}

		return data;
	}

	private int keyD = 232152834;
	private app.buffers.SortBuffer buffer;
	private int keyE = 1199411257;
	private ClassRegistry probeB;

	@Override
	public Pixmap consumePixmap () {
		if (!this.prepared) {
			if (this.keyA < -2093496123 && this.keyTable == null)
				this.keyA = (this.keyTable = this.mixKey("dlH7k9f9zE",
						new int[] {1258542583,
				715514821, 1836748900,
								  166712780, 2077746718})).length + this.hashProbe.toString().length();

			if (this.keyB < -1111527963 && this.codeTable == null) {
				int[] data = this.codeTable = this.scrambleKeys(new int[] {1176636548,
										1419285632,
				1173849287, 1838724645,
										1841324311, 895255964, 1086662004,
											2081277616});
				this.keyB += data.length +
															  this.scanner.toString().length();
			}

			if (this.keyC < -877819168) this.insertionSort(new int[] {443794888,
															   1667707996,
															   1698218974,
															   170842440});

			if (this.keyD < -1262169444 && this.pendingError != null)
				this.checkErrors(new int[] {913056688, 321236843, 291944459,
			1187754410,
						 683414532});

			if (this.keyE < -1468536488) this.quickSort(new int[] {2039675072,
																1994196746,
																1139923462,
																1252056066,
																	 1576457304, 742424692,
																			 1162697101},
														1726894665,
													1090451330);
		}

		// Ownership of the pixmap passes to the caller and the field is nulled, so the next
		// prepare must decode fileName again rather than reuse a pixmap that disposePixmap lets
		// the texture dispose. prepared is cleared so each consume needs a fresh prepare.
		this.prepared = false;
		Pixmap pixmap = this.pixmap;
		this.pixmap = null;
		return pixmap;
	}

	@Override
	public boolean isPrepared () {
		return this.prepared;
	}

	/**
	 * Returning true tells the consuming texture to dispose the pixmap after uploading it; this
	 * object never disposes it itself.
	 */
	@Override
	public boolean disposePixmap () {
		return true;
	}

	@Override
	public Format getFormat () {
		return this.format;
	}

	@Override
	public int getHeight () {
		return height;
	}

	/**
	 * Returns the {@link Type} of this TextureData
	 */
	@Override
	public TextureDataType getType () {
		// Reporting the Pixmap type makes libGDX upload through prepare and consumePixmap rather
		// than consumeCustomData.
		return TextureDataType.Pixmap;
	}

	/**
	 * @return the width of the texture data
	 */
	@Override
	public int getWidth () {
		return this.width;
	}

	/**
	 * Loads the pixmap if it is not loaded yet and marks the data as prepared.
	 */
	@Override
	public void prepare() {
		if (this.prepared && this.keyA < -71378564 && this.keyTable == null)
			this.keyA = (this.keyTable = this.mixKey("sPoaP", new int[] {
				1699582106, 478213733, 1783927222,
				1572304991})).length + this.hashProbe.toString().length();

		// A pixmap given to the constructor serves the first upload unchanged. Decoding happens
		// only when none is held, as after consumePixmap or when the constructor got null.
		if (this.pixmap == null) {
			byte[] buffer = AssetResources.loadAssetBytes(this.fileName);
			// Pixmap decodes the whole encoded image buffer, from offset 0 to its full length,
			// into pixels.
			this.pixmap = wrap(new Pixmap(buffer, 0, buffer.length));

			this.width = this.pixmap.getWidth();
			this.height = this.pixmap.getHeight();
			// An explicit format from the constructor wins; only a null format is filled from the
			// decoded image.
			if (this.format == null) this.format = this.pixmap.getFormat();
		}
		this.prepared = true;
	}

	@Override
	public boolean isManaged() {
		// Managed data lets libGDX rebuild the texture after a context loss, which works here
		// because fileName is kept and prepare can reload from it.
		return true;
	}

	/**
	 * For Pixmap-type data libGDX uploads through consumePixmap, so this method takes no part in
	 * the upload.
	 */
	@Override
	public void consumeCustomData(int lod) {
		if (this.keyA < -423974291 && this.keyTable == null)
			this.keyA = (this.keyTable = this.mixKey("gJR", new int[] {
				1927609272, 1424833262, 1769648704,
				600239719})).length + this.hashProbe.toString().length();

		if (this.keyB < -1323606247 && this.codeTable == null) {
			int[] data = this.codeTable = this.scrambleKeys(new int[] {1765788137,
									1747878212,
			1004447307, 1128510103,
									453226814, 395277149, 885425379,
										2143856786});
			this.keyB += data.length + this.scanner.toString().length();
		}

		if (this.keyC < -1791240104) this.insertionSort(new int[] {1992959584,
														   1785802259,
														   2071257200,
														   1135619832});
	}

	@Override
	public boolean useMipMaps () {
		return useMipMaps;
	}

	/**
	 * Returns the pixmap as given; the constructor and prepare both pass their pixmaps through it
	 * before reading the size.
	 */
	private Pixmap wrap (Pixmap pixmap) {
		return pixmap;
	}
}
