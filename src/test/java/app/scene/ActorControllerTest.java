package app.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.actor.BaseActor;
import app.anim.FormTest;
import app.media.AssetResources;
import app.render.overlay.GameScene;
import app.render.overlay.SpriteRendererTest;
import app.render.overlay.TileMapView;

import app.data.TestBytes;
import app.script.EngineStart;

import com.jalvivan.ads.FullscreenAdActivity;
import com.jalvivan.ads.Launch;

import game.runtime.GameEngine;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

/**
 * Action groups loaded through the engine's script addin and ComponentFactory, their
 * conditions and follow-ups run against the engine.
 */
@RunWith(RobolectricTestRunner.class)
public class ActorControllerTest {

    // ComponentFactory slots used here
    private static final int P_FLAG_SORTER = 4;
    private static final int S_ITEM_GROUP = 0, S_INTENT_COMMAND = 6, S_SCENE_LOAD = 12, S_BITMAP = 25, S_ARCHIVE = 26, S_DIALOG = 28,
            S_FLAG_PACKET = 54;

    private GameEngine engine;
    private ActorController scripts;
    private BaseActor self;
    private BaseActor other;
    private TileMapView view;
    private FullscreenAdActivity host;

    /** The engine's start opens SpriteRendererTest's level: sprite 0 at (400, 300), sprite 1 at (300, 300). */
    @Before
    public void setUp() throws Exception {
        gameData();
        SpriteRendererTest.writeStartLevel(400, 300, 300, 300);
        host = EngineStart.start();
        engine = GameEngine.getInstance();
        scripts = engine.getScriptAddin();
        view = engine.getSceneAddin().getActiveScene();
        self = view.getSpriteAt(0);
        other = view.getSpriteAt(1);
    }

    /** The storage root outlives the test: later starts find no header and no scripts. */
    @After
    public void removeHeader() {
        TestBytes.removeStartScene();
    }

