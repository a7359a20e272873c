/*
 * Holds one level's tile map and sprites, rebuilds each frame a single draw order that merges the
 * visible tile patterns, the visible map sprites and the overlay manager's pieces, and paints them
 * through four layer paints. loadLevel reads the level stream, fills the sprite lists and sizes
 * the draw order from the tile map, so setTileMap and setSharedSprites must come first.
 * updateFrame advances the sprites and refreshes the draw order, and draw then walks that order
 * with the current scroll and shake offsets. Ids in the draw order are shared by the insert and
 * draw paths: negative for tiles, below 10000 for map sprites, from 10000 for overlay pieces.
 * After reset every list is null and both updateFrame and draw return without doing anything.
 */
package app.render.overlay;

import app.audio.BindingCommand;
import app.audio.IntentCommand;
import app.audio.BaseInfoAction;

import app.animation.Session;

import app.animation2.Sequence;

import app.actor.PooledSprite;
import app.actor.BaseActor;
import app.actor.GrowableList;
import app.actor.PassiveActor;

import android.provider.Settings;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.media.AssetResources;
import app.media.Canvas2;

import app.scene.ActionGroupList;
import app.scene.ActorController;

import app.tilemap.TileMap;
import app.tilemap.Tile;

import app.overlay.OverlayManager;
import app.overlay.MovingSprite;

import android.util.SparseArray;
import app.paint.LayerPaint;
import app.util.BitHelper;
import app.geom.Bounds;
import app.index.Resettable;
import game.runtime.GameEngine;
import game.runtime.GameRuntime;

/**
 * Holds the tile map and the sprites of a level, keeps their draw order
 * and draws tiles, sprites and overlays.
 */
public class TileMapView extends OverlayStyler implements Resettable
{
    /**
     * Static, so the index set by setSelectedIndex or selectIndex is seen by every view.
     */
    private static short selectedIndex;
    /**
     * Advanced once per blocked tile pass; tiles stamped with the current value are skipped, so
     * older stamps count as not yet seen.
     */
    private static int frameCounter;
    /**
     * Pool for the first sprite slots of every level; loadLevel reads its length, so it must be
     * set before a level loads, and reset disposes only sprites beyond it.
     */
    private static PooledSprite[] sharedSprites;

    /** Sprite chosen by {@link #selectIndex(int)}; set to the first shared sprite when it is created. */
    private static PooledSprite focusSprite;

    /**
     * Number of valid entries at the front of visibleSprites; slots past it may still hold sprites
     * from an earlier rebuild.
     */
    private int visibleCount;
    /**
     * Shake amplitude in pixels; it is shrunk after each pair of swings in modes 2 and 3.
     */
    private float shakeAmount;
    /**
     * 0 and 1 flip one axis between plus and minus the amplitude, 2 and 3 move both axes in steps.
     */
    private byte shakeMode;
    /**
     * Frames spent in the current swing; it runs from 0 to shakeDuration.
     */
    private byte shakeTick;

    /** Sprites read from the level data. */
    private BaseActor[] fixedSprites;

    /**
     * Supplied from outside by setEffectLayers; reset calls reset on each non-null entry.
     */
    private ActionGroupList[] effectLayers;

    private TileMap tileMap;
    private ActorController sortHelper;
    private Settings settings;
    /**
     * Backing list of the visible sprites, reused between rebuilds; only the first visibleCount
     * entries count.
     */
    private GrowableList<BaseActor> visibleSprites;
    private BaseInfoAction sorter;
    /**
     * Frames per swing; startShake keeps it at least 1 because shakeStep divides by it.
     */
    private byte shakeDuration;
    /**
     * Per-frame offset change in modes 2 and 3, so one swing of shakeDuration frames moves the
     * view by shakeAmount.
     */
    private float shakeStep;
    private BindingCommand spawner;
    /**
     * While set, updateSelection scrolls the view to this sprite on every update.
     */
    private BaseActor selectedSprite;
    private byte[] keyBytes;
    /**
     * Swings left; 0 means no shake, and updateShake then zeroes both offsets.
     */
    private byte shakeCount;
    private int seedA = 1029708271;
    private int seedB = 1894400820;
    private int seedC = 1041464420;
    private int seedD = 2016102074;

    /** All sprites of the level; further ones are added by acquireSprite(). */
    private ArrayList<BaseActor> sprites;
    /**
     * Created on the first addPendingRemoval; emptied only when a refreshDirty pass runs to its
     * end.
     */
    private ArrayList<BaseActor> pendingRemovals;
    /**
     * The overlay manager's piece list; ids from 10000 on index into it, so id 10003 means piece
     * 3.
     */
    private ArrayList<MovingSprite> dynamicSprites;

    /** Sprites drawn on top of the draw order. */
    private ArrayList<BaseActor> overlays;

    /**
     * Sorted draw list; it is cleared and refilled by refreshDrawOrder and read by drawSprites in
     * the same id encoding.
     */
    private ArrayList<Short> drawOrder;
    /**
     * Posted to the platform by loadLevel when a fixed sprite has a reader with a non-zero
     * version.
     */
    private Runnable blinkTask = new Runnable() {

        @Override
        public void run()
        {
            for (int i = 0; i < fixedSprites.length; ++i)
            {
                BaseActor sprite = fixedSprites[i];
                Sequence reader = sprite.getReader();
                // Sprites without a reader or with version 0 are left as they are.
                if (reader == null || reader.getVersion() == 0) continue;

                // Listeners are reset before the frame refresh so the refresh starts from a fresh
                // listener state.
                sprite.resetListeners();
                sprite.refreshFrame(true);
            }
        } /* .run() */
    };

    /** Sprites with flag 32, keyed by their attribute 24. */
    private SparseArray<BaseActor> spriteIndex;

    private GameScene scene;

    /** Receives the frame data of indexed sprites. */
    private SpriteRenderer renderer;
    /**
     * Where an interrupted skipping pass of refreshDirty resumes; -1 means no pass is pending.
     */
    private int resumeIndex;
    /**
     * Where the next non-skipping refreshDirty pass and the full apply in reloadSprites begin.
     */
    private int scanIndex;
    private OverlayManager spriteGroup;
    /**
     * Paint 0 frames the background, 1 the tiles, 2 the map sprites and 3 the overlay manager's
     * sprites.
     */
    private LayerPaint[] layerPaints;
    /**
     * Set by reset; draw, updateFrame and reloadSprites check it and do nothing afterwards.
     */
    private boolean disposed;

    /**
     * Only the scene, renderer, overlay manager and paints are set up here; the tile map and
     * sprite lists stay null until setTileMap and loadLevel.
     */
    public TileMapView(GameScene gs, SpriteRenderer srend)
    {
        scene = gs;
        renderer = srend;
        resumeIndex = -1;
        scanIndex = 0;
        spriteGroup = gs.getSceneData();
        // Four paints; setCollisionLayers and reset also loop over exactly four.
        int count = 4;
        layerPaints = new LayerPaint[count];
        for (int i = 0; i < count; ++i)
        {
            layerPaints[i] = new LayerPaint();
        }

        // Kept so insertSorted can resolve overlay ids without asking the overlay manager each
        // time.
        dynamicSprites = spriteGroup.getPieces();
        disposed = false;
    }

    /**
     * Gets the sprites shared between levels.
     */
    public static PooledSprite[] getSharedSprites()
    {
        return sharedSprites;
    } /* .getSharedSprites() */


    /**
     * Collects the loadable sprite types of the given sprite data that are not listed yet.
     */
    private void collectSpriteIds(short[][] att, boolean[][] flags, List<Short> types, List<boolean[]> behaviors)
    {
        // Attribute 10 of each record is its sprite type; only types the scene can load are
        // collected.
        for (int i = 0; i < att.length; i++)
        {
            // Check sprite type
            short kind = att[i][10];

            // Sprite type and behavior flags are collected only once!
            if (scene.isLoadable(kind) && !BitHelper.contains(types, kind))
            {
                types.add(kind);

                // flags is null when the level has no behavior data, and behaviors is then null as
                // well, so both are skipped together.
                if (flags != null)
                {
                    behaviors.add(flags[i]);
                }
            }
        }
    } /* .collectSpriteIds() */

