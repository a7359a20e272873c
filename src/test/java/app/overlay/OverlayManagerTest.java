package app.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.actor.BaseActor;
import app.media.AssetResources;
import app.render.overlay.SpriteRendererTest;
import app.render.overlay.TileMapView;
import app.script.EngineStart;
import com.jalvivan.ads.FullscreenAdActivity;
import com.jalvivan.ads.Launch;
import game.runtime.GameEngine;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The engine's start loads an overlay page table; a spawned effect moves toward its target on
 * the frames and returns to the pool; a follow-up appears where its piece ended.
 */
@RunWith(RobolectricTestRunner.class)
public class OverlayManagerTest {

    /**
     * One table of groups, one page each: animation 4 (the level's) action 0, type 0 (aim at the
     * target), the given speed and length in steps; a page with a follow-up group fires it when it
     * ends.
     */
    public static byte[] pages(int[]... speedLengthFollowUp) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(1);
        out.writeShort(speedLengthFollowUp.length);
        for (int[] page : speedLengthFollowUp) {
            out.writeShort(1);
            out.writeShort(4);
            out.writeShort(0);
            out.writeShort(0);
            out.writeByte(0);
            out.writeByte(0);
            out.writeInt(0);
            out.writeShort(page[0]);
            for (int i = 0; i < 9; i++) {
                out.writeShort(0);
            }
            out.writeByte(0);
            out.writeInt(0);
            out.writeInt(page[1]);
            out.writeByte(0);
            out.writeBoolean(false);
            out.writeBoolean(page.length > 2);
            if (page.length > 2) {
                out.writeShort(0);
                out.writeShort(page[2]);
                out.writeShort(0);
            }
            out.writeBoolean(false);
            out.writeShort(0);
            out.writeShort(0);
            out.writeShort(0);
        }
        return bytes.toByteArray();
    }

    private String header;
    private String table;

    /**
     * Writes the page table and a level with sprites at the (x, y) pairs (SpriteRendererTest's),
     * which the engine's start reads and opens, then starts the program.
     */
    private TileMapView start(byte[] pages, int... xy) throws Exception {
        header = SpriteRendererTest.writeStartLevel(xy);
        table = AssetResources.appendSuffixEnd(new StringBuilder()).toString();
        Launch.write(table, pages);
        EngineStart.start();
        return GameEngine.getInstance().getSceneAddin().getActiveScene();
    }

    /** The storage root outlives the test: later starts find no header and the empty page table. */
    @After
    public void removeStartData() {
        new File(Launch.root(), header).delete();
        new File(Launch.root(), table).delete();
    }

    /** One frame of the launcher: while the game runs, the engine moves the overlay pieces. */
    static void frame() {
        ((FullscreenAdActivity) GameEngine.getInstance().getApplication()).renderFrame();
    }

    public static int spawn(OverlayManager overlays, BaseActor user, BaseActor target) {
        return overlays.addWithIndex(0, 0, 0, 0, user, target, (byte) 0, (short) 100, (short) 0,
                false, false, false, false, false, false, false, false, false, false, false, false, false,
                false, false, false, 0, null, (short) 0, false);
    }

    @Test
    public void spawnedEffectMovesTowardTargetAndIsPooledAgain() throws Exception {
        TileMapView view = start(pages(new int[]{10, 6}), 400, 300, 300, 300);
        OverlayManager overlays = GameEngine.getInstance().getSceneAddin().getSceneData();

        BaseActor user = view.getSpriteList().get(0);
        BaseActor target = view.getSpriteList().get(1);
        assertEquals(1, spawn(overlays, user, target));
        MovingSprite piece = overlays.getPieces().get(0);
        assertTrue(piece.isActive());
        assertEquals(400, piece.getLeftEdge());

        // speed 10 toward the target on the left, level with the user
        frame();
        assertEquals(390, piece.getLeftEdge());
        assertEquals(300, piece.getTopEdge());
        frame();
        assertEquals(380, piece.getLeftEdge());
        for (int i = 0; i < 10 && piece.isActive(); i++) {
            frame();
        }
        assertFalse(piece.isActive());

        assertEquals(1, spawn(overlays, user, target));
        assertSame(piece, overlays.getPieces().get(0));
        assertEquals(1, overlays.getPieces().size());
    }

    @Test
    public void followUpAppearsWhereItsPieceEnded() throws Exception {
        // group 0 fires group 1 (standing still, no end) when it ends
        TileMapView view = start(pages(new int[]{10, 6, 1}, new int[]{0, -1}), 400, 300, 300, 300);
        OverlayManager overlays = GameEngine.getInstance().getSceneAddin().getSceneData();
        assertEquals(1, spawn(overlays, view.getSpriteList().get(0), view.getSpriteList().get(1)));
        MovingSprite piece = overlays.getPieces().get(0);
        for (int i = 0; i < 10 && overlays.getPieces().size() < 2; i++) {
            frame();
        }
        MovingSprite followUp = overlays.getPieces().get(1);
        assertTrue(piece.getLeftEdge() < 400);

        frame();
        assertFalse(piece.isActive());
        assertTrue(followUp.isActive());
        assertEquals(piece.getLeftEdge(), followUp.getLeftEdge());
        assertEquals(300, followUp.getTopEdge());
    }
}
