package app.render.overlay;

import app.actor.BaseActor;
import app.media.AssetResources;
import app.media.RecordStore;
import app.scene.ActionGroupList;
import app.tasks.IntentRouter;
import app.tilemap.TileMap;
import game.runtime.GameEngine;
import game.runtime.GameRuntime;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The scene controller of GameScene: it builds the view of the current scene (map and level
 * sprites) and keeps the frame data of the saved sprites (flag 32, keyed by attribute 24) across
 * scene switches, optionally backed by a record of a RecordStore.
 * The files of scene N are named by AssetResources: map appendIntF(N), level sprites appendIntC(N),
 * action-group scripts of the level's sprites appendIntD(N) (the scene may have none). The image
 * groups that the map's tiles and the level sprites' animations draw from load with the scene.
 */
public class SpriteRenderer {
    private GameScene scene;
    private TileMapView view;
    private int currentId = -1;
    private final Map<Integer, int[][]> saved = new LinkedHashMap<Integer, int[][]>();
    private String recordStore;
    private int recordId = -1;

    public SpriteRenderer(GameScene scene) {
        this.scene = scene;
    }

    /**
     * Replaces the current view by the view of scene sceneId, centred on (x, y). The sprites of the
     * old view that keep their state hand it over first.
     */
    public TileMapView createView(int sceneId, IntentRouter router, float x, float y) {
        if (router != null) {
            router.onStart();
        }
        try {
            closeView();
            ScreenEffectView next = new ScreenEffectView(scene, this);
            TileMap map = scene.getPlayerData().load(
                    AssetResources.appendIntF(new StringBuilder(), sceneId).toString(),
                    scene.getAnimator().getTracks());
            scene.loadMLGs(scene.getPlayerData().getTileSets(map));
            GameRuntime rt = GameEngine.getInstance();
            map.setViewport(rt.getVirtualWidth(), rt.getVirtualHeight(), 0, 0);
            next.setTileMap(map);
            next.loadLevel(AssetResources.appendIntC(new StringBuilder(), sceneId).toString());
            loadScripts(next, AssetResources.appendIntD(new StringBuilder(), sceneId).toString());
            restore(next);
            next.scrollTo((int) x, (int) y);
            view = next;
            currentId = sceneId;
            if (router != null) {
                router.onProgress(100);
                router.onResult(0, TileMapView.getFocusSprite());
            }
            return next;
        } catch (Exception e) {
            if (router != null) {
                router.onError(String.valueOf(e));
            }
            throw new IllegalStateException(e);
        }
    }

    /** Sprite k of the level runs action-group list k of the scene's script file. */
    private void loadScripts(TileMapView target, String file) throws Exception {
        if (AssetResources.openAssetStream(file) == null) {
            return;
        }
        ActionGroupList[] lists = scene.getMapData().loadActors(file);
        target.setEffectLayers(lists);
        ArrayList<BaseActor> sprites = target.getSpriteList();
        for (int k = 0; sprites != null && k < sprites.size() && k < lists.length; k++) {
            if (sprites.get(k) != null) {
                sprites.get(k).setGroupList(lists[k]);
            }
        }
    }

    private void restore(TileMapView target) {
        ArrayList<BaseActor> sprites = target.getSpriteList();
        for (int i = 0; sprites != null && i < sprites.size(); i++) {
            BaseActor sprite = sprites.get(i);
            if (sprite != null && sprite.attrs != null && sprite.checkFlag(32)) {
                int[][] data = saved.get((int) sprite.attrs[24]);
                if (data != null) {
                    target.applyFrameData(sprite.attrs[24], data);
                }
            }
        }
    }

    private void closeView() throws Exception {
        if (view != null) {
            view.collectFrameData();
            view.reset();
            view = null;
            saveRecord();
        }
    }

    public TileMapView getView() {
        return view;
    }

    public int currentId() {
        return currentId;
    }

    /** Keeps the frame data a sprite hands over (kind 0: attributes, stats, custom, unified data). */
    public void sendFrameData(int kind, int id, int[][] data) {
        saved.put(id, data);
    }

    public void removeEntry(int id) {
        saved.remove(id);
    }

    public void setIds(int... ids) {
        for (int id : ids) {
            saved.remove(id);
        }
    }

    public void clearState() {
        saved.clear();
    }

    /**
     * Backs the saved frame data by record recordId of the named store: what the record holds is
     * read now, and the table is written back whenever a view is closed.
     * Record layout: int n, n x (int id, 4 x (int length (-1 = none), length x int)).
     */
    public void openRecord(int recordId, int unused, String storeName) {
        this.recordId = recordId;
        this.recordStore = storeName;
        try {
            RecordStore store = RecordStore.getInstance(storeName);
            if (!store.hasRecord(recordId)) {
                return;
            }
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.readRecord(recordId)));
            saved.clear();
            for (int n = in.readInt(); n > 0; n--) {
                int id = in.readInt();
                int[][] data = new int[4][];
                for (int k = 0; k < 4; k++) {
                    int length = in.readInt();
                    if (length >= 0) {
                        data[k] = new int[length];
                        for (int j = 0; j < length; j++) {
                            data[k][j] = in.readInt();
                        }
                    }
                }
                saved.put(id, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveRecord() throws Exception {
        if (recordStore == null) {
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(saved.size());
        for (Map.Entry<Integer, int[][]> entry : saved.entrySet()) {
            out.writeInt(entry.getKey());
            for (int[] row : entry.getValue()) {
                out.writeInt(row == null ? -1 : row.length);
                for (int j = 0; row != null && j < row.length; j++) {
                    out.writeInt(row[j]);
                }
            }
        }
        out.close();
        byte[] data = bytes.toByteArray();
        RecordStore.getInstance(recordStore).writeRecord(recordId, data, 0, data.length);
    }

    public void release() {
        try {
            closeView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        saved.clear();
        scene = null;
    }
}
