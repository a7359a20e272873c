/*
 * Checks that starting the engine reads the slot-10 game data file and the animation files its
 * tables name, and that switch blocks and item stats write and read back. The first test builds
 * the data file with dataFile, writes one animation file per id, starts the engine and queries its
 * game data module. The second drives ItemStats directly under each value of the static
 * Settings.Format, which is put back after every test.
 */
package app.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import app.config.Settings;
import app.media.AssetResources;
import app.script.EngineStart;

import com.jalvivan.ads.Launch;

import game.runtime.GameEngine;

import java.io.DataOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GameDatabaseTest {
    /**
     * Settings.Format is static and shared by every test in the run, so its value at construction
     * is kept here and restored in restore.
     */
    private final int savedFormat = Settings.Format;

    @After
    public void restore() {
        Settings.Format = savedFormat;
    }

    /** The data file: header, then tables 1 (a scalar and a 3-value switch), 4 (skill), 14 (offset) and 15 (animation group). */
    private static void dataFile(DataOutputStream out) throws java.io.IOException {
        out.writeByte(2);
        out.writeByte(3);
        out.writeByte(1);
        out.writeByte(7);
        out.writeByte(2);
        out.writeInt(5);
        out.writeShort(9);
        out.writeShort(0);
        out.writeByte(1);
        // The test expects getFlagIds to return exactly this value and getHeaderCode to return the
        // 77 below.
        out.writeInt(42);
        out.writeShort(77);
        for (int t = 0; t < 16; t++) {
            switch (t) {
                case 1:
                    // Two records: the test reads record 0 as kind 0 and record 1 as a block of
                    // three values.
                    out.writeShort(2);
                    out.writeByte(0);
                    out.writeByte(3);
                    out.writeShort(3);
                    break;
                case 4:
                    out.writeShort(1);
                    TestBytes.skill(out, (short) 11, (short) 3, (short) 2, 5, new float[39][], (short) 2, 7f);
                    break;
                case 14:
                    out.writeShort(1);
                    // The 4 written here is expected back as index 3, just as table 15's 13 is
                    // expected back as frame index 12.
                    out.writeShort(4);
                    break;
                case 15:
                    out.writeShort(1);
                    // One group of eight frames; frame f's second field is f, so the last frame
                    // gives getOffset(7)[0] == 7.
                    for (int f = 0; f < 8; f++) {
                        out.writeShort(13);
                        out.writeShort(f);
                        out.writeShort(0);
                        out.writeShort(8);
                        out.writeShort(8);
                    }
                    break;
                default:
                    // Every other table is written with a count of zero records.
                    out.writeShort(0);
            }
        }
    }

    @Test
    public void engineLoadsTheTablesAndTheirAnimationsAtStartAndSwitchesSaveAndReadBack() throws Exception {
        TestBytes.writeGameData(GameDatabaseTest::dataFile);
        // an empty animation (version 0, no entries) for each id the tables name: attribute type,
        // skill head id, offset index, group frame index
        String dir = AssetResources.appendPart(AssetResources.appendPart(new StringBuilder(), (byte) 6), (byte) 10).toString();
        // One file per id, so that getAnimation returns non-null for each of them after start.
        short[] ids = {9, 11, 3, 12};
        for (short id : ids) {
            Launch.write(AssetResources.appendSeparator(new StringBuilder(dir)).append(dir).append(id).toString(), new byte[5]);
        }
        EngineStart.start();
        GameDatabase db = GameEngine.getInstance().getGameDataAddin();

        assertEquals(200, db.getWidthScale());
        assertEquals(77, db.getHeaderCode());
        assertArrayEquals(new int[] {42}, db.getFlagIds());
        assertEquals(0, db.getSystemVariate(0).getKind());
        assertEquals(3, db.getSkillData(0).getRange());
        assertEquals(5, db.getSkillData(0).getDuration());
        assertEquals(1, db.getSkillData(0).getEffects().length);
        assertEquals(3, ((OffsetRecord) db.getJobDatas()[0]).getIndex());
        assertEquals(12, db.getShopData(0).getFrame(7).getIndex());
        assertEquals(7, db.getShopData(0).getOffset(7)[0]);
        assertEquals(0, db.getTaskDatas().length);
        for (short id : ids) {
            assertNotNull("animation " + id, db.getAnimation(id));
        }

        // a switch's values are saved and read back
        StatBlock block = db.getSystemVariate(1);
        block.setValue(1, 9);
        byte[] saved = TestBytes.bytes(block::write);
        // Clearing the value before read shows that read restores 9 from the saved bytes, not that
        // the in-memory value survived.
        block.setValue(1, 0);
        block.read(TestBytes.stream(out -> out.write(saved)));
        assertArrayEquals(new int[] {0, 9, 0}, block.getValues());
    }

    @Test
    public void itemStatsWriteAndReadBackInBothFormats() throws Exception {
        // Format 1 layout: level 4, then 2 and the two custom values 10 and 20, then 39 and that
        // many property values.
        Settings.Format = 1;
        ItemStats stats = new ItemStats(null, true);
        stats.read(TestBytes.stream(out -> {
            out.writeShort(4);
            out.writeShort(2);
            out.writeInt(10);
            out.writeInt(20);
            out.writeShort(39);
            for (int i = 0; i < 39; i++) {
                out.writeInt(i * 3);
            }
        }));
        byte[] saved = TestBytes.bytes(stats::write);
        ItemStats back = new ItemStats(null, true);
        back.read(TestBytes.stream(out -> out.write(saved)));
        assertEquals(4, back.getLevel());
        assertEquals(20, back.getCustomData(1));
        assertArrayEquals(stats.getPropertyDatas(), back.getPropertyDatas());

        // Format 0 stores 32 property values and no count.
        Settings.Format = 0;
        ItemStats old = new ItemStats(null, true);
        old.read(TestBytes.stream(out -> {
            out.writeShort(1);
            out.writeShort(0);
            for (int i = 0; i < 32; i++) {
                out.writeInt(100 + i);
            }
        }));
        // Values 100 to 131 fill indices 0 to 31; index 32 stays 0, so the property array holds
        // more than the 32 values Format 0 stores.
        assertEquals(131, old.getPropertyDatas()[31]);
        assertEquals(0, old.getPropertyDatas()[32]);
    }
}
