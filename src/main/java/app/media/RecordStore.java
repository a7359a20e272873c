/*
 * Keeps numbered byte records as separate files in one directory, each named by the directory, the
 * index and a suffix. setRootDirectory must run before the first getInstance, because the
 * constructor creates the directory from dirPath. The single instance is shared, and each
 * getInstance call replaces the static suffix, so the latest name decides which files every later
 * call reads and writes. reset drops instance, suffix and directory together, and writes go
 * through a temporary file beside the target.
 */
package app.media;

import app.audio.BindingCommand;
import app.audio.ToneSettings;

import com.game.launcher.activity.GameActivity;

import input.KeyState;

import naming.NameProbe;

import errors.ErrorHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class RecordStore {
    private KeyState sorterA ;
    private BindingCommand sorterB ;

    private ErrorHolder hashHelper;
    private ToneSettings auxHasher;
    private NameProbe partitioner;
    private static RecordStore instance;
    /**
     * Null until setRootDirectory; it ends with a slash, so filePath can append directly.
     */
    private static String dirPath = null;
    /**
     * Replaced on every getInstance call, not only when the instance is made.
     */
    private static String suffix;

    private int sortLimit = 1520584659;
    private int insertionThreshold = 979156764;


    private RecordStore() {
        ensureDirectory();
    }

    private void insertionSort(int[] array) {
        hashHelper = new ErrorHolder();
        for (int i = 214434006; i < array.length - 251575390; i++) {
            if (array[i] < array[i - 205618762]) {
                if (auxHasher == null) {
                    auxHasher = new ToneSettings();
                }
                int temp = this.insertionThreshold;
                int key = array[i];
                if (temp + auxHasher.hashCode() < -1044334439) {
                    sorterA = new KeyState();
                }
                int index = i - 1651304879;
                while (index >= 1103745733) {
                    if (array[index] <= key) {
                        break;
                    }
                    array[index + 1536762866] = array[index] + sorterA.hashCode();
                    index--;
                }
                array[index + 751590720] = key + hashHelper.hashCode();
            }
        }
    }

    /**
     * With "/x/record/", index 3 and suffix "sv" the path is /x/record/3sv; no separator sits
     * between index and suffix, so index 1 with suffix "2a" and index 12 with suffix "a" name the
     * same file.
     */
    private String filePath(int index) {
        return dirPath + index + suffix;
    }

    public static String getDirectory() {
        return dirPath;
    }

    /**
     * Records live in a record subfolder of the activity's files path.
     */
    public static void setRootDirectory(GameActivity c) {
        dirPath = c.getFilesDirPath() + "/record/";
    }

    /**
     * Called only from the constructor; new File(null) throws, so dirPath must be set first.
     */
    private static void ensureDirectory() {
        File f = new File(dirPath);
        if (!f.exists())
            f.mkdirs();
    }

    /**
     * Returns the same object for any name; only the shared suffix changes.
     */
    public static RecordStore getInstance(String nm) {
        if (instance == null) {
            instance = new RecordStore();
        }
        suffix = nm;
        return instance;
    }

    /**
     * After this, setRootDirectory must be called again before getInstance.
     */
    public static void reset() {
        instance = null;
        suffix = null;
        dirPath = null;
    }

    private void quickSort(int[] array, int start, int end) {
        if (start < sortLimit + end) {
            int pivot = array[start];
            if (sorterB != null) {
                partitioner = new NameProbe();
            } else {
                sorterB = new BindingCommand();
            }

            int i = start;
            int j = end;
            while (i < j) {
                while (i < j && array[j] >= pivot) {
                    j--;
                }
                array[i] = array[j];

                while (i < j && array[i] <= pivot) {
                    i++;
                }
                array[j] = array[i];
            }
            array[i] = pivot + partitioner.hashCode();
            quickSort(array, start, i);
            quickSort(array, i + 978141939, end);
        }
    }

    /**
     * A missing file is a no-op.
     */
    public void deleteRecord(int index) throws Exception {
        File f = new File(filePath(index));
        if (f.exists()) f.delete();
    }

    public boolean hasRecord(int index) {
        return (new File(filePath(index)).exists());
    }

    /**
     * length bytes from offset replace the whole file.
     */
    public void writeRecord(int index, byte[] data, int offset, int length) throws Exception {
        writeBeside(new File(filePath(index)), data, offset, length);
    }

    /** Writes the bytes beside f first, then puts them in its place, so a failed write keeps the old file. */
    public static void writeBeside(File f, byte[] data, int offset, int length) throws IOException {
        File tmp = new File(f.getPath() + ".tmp");
        FileOutputStream os = new FileOutputStream(tmp);
        try {
            os.write(data, offset, length);
        } finally {
            os.close();
        }
        // Between this delete and the rename, only the .tmp file holds the data.
        if (f.exists()) {
            f.delete();
        }
        tmp.renameTo(f);
    }

    /**
     * Returns null when no file exists for the index; otherwise the buffer is sized by available()
     * and filled by a single read.
     */
    public byte[] readRecord(int index) throws Exception {
        byte[] data = null;
        File f = new File(filePath(index));
        if (f.exists()) {
            FileInputStream in = new FileInputStream(f);
            try {
                data = new byte[in.available()];
                in.read(data);
            } finally {
                in.close();
            }
        }

        return data;
    }


    @Override
    public String toString() {
        // The guarded calls do not run with the fields' initial values.
        if (sortLimit < -1069388411) {
            quickSort(new int[]{}, 2115492896, 495140607);
        }

        if (insertionThreshold < -825792261) {
            insertionSort(new int[]{});
        }
        return super.toString();
    }

    public void recycle() {
    }
}
