package app.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.actor.BaseActor;
import app.media.AssetResources;
import app.render.overlay.SpriteRendererTest;
import app.render.overlay.TileMapView;
import com.jalvivan.ads.Launch;
import game.runtime.GameEngine;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J25: an overlay page table loads; a spawned effect moves toward its target and returns to the pool. */
@RunWith(RobolectricTestRunner.class)
public class OverlayManagerTest {

    /** One table, one group, one page: animation 0 action 0, type 0 (aim at the target), speed 10, 6 steps long. */
    static byte[] pages() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(1);
        out.writeShort(1);
        out.writeShort(1);
        out.writeShort(0);
        out.writeShort(0);
        out.writeShort(0);
        out.writeByte(0);
        out.writeByte(0);
        out.writeInt(0);
        out.writeShort(10);
        out.writeShort(0);
        out.writeShort(0);
        out.writeShort(0);
        out.writeShort(0);
        out.writeShort(0);
        out.writeShort(0);
        out.writeShort(0);
        out.writeShort(0);
        out.writeShort(0);
        out.writeByte(0);
        out.writeInt(0);
        out.writeInt(6);
        out.writeByte(0);
        out.writeBoolean(false);
        out.writeBoolean(false);
        out.writeBoolean(false);
        out.writeShort(0);
        out.writeShort(0);
        out.writeShort(0);
        return bytes.toByteArray();
    }

    static int spawn(OverlayManager overlays, BaseActor user, BaseActor target) {
        return overlays.addWithIndex(0, 0, 0, 0, user, target, (byte) 0, (short) 100, (short) 0,
                false, false, false, false, false, false, false, false, false, false, false, false, false,
                false, false, false, 0, null, (short) 0, false);
    }

    @Test
    public void spawnedEffectMovesTowardTargetAndIsPooledAgain() throws Exception {
        TileMapView view = SpriteRendererTest.loadScene(400, 300, 300, 300);
        OverlayManager overlays = GameEngine.getInstance().getSceneAddin().getSceneData();
        Launch.write(AssetResources.appendSuffixEnd(new StringBuilder()).toString(), pages());
        overlays.applyAnimation(GameEngine.getInstance());

        BaseActor user = view.getSpriteList().get(0);
        BaseActor target = view.getSpriteList().get(1);
        assertEquals(1, spawn(overlays, user, target));
        MovingSprite piece = overlays.getPieces().get(0);
        assertTrue(piece.isActive());
        assertEquals(400, piece.getLeftEdge());

        // speed 10 toward the target on the left, level with the user
        overlays.dispatchEvent(view);
        assertEquals(390, piece.getLeftEdge());
        assertEquals(300, piece.getTopEdge());
        overlays.dispatchEvent(view);
        assertEquals(380, piece.getLeftEdge());
        for (int i = 0; i < 10 && piece.isActive(); i++) {
            overlays.dispatchEvent(view);
        }
        assertFalse(piece.isActive());

        assertEquals(1, spawn(overlays, user, target));
        assertSame(piece, overlays.getPieces().get(0));
        assertEquals(1, overlays.getPieces().size());
    }
}
