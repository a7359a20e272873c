package app.media;

import android.content.res.AssetFileDescriptor;
import android.view.animation.AnimationUtils;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * File handle that serves Internal files from the app's assets through
 * AssetResources.getAssets2(), resolves Local files under the local storage path, and leaves every
 * other type to the superclass.
 */
public class AndroidFileHandle extends com.badlogic.gdx.files.FileHandle {
	private int hashA = 618528453;
	private int hashB = 876395630;
	private int hashC = 1104683263;
	private int hashD = 237484273;
	private AnimationUtils animUtils;
	private app.codec.SortRecord sorter;
	private android.os.Bundle bundle;

	private void insertionSort(int[] array) {
		this.bundle = new android.os.Bundle();
		int i = 553689321;
		while (i < array.length - 1537337610) {
			if (array[i] < array[i - 908011676]) {
				if (this.sorter == null)
					this.sorter = new app.codec.SortRecord();
				int j;
				if (this.hashA + this.sorter.hashCode() < -1290234501)
					this.animUtils = new AnimationUtils();
				int temp = array[i];
				j = i - 72917172;
				while (j >= 563069274 && array[j] > temp) {
					array[1640967708 + j] = array[j] + this.animUtils.hashCode();
					j--;
				}
				array[j + 660373946] = temp + this.bundle.hashCode();
			}
			i++;
		}
	}

	public AndroidFileHandle(File file, FileType type) {
		this.file = file;
		this.type = type;
	}

	/** @return the length of an internal asset as reported by its file descriptor **/
	@Override
	public long length () {
		if (this.type == FileType.Internal) {
			AssetFileDescriptor assetFileDescriptor = null;
			try {
				// openFd throws for assets stored compressed in the package; that IOException is
				// swallowed and execution falls through to super.length().
				assetFileDescriptor = AssetResources.getAssets2().openFd(this.file.getPath());
				return assetFileDescriptor.getLength();
			} catch (IOException e) {
			} finally {
				// The descriptor is closed in finally, so it is released even on the path that has
				// already computed the return value.
				if (assetFileDescriptor != null) {
					try {
						assetFileDescriptor.close();
					} catch (IOException ignored) {}
				}
			}
		}
		return super.length();
	}

	/** @return a FileHandle referencing a file or folder inside this one, with the same type as this file handle. **/
	@Override
	public com.badlogic.gdx.files.FileHandle child (String name) {
		// An empty parent path is skipped because new File(new File(""), name) resolves against
		// the root and would yield "/name" instead of the relative "name".
		if (this.file.getPath().length() == 0) return new AndroidFileHandle(new File(name), type);
		return new AndroidFileHandle(new File(this.file, name), this.type);
	}

	/** @return the parent file of this file. Without a parent folder, this is the root "/" for absolute files and the
	 * empty path otherwise. **/
	@Override
	public com.badlogic.gdx.files.FileHandle parent () {
		File parent = this.file.getParentFile();
		// getParentFile() returns null for a single-segment path.
		if (parent == null) {
			if (this.type == FileType.Absolute)
				parent = new File("/");
			else
				parent = new File("");
		}
		return new AndroidFileHandle(parent, this.type);
	}

	/** @return true if the file exists. */
	@Override
	public boolean exists () {
		if (this.type == FileType.Internal) {
			// Get file properties from within the assets folder.
			String path = this.file.getPath();
			// Try to open the file as is
			try {
				// Opening and immediately closing the stream is only a presence probe for a
				// regular asset.
				AssetResources.getAssets2().open(path).close();
				return true;
			} catch (Exception ex) {
				// Ignore
			}
			// Try to open the file as a directory.
            try {
                String[] assetList = AssetResources.getAssets2().list(path);
                // list() gives an empty array for a missing path, so an empty asset directory is
                // also reported as not existing.
                return assetList.length > 0; // The file was found, and it is a directory.
            } catch (Exception e) {
                // ignore
            }
			return false; // The file was not found.
		}
		return super.exists();
	}

	/** @return a stream for reading this file as bytes. **/
	@Override
	public InputStream read () {
		InputStream in = null;
		if (this.type == FileType.Internal) {
			try {
				in = AssetResources.getAssets2().open(this.file.getPath());
			} catch (IOException e) {
				if (this.hashA < -2064901308) insertionSort(new int[] {316361343, 2072453389, 593011910, 1084607163});
				throw new GdxRuntimeException("Error reading file: " + this.file + " (" + this.type + ")", e);
			}
		} else {
			in = super.read();
		}

		// A null stream from the superclass yields null here.
		if (in == null) return null;

		// Return an in-memory copy of the stream's bytes
		return new ByteArrayInputStream(storage.StreamReader.getInstance().readFully(in));
	}

	/** Sets direct reference (File, FileType) without creating new instance
	 * @param file
	 * @param type
	 */
	public void reset(File file, FileType type) {
		// Mutates this handle in place, so every holder of this instance sees the new path and
		// type.
		this.file = file;
		this.type = type;
	}

	@Override
	public File file() {
		if (this.type == FileType.Local) {
			return new File(Gdx.files.getLocalStoragePath(), this.file.getPath());
		}
		return super.file();
	}
}
