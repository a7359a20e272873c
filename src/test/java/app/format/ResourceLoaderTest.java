package app.format;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import app.actor.BaseActor;
import app.actor.PassiveActor;
import app.animation2.AnimationControllerTest;
import app.data.TestBytes;
import app.media.AssetResources;
import app.render.overlay.SpriteRendererTest;
import app.render.overlay.TileMapView;
import app.script.EngineStart;

import com.jalvivan.ads.Launch;

import game.runtime.GameEngine;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rule tables read through the engine's ResourceLoader (with its ClassRegistry) and walked on an actor. */
@RunWith(RobolectricTestRunner.class)
public class ResourceLoaderTest {
    private static final short ACTIVE = 13, FLAG_BIT = 2, RADIX_SORT_EFFECT = 15, CHILD_RANGE_LAYOUT = 35;

    private ResourceLoader loader;
    private PassiveActor actor;
    private PassiveActor child;

    /** One table entry: kind, mode, the rules (type + payload), then the filters (type + payload). */
    private static final class Table {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(bytes);

        Table(int entries) throws IOException {
            out.writeShort(entries);
        }

        /** Starts an entry; kinds 4 and 5 carry a 1-based jump index. */
        Table entry(int kind, int jump, int mode, int rules) throws IOException {
            out.writeByte(kind);
            if (kind == 4 || kind == 5) {
                out.writeShort(jump);
            }
            out.writeByte(mode);
            out.writeShort(rules);
            return this;
        }

        /** QuickSortTask: passes when isActive() equals expected. */
        Table active(boolean expected) throws IOException {
            out.writeShort(ACTIVE);
            out.writeShort(-1);
            out.writeBoolean(expected);
            return this;
        }

        /** BubbleSortTask: passes when flag bit `bit` equals expected. */
        Table flag(int bit, boolean expected) throws IOException {
            out.writeShort(FLAG_BIT);
            out.writeShort(-1);
            out.writeByte(bit);
            out.writeBoolean(expected);
            return this;
        }

        /** RadixSortEffect on the child with key 7: customData[slot] of the child becomes value (kind 2). */
        Table setChildData(int slot, int value) throws IOException {
            out.writeShort(1);
            out.writeShort(RADIX_SORT_EFFECT);
            out.writeShort(7);
            out.writeByte(0);
            out.writeShort(slot);
            out.writeShort(2);
            out.writeBoolean(false);
            out.writeInt(value);
            return this;
        }

        /**
         * ChildRangeLayout: the scene sprite keyed owner (attrs[10]) is placed at the anchor (x, y +
         * offset) of the one keyed a; the second target is the visited actor.
         */
        Table connect(int owner, int a, int offset) throws IOException {
            out.writeShort(1);
            out.writeShort(CHILD_RANGE_LAYOUT);
            out.writeShort(owner);
            out.writeShort(a);
            out.writeByte(0);
            out.writeShort(offset);
            out.writeShort(-1);
            out.writeByte(0);
            out.writeShort(0);
            return this;
        }

        /** A rule of the given type with a payload of zeros (SortedMaskRule's key count 0 ends its payload). */
        Table rule(int type, int payloadBytes) throws IOException {
            out.writeShort(type);
            out.write(new byte[payloadBytes]);
            return this;
        }

        void save(short id) throws IOException {
            EngineStart.write(AssetResources.appendShortMarked(new StringBuilder(), id), bytes.toByteArray());
        }
    }