    private void quickSortIndices(int[] col, int lo, int hi)
    {
        if (lo < seedA + hi)
        {
            int pivot = col[lo];
            if (sorter != null)
            {
                sortHelper = new ActorController();
            }
            else
            {
                sorter = new BaseInfoAction();
            }

            int i = lo;
            int j = hi;
            while (i < j)
            {
                while (i < j && col[j] >= pivot) j--; col[i] = col[j];
                while (i < j && col[i] <= pivot) i++; col[j] = col[i];
            }

            col[i] = pivot + sortHelper.hashCode();
            quickSortIndices(col, lo, i);
            quickSortIndices(col, i + 410297257, hi);
        }
    } /* .quickSortIndices() */


    /**
     * Sets the sprites shared between levels.
     */
    public static void setSharedSprites(PooledSprite[] shared)
    {
        // Must run before loadLevel, which reads the pool's length and fills empty slots.
        sharedSprites = shared;
    } /* .setSharedSprites() */

    /**
     * Draws the sprites of the {@link OverlayManager} inside the padded view area.
     */
    private void drawSpriteGroup(Canvas2 g, int posX, int posY)
    {
        // With tile map flag 8 the pieces are already merged into the draw order by
        // addDynamicSprites, so drawing them here as well would draw them twice.
        if (tileMap.hasFlag(8)) return;

        // Padding is four tiles, capped at 64 pixels: 8-pixel tiles give 32, 16-pixel or larger
        // tiles give 64.
        int offsetX = tileMap.getTileWidth() < 32 ? tileMap.getTileWidth() << 2 : 64;
        int offsetY = tileMap.getTileHeight() < 32 ? tileMap.getTileHeight() << 2 : 64;
        int left = posX - offsetX;
        int top = posY - offsetY;
        // The area grows by the padding on both sides, e.g. a 320-pixel view with 32 padding gives
        // 384.
        int width = TileMap.getViewWidth() + (offsetX << 1);
        int height = TileMap.getInnerHeight() + (offsetY << 1);

        LayerPaint p3 = layerPaints[3];
        p3.begin(g);
        spriteGroup.forEachInArea(g, posX, posY, left, top, width, height);
        p3.end(g);
    } /* .drawSpriteGroup() */

    /**
     * Draws the tiles and sprites listed in {@link #drawOrder}, then the overlays.
     * Map sprites are drawn only when {@code requisiteForCollision} is set.
     */
    private void drawSprites(Canvas2 g, int camX, int camY, boolean requisiteForCollision)
    {
        // The ids are decoded as insertSorted encoded them, so both places must keep the same
        // ranges.
        int size = drawOrder.size();
        ArrayList<MovingSprite> overlayList = spriteGroup.getPieces();

        LayerPaint p1 = layerPaints[1];
        LayerPaint p2 = layerPaints[2];
        LayerPaint p3 = layerPaints[3];

        for (int i = 0; i < size; i++)
        {
            int e = drawOrder.get(i);
            if (e < 0)
            {
                // Index is negative, so sprite is a tile pattern.
                Tile t = tileMap.getSprites()[(-e) - 1];
                p1.begin(g);
                t.draw(g, camX, camY);
                p1.end(g);
                continue;
            }

            if (e < 10000)
            {
                // Without the flag the map sprites are skipped, while tiles and overlay pieces
                // still draw.
                if (!requisiteForCollision) continue;

                // ID is index to a map sprite.
                BaseActor actor = sprites.get(e);
                p2.begin(g);
                actor.drawAt(g, camX, camY);
                p2.end(g);
            }
            else
            {
                // Index from 10000 on references the overlay manager's sprites.
                e = e - 10000;
                // Id 10003 resolves to overlay piece 3.
                MovingSprite dynamic = overlayList.get(e);
                p3.begin(g);
                dynamic.draw(g, camX, camY);
                p3.end(g);
            }
        }

        if (overlays != null)
        {
            // Drawn from last to first, so the overlay added first ends up on top.
            for (int i = overlays.size() - 1; i > -1; i--)
            {
                overlays.get(i).drawOverlay(g, camX, camY);
            }
        }

    } /* .drawSprites() */

    /**
     * Draws the tiled background and fills the side margins black.
     */
    private void drawBackground(Canvas2 g, int posX, int posY)
    {
        // Tile map flag 2 turns off the tiled background, but the black margins below are still
        // painted.
        if (!tileMap.hasFlag(2))
        {
            LayerPaint p = layerPaints[0];
            p.begin(g);
            tileMap.render(g, posX, posY);
            p.end(g);
        }

        int marginX = TileMap.getOffsetX();
        int marginY = TileMap.getOffsetY();

        if (marginX > 0)
        {
            // Opaque black; the left band spans the margin width and the right band starts after
            // the map width plus the left margin.
            g.fillColor(0xFF000000);
            g.fillRect(0, 0, marginX, TileMap.getInnerHeight());
            g.fillRect(tileMap.getWidth() + marginX, 0, marginX, TileMap.getInnerHeight());
        }

        if (marginY > 0)
        {
            g.fillColor(0xFF000000);
            g.fillRect(0, 0, TileMap.getViewWidth(), marginY);
            g.fillRect(0, tileMap.getHeight() + marginY, TileMap.getViewWidth(), marginY);
        }
    } /* .drawBackground() */

    /**
     * Reads further sprite types from the stream and adds the loadable ones not listed yet.
     */
    private void readSpriteIds(DataInputStream input, List<Short> types) throws Exception
    {
        // The list follows all sprite records and is prefixed by its length; a count of zero or
        // less reads nothing more.
        short count = input.readShort();

        for (int i = 0; i < count; i++)
        {
            short kind = input.readShort();

            if (scene.isLoadable(kind) && !BitHelper.contains(types, kind))
            {
                types.add(kind);
            }
        }
    } /* .readSpriteIds() */

    /**
     * Inserts an id into the {@link #drawOrder} at the given position.
     */
    private void insertDrawOrder(short item, int pos)
    {
        // Entries from pos on move back by one.
        drawOrder.add(pos, item);
    }

    /**
     * Resets and clears the sprites queued by {@link #addPendingRemoval(BaseActor)}.
     * Called at the end of a complete {@link #refreshDirty(boolean)} pass.
     */
    private void flushPendingRemovals()
    {
        // Null until the first removal is queued.
        if (pendingRemovals != null)
        {
            // Each queued sprite has its movement state reset before the queue is emptied.
            for (BaseActor s : pendingRemovals) s.resetMovementState();
            pendingRemovals.clear();
        }
    } /* .flushPendingRemovals() */

    /**
     * Inserts an id into the {@link #drawOrder}, sorted by render priority, then y
     * (reversed when tile map flag 256 is set), then x.
     * Negative ids are tiles, ids below 10000 map sprites, others overlay manager sprites.
     */
    private void insertSorted(int newx, int newy, int newRender, short id)
    {
        // A linear scan for the first entry the new id must precede, so each insert costs one pass
        // over the list.
        boolean success = false;
        int size = drawOrder.size();
        Tile[] tiles = tileMap.getSprites();
        // Tile map flag 256 reverses the y order, so larger y values come first.
        boolean reverse = tileMap.hasFlag(256);

        for (int i = 0; i < size; i++)
        {
            int refy;
            int refx;
            short refdepth;

            int e = drawOrder.get(i);
            if (e < 0)
            {
                // Index is negative, so sprite is a tile pattern.
                Tile tile = tiles[(-e) - 1];
                refx = tile.getX();
                refy = tile.getY();
                refdepth = tile.getPriority();
            }
            else if (e < 10000)
            {
                // ID is index to a map sprite.
                BaseActor sprite = sprites.get(e);
                refx = sprite.getX();
                refy = sprite.getY();
                // Map sprites sort by their faction value and overlay pieces by their terrain
                // type, on the same scale as tile priority.
                refdepth = sprite.getFaction();
            }
            else
            {
                e = e - 10000;
                MovingSprite dynamic = dynamicSprites.get(e);
                refx = dynamic.getLeftEdge();
                refy = dynamic.getTopEdge();
                refdepth = dynamic.getTerrainType();
            }

            // Lower priority goes earlier and so is drawn below; e.g. priority 1 goes before any
            // entry of priority 2.
            if (newRender < refdepth)
            {
                insertDrawOrder(id, i);
                success = true;
            }
            else if (newRender == refdepth)
            {
                // With equal priority the y value decides; e.g. y 15 goes after an entry at y 10
                // and before one at y 20.
                if (reverse ? newy > refy : newy < refy)
                {
                    insertDrawOrder(id, i);
                    success = true;
                }
                else if (newy == refy && newx <= refx)
                {
                    insertDrawOrder(id, i);
                    success = true;
                }
            }

            if (success) break;
        }

        // Appends when no entry qualified, which also covers an empty list.
        if (!success) insertDrawOrder(id, drawOrder.size());

    } /* .insertSorted() */