    /**
     * The game data file the engine reads at start: header, a task table (table 0) of one item and
     * a stage table (12) naming one sound, which Robolectric's media player can play.
     */
    private static void gameData() throws Exception {
        TestBytes.gameData(out -> {
            out.writeInt(0);
            out.writeByte(0);
            out.writeInt(0);
        }, null, null, null, null, null, null, null, null, null, null, null, out -> out.writeUTF("m"));
        String sound = AssetResources.appendTextE(AssetResources.appendPart(AssetResources.appendPart(
                new StringBuilder(), (byte) 6), (byte) 10), "m").toString();
        File soundFile = Launch.write(sound, new byte[16]);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(soundFile.getPath()), new MediaInfo(1000, 0));
    }

    // ---- asset bytes ----

    /** One group: combine mode, result flag, trigger, runs, then conditions and follow-ups. */
    private static byte[] group(int combine, int resultFlag, int trigger, int runs, byte[][] conditions,
                                byte[][] followUps) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(combine);
        out.writeByte(resultFlag);
        out.writeByte(trigger);
        out.writeShort(runs);
        out.writeShort(conditions.length);
        for (byte[] c : conditions) {
            out.write(c);
        }
        out.writeShort(followUps.length);
        for (byte[] f : followUps) {
            out.write(f);
        }
        return bytes.toByteArray();
    }

    /** A script entry: its table index, then its own fields (Short, Byte, Integer, Boolean). */
    private static byte[] entry(int type, Object... fields) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(type);
        for (Object f : fields) {
            if (f instanceof Short) {
                out.writeShort((Short) f);
            } else if (f instanceof Byte) {
                out.writeByte((Byte) f);
            } else if (f instanceof Integer) {
                out.writeInt((Integer) f);
            } else if (f instanceof Float) {
                out.writeFloat((Float) f);
            } else {
                out.writeBoolean((Boolean) f);
            }
        }
        return bytes.toByteArray();
    }

    /** Writes the asset (one list of the given groups) under the storage root and loads it. */
    private ActionGroupList load(byte[]... groups) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(1);
        out.writeShort(groups.length);
        for (byte[] g : groups) {
            out.write(g);
        }
        File file = new File(AssetResources.getRootDir(), "scripts.bin");
        file.getParentFile().mkdirs();
        try (FileOutputStream f = new FileOutputStream(file)) {
            f.write(bytes.toByteArray());
        }
        ActionGroupList[] lists = scripts.loadActors("scripts.bin");
        assertEquals(1, lists.length);
        self.setGroupList(lists[0]);
        return lists[0];
    }

    /** A script made by the engine's ComponentFactory from its table index, filled from its bytes. */
    private ActorHandler script(boolean condition, int type, Object... fields) throws Exception {
        byte[] bytes = entry(type, fields);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes, 2, bytes.length - 2));
        SceneProvider factory = scripts.getSource();
        ActorHandler script = condition ? factory.getSprite(type) : factory.getScript(type);
        script.read(in);
        assertEquals("every byte read", 0, in.available());
        return script;
    }

    private boolean matches(int type, Object... fields) throws Exception {
        return ((SpriteScript) script(true, type, fields)).matches(self);
    }

    private byte step(int type, Object... fields) throws Exception {
        return ((FrameScript) script(false, type, fields)).step(self);
    }

    private static short s(int v) {
        return (short) v;
    }

    private static byte b(int v) {
        return (byte) v;
    }

    // ---- the job ----

    /**
     * The start level's script: sprite 0's group, run while sprite 1 shows flag bit 3 (its level's
     * flags 2 | 4 | 8 | 16). The start's frames start it and run it up to its waiting step; the
     * launcher's next frame resumes it, and the dialog step's hide of the game form (the first form,
     * "7.u") ends it.
     */
    @Test
    public void groupRunsItsFollowUpsWithContinueWaitAndEnd() throws Exception {
        SpriteRendererTest.writeStartLevel(SpriteRendererTest.level(4, new int[0][], 4, 400, 300, 300, 300), TestBytes.bytes(out -> {
            out.writeShort(1);
            out.writeShort(1);
            out.write(group(0, 0, 0, -1,
                    new byte[][]{entry(P_FLAG_SORTER, s(1), b(3), true)},
                    new byte[][]{
                            entry(S_INTENT_COMMAND, s(1), s(2), b(0), 41),
                            entry(S_ARCHIVE, b(1)),
                            entry(S_FLAG_PACKET, s(1), false),
                            entry(S_DIALOG, b(1), s(7)),
                            entry(S_FLAG_PACKET, s(0), false)}));
        }));
        File form = Launch.write("7.u", TestBytes.bytes(out -> {
            FormTest.control(out, 1, "form", 0, 0, 1280, 720);
            out.writeShort(0);
            out.writeUTF("game");
            out.writeBoolean(false);
            out.writeBoolean(false);
            out.writeByte(0);
        }));
        try {
            host = EngineStart.start();
            view = GameEngine.getInstance().getSceneAddin().getActiveScene();
            self = view.getSpriteAt(0);
            other = view.getSpriteAt(1);

            // 0 continued into the archive step, whose 1 makes the frames wait
            assertEquals(41, other.customData[2]);
            assertTrue(other.checkFlag(2));

            // the next frame resumes after the waiting step (hides actor 1); the dialog step's 2 ends
            // the run before the last step
            host.renderFrame();
            assertFalse(other.checkFlag(2));
            assertTrue(self.checkFlag(2));
        } finally {
            form.delete();
        }
    }

    /**
     * The start level's script hands sprite 0 (the panel finds actor 4 by its attribute 10) a walk
     * to (420, 300) of mode 8, which leaves the walk to moveTo, through the item group opcode: the
     * walking sprite stays in the scene, shown.
     */
    @Test
    public void itemGroupWalkOfMode8KeepsTheSpriteInTheScene() throws Exception {
        SpriteRendererTest.writeStartLevel(SpriteRendererTest.level(4, new int[0][], 4, 400, 300, 300, 300), TestBytes.bytes(out -> {
            out.writeShort(1);
            out.writeShort(1);
            // one item: actor 4, state 0 to (420, 300); phase, kind, skip, wait, depth, no delay, mode 8
            out.write(group(0, 0, 0, 1, new byte[0][], new byte[][]{entry(S_ITEM_GROUP, s(1), s(4), b(0), s(420), s(300),
                    b(0), b(0), s(0), s(0), s(0), s(0), s(8))}));
        }));
        host = EngineStart.start();
        self = GameEngine.getInstance().getSceneAddin().getActiveScene().getSpriteAt(0);
        host.renderFrame();
        assertTrue(self.isVisible());
        assertTrue(self.isActive());
    }

    /**
     * The start level's script opens the game's record (archive opcode, mode 0) and loads level
     * 6, which saves the record: sprite 1, a saved sprite (flag 32, key 9), leaves the level at
     * (300, 300). After a new start, on a start level without it, the same script reads the record
     * back, and sprite 1 of level 6 (at 100, 100 in its file) takes its saved place.
     */
    @Test
    public void archiveOpcodeSavesTheSpritesDataAndANewStartReadsItBack() throws Exception {
        byte[] script = TestBytes.bytes(out -> {
            out.writeShort(1);
            out.writeShort(1);
            out.write(group(0, 0, 0, 1, new byte[0][],
                    new byte[][]{entry(S_ARCHIVE, b(0)), entry(S_SCENE_LOAD, s(6), s(0), s(0), b(0), s(0))}));
        });
        int[][] saved = {{}, {2, 2 | 4 | 8 | 16 | 32, 24, 9}};
        File map = Launch.write(AssetResources.appendIntF(new StringBuilder(), 6).toString(), SpriteRendererTest.map(1));
        File level = Launch.write(AssetResources.appendIntC(new StringBuilder(), 6).toString(),
                SpriteRendererTest.level(4, saved, 4, 400, 300, 100, 100));
        try {
            SpriteRendererTest.writeStartLevel(SpriteRendererTest.level(4, saved, 4, 400, 300, 300, 300), script);
            EngineStart.start();

            SpriteRendererTest.writeStartLevel(SpriteRendererTest.level(4, new int[0][], 4, 400, 300), script);
            EngineStart.start();
            GameScene scene = GameEngine.getInstance().getSceneAddin();
            assertEquals(6, scene.getCurSceneId());
            assertEquals(300, scene.getActiveScene().getSpriteAt(1).getX());
        } finally {
            map.delete();
            level.delete();
        }
    }

    // ---- the rules the runs rest on ----

    @Test
    public void runsLeftResultFlagsAndFiredTriggersPickTheGroup() throws Exception {
        other.setFlag(1 << 3);
        load(
                // runs once, when actor 1 has flag bit 3
                group(0, 0, 0, 1, new byte[][]{entry(P_FLAG_SORTER, s(1), b(3), true)},
                        new byte[][]{entry(S_INTENT_COMMAND, s(1), s(0), b(1), 1)}),
                // flag 1: skipped after a group that passed
                group(0, 1, 0, -1, new byte[][]{},
                        new byte[][]{entry(S_INTENT_COMMAND, s(1), s(1), b(1), 1)}),
                // trigger 5: only once per fire of event 5
                group(0, 0, 5, -1, new byte[][]{},
                        new byte[][]{entry(S_INTENT_COMMAND, s(1), s(2), b(1), 1)}),
                // flag 2: fires event 5; the next run only goes back to the first group
                group(0, 2, 0, -1, new byte[][]{},
                        new byte[][]{entry(S_BITMAP, s(5))}));

        self.enqueue(scripts);
        assertTrue(scripts.advance());
        assertEquals(1, other.customData[0]);

        self.enqueue(scripts);
        assertTrue(scripts.advance());
        assertEquals(0, other.customData[1]);
        assertEquals(0, other.customData[2]);
        assertEquals(4, self.getStep());

        self.enqueue(scripts);
        assertFalse(self.isRunning());
        assertEquals(0, self.getStep());

        // the first group is used up, the second is still skipped, the fired trigger lets the third run once
        self.enqueue(scripts);
        assertTrue(scripts.advance());
        assertEquals(1, other.customData[0]);
        assertEquals(0, other.customData[1]);
        assertEquals(1, other.customData[2]);
        assertEquals(3, self.getStep());
    }

    // ---- opcode families, each made by the engine's ComponentFactory ----

    @Test
    public void actorDataConditionsCompareAndOpcodesWrite() throws Exception {
        other.stats[5] = 50;
        other.customData[1] = 5;
        other.unifiedData[2] = 6;
        // comparison codes: 0 ==, 2 >, 4 <, 5 <=
        assertTrue(matches(3, s(1), b(7), b(0), s(300)));
        assertFalse(matches(5, s(1), b(5), b(2), 50));
        assertTrue(matches(6, s(1), s(1), b(4), 6));
        assertTrue(matches(14, s(1), s(2), b(5), 6));
        assertFalse(matches(8, s(0), b(0), s(1)));

        // operator codes: 1 add, 7 or
        assertEquals(0, step(48, s(1), s(2), b(7), 9));
        assertEquals(15, other.unifiedData[2]);
        assertEquals(0, step(5, s(1), b(5), b(1), 7, 0));
        assertEquals(57, other.stats[5]);
    }

    @Test
    public void mapViewOpcodesSetAndGrowTheViewBounds() throws Exception {
        assertEquals(0, step(34, true, s(10), s(20), s(100), s(50)));
        assertEquals(0, step(40, s(1), s(2), s(3), s(4)));
        app.geom.Bounds bounds = view.getTileInfo();
        assertEquals(9, bounds.x);
        assertEquals(18, bounds.y);
        assertEquals(104, bounds.width);
        assertEquals(56, bounds.height);

        assertEquals(0, step(34, false));
        assertEquals(null, view.getTileInfo());
    }

    @Test
    public void panelOpcodeOpensItsStateAndWaits() throws Exception {
        assertEquals(1, step(16, b(1), s(2), s(3)));
        assertFalse(engine.isInStateGameRun());
        engine.switchState(1);
        assertEquals(4, engine.previousState);
    }

    @Test
    public void engineOpcodeSchedulesAKeyThatAKeyConditionSeesUntilItIsReleased() throws Exception {
        // key 4, held for 2 frames; condition: key 4 is down (type 2)
        assertEquals(0, step(55, b(4), s(2)));
        assertFalse(matches(10, b(2), b(4), true));
        host.renderFrame();
        host.renderFrame();
        assertTrue(matches(10, b(2), b(4), true));
        // released two frames later
        host.renderFrame();
        host.renderFrame();
        assertFalse(matches(10, b(2), b(4), true));
    }

    @Test
    public void itemAndMusicOpcodesUseTheGameDataTables() throws Exception {
        // item 0: value 0 + 5, then compared (0 ==, 3 >=)
        assertEquals(0, step(8, s(0), b(1), b(5)));
        assertTrue(matches(0, s(0), b(0), b(5)));
        assertFalse(matches(0, s(0), b(3), b(6)));

        // track 0, loop once, player made at read: started by the step
        FrameScript music = (FrameScript) script(false, 24, s(0), b(1), b(0));
        assertEquals(0, music.step(self));
        assertTrue(engine.getGameDataAddin().getSoundPlayer(0, 1).isPlaying());
    }
}
