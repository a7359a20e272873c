package app.actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.data.TestBytes;
import app.data.TestBytes.Writer;
import app.media.Canvas2;
import app.script.EngineStart;

import game.battle.skill.Sorter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ActorSkillsTest {
    private static CopyableEffect actor(int hp) throws Exception {
        CopyableEffect a = new CopyableEffect(null);
        a.load(new short[32], new int[4], new int[4]);
        a.stats[0] = hp;
        a.stats[1] = hp;
        return a;
    }

    /** A battle filter: no target key, mode 2, skill 1 of the table (level from customData[0]), timed (mask bit 4), no range, no effects. */
    private static Sorter battleSkill() throws Exception {
        Sorter sorter = new Sorter();
        sorter.read(TestBytes.stream(out -> {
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

    @Test
    public void skillOfTheBattlePathChangesTheActorAndIsReusedOnceItsTimeIsUp() throws Exception {
        // Property 5 (the type-0 base amount) is 30 at every level; the curve adds 7 to unifiedData[2].
        final float[][] rows = new float[39][];
        rows[5] = new float[] {0, 0, 0, 30, 0, 1000};
        Writer[] tables = new Writer[16];
        tables[4] = out -> TestBytes.skill(out, (short) 1, (short) 0, (short) 2, 2, rows, (short) 2, 7f);
        TestBytes.gameData(tables);
        EngineStart.start();
        BaseActor target = actor(100);

        // the skill takes the free instance and holds it for the skill's duration
        SkillInstance free = SkillInstance.obtain(0, (short) 1);
        battleSkill().accept(target);
        assertEquals(70, target.stats[0]);
        assertEquals(7, target.unifiedData[2]);
        assertTrue(target.checkFlag(131072));
        assertEquals(2, free.timeLeft);
        SkillInstance other = SkillInstance.obtain(0, (short) 1);
        assertNotSame(free, other);
        other.start(9, target, (byte) 0, 100, (short) -32768);
        target.update();
        target.update();
        assertTrue(free.isExpired());
        assertSame(free, SkillInstance.obtain(0, (short) 1));
    }

    @Test
    public void unitTakesStatsFromItsRecordAndCapsTheLevel() throws Exception {
        final float[][] rows = new float[39][];
        rows[1] = new float[] {0, 0, 10, 100, 0, 1000};
        rows[5] = new float[] {0, 0, 2, 10, 0, 50};
        rows[13] = new float[] {0, 0, 0, 0, 1, 20};
        Writer[] tables = new Writer[16];
        tables[10] = out -> TestBytes.itemRecord(out, (short) 0, rows);
        TestBytes.gameData(tables);
        EngineStart.start();
        UnitState unit = new UnitState(null);
        unit.load(new short[32], new int[2], new int[2]);
        assertEquals(100, unit.stats[1]);
        assertEquals(100, unit.stats[0]);
        assertEquals(10, unit.stats[5]);

        unit.setProperty(13, 5);
        assertEquals(150, unit.stats[0]);
        assertEquals(20, unit.stats[5]);

        unit.setProperty(13, 99);
        assertEquals(20, unit.stats[13]);
        assertEquals(50, unit.stats[5]);
    }

    @Test
    public void gaugeDrawsItsBarIntoCanvas() throws Exception {
        Writer[] tables = new Writer[16];
        tables[10] = out -> TestBytes.itemRecord(out, (short) 1, new float[39][]);
        tables[13] = out -> TestBytes.bar(out, (short) 4, 0xff00ff00, 0xff000000, (short) 20, (short) 3);
        TestBytes.gameData(tables);
        EngineStart.start();
        UnitState unit = new UnitState(null);
        short[] attrs = new short[32];
        attrs[7] = 50;
        attrs[8] = 60;
        unit.load(attrs, new int[2], new int[2]);
        unit.stats[0] = 75;
        unit.stats[1] = 150;
        final List<String> calls = new ArrayList<String>();
        Canvas2 g = new Canvas2() {
            @Override
            public void setStyle(int argb) {
                calls.add("style " + Integer.toHexString(argb));
            }

            @Override
            public void fillRect(int x, int y, int w, int h) {
                calls.add("fill " + x + "," + y + "," + w + "," + h);
            }

            @Override
            public void drawRect(int x, int y, int w, int h) {
                calls.add("rect " + x + "," + y + "," + w + "," + h);
            }
        };
        unit.draw(g, 10, 20);
        assertEquals(Arrays.asList("style ff00ff00", "fill 30,36,10,3", "style ff000000", "rect 30,36,20,3"), calls);
    }
}