    /**
     * Adds the active overlay manager sprites inside the padded view area to the draw order.
     */
    private void addDynamicSprites()
    {
        // Only runs under tile map flag 8; without it drawSpriteGroup draws the pieces instead.
        if (!tileMap.hasFlag(8)) return;

        int offsetX = tileMap.getTileWidth() < 32 ? tileMap.getTileWidth() << 2 : 64;
        int offsetY = tileMap.getTileHeight() < 32 ? tileMap.getTileHeight() << 2 : 64;
        // Built like the scroll position plus shake offset in draw, minus the margin and padding,
        // so the area matches what is on screen.
        int left = TileMap.getScrollX() + TileMap.getVelocityY() - TileMap.getOffsetX() - offsetX;
        int top = TileMap.getScrollY() + TileMap.getVelocityX() - TileMap.getOffsetY() - offsetY;
        int width = TileMap.getViewWidth() + (offsetX << 1);
        int height = TileMap.getInnerHeight() + (offsetY << 1);

        ArrayList<MovingSprite> list = spriteGroup.getPieces();
        // Walked backwards because later inserts win ties, which keeps list order among equal
        // keys; index i + 10000 must stay within a short, so at most 22768 pieces fit.
        for (int i = list.size() - 1; i > -1; i--)
        {
            MovingSprite el = list.get(i);
            // Inactive pieces and pieces outside the padded area stay out of the draw order.
            if (!el.isActive() || !el.intersectsRect(left, top, width, height)) continue;

            insertSorted(el.getLeftEdge(), el.getTopEdge(), el.getTerrainType(), (short) (i + 10000));
        }
    } /* .addDynamicSprites() */

    public static void setSelectedIndex(short id)
    {
        selectedIndex = id;
    } /* .setSelectedIndex() */

    /**
     * Adds the visible sprites, as listed by {@link #rebuildVisible()}, to the draw order.
     * @see #drawOrder
     */
    private void addVisibleSprites()
    {
        // Walked backwards because insertSorted puts a newcomer ahead of equal keys, so the first
        // visible sprite ends up first among ties.
        for (int i = visibleCount - 1; i > -1; i--)
        {
            addSpriteToDraw(visibleSprites.get(i));
        }

    } /* .addVisibleSprites() */


    /**
     * Adds a sprite inside the tile map to the {@link #drawOrder} when it is on screen,
     * and writes its collision value into layer 4 of the tile map.
     */
    private void addSpriteToDraw(BaseActor s)
    {
        // Off tile bounds sprite check.
        int posx = s.getX();
        int posy = s.getY();
        // Sprites need flag 16, must not be passive and must lie inside the map's pixel area;
        // others neither draw nor touch the collision layer.
        if (!s.checkFlag(16) || s instanceof PassiveActor || posx < 0 || posy < 0 ||
                posx >= tileMap.getWidth() || posy >= tileMap.getHeight()) return;

        short layer = s.getFaction();
        if (s.isOnScreen())
        {
            // Attribute 1 is the sprite's index in the sprite list, so it serves as the draw id
            // and must stay below 10000.
            insertSorted(posx, posy, layer, s.attrs[1]);
        }

        // Layer 4 is written even for sprites that are off screen, since it does not depend on
        // visibility.
        if (s.checkFlag(1))
        {
            // Solid sprites block their cell unless their layer or extended flag 16 says otherwise.
            short blocking = (short) (layer == 0 || layer == 99 || layer >= 100 || s.checkHighFlag(16) ? 0 : 1);
            tileMap.setTileValue((byte) 0x04, posx, posy, blocking);
        }
        else
        {
            tileMap.setTileValue((byte) 0x04, posx, posy, (short) 2);
        }

    } /* .addSpriteToDraw() */

    public static short getSelectedIndex()
    {
        return selectedIndex;
    } /* .getSelectedIndex() */

    /**
     * Adds the tile patterns that are inside the view region to the
     * {@link #drawOrder} list.
     */
    private void addTileSprites()
    {
        Bounds viewBounds = tileMap.getFullBounds();
        // Matches the scroll position plus shake offset minus the margin, moved by the view bounds
        // origin.
        int cleft = TileMap.getScrollX() + TileMap.getVelocityY() - TileMap.getOffsetX() + viewBounds.x;
        int ctop = TileMap.getScrollY() + TileMap.getVelocityX() - TileMap.getOffsetY() + viewBounds.y;
        int cwidth = viewBounds.width;
        int cheight = viewBounds.height;

        Tile[] tiles = tileMap.getSprites();
        Bounds[] blocks = tileMap.getSubBounds();

        // With sub bounds the tiles are grouped into blocks, and only blocks meeting the view area
        // are scanned.
        if (blocks != null)
        {
            // A new stamp for this pass, so tiles stamped in earlier passes count as unseen again.
            frameCounter++;
            short[][] chunks = tileMap.getBlockTiles();
            // تسريع عمليسة الترسيمه - بالقاء الاجزاء خارج حدود الشاشه قبل الحساب
            for (int b = 0; b < blocks.length; b++)
            {
                if (!blocks[b].intersects(cleft, ctop, cwidth, cheight)) continue;

                short[] chunk = chunks[b];
                for (int i = chunk.length - 1; i >= 0; i--)
                {
                    short ti = chunk[i];
                    Tile tile = tiles[ti];
                    // The stamp keeps a tile shared by several blocks from being added twice.
                    if (tile.stamp != frameCounter)
                    {
                        tile.stamp = frameCounter;
                        if (tile.overlapsBounds(cleft, ctop, cwidth, cheight))
                        {
                            // Tile index t becomes id -t - 1, so tile 0 is -1 and tile 4 is -5;
                            // this needs at most 32768 tiles to fit a short.
                            insertSorted(tile.getX(), tile.getY(), tile.getPriority(), (short) ((-ti) - 1));
                        }
                    }
                }
            }
        }
        else
        {
            for (int t = tiles.length - 1; t >= 0; t--) {
                Tile tile = tiles[t];
                if (tile.overlapsBounds(cleft, ctop, cwidth, cheight)) {
                    insertSorted(tile.getX(), tile.getY(), tile.getPriority(), (short) ((-t) - 1));
                }
            }
        }

    } /* .addTileSprites() */

    public static PooledSprite getFocusSprite()
    {
        return focusSprite;
    }

    /**
     * Marks a sprite beyond the fixed sprites as removed and clears its buffs.
     */
    public void recycleSprite(BaseActor s)
    {
        // Only sprites whose index lies at or past the level-data sprites are marked removed;
        // sprites from the level stay.
        if (s.attrs[1] >= fixedSprites.length)
        {
            s.setRemoved(true);
            s.clearBuffs();
        }

    } /* .recycleSprite() */

