package app.render.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import app.animation2.AnimationControllerTest;
import app.data.TestBytes;
import app.media.AssetResources;
import app.script.EngineStart;
import app.ticker.ToastManager;
import app.tilemap.TileMap;
import com.jalvivan.ads.FullscreenAdActivity;
import com.jalvivan.ads.FullscreenAdActivityTest;
import com.jalvivan.ads.Launch;
import game.runtime.GameEngine;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

/**
 * The engine's start opens the scene of the header's level, which scrolls and draws.
 */
@RunWith(RobolectricTestRunner.class)
public class SpriteRendererTest {
    public static final int SCENE = 5;

    /** Scene header: pool of 1 shared sprite, the start level, no actor ids, no block tables. */
    public static byte[] header(int level) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(1);
        out.writeInt(30);
        out.writeInt(2);
        out.writeShort(level);
        out.writeByte(0);
        out.writeByte(16);
        out.writeShort(40);
        out.writeShort(30);
        out.writeShort(0);
        out.writeShort(0);
        out.writeShort(0);
        return bytes.toByteArray();
    }

    /** A 40 x 30 map of 16 px tiles, every cell the given tileset's clip 0, one block, no animations. */
    public static byte[] map(int tileset) throws Exception {
        return map(tileset, 0, 0);
    }

    /** The same with these shorts for its animations and tiles (each a count, then the entries). */
    public static byte[] map(int tileset, int... animationsAndTiles) throws Exception {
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
        out.writeShort(tileset);
        out.writeShort(0);
        out.writeShort(0);
        for (int i = 0; i < 40 * 30; i++) {
            out.writeShort(0);
        }
        for (int v : animationsAndTiles) {
            out.writeShort(v);
        }
        for (int i = 0; i < 40 * 30; i++) {
            out.writeShort(0);
        }
        return bytes.toByteArray();
    }

    /**
     * Level sprites of kind 0 at the given (x, y) pairs, shown, active and drawn in the map (flags
     * 2, 4, 8, 16), with the given animation; four custom and four unified data values (0), no
     * behaviours.
     */
    static byte[] level(int animation, int... xy) throws Exception {
        return level(animation, new int[0][], 4, xy);
    }

    /**
     * The same, and sprite k also takes attrs[a] = v for each pair (a, v) of attributes[k]; every
     * sprite has data custom and data unified values, all 0.
     */
    public static byte[] level(int animation, int[][] attributes, int data, int... xy) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeBoolean(data == 0);
        out.writeBoolean(true);
        out.writeShort(0);
        out.writeShort(xy.length / 2);
        for (int k = 0; k < xy.length; k += 2) {
            out.writeShort(32);
            for (int i = 0; i < 32; i++) {
                int v = i == 7 ? xy[k] : i == 8 ? xy[k + 1] : i == 1 ? k / 2 : i == 2 ? 2 | 4 | 8 | 16 : i == 10 ? animation : 0;
                for (int p = 0; k / 2 < attributes.length && p < attributes[k / 2].length; p += 2) {
                    v = attributes[k / 2][p] == i ? attributes[k / 2][p + 1] : v;
                }
                out.writeShort(v);
            }
            out.writeShort(data);
            out.write(new byte[4 * data]);
            out.writeShort(data);
            out.write(new byte[4 * data]);
            out.writeBoolean(true);
        }
        out.writeShort(0);
        return bytes.toByteArray();
    }

    /** Where the scene's library keeps animation N (+ N) and image group N (+ N + ".mlg"). */
    public static String library() {
        return AssetResources.appendSeparator(AssetResources.appendPart(new StringBuilder(), (byte) 3))
                + AssetResources.pathParts[3];
    }

    /**
     * The engine's start opens the header's level SCENE (a 40 x 30 map of 16 px tiles on a 480 x 320
     * virtual screen, one sprite at 400, 300); selecting the sprite scrolls the map to it, and the
     * next frame draws the scrolled cells and the sprite.
     */
    @Test
    public void startSceneScrollsToTheSelectedSpriteAndDraws() throws Exception {
        String header = writeStartLevel(400, 300);
        try {
            FullscreenAdActivity host = Launch.start(480, 320).get();
            GameScene scene = GameEngine.getInstance().getSceneAddin();
            TileMapView view = scene.getActiveScene();
            assertEquals(SCENE, scene.getCurSceneId());
            assertEquals(640, view.getTileMap().getWidth());
            assertEquals(1, view.getSpriteList().size());
            assertSame(TileMapView.getFocusSprite(), view.getSpriteList().get(0));

            view.selectSprite(0);
            assertEquals(400 - 240, TileMap.getScrollX());
            assertEquals(300 - 160, TileMap.getScrollY());

            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            // Scrolled by 160, 140: the first row starts 12 px up; the sprite is 160, 140 further up-left.
            String drawn = Shadows.shadowOf(host.getFrameCanvas()).getDescription();
            assertTrue(drawn, drawn.contains("at (0,-12) with height=16 and width=16"));
            assertTrue(drawn, drawn.contains("at (242,160) with height=8 and width=8"));
        } finally {
            new File(Launch.root(), header).delete();
        }
    }

    /**
     * A script of the start level's (kept) player sprite switches to level 6, which has no script
     * file: the following frames run level 6.
     */
    @Test
    public void aScriptSwitchesToALevelWithoutScriptsWhoseFramesRun() throws Exception {
        // the scene load (script slot 12) of level 6 at 0, 0
        writeStartScript(new byte[] {0, 12, 0, 6, 0, 0, 0, 0, 0, 0, 0});
        File map = Launch.write(AssetResources.appendIntF(new StringBuilder(), 6).toString(), map(1));
        File level = Launch.write(AssetResources.appendIntC(new StringBuilder(), 6).toString(), level(4, 400, 300));
        try {
            EngineStart.start().renderFrame();
            assertEquals(6, GameEngine.getInstance().getSceneAddin().getCurSceneId());
        } finally {
            TestBytes.removeStartScene();
            map.delete();
            level.delete();
        }
    }

    /**
     * A tile of the start level's map (at 100, 100 on the map centred 320, 120 in) blinks: its
     * animation's first frame is empty, its second image group 1's clip 0. Every frame places the
     * tile by the size of the first frame (none), and the tile is drawn on five frames of ten.
     */
    @Test
    public void aBlinkingTileWhoseFirstFrameIsEmptyIsDrawnOnItsSecondFrame() throws Exception {
        String header = writeStartLevel(400, 300);
        // one animation of 2 frames (tileset, clip, transform, frames): empty, then image group 1's
        // clip 0; one tile (animation 0 at 100, 100, priority 0)
        Launch.write(AssetResources.appendIntF(new StringBuilder(), SCENE).toString(),
                map(1, 1, 2, -1, 0, 0, 5, 1, 0, 0, 5, 1, 0, 100, 100, 0));
        try {
            FullscreenAdActivity host = EngineStart.start();
            List<Boolean> shown = new ArrayList<>();
            for (int i = 0; i < 10; i++) {
                shown.add(nextFrame(host, 16, 16).contains("420,220 Rect(0, 0 - 16, 16)"));
            }
            assertTrue(shown.toString(), shown.contains(true));
            assertTrue(shown.toString(), shown.contains(false));
        } finally {
            new File(Launch.root(), header).delete();
        }
    }

    /**
     * The start level's sprite at 400, 300 is solid (flag 1) on layer 1: once a frame has placed
     * it, its map cell blocks.
     */
    @Test
    public void aSolidSpriteOnAnOrdinaryLayerBlocksItsCell() throws Exception {
        String header = writeStartLevel(level(4, new int[][] {{2, 1 | 2 | 4 | 8 | 16, 15, 1}}, 4, 400, 300), null);
        try {
            EngineStart.start().renderFrame();
            TileMap map = GameEngine.getInstance().getSceneAddin().getActiveScene().getTileMap();
            assertEquals(1, map.getTileValue((byte) 4, 400, 300));
            assertTrue(map.isBlockedAt(400, 300, true));
        } finally {
            new File(Launch.root(), header).delete();
        }
    }

    /**
     * Writes, for the engine's start, the header naming level SCENE, whose map draws image group 1
     * and whose sprites, at the (x, y) pairs, play animation 4 (its frames draw image group 0).
     * Returns the header's name: delete it after the test, as the storage root outlives it.
     */
    public static String writeStartLevel(int... xy) throws Exception {
        return writeStartLevel(level(4, xy), null);
    }

    /**
     * The same with one sprite at (400, 300), whose script is one group, run once with no conditions,
     * of these steps (each its script slot, then its fields).
     */
    public static String writeStartScript(byte[]... steps) throws Exception {
        return writeStartLevel(level(4, 400, 300), TestBytes.bytes(out -> {
            out.writeShort(1);
            out.writeShort(1);
            out.write(new byte[] {0, 0, 0});
            out.writeShort(1);
            out.writeShort(0);
            out.writeShort(steps.length);
            for (byte[] step : steps) {
                out.write(step);
            }
        }));
    }

    /** The same with the given level bytes and the level's action-group scripts (none when null). */
    public static String writeStartLevel(byte[] level, byte[] scripts) throws Exception {
        EngineStart.tables();
        String header = AssetResources.appendSlot6(new StringBuilder()).toString();
        Launch.write(header, header(SCENE));
        Launch.write(library() + "1.mlg", AnimationControllerTest.track(16, 16));
        Launch.write(library() + "0.mlg", AnimationControllerTest.track(8, 8));
        Launch.write(library() + "4", AnimationControllerTest.animation());
        Launch.write(AssetResources.appendIntF(new StringBuilder(), SCENE).toString(), map(1));
        Launch.write(AssetResources.appendIntC(new StringBuilder(), SCENE).toString(), level);
        if (scripts != null) {
            Launch.write(AssetResources.appendIntD(new StringBuilder(), SCENE).toString(), scripts);
        }
        return header;
    }

    /**
     * The README's start (a 1280 x 720 display config on the 320 x 470 game view, stretched) with
     * game data under the storage root: the header names level SCENE, whose map draws image group 1
     * and whose sprite plays animation 4 (attrs[10]; its frames draw image group 0). After a few
     * frames the game view shows a tile and the sprite scaled into the view, drawn unfiltered, and a
     * toast queued by a script is drawn on top.
     */
    @Test
    @Config(shadows = ClipCanvas.class)
    public void engineStartOpensTheHeaderLevelAndTheViewShowsIt() throws Exception {
        String header = writeStartLevel(406, 300);
        try {
            FullscreenAdActivity host = Launch.start(1280, 720).get();
            ToastManager.getInstance().enqueue("Hi", (byte) 0, 8, 0xFFFFFF, 0, 0x333333, 0xFFFFFF, 40, 6, 10, 200, 0, null, 0);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

            View game = host.getGameView();
            Bitmap shown = Bitmap.createBitmap(game.getWidth(), game.getHeight(), Bitmap.Config.ARGB_8888);
            game.draw(new Canvas(shown));
            // Robolectric's legacy canvas paints no scaled images: it lists each image with the
            // virtual rectangle it was drawn at, which the frame's matrix maps onto the view. The
            // 640 x 480 map is centred in the 1280 x 720 virtual screen (320, 120 in).
            String view = Shadows.shadowOf(shown).getDescription();
            assertTrue(view, view.contains("at (336,152) with height=16 and width=16 taken from Rect(0, 0 - 16, 16)"));
            assertTrue(view, view.contains("at (728,420) with height=8 and width=8 taken from Rect(0, 0 - 8, 8)"));
            assertEquals(new Rect(84, 99, 88, 110), onView(host, new RectF(336, 152, 352, 168)));
            assertEquals(new Rect(182, 274, 184, 279), onView(host, new RectF(728, 420, 736, 428)));
            assertEquals("Hi", Shadows.shadowOf(host.getFrameCanvas()).getDrawnTextEvent(0).text);
            // Scaled clips are drawn unfiltered: no colour of the clip beside them bleeds in.
            assertFalse(ClipCanvas.paint.isFilterBitmap());
        } finally {
            new File(Launch.root(), header).delete();
        }
    }

    /**
     * Renders one frame of the launcher and lists the w x h images it draws on the frame canvas, each
     * as "x,y" (virtual) and the clip taken from its image.
     */
    public static List<String> nextFrame(FullscreenAdActivity host, int w, int h) {
        int from = Shadows.shadowOf(host.getFrameCanvas()).getDescription().length();
        host.renderFrame();
        Matcher image = Pattern.compile("at \\((-?\\d+,-?\\d+)\\) with height=" + h + " and width=" + w
                + " taken from (Rect\\([^)]*\\))").matcher(Shadows.shadowOf(host.getFrameCanvas()).getDescription().substring(from));
        List<String> drawn = new ArrayList<>();
        while (image.find()) {
            drawn.add(image.group(1) + " " + image.group(2));
        }
        return drawn;
    }

    /** The legacy canvas lists the images it draws, but not their paint: this one keeps the last. */
    @Implements(Canvas.class)
    public static class ClipCanvas extends FullscreenAdActivityTest.MatrixCanvas {
        static Paint paint;

        @Implementation
        protected void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
            ClipCanvas.paint = paint;
            super.drawBitmap(bitmap, src, dst, paint);
        }
    }

    /** The game view's pixels that a rectangle drawn at virtual coordinates covers. */
    private static Rect onView(FullscreenAdActivity host, RectF virtual) {
        host.getFrameCanvas().getMatrix().mapRect(virtual);
        Rect pixels = new Rect();
        virtual.round(pixels);
        return pixels;
    }
}
