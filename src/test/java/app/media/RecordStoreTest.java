/*
 * Starts the host at 1280x720 and checks its file storage. Host files are saved, read back from
 * the cache and found on disk, and a file written under Launch's storage root is read in place of
 * an asset. RecordStore records are written, read and deleted under the host's record directory.
 */
package app.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jalvivan.ads.FullscreenAdActivity;
import com.jalvivan.ads.Launch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordStoreTest {

    /** Host files saved and loaded back (and mirrored), a file under the storage root read instead of an asset. */
    @Test
    public void hostFilesAndStorageRootOverride() throws Exception {
        FullscreenAdActivity host = Launch.start(1280, 720).get();
        byte[] data = {1, 2, 3, 4};
        host.saveFile("save/", "slot1", data);
        assertArrayEquals(data, host.loadFileCached("save/", "slot1"));
        // The mirrored copy sits at the files-dir path followed directly by the folder and the
        // name.
        assertArrayEquals(data, java.nio.file.Files.readAllBytes(
                new java.io.File(host.getFilesDirPath() + "save/slot1").toPath()));
        // An unknown name gives null, not an exception.
        assertNull(host.loadFileCached("save/", "missing"));

        Launch.write("table.bin", new byte[]{9, 8});
        // Both read paths return the root file's bytes, one with an empty folder and one through
        // the asset loader.
        assertArrayEquals(new byte[]{9, 8}, AssetResources.readBytes("", "table.bin"));
        assertArrayEquals(new byte[]{9, 8}, AssetResources.loadAssetBytes("table.bin"));
    }

    /** RecordStore records written, read back and deleted under the host's record directory. */
    @Test
    public void recordsRoundTrip() throws Exception {
        // Resetting before the host starts means the directory asserted below is the one set up by
        // this start.
        RecordStore.reset();
        FullscreenAdActivity host = Launch.start(1280, 720).get();
        assertEquals(host.getFilesDirPath() + "/record/", RecordStore.getDirectory());
        RecordStore store = RecordStore.getInstance(".sav");
        byte[] record = {5, 6, 7};
        store.writeRecord(3, record, 0, record.length);
        assertArrayEquals(record, store.readRecord(3));
        store.deleteRecord(3);
        // Once a record is deleted, reading its id gives null.
        assertNull(store.readRecord(3));
    }
}