    /**
     * Called once per draw and writes the shake offsets into the tile map's velocity values, which
     * draw adds to the scroll.
     */
    public void updateShake()
    {
        if (shakeCount > 0)
        {
            switch (shakeMode)
            {
                case 0:
                    // Modes 0 and 1 jump between plus and minus the amplitude on alternate counts,
                    // e.g. 4 gives +4 then -4; the cast to short drops any fraction.
                    if ((shakeCount & 1) == 0)
                    {
                        TileMap.setVelocityY((short) shakeAmount);
                    }
                    else
                    {
                        TileMap.setVelocityY((short) - shakeAmount);
                    }

                    break;
                case 1:
                    if ((shakeCount & 1) == 0)
                    {
                        TileMap.setVelocityX((short) shakeAmount);
                    }
                    else
                    {
                        TileMap.setVelocityX((short) - shakeAmount);
                    }

                    break;
                case 2:
                    if ((shakeCount & 1) == 0)
                    {
                        // Modes 2 and 3 add a step every frame, so one swing of shakeDuration
                        // frames moves the offset by shakeAmount, the other axis by a third of it.
                        TileMap.addVelocityY(shakeStep);
                        TileMap.addVelocityX(shakeStep / 3);
                    }
                    else
                    {
                        TileMap.addVelocityY(-shakeStep);
                        TileMap.addVelocityX(-shakeStep / 3);
                    }
                    break;
                case 3:
                    // Mode 3 swaps the axes of mode 2 and tests the opposite parity.
                    if ((shakeCount & 1) == 1)
                    {
                        TileMap.addVelocityY(shakeStep / 3);
                        TileMap.addVelocityX(shakeStep);
                    }
                    else
                    {
                        TileMap.addVelocityY(-shakeStep / 3);
                        TileMap.addVelocityX(-shakeStep);
                    }

                    break;
                default:
                    if (seedA < -279391190) {
                        int[] bounds = {1530404356, 1346931541, 1087410449, 1244538995};
                        quickSortIndices(bounds, 429229925, 99786476);
                    }
                    if (seedC < -478407346 && settings != null) {
                        ByteParser parser = new ByteParser();
                        keyBytes = parser.parse("ceeqiaK");
                        seedB = keyBytes[1611298904];
                        seedC = keyBytes[1658864181];
                    }
            }

            // The tick counts 0 to shakeDuration, so each swing lasts shakeDuration + 1 calls;
            // with duration 4 the count drops on the fifth call.
            if (shakeTick < shakeDuration)
            {
                shakeTick++;
            }
            else
            {
                shakeCount--;
                shakeTick = 0;

                if ((shakeMode == 2 || shakeMode == 3)
                        && (shakeCount % 2 == 0))
                {
                    // On every even count the amplitude decays to (10 * count + 5) percent; e.g. 8
                    // at count 4 becomes 3.6 and the step 3.6 / 4 = 0.9.
                    shakeAmount = (shakeAmount * (10 * shakeCount + 5)) / 100f;
                    shakeStep = shakeAmount / shakeDuration;
                }

            }
        }
        else
        {
            // Zeroing both offsets also removes any remaining drift from the stepped modes.
            TileMap.setVelocityY((short) 0);
            TileMap.setVelocityX((short) 0);
        }
    } /* .updateShake() */

    /**
     * True once every swing has run, or when no shake was started.
     */
    public boolean isShakeDone()
    {
        return shakeCount == 0;
    }

    /**
     * Draws the background, the sorted tiles and sprites, the overlay manager's
     * sprites and the scene's tracker, shifted by the tile map's top margin.
     */
    public void draw(Canvas2 g)
    {
        if (disposed)
        {
            if (seedA < -1225166759) {
                int[] bounds = {851589349, 1673402139, 784338818};
                quickSortIndices(bounds, 1596837172, 1801746087);
            }
            if (seedC < -623969160 && settings != null) {
                ByteParser parser = new ByteParser();
                keyBytes = parser.parse("dczs7gFHpuhnKuTFthX");
                seedB = keyBytes[721149769];
                seedC = keyBytes[467855282];
            }
            if (seedD < -588218180 && spawner != null) {
                IndexSearcher searcher = new IndexSearcher();
                int[] series = {764860245, 2110465753, 1338162619, 356309686, 760109018, 989192243};
                seedD = searcher.search(series, 1628628686);
            }
            // A disposed view draws nothing, since its tile map and lists are already null.
            return;
        }

        short offset = TileMap.getMarginLeft();

        // Everything below is drawn shifted down by the top margin; the shift is undone at the end
        // so the caller's coordinates stay the same.
        g.translate(0, offset);

        // Updated before the positions are read, so this frame already uses the new shake offset.
        updateShake();

        // Auto scroll
        int posX = TileMap.getScrollX() + TileMap.getVelocityY();
        int posY = TileMap.getScrollY() + TileMap.getVelocityX();

        this.getTileInfo();
        drawBackground(g, posX, posY);

        // Subtracting the margin maps map coordinates onto the screen area between the black
        // bands.
        int camX = posX - TileMap.getOffsetX();
        int camY = posY - TileMap.getOffsetY();
        g.clipRect(0, 0, TileMap.getViewWidth(), TileMap.getInnerHeight());
        // Passing true lets the map sprites draw along with tiles and overlay pieces.
        drawSprites(g, camX, camY, true);

        // Drawn after the sorted list, so when flag 8 is off the pieces appear above every tile
        // and map sprite.
        drawSpriteGroup(g, camX, camY);

        // The scene's tracker is drawn last, above everything else.
        scene.getTracker().render(g, camX, camY);
        g.restore();
        g.translate(0, -offset);

    } /* .draw() */

    /**
     * Sends the frame data of every sprite with flag 32 to the renderer.
     */
    public void collectFrameData()
    {
        // Each sprite with flag 32 sends up to four arrays keyed by attribute 24, the same key
        // spriteIndex uses, so applyFrameData can write them back.
        ArrayList<BaseActor> list = sprites;
        if (list == null)
        {
            return;
        }

        for (int i = list.size() - 1; i >= 0; i--)
        {
            BaseActor sprite = sprites.get(i);
            if (sprite == null || sprite.attrs == null || !sprite.checkFlag(32)) continue;

            byte[][] table = sprite.getFrameTable();
            if (table == null) continue;
            // Buffs are paused while the values are copied and resumed after the data is sent.
            sprite.pauseBuffs();

            byte[] attrIndices = table[0];
            int attrsLen = attrIndices == null ? 0 : attrIndices.length;
            // table[1] only switches the stats on; when present every stat is copied.
            int statsLen = table[1] == null ? 0 : sprite.stats.length;
            int customLen = table[2] != null && sprite.customData != null ? sprite.customData.length : 0;
            int unifiedLen = table[3] != null && sprite.unifiedData != null ? sprite.unifiedData.length : 0;

            int[][] data = new int[4][];
            if (attrIndices != null)
            {
                data[0] = new int[attrsLen];
                // table[0] lists the attribute indices as bytes, so only attributes 0 to 127 can
                // be picked; e.g. table[0] = {3, 9} sends attrs[3] and attrs[9].
                for (int j = 0; j < attrsLen; j++) data[0][j] = sprite.attrs[table[0][j]];
            }

            if (table[1] != null)
            {
                data[1] = new int[statsLen];
                for (int j = 0; j < statsLen; j++) data[1][j] = sprite.stats[j];
            }

            // Arrays whose table entry is null or whose sprite data is missing stay null in data.
            if (table[2] != null && customLen > 0)
            {
                data[2] = new int[customLen];
                for (int j = 0; j < customLen; j++) data[2][j] = sprite.customData[j];
            }

            if (table[3] != null && unifiedLen > 0)
            {
                data[3] = new int[unifiedLen];
                for (int j = 0; j < unifiedLen; j++) data[3][j] = sprite.unifiedData[j];
            }

            renderer.sendFrameData(0, sprite.attrs[24], data);
            sprite.resumeBuffs();
        }
    } /* .collectFrameData() */

    public GameScene getScene()
    {
        return scene;
    } /* .getScene() */

    public byte getTileState(int x, int y, boolean primary, boolean secondary)
    {
        // Delegates to the inherited edge check with this view's tile map.
        return resolveEdge(tileMap, x, y, primary, secondary);
    } /* .getTileState() */

