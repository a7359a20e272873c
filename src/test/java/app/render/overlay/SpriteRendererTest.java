package app.render.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import app.actor.BaseActor;
import app.animation2.AnimationControllerTest;
import app.media.AssetResources;
import app.media.Canvas2;
import app.tilemap.TileMap;
import com.jalvivan.ads.Launch;
import game.runtime.GameEngine;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J16: a scene built by the test loads through the engine's scene switch, scrolls and draws. */
@RunWith(RobolectricTestRunner.class)
public class SpriteRendererTest {
    static final int SCENE = 5;

    /** Scene header: pool of 1 shared sprite, no actor ids, no block tables. */
    static byte[] header() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(1);
        out.writeInt(30);
        out.writeInt(2);
        out.writeShort(1);
        out.writeByte(0);
        out.writeByte(16);
        out.writeShort(40);
        out.writeShort(30);
        out.writeShort(0);
        out.writeShort(0);
        out.writeShort(0);
        return bytes.toByteArray();
    }

    /** A 40 x 30 map of 16 px tiles, every cell tileset 0 clip 0, one block, no animations. */
    static byte[] map() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(0);
        out.writeShort(16);
        out.writeShort(16);
        out.writeShort(40);
        out.writeShort(30);
        out.writeShort(1);
        out.writeShort(1);
        out.writeShort(0);
        out.writeShort(0);
        out.writeShort(0);
        out.writeShort(0);
        out.writeInt(0);
        out.writeInt(3);
        out.writeShort(0);
        out.writeShort(0);
        out.writeShort(0);
        for (int i = 0; i < 40 * 30; i++) {
            out.writeShort(0);
        }
        out.writeShort(0);
        out.writeShort(0);
        for (int i = 0; i < 40 * 30; i++) {
            out.writeShort(0);
        }
        return bytes.toByteArray();
    }

    /** Level sprites of kind 0 at the given (x, y) pairs, no stats, no unified data, no behaviours. */
    static byte[] level(int... xy) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeBoolean(true);
        out.writeBoolean(true);
        out.writeShort(0);
        out.writeShort(xy.length / 2);
        for (int k = 0; k < xy.length; k += 2) {
            out.writeShort(32);
            for (int i = 0; i < 32; i++) {
                out.writeShort(i == 7 ? xy[k] : i == 8 ? xy[k + 1] : i == 1 ? k / 2 : 0);
            }
            out.writeShort(0);
            out.writeShort(0);
            out.writeBoolean(true);
        }
        out.writeShort(0);
        return bytes.toByteArray();
    }

    /**
     * Launches the program and loads scene SCENE through the engine's scene switch: its header, its
     * 40 x 30 map of one 16 px tile, animation 0 (AnimationControllerTest's) and the level sprites.
     */
    public static TileMapView loadScene(int... xy) throws Exception {
        Launch.start(480, 320);
        GameEngine engine = GameEngine.getInstance();
        GameScene scene = engine.getSceneAddin();
        Launch.write(AssetResources.appendSlot6(new StringBuilder()).toString(), header());
        scene.applyAnimation(engine);
        String library = AssetResources.appendSeparator(AssetResources.appendPart(new StringBuilder(), (byte) 3))
                + AssetResources.pathParts[3];
        Launch.write(library + "0.mlg", AnimationControllerTest.track(16, 16));
        Launch.write(library + "0", AnimationControllerTest.animation());
        scene.loadMLGs(0);
        Launch.write(AssetResources.appendIntF(new StringBuilder(), SCENE).toString(), map());
        Launch.write(AssetResources.appendIntC(new StringBuilder(), SCENE).toString(), level(xy));
        engine.switchSceneLoad((short) SCENE, (short) 0, (short) 0, (byte) 0, (short) 0);
        return scene.getActiveScene();
    }

    @Test
    public void sceneSwitchLoadsMapAndLevelScrollsAndDraws() throws Exception {
        TileMapView view = loadScene(400, 300);
        GameEngine engine = GameEngine.getInstance();
        GameScene scene = engine.getSceneAddin();
        assertNotNull(view);
        assertEquals(SCENE, scene.getCurSceneId());
        assertEquals(640, view.getTileMap().getWidth());
        assertEquals(1, view.getSpriteList().size());
        BaseActor focus = TileMapView.getFocusSprite();
        assertSame(focus, view.getSpriteList().get(0));

        view.selectSprite(0);
        assertEquals(400 - 240, TileMap.getScrollX());
        assertEquals(300 - 160, TileMap.getScrollY());

        AnimationControllerTest.RecordingCanvas surface = new AnimationControllerTest.RecordingCanvas();
        // shown, active, drawn in the map
        focus.setFlag(2 | 4 | 8 | 16);
        engine.onConfigLoaded(new Canvas2(surface, 480, 320));
        // 30 x 21 visible cells first (scrolled by 160, 140: the first row starts 12 px up), then the sprite.
        assertEquals(30 * 21 + 1, surface.drawn.size());
        assertEquals(new Rect(0, -12, 16, 4), surface.drawn.get(0));
        assertEquals(new Rect(242, 160, 258, 176), surface.drawn.get(30 * 21));
    }
}
