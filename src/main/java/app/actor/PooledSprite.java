package app.actor;

import app.data.ItemData;
import app.render.overlay.GameScene;

/**
 * The player (focus) sprite. Shared sprites are kept across levels (TileMapView.sharedSprites).
 * The player's goods are the counts of the goods table (ItemData.getCount).
 */
public class PooledSprite extends BaseActor {

    public PooledSprite(GameScene scene) {
        super(scene);
    }

    /** Whether the player holds at least one of the goods. */
    public boolean test(ItemData item) {
        return item.getCount() > 0;
    }

    /** Adds count (may be negative; the count stops at 0) of goods id of the goods table. */
    public void addGoods(short id, short count) {
        ItemData item = gameData.getGoods(id);
        item.setCount(item.getCount() + count);
    }

    @Override
    public byte[][] getFrameTable() {
        return new byte[][] { ACTION_KEYS, new byte[0], new byte[0], new byte[0] };
    }
}