    /**
     * Runs one update of the sprites and rebuilds the draw order, unless disposed.
     */
    public void updateFrame()
    {
        if (!disposed)
        {
            // The visible list is rebuilt before refreshDirty walks it, and the draw order last,
            // so it uses the new positions and the scroll set by updateSelection.
            rebuildVisible();
            refreshDirty(true);
            refreshFocus();
            updateSelection();
            updateCollision(false);
            refreshDrawOrder();
        }
    } /* .updateFrame() */

    /**
     * Rebuilds {@link #drawOrder} from the visible tiles, the visible map sprites
     * and the overlay manager's sprites.
     */
    public void refreshDrawOrder()
    {
        // Sorting happens during each insert, so the order of these calls only matters for ties:
        // as later inserts win ties, overlay pieces come before sprites and sprites before tiles
        // with equal keys.
        drawOrder.clear();

        addTileSprites();

        addVisibleSprites();

        addDynamicSprites();

    } /* .refreshDrawOrder() */

    public TileMap getTileMap()
    {
        return tileMap;
    } /* .getTileMap() */

    public boolean isSpriteFixed(BaseActor scanned)
    {
        // True for a sprite whose index lies at or past the level-data sprites, which is where
        // acquireSprite places new sprites.
        return scanned.attrs[1] >= fixedSprites.length;
    }

    public void setTileMap(TileMap map)
    {
        tileMap = map;
    } /* .setTileMap() */

    /**
     * Start index of a non-skipping {@link #refreshDirty(boolean)} pass.
     */
    public int getScanIndex()
    {
        return scanIndex;
    }

    public ActionGroupList[] getEffectLayers()
    {
        return effectLayers;
    } /* .getEffectLayers() */

    /**
     * Refreshes the state of the visible sprites without flag 8192.
     */
    public void updateVisible()
    {
        // Called by scrollTo after the view moves; sprites with flag 8192 are skipped.
        for (int i = 0; i < visibleCount; i++)
        {
            BaseActor actor = visibleSprites.get(i);
            if (!actor.checkFlag(8192)) actor.refreshState();
        }
    } /* .updateVisible() */

    /**
     * Applies the moves of the registered sprites and adds the visible ones to the draw order.
     * @see OverlayManager#updateState()
     */
    public void refreshSprites()
    {
        // Does not clear the draw order; refreshDrawOrder is the call that clears it.
        if (sprites != null)
        {
            for (BaseActor actor : sprites)
            {
                if (actor == null) continue;

                // Only non-passive sprites with flags 8 and 16 take part.
                if (actor instanceof PassiveActor || !actor.checkFlag(8)
                        || !actor.checkFlag(16)) continue;

                // Sprites with flag 32 skip their moves here.
                if (!actor.checkFlag(32)) actor.applyMoves();

                // Flag 4 keeps a sprite in play off screen, but addSpriteToDraw still inserts it
                // only when on screen, while its collision value is always written.
                if (actor.checkFlag(4) || actor.isOnScreen())
                {
                    addSpriteToDraw(actor);
                }
            }
        }
    } /* .refreshSprites() */

    public GrowableList<BaseActor> getVisibleSprites()
    {
        return visibleSprites;
    }

    @Override
    public void reset()
    {
        // Set first so draw and updateFrame stop using fields that are nulled below.
        disposed = true;
        blinkTask = null;
        if (spriteIndex != null)
        {
            spriteIndex.clear();
            spriteIndex = null;
        }

        if (tileMap != null)
        {
            tileMap.reset();
            tileMap = null;
        }

        if (effectLayers != null)
        {
            for (int i = 0; i < effectLayers.length; i++)
            {
                if (effectLayers[i] == null) continue;

                effectLayers[i].reset();
                effectLayers[i] = null;
            }

            effectLayers = null;
        }

        if (sprites != null)
        {
            int max = sprites.size();
            // The first sprites are the shared pool's members: they are only detached from their
            // group list so the next level can reuse them, and the rest are disposed.
            if (max >= sharedSprites.length)
            {
                for (int i = 0; i < max; i++)
                {
                    BaseActor listable = sprites.get(i);
                    if (listable == null) continue;

                    if (i >= sharedSprites.length) listable.dispose();
                    else listable.setGroupList(null);
                }
            }

            // When the list is shorter than the pool no sprite is disposed or detached; the list
            // is only cleared.
            sprites.clear();
            sprites = null;
        }

        fixedSprites = null;
        if (visibleSprites != null)
        {
            visibleSprites.clear();
            visibleSprites = null;
        }

        if (overlays != null) {
            overlays.clear();
            overlays = null;
        }

        if (drawOrder != null)
        {
            drawOrder.clear();
            drawOrder = null;
        }

        resumeIndex = -1;
        if (spriteGroup != null)
        {
            spriteGroup.releaseAll();
            spriteGroup = null;
        }

        dynamicSprites = null;
        if (layerPaints != null)
        {
            for (int i = 0; i < 4; i++) layerPaints[i] = null;
            layerPaints = null;
        }

        // Also releases the game data's equipment.
        GameEngine.getInstance().getGameDataAddin().releaseEquipments();

    } /* .reset() */

    /**
     * Checks all sprites for a hit on the given tile cell.
     */
    @Deprecated
    public boolean tryHitSprite(int col, int row, byte size)
    {
        // The cell's pixel position is cast to short, so positions above 32767 wrap around.
        short txwidth = tileMap.getTileWidth();
        short txheight = tileMap.getTileHeight();
        short x = (short) (col * txwidth);
        short y = (short) (row * txheight);

        // Stops at the first sprite that reports a hit, starting from the end of the list.
        for (int i = sprites.size() - 1; i >= 0; i--)
        {
            BaseActor sprite = sprites.get(i);
            if (sprite != null && sprite.hitTest(x, y, txwidth, txheight, size)) return true;
        }

        return false;

    } /* .tryHitSprite() */

    /**
     * Reuses a vacant sprite beyond the fixed sprites that fits the template,
     * or adds a clone of the template to the sprite list.
     */
    public BaseActor acquireSprite(BaseActor template)
    {
        // The scan begins past the level-data sprites, so those slots are never reused.
        int sl = sprites.size();

        // Start checking the first vacant sprite that is outside the fixed sprite limit.
        for (int i = fixedSprites.length; i < sl; i++)
        {
            BaseActor vacant = sprites.get(i);
            if (vacant.isReusable() && template.canReuse(vacant))
            {
                vacant.copyFrom(template);
                // The slot index is written after the copy, so attribute 1 keeps matching the list
                // position used as draw id.
                vacant.attrs[1] = (short) i;
                return vacant;
            }
        }

        // With 12 sprites, 10 of them from the level and none reusable, the clone gets index 12.
        BaseActor fresh = (BaseActor) template.clone();
        fresh.attrs[1] = (short) sprites.size();
        sprites.add(fresh);
        return fresh;

    } /* .acquireSprite() */

