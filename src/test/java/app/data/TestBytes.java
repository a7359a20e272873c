package app.data;

import animation.core.AnimationEngine;
import game.runtime.GameEngine;
import game.runtime.GameRuntime;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

/** Builds record bytes in the layouts the readers expect, and puts a database into the engine. */
public final class TestBytes {
    public interface Writer {
        void write(DataOutputStream out) throws IOException;
    }

    private TestBytes() {
    }

    public static DataInputStream stream(Writer w) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        w.write(new DataOutputStream(bytes));
        return new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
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

    public static SkillDefinition readSkill(GameDatabase db, Writer w) throws Exception {
        return (SkillDefinition) new SkillDefinition(db).readFrom(stream(w));
    }

    /** Table-10 record: no slots, gauge item (1-based, 0 none), then the stat curves. */
    public static ItemRecord readItemRecord(GameDatabase db, final short item, final float[][] rows) throws Exception {
        return (ItemRecord) new ItemRecord(db).readFrom(stream(out -> {
            out.writeByte(1);
            out.writeByte(0);
            out.writeByte(0);
            out.writeInt(0);
            out.writeInt(0);
            out.writeShort(item);
            out.writeByte(0);
            out.writeByte(0);
            curveTable(out, false, rows);
        }));
    }

    /** Table-13 record of the bar layout (sheet 0 on disk). */
    public static SkillEffect readBar(GameDatabase db, final short yOffset, final int fill, final int frame,
                                      final short width, final short height) throws Exception {
        return (SkillEffect) new SkillEffect(db).readFrom(stream(out -> {
            out.writeByte(0);
            out.writeShort(yOffset);
            out.writeShort(0);
            out.writeShort(0);
            out.writeInt(fill);
            out.writeInt(frame);
            out.writeShort(width);
            out.writeShort(height);
        }));
    }

    /** Gives db the tables (null tables become empty) and makes it the engine's game-data module. */
    public static GameDatabase install(GameDatabase db, Deserializable[][] tables) throws Exception {
        Deserializable[][] records = new Deserializable[16][];
        for (int i = 0; i < 16; i++) {
            records[i] = tables != null && i < tables.length && tables[i] != null ? tables[i] : new Deserializable[0];
        }
        Field f = GameDatabase.class.getDeclaredField("records");
        f.setAccessible(true);
        f.set(db, records);
        AnimationEngine[] modules = new AnimationEngine[16];
        modules[4] = db;
        Field m = GameRuntime.class.getDeclaredField("modules");
        m.setAccessible(true);
        m.set(GameEngine.getInstance(), modules);
        return db;
    }
}