    @Before
    public void setUp() throws Exception {
        EngineStart.tables();
        // Table 1: entry 0 needs an active actor with flag bit 3; entry 1 is chained to it.
        new Table(2)
                .entry(0, 0, 0, 2).active(true).flag(3, true).setChildData(1, 42)
                .entry(1, 0, 1, 1).active(false).setChildData(2, 99)
                .save((short) 1);
        // Table 2: kind 4 jumps past entries 1 and 2, kind 2 stops the walk.
        new Table(5)
                .entry(4, 3, 0, 0).setChildData(1, 1)
                .entry(0, 0, 0, 0).setChildData(2, 2)
                .entry(0, 0, 0, 0).setChildData(3, 3)
                .entry(2, 0, 0, 0).setChildData(4, 4)
                .entry(0, 0, 0, 0).setChildData(5, 5)
                .save((short) 2);
        // Table 3: one OR entry whose first rule passes, followed by every other rule opcode with its
        // payload size, so the filter after them is read only if each rule read exactly its bytes.
        new Table(1)
                .entry(0, 0, 1, 12).active(true)
                .rule(2, 4).rule(4, 9).rule(6, 4).rule(8, 4).rule(12, 7).rule(15, 10).rule(17, 6)
                .rule(20, 8).rule(21, 5).rule(25, 3).rule(26, 7)
                .setChildData(3, 7)
                .save((short) 3);
        EngineStart.start();
        loader = (ResourceLoader) GameEngine.getInstance().getLayer(7);

        actor = new PassiveActor(null);
        actor.attrs = new short[32];
        child = new PassiveActor(null);
        child.attrs = new short[32];
        child.attrs[24] = 7;
        child.customData = new int[6];
        actor.registerActor(child);
    }

    @Test
    public void ruleTablePassesAndFailsAsItsRulesSayAndTheFilterActsOnTheChild() {
        TableReader table = loader.loadResource((short) 1);
        assertSame(table, loader.loadResource((short) 1));

        actor.setActive(true);
        actor.setFlag(1 << 3);
        table.walk(actor, false);
        assertArrayEquals(new int[]{0, 42, 0, 0, 0, 0}, child.customData);

        child.customData = new int[6];
        actor.setActive(false);
        table.walk(actor, false);
        assertArrayEquals(new int[]{0, 0, 99, 0, 0, 0}, child.customData);

        child.customData = new int[6];
        actor.setActive(true);
        actor.clearFlag(1 << 3);
        table.walk(actor, false);
        assertArrayEquals(new int[]{0, 0, 0, 0, 0, 0}, child.customData);
    }

    @Test
    public void walkJumpsAndStopsByEntryKindAndAMissingTableGivesNull() {
        loader.loadResource((short) 2).walk(actor, false);
        assertArrayEquals(new int[]{0, 1, 0, 0, 4, 0}, child.customData);
        assertNull(loader.loadResource((short) 4));
    }

    @Test
    public void everyRuleOpcodeOfTheRegistryReadsExactlyItsOwnPayload() {
        actor.setActive(true);
        loader.loadResource((short) 3).walk(actor, false);
        assertArrayEquals(new int[]{0, 0, 0, 7, 0, 0}, child.customData);
    }

    /** The layout filter on ungrouped scene sprites connects the owner its key names, not the visited sprite. */
    @Test
    public void childRangeLayoutConnectsTheOwnerItsKeyNames() throws Exception {
        new Table(1).entry(0, 0, 0, 0).connect(5, 6, 10).save((short) 4);
        SpriteRendererTest.writeStartLevel(
                SpriteRendererTest.level(4, new int[][] {{}, {10, 5}, {10, 6}}, 4, 100, 100, 200, 150, 300, 200), null);
        Launch.write(SpriteRendererTest.library() + "5", AnimationControllerTest.animation());
        Launch.write(SpriteRendererTest.library() + "6", AnimationControllerTest.animation());
        try {
            EngineStart.start();
            loader = (ResourceLoader) GameEngine.getInstance().getLayer(7);
            TileMapView scene = GameEngine.getInstance().getSceneAddin().getActiveScene();
            BaseActor visited = scene.getSpriteAt(0), owner = scene.getSpriteAt(1);

            TableReader table = loader.loadResource((short) 4);
            table.process(visited);
            table.walk(visited, false);
            assertEquals(300, owner.getX());
            assertEquals(210, owner.getY());
            assertEquals(100, visited.getX());
            assertEquals(100, visited.getY());
        } finally {
            TestBytes.removeStartScene();
        }
    }
}