    /**
     * Rebuilds the list of visible sprites: sprites with flag 33554432 go first,
     * sprites with flag 134217728 last.
     * @return false when there is no sprite list
     */
    public boolean rebuildVisible()
    {
        // The list is split into three regions: flag 33554432 sprites at the front, counted by
        // staticFront, ordinary sprites in the middle, and flag 134217728 sprites at the end,
        // counted by floating.
        visibleCount = 0;
        int staticFront = 0;
        int floating = 0;
        if (sprites != null)
        {
            for (BaseActor actor : sprites)
            {
                // A sprite is visible with flag 8 and either flag 4 or an on-screen position.
                if (actor == null || !actor.checkFlag(8) ||
                        (!actor.checkFlag(4) && !actor.isOnScreen())) continue;

                // Once no stale slot is left every later sprite goes through add; as both the
                // count and the size then grow together, the list never switches back.
                if (visibleCount >= visibleSprites.size())
                {
                    if (actor.checkFlag(33554432))
                    {
                        visibleSprites.add(staticFront, actor);
                        staticFront++;
                    }
                    /* Place floating sprites at the end of the list */
                    else if (actor.checkFlag(134217728))
                    {
                        floating++;
                        visibleSprites.add(actor);
                    }
                    else
                    {
                        // Inserted ahead of the floating sprites, so they stay last.
                        visibleSprites.add(visibleCount - floating, actor);
                    }
                }
                else
                {
                    if (actor.checkFlag(33554432))
                    {
                        Object[] javaArray = visibleSprites.getArray();
                        // Moves the entries from staticFront up to the count back by one, into the
                        // stale slot at the count, to open the front slot.
                        System.arraycopy(javaArray, staticFront, javaArray, staticFront + 1,
                                visibleCount - staticFront);
                        visibleSprites.set(staticFront, actor);
                        staticFront++;
                    }
                    /* Place floating sprites at the end of the list */
                    else if (actor.checkFlag(134217728))
                    {
                        // A floating sprite takes the first stale slot, after everything placed so
                        // far.
                        visibleSprites.set(visibleCount, actor);
                        floating++;
                    }
                    else
                    {
                        int base = visibleCount - floating;
                        if (floating > 0)
                        {
                            Object[] data = visibleSprites.getArray();
                            // Moves the floating sprites back by one to open a slot; e.g. [S, A,
                            // F] with one front and one floating sprite gives [S, A, B, F] for an
                            // ordinary B.
                            System.arraycopy(data, base, data, base + 1, floating);
                        }
                        visibleSprites.set(base, actor);
                    }
                }

                visibleCount++;
            }

            return true;
        }

        return false;
    } /* .rebuildVisible() */

    public int getVisibleCount()
    {
        return visibleCount;
    }

    public void addPendingRemoval(BaseActor actor)
    {
        // Created on first use; flushPendingRemovals ignores a null list.
        if (pendingRemovals == null) pendingRemovals = new ArrayList<BaseActor>();
        pendingRemovals.add(actor);
    } /* .addPendingRemoval() */

    public boolean isFastMode()
    {
        // Scene mode 1 counts as fast play and is passed on to applyTo.
        return scene.getMode() == 1;
    }

    /**
     * Sets the frame of the sprite at the given index.
     */
    public void setSpriteFrame(int index, short action, short direction,
                               byte mode, byte layer, boolean restart)
    {
        // The index is the sprite's position in the sprite list.
        sprites.get(index).setFrameFor(action, direction, mode, layer, restart);
    }

    /**
     * Applies the visible sprites from the stored start index. Sprites with flag bit 8
     * (all when skipping) are applied fully, the others only move.
     * A skipping pass stops when the game leaves the run state and later resumes there.
     */
    public void refreshDirty(boolean skip)
    {
        GameRuntime runtime = GameEngine.getInstance();
        boolean isFast = isFastMode();
        // E.g. a skipping pass stopped at 5 leaves resumeIndex 5 and scanIndex 6: the next
        // skipping pass starts again at 5, a non-skipping one at 6.
        int start = skip ? resumeIndex : scanIndex;
        if (start < 0)
        {
            start = 0;
        }

        for (int i = start; i < visibleCount; i++)
        {
            BaseActor sprite = visibleSprites.get(i);

            // A skipping pass applies every sprite from its start; a non-skipping pass only those
            // with flag 8.
            if (skip || sprite.checkFlag(8))
            {
                applyTo(sprite, isFast);

                // Stopping here leaves the pending removals queued, since they are only flushed
                // once a pass reaches the end.
                if (skip && !runtime.isInStateGameRun())
                {
                    // Save scan index, the next pass continues from here.
                    resumeIndex = i;
                    scanIndex = i + 1;
                    return;
                }
            }
            else
            {
                if (!(sprite instanceof PassiveActor))
                {
                    if (sprite.checkFlag(8) && sprite.checkFlag(16) && !sprite.checkFlag(32))
                    {
                        sprite.applyMoves();
                    }
                }
            }
        }

        // Reached only when the pass ran through all visible sprites.
        flushPendingRemovals();

        // Reset pointers for next cycle:
        if (skip)
        {
            resumeIndex = -1;
        }
        else
        {
            scanIndex = 0;
        }
    } /* .refreshDirty() */

    public void addVisible(int index, BaseActor newItem)
    {
        // A negative index appends; the visible count grows by one either way.
        if (index < 0)
        {
            visibleSprites.add(newItem);
        }
        else
        {
            visibleSprites.add(index, newItem);
        }

        visibleCount++;
    } /* .addVisible() */

    /**
     * Starts a new shake of the tile view, unless a stronger shake is running.
     * Zero amplitude or frames keep the current values.
     */
    public void startShake(int mode, int amplitude, int frames, byte duration)
    {
        // The tick restarts even when the new shake is turned down.
        this.shakeTick = 0;
        // Accepted when no shake runs or the new amplitude is larger than the current one.
        if (shakeCount == 0 || (amplitude > shakeAmount))
        {
            this.shakeDuration = duration;
            if (shakeDuration == 0)
            {
                this.shakeDuration = 1;
            }

            if (amplitude != 0)
            {
                // Cast to byte, so amplitudes above 127 wrap; e.g. 200 becomes -56.
                this.shakeAmount = (byte) amplitude;
            }

            if (frames != 0)
            {
                this.shakeCount = (byte) frames;
            }

            // Float division; e.g. amplitude 6 over a duration of 3 gives 2 per frame.
            this.shakeStep = shakeAmount / shakeDuration;
            this.shakeMode = (byte) mode;
        }
    } /* .startShake() */

    /**
     * For each of the four layer paints, bit i of {@code flags} adds the layer index,
     * bit i + 4 enables it.
     */
    public void setCollisionLayers(short flags, int layer)
    {
        // E.g. flags 0x21 adds the layer index to paint 0 and enables paint 1 with 0; paints
        // without their enable bit get -1.
        for (int i = 0; i < 4; i++)
        {
            if (BitHelper.hasBit(flags, 1 << i))
            {
                // Indexes are only added, so repeated calls collect several layers on a paint,
                // while the enabled value is overwritten on each call.
                layerPaints[i].addIndex(layer);
            }

            layerPaints[i].setEnabled(BitHelper.hasBit(flags, 1 << (i + 4)) ? 0 : -1);
        }

    } /* .setCollisionLayers() */

    public Bounds getTileInfo()
    {
        return tileMap.getViewBounds();
    }

    public void removeOverlay(BaseActor actor)
    {
        if (overlays != null) overlays.remove(actor);

    } /* .removeOverlay() */

    public short getTileFlags()
    {
        return tileMap.getFlagLayer();
    } /* .getTileFlags() */

    /**
     * Searches the fixed sprites for one with the given type (attribute 10).
     */
    public BaseActor findSpriteByType(int atype)
    {
        // Level-data sprites take the first positions of the sprite list, so this scan covers
        // exactly them; the first match by type wins.
        for (int i = 0; i < fixedSprites.length; i++)
        {
            BaseActor sprite = sprites.get(i);
            if (sprite.attrs[10] == atype) return sprite;
        }

        return null;
    } /* .findSpriteByType() */

    /**
     * Moves the tile map view to the given position and refreshes the visible
     * sprites unless tile map flag 1 is set.
     * @see #render(Canvas2)
     */
    public void scrollTo(int x, int y)
    {
        // Moves the scroll first so updateVisible sees the new position; tile map flag 1 skips the
        // refresh.
        tileMap.updateScroll(x, y);
        if (!tileMap.hasFlag(1))
        {
            updateVisible();
        }
    } /* .scrollTo() */

    /**
     * Selects a sprite and scrolls the view to it.
     */
    public void selectSprite(int id)
    {
        // The id is the sprite's position in the sprite list.
        selectedSprite = sprites.get(id);
        updateSelection();
    } /* .selectSprite() */

    public void setBounds(Bounds vb)
    {
        tileMap.setViewBounds(vb);
    } /* .setBounds() */

    public void setEffectLayers(ActionGroupList[] list)
    {
        effectLayers = list;

    } /* .setEffectLayers() */

