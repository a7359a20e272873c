package app.data;

import static app.render.overlay.SpriteRendererTest.SCENE;

import app.media.AssetResources;
import app.render.overlay.SpriteRendererTest;
import app.script.EngineStart;
import game.battle.skill.Sorter;

import com.jalvivan.ads.Launch;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * Builds record bytes in the layouts the readers expect, and the game data and the start scene
 * that the engine reads at start.
 */
public final class TestBytes {
    public interface Writer {
        void write(DataOutputStream out) throws Exception;
    }

    private TestBytes() {
    }

    public static byte[] bytes(Writer w) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        w.write(new DataOutputStream(bytes));
        return bytes.toByteArray();
    }

    public static DataInputStream stream(Writer w) throws Exception {
        return new DataInputStream(new ByteArrayInputStream(bytes(w)));
    }

    /** 39 rows of six floats (+ flag); row r is rows[r] when given, else zeros. */
    public static void curveTable(DataOutputStream out, boolean flags, float[][] rows) throws IOException {
        for (int r = 0; r < 39; r++) {
            for (int c = 0; c < 6; c++) {
                out.writeFloat(rows[r] == null ? 0f : rows[r][c]);
            }
            if (flags) {
                out.writeBoolean(false);
            }
        }
    }

    /** Table-4 record: head (animation id, action 0), texts 0, range, flags, kind 0, duration, one curve adding curveValue to unifiedData[curveRange]. */
    public static void skill(DataOutputStream out, short id, short range, short flags, int duration, float[][] rows,
                             short curveRange, float curveValue) throws IOException {
        out.writeShort(id);
        out.writeShort(0);
        out.writeInt(0);
        out.writeInt(1);
        out.writeShort(range);
        out.writeShort(flags);
        out.writeByte(0);
        out.writeInt(duration);
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(0);
        curveTable(out, true, rows);
        out.writeShort(1);
        out.writeShort(curveRange);
        out.writeByte(1);
        out.writeFloat(0f);
        out.writeFloat(0f);
        out.writeFloat(0f);
        out.writeFloat(curveValue);
        out.writeFloat(0f);
        out.writeFloat(1000f);
        out.writeBoolean(true);
    }

    /** Table-10 record: no slots, gauge item (1-based, 0 none), then the stat curves. */
    public static void itemRecord(DataOutputStream out, short item, float[][] rows) throws IOException {
        out.writeByte(1);
        out.writeByte(0);
        out.writeByte(0);
        out.writeInt(0);
        out.writeInt(0);
        out.writeShort(item);
        out.writeByte(0);
        out.writeByte(0);
        curveTable(out, false, rows);
    }

    /** Table-13 record of the bar layout (sheet 0 on disk). */
    public static void bar(DataOutputStream out, short yOffset, int fill, int frame, short width, short height)
            throws IOException {
        out.writeByte(0);
        out.writeShort(yOffset);
        out.writeShort(0);
        out.writeShort(0);
        out.writeInt(fill);
        out.writeInt(frame);
        out.writeShort(width);
        out.writeShort(height);
    }

    /**
     * A battle filter: no target key, mode 2, skill 1 of the table (level from customData[0]), timed (mask
     * bit 4), no range, no effects. No factory slot holds this class, so tests read it and hand it an actor.
     */
    public static Sorter battleSkill() throws Exception {
        Sorter sorter = new Sorter();
        sorter.read(stream(out -> {
            out.writeShort(-1);
            out.writeByte(2);
            out.writeShort(0);
            out.writeByte(0);
            out.writeShort(1);
            out.writeShort(0);
            out.writeShort(0);
            out.writeShort(4);
            out.writeByte(0);
            out.writeInt(0);
            out.writeByte(0);
            out.write(new byte[8 + 3]);
        }));
        return sorter;
    }

    /** Writes the game data file (slot 10) under the storage root: header, then its 16 tables. */
    public static void writeGameData(Writer file) throws Exception {
        EngineStart.tables();
        EngineStart.write(AssetResources.appendSlot10(new StringBuilder()), bytes(file));
    }

    /** The game data file with a plain header; table t holds the one record records[t] writes, or none. */
    public static void gameData(Writer... records) throws Exception {
        writeGameData(out -> {
            out.write(new byte[] {1, 1, 1, 0, 1});
            out.writeInt(1);
            out.writeShort(0);
            out.writeShort(0);
            out.writeByte(0);
            out.writeShort(0);
            for (int t = 0; t < 16; t++) {
                boolean one = t < records.length && records[t] != null;
                out.writeShort(one ? 1 : 0);
                if (one) {
                    records[t].write(out);
                }
            }
        });
    }

    /** Removes the start scene's header and scripts (SpriteRendererTest.writeStartLevel), or every later start opens it. */
    public static void removeStartScene() {
        new File(Launch.root(), AssetResources.appendSlot6(new StringBuilder()).toString()).delete();
        new File(Launch.root(), AssetResources.appendIntD(new StringBuilder(), SCENE).toString()).delete();
    }
}