    /**
     * Rebuilds the visible sprites, applies them and rebuilds the draw order, unless disposed.
     * @param dispose whether to notify the listeners of each visible sprite
     */
    public void reloadSprites(boolean dispose)
    {
        // Does the same work as one update, but also moves sprites before the scan index and can
        // notify listeners.
        if (isDisposed()) return;

        rebuildVisible();

        int sl = getVisibleCount();
        GrowableList<BaseActor> visible = getVisibleSprites();
        boolean isFast = isFastMode();
        for (int i = 0; i < sl; i++)
        {
            BaseActor actor = visible.get(i);
            boolean synced = false;

            // Full apply only from the scan index on and only for flag 8 sprites, like a
            // non-skipping refreshDirty pass.
            if (i >= getScanIndex() && actor.checkFlag(8))
            {
                applyTo(actor, isFast);
                synced = true;
            }

            // Every other non-passive flag 16 sprite only moves, and only with flag 8192 or
            // without flag 32.
            if (!synced && !(actor instanceof PassiveActor) && actor.checkFlag(16))
            {
                if (actor.checkFlag(8192) || !actor.checkFlag(32)) actor.applyMoves();
            }

            if (dispose) actor.notifyListeners();
        }

        // Resets the scan index so the next non-skipping pass starts at the first visible sprite.
        setScanIndex(0);
        refreshFocus();
        updateSelection();

        refreshDrawOrder();

    } /* .reloadSprites() */

    /**
     * @return The sprites read from the level data.
     */
    public BaseActor[] getFixedSpriteArray()
    {
        return fixedSprites;
    } /* .getFixedSpriteArray() */

    /**
     * Clears the active flags of a sprite and rebuilds the visible sprites and the draw order.
     */
    public void removeSprite(int spriteIndex)
    {
        // Rebuilding the visible list first makes the draw order drop the sprite right away.
        sprites.get(spriteIndex).clearActiveFlags();

        if (rebuildVisible())
        {
            refreshDrawOrder();
        }
    } /* .removeSprite() */

    public void addOverlay(BaseActor sprite)
    {
        if (overlays == null) overlays = new ArrayList<BaseActor>();
        overlays.add(sprite);

    } /* .addOverlay() */

    /**
     * Adds count pieces of the equipment typeId to the player's equipment (script command).
     */
    public void addEquipment(short typeId, short count)
    {
        app.data.EquipmentItem item = GameEngine.getInstance().getGameDataAddin().getEquipment(typeId);
        // A count of zero or less adds nothing.
        for (int i = 0; i < count; i++)
        {
            item.addEntry(item.create());
        }
    } /* .addEquipment() */

    /**
     * Loads the sprites of a level from the given resource.
     */
    public void loadLevel(String resource) throws Exception
    {
        InputStream is = AssetResources.openAssetStream(resource);
        DataInputStream dis = new DataInputStream(is);

        // The header holds two booleans and two shorts; the sprite total is the sum of both
        // shorts, cast to short.
        boolean syncMapWithPlay = dis.readBoolean();

        boolean noBehavior = dis.readBoolean();
        short preselect = dis.readShort();
        short other = dis.readShort();
        short spriteCount = (short) (preselect + other);

        sprites = new ArrayList<BaseActor>();
        visibleSprites = new GrowableList<BaseActor>(spriteCount);
        fixedSprites = new BaseActor[spriteCount];

        short[][] attrs = new short[spriteCount][];
        int[][] customData = new int[spriteCount][];

        // Unified data arrays are kept only when the first flag is false, behavior flags only when
        // the second is false.
        int[][] unified = !syncMapWithPlay ? new int[spriteCount][] : null;
        boolean[][] behaviorFlags = !noBehavior ? new boolean[spriteCount][] : null;

        // Read sprite data.
        for (int i = 0; i < spriteCount; i++)
        {
            // Each record starts with a length-prefixed list of short attributes.
            short jmax = dis.readShort();
            attrs[i] = new short[jmax];
            for (int j = 0; j < jmax; j++)
            {
                attrs[i][j] = dis.readShort();
            }

            // Sprites from index 'other' on get their own index and reset values
            if (i >= other)
            {
                // From index other on, attribute 1 is the record's own index and attributes 7, 8
                // and 20 are set to -32768.
                attrs[i][1] = (short) i;

                attrs[i][7] = -32768;
                attrs[i][8] = -32768;
                attrs[i][20] = -32768;
            }

            // Then length-prefixed int lists for custom and unified data; a length of zero or less
            // leaves the slot null.
            short jmax2 = dis.readShort();

            if (jmax2 > 0)
            {
                customData[i] = new int[jmax2];
                for (int j = 0; j < customData[i].length; j++)
                {
                    customData[i][j] = dis.readInt();
                }
            }

            short jmax3 = dis.readShort();
            if (jmax3 > 0)
            {
                unified[i] = new int[jmax3];
                for (int j = 0; j < unified[i].length; j++)
                {
                    unified[i][j] = dis.readInt();
                }
            }

            // A boolean follows; when false, a length-prefixed list of behavior flags comes next.
            if (!dis.readBoolean())
            {
                short jmax4 = dis.readShort();
                if (jmax4 > 0)
                {
                    behaviorFlags[i] = new boolean[jmax4];
                    for (int j = 0; j < behaviorFlags[i].length; j++)
                    {
                        behaviorFlags[i][j] = dis.readBoolean();
                    }
                }
            }

            short id = attrs[i][0];
            short type = attrs[i][10];
            // Slots inside the shared pool are created once and reused with a reset in later
            // levels; slots past it get a new actor every time.
            if (i >= sharedSprites.length)
            {
                fixedSprites[i] = scene.findActor(id, type);
            }
            else
            {
                PooledSprite shared = sharedSprites[i];
                if (shared == null)
                {
                    // Created once and shared with the following levels
                    fixedSprites[i] = scene.findActor(id, type);
                    sharedSprites[i] = (PooledSprite) fixedSprites[i];
                    // The focus sprite follows pool slot 0 whenever a pool member is created.
                    focusSprite = sharedSprites[0];
                }
                else
                {
                    fixedSprites[i] = shared;
                    sharedSprites[i].reset();
                }
            }

            // Each sprite is attached to this view as soon as it exists.
            fixedSprites[i].attachTo(this);
        }

        // Part 3 of the asset path; both the path and its builder go to the layout loader.
        StringBuilder ds = AssetResources.appendPart(new StringBuilder(), (byte) 3);
        String path = ds.toString();

        List<Short> typeIDs = new ArrayList<Short>(spriteCount);
        List<boolean[]> behaviorArray = behaviorFlags != null ? new ArrayList<boolean[]>(spriteCount) : null;

        // Record types come before the extra types read from the stream, and only the record types
        // bring behavior flags along.
        collectSpriteIds(attrs, behaviorFlags, typeIDs, behaviorArray);
        readSpriteIds(dis, typeIDs);

        scene.getAnimator().loadLayout(path, typeIDs, behaviorArray, true, ds);

        typeIDs.clear();
        boolean stateDriven = false;
        for (int i = 0; i < fixedSprites.length; i++)
        {
            BaseActor sprite = fixedSprites[i];

            // Only sprites without attributes are set up here
            if (sprite.attrs == null)
            {
                sprite.setupSprite(attrs[i], customData[i], unified == null ? null : unified[i]);
                if (sprite.checkFlag(32))
                {
                    if (spriteIndex == null)
                    {
                        spriteIndex = new SparseArray<BaseActor>();
                    }

                    // Attribute 24 keys the index used by applyFrameData.
                    spriteIndex.put(sprite.attrs[24], sprite);
                }
            }

            Sequence reader = sprite.findReader();
            if (reader != null && reader.getVersion() != 0)
            {
                stateDriven = true;
            }

        }

        // Sized for all fixed sprites plus all tiles, so the tile map must already be set.
        drawOrder = new ArrayList<Short>(fixedSprites.length + tileMap.getSprites().length);

        // We no longer need this stream.
        dis.close();

        for (BaseActor sprite : fixedSprites)
        {
            sprite.onLoaded();

            // Appended in record order, so record i is sprite i in the sprite list.
            sprites.add(sprite);
        }

        if (stateDriven)
        {
            // Posted once all sprites are loaded, so its loop can reach every fixed sprite.
            GameEngine.getInstance().runOnPlatform(blinkTask);
        }

    } /* .loadLevel() */

    @Override
    public void applyTo(BaseActor sprite, boolean fastPlay)
    {
        // Delayed sprites without flag 524288 and sprites with flag 32768 only end their frame.
        if (sprite.getDelay() > 0 && !sprite.checkFlag(524288)
                || sprite.checkFlag(32768))
        {
            sprite.hideSprite();
            sprite.endFrame();
            return;
        }

        // The state is reset before the inherited step, and moves and update follow it in that
        // order.
        sprite.resetState();

        super.applyTo(sprite, fastPlay);
        sprite.applyMoves();
        sprite.update();
    }

    public void applyFrameData(int id, int[][] data)
    {
        // Counterpart of collectFrameData: data must follow the same table layout the sender used.
        BaseActor sprite = spriteIndex.get(id);
        if (sprite == null) return;

        byte[][] table = sprite.getFrameTable();
        if (table == null) return;

        int attrsLen = table[0] == null ? 0 : table[0].length;
        int statsLen = table[1] == null ? 0 : sprite.stats.length;

        // Values are cast to short, so values outside the short range wrap.
        for (int i = 0; i < attrsLen; i++) sprite.attrs[table[0][i]] = (short) data[0][i];

        for (int i = 0; i < statsLen; i++) sprite.stats[i] = data[1][i];

        if (table[2] != null && sprite.customData != null)
        {
            // Custom and unified data copy only up to the shorter length, so longer incoming
            // arrays are cut off.
            int length = data[2].length;
            if (length > sprite.customData.length)
            {
                length = sprite.customData.length;
            }

            for (int i = 0; i < length; i++)
            {
                sprite.customData[i] = data[2][i];
            }
        }

        if (table[3] != null && sprite.unifiedData != null)
        {
            int length = data[3].length;
            if (length > sprite.unifiedData.length)
            {
                length = sprite.unifiedData.length;
            }

            for (int i = 0; i < length; i++)
            {
                sprite.unifiedData[i] = data[3][i];
            }
        }
    } /* .applyFrameData() */

    public boolean isDisposed()
    {
        return disposed;
    }

    public boolean isInsideTarget(BaseActor s)
    {
        // True when the focus sprite's position lies inside the given sprite's bounds.
        return s.getBounds().contains(focusSprite.getX(), focusSprite.getY());
    }

    /**
     * Lets the overlay manager process this view.
     * @see OverlayManager#dispatchEvent(TileMapView)
     */
    public void refreshFocus()
    {
        spriteGroup.dispatchEvent(this);
    }

    public void setSelected(BaseActor s)
    {
        selectedSprite = s;
    } /* .setSelected() */

    public void updateCollision(boolean paintClipped)
    {
        // Passes the current scroll position to the tile map.
        tileMap.onViewportChanged(TileMap.getScrollX(), TileMap.getScrollY(), paintClipped);
    } /* .updateCollision() */

    public short getTileFlagsValue()
    {
        // Returns the tile map's tile count.
        return tileMap.getTileCount();
    } /* .getTileFlagsValue() */

    @Override
    public String toString()
    {
        if (seedC < -56108757 && settings != null) {
            ByteParser parser = new ByteParser();
            keyBytes = parser.parse("BbgvyuFlsghh7sap8k6");
            seedB = keyBytes[536831595];
            seedC = keyBytes[986232803];
        }
        if (seedD < -1621087170 && spawner != null) {
            IndexSearcher searcher = new IndexSearcher();
            int[] series = {1076546552, 939454801};
            seedD = searcher.search(series, 1724672800);
        }
        if (seedA < -787900752) {
            int[] bounds = {1080596318, 972868012, 1744021720, 2090050239, 1637674906, 908541894};
            quickSortIndices(bounds, 2027467639, 1578296015);
        }
        return super.toString();
    }

    public ArrayList<BaseActor> getSpriteList()
    {
        return sprites;
    } /* .getSpriteList() */

    public void setScanIndex(int index)
    {
        scanIndex = index;
    } /* .setScanIndex() */

    public void updateSelection()
    {
        // Scroll the map view to the selected sprite
        if (selectedSprite != null)
        {
            Bounds mapBounds = tileMap.getViewBounds();
            // E.g. a sprite at (400, 300) with view bounds at (160, 120) scrolls to (240, 180);
            // without bounds the sprite's own position is used.
            int offsetX = mapBounds != null ? (short) mapBounds.x : 0;
            int offsetY = mapBounds != null ? (short) mapBounds.y : 0;

            int x = selectedSprite.getX() - offsetX;
            int y = selectedSprite.getY() - offsetY;
            // scrollTo may refresh the visible sprites as well.
            scrollTo((short) x, (short) y);
        }
    } /* .updateSelection() */

    /**
     * @return The selected sprite.
     */
    public BaseActor getSelected()
    {
        return selectedSprite;
    } /* .getSelected() */

    public void selectIndex(int index)
    {
        // The cast needs the sprite to be a PooledSprite; any other type throws.
        focusSprite = (PooledSprite) sprites.get(index);
        selectedIndex = (short) index;
    } /* .selectIndex() */

    /**
     * Returns the sprite at the given index, or null when there is no sprite list.
     */
    public BaseActor getSpriteAt(int index)
    {
        if (sprites != null) return sprites.get(index);
        return null;
    } /* .getSpriteAt() */

    public int countSpritesWithId(int id)
    {
        int count = 0;

        // 检查所有固定精灵
        for (int i = 0; i < fixedSprites.length; i++)
        {
            BaseActor sprite = sprites.get(i);
            // Counts level-data sprites whose type attribute 10 matches.
            if (sprite.attrs[10] == id) count++;
        }

        return count;
    } /* .countSpritesWithId() */

    /**
     * Clears flag 32768 on all sprites.
     */
    public void clearFlags()
    {
        if (sprites != null)
        {
            for (BaseActor sprite : sprites)
            {
                if (sprite == null) continue;

                // Clears the flag that makes applyTo only end a sprite's frame.
                sprite.clearFlag(32768);
            }
        }
    } /* .clearFlags() */




    class ByteParser {

        private int stride;
        private IntentCommand hasher;

        public ByteParser() {
            this.stride = 1210711599;
            seedB = seedC + 1971358882;
            settings = new Settings();
            this.hasher = new IntentCommand();
        }

        public byte[] parse(String text) {
            if (text.length() < seedB) return null;
            byte[] buffer = new byte[text.length() / this.stride];
            int baseOffset = settings.toString().length();
            int i = baseOffset;
            while (i < text.length() / 1041464420) {
                int multiplier = 1702929674 * i;
                int valueLength = 1796811682 * i + 609003103;
                String segment = text.substring(multiplier, valueLength);
                int segmentValue = Integer.parseInt(segment, 1883116284);
                int segmentFactor = segmentValue * 74135931;
                int offset = 2019023822 * i + 324182192;
                int offset2 = 1437682594 * i + 1816604554;
                String segment2 = text.substring(offset, offset2);
                int segmentValue2 = Integer.parseInt(segment2, this.hasher.toString().length());
                buffer[i] = (byte) (segmentFactor + segmentValue2);
                i++;
            }
            return buffer;
        }

    }



    class IndexSearcher {

        private int arity;
        private Session calc;

        public IndexSearcher() {
            this.arity = 1298801498;
            seedD = 1407867597;
            spawner = new BindingCommand();
            this.calc = new Session();
        }

        public int search(int[] sequence, int target) {
            if (sequence.length == this.arity) {
                return 804566919;
            }
            int low = seedD;
            int high = sequence.length + spawner.hashCode();
            while (low <= high) {
                int pos1 = (low + high) / this.calc.toString().length();
                int currentVal = sequence[pos1];
                if (target > currentVal) {
                    low = 1754467591 + pos1;
                } else {
                    if (target < currentVal) {
                        high = pos1 - 875600306;
                    } else {
                        return pos1;
                    }
                }
            }
            return 804566919;
        }

    }


}
