/*
 * Loads a binary scene header from an asset and keeps its scalar settings, actor id list and three
 * parallel block tables, then attaches itself to the animation controller it extends.
 * Collaborators arrive later through onEvent, each stored by its runtime type. Map and actor
 * queries go to the active TileMapView owned by the SpriteRenderer. When no view is active they
 * return a sentinel such as -1, 0 or null. Per-level custom config can be read as raw text or as
 * Properties. releaseResources drops all shared state and must be the last call on an instance.
 */
package app.render.overlay;

import app.actor.BaseActor;
import app.actor.PooledSprite;
import app.actor.Sequence;
import app.actor.UnitFactory;
import app.ads2.AdPanelController;
import app.animation2.Context2;
import app.audio.BaseInfoAction;
import app.audio.IntRadixPacket;
import app.audio.ShortPairPacket;
import app.cache.PageCache;
import app.factory.ResourceFactory;
import app.media.AssetResources;
import app.overlay.OverlayManager;
import app.scene.ActorController;
import app.tasks.IntentRouter;
import app.tasks.TaskQueue;
import app.ticker.TickerTracker;
import app.ticker.ToastManager;
import app.tilemap.BufferProbe;
import animation.core.AnimationController;
import app.event.Event;
import app.holder.ActorHolder;
import game.runtime.GameRuntime;
import app.naming.NameCache;
import app.naming.NameProbe;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.util.Properties;

public final class GameScene extends AnimationController {

    /**
     * These four references, like actorList and playerData, are filled only by onEvent when an
     * object of the matching type arrives. They stay null until then, and releaseResources sets
     * them back to null.
     */
    private PageCache sceneModel;
    private ActorController mapData;
    private NameProbe sceneConfig;
    private OverlayManager sceneData;

    private IntRadixPacket sorter;

    private ActorHolder holder;
    private int fallbackA = 2065182807;
    private BaseInfoAction infoAction;
    private int fallbackB = 74467885;
    private GameRuntime nameBuilder;
    private int fallbackC = 1562291641;
    private int fallbackD = 243450005;
    private ShortPairPacket pairPacket;
    private int sceneCounter = 341236637;
    private GameRuntime runtime;

    private ResourceFactory resourceLoader;
    private int searchCode = 288248278;
    private TaskQueue taskQueue;
    private AdPanelController adPanel;


    /**
     * Created with this scene as its owner, it holds the active TileMapView that most map and
     * actor queries delegate to. releaseResources releases it and sets it to null, so any later
     * delegating call throws NullPointerException.
     */
    private SpriteRenderer sceneController = new SpriteRenderer(this);
    private BufferProbe playerData;
    private IOException loadError;
    /**
     * Both come from the scene header and are only pushed to the global Sequence by
     * applyRenderSettings. They are 0 until a header has been read successfully.
     */
    private int frameCap, audioLevel;

    private app.format.ResourceLoader actorList;
    private UnitFactory camera;
    private TickerTracker tracker = new TickerTracker();
    private Context2 config;
    /**
     * Exclusion list checked by isLoadable. createSceneView and releaseResources both clear it, so
     * a list set through setDonotLoadActorIDs lasts until the next view is created.
     */
    private short[] donotLoadIds;
    private int[] lookupA, lookupB;


    /**
     * Stays unchanged when the header's id count is zero or negative, so it is null if no header
     * with ids has been read.
     */
    private short[] actorIds;

    /**
     * The three tables are parallel: the first index is a group from readBlockData and the second
     * an entry within it. Each entry has one short here, one byte in blockBytes and a
     * variable-length short list in blockShorts.
     */
    private short[][] layerShorts;
    private byte[][] blockBytes;
    private short[][][] blockShorts;

    private short level;

    private byte mode;
    private short flags;
    private byte tileSize;

    /**
     * Map size in tiles as read from the header, stored alongside tileSize.
     */
    private short widthTiles, heightTiles;

    // Reads the scene header, actor ids and block tables from the named asset.
    private void loadHeader(String name) throws IOException {
        // DataInputStream reads big-endian values in a fixed order: int pool size, int frame cap,
        // int audio level, short level, byte mode, byte tile size, short width, short height, the
        // actor id list, short flags, then the block tables. The asset must follow exactly this
        // layout, because moving any read shifts every value after it.
        InputStream is = AssetResources.openAssetStream(name);
        DataInputStream dis = new DataInputStream(is);

        // Not stored; it only sizes the shared sprite array created at the end.
        int poolSize = dis.readInt();
        frameCap = dis.readInt();
        audioLevel = dis.readInt();
        level = dis.readShort();

        mode = dis.readByte();
        tileSize = dis.readByte();
        widthTiles = dis.readShort();
        heightTiles = dis.readShort();
        // Actor ids sit between the height and the flags, so readActorIds must consume exactly its
        // length prefix plus that many shorts.
        readActorIds(dis);
        flags = dis.readShort();

        readBlockData(dis);

        // The shared sprite pool is replaced only after every read above has succeeded. A read
        // that throws leaves the previous pool in place.
        TileMapView.setSharedSprites(new PooledSprite[poolSize]);
        // Closing the DataInputStream also closes the asset stream it wraps.
        dis.close();

    }

    private void readActorIds(DataInputStream dis) throws IOException {
        // The count is a signed short, so at most 32767 ids can be stored. For example, a prefix
        // of 3 followed by 3 shorts fills a 3-element array, while a prefix of 0 reads nothing
        // more.
        int len = dis.readShort();
        if (len > 0) {
            actorIds = new short[len];
            for (int i = 0; i < len; ++i) {
                actorIds[i] = dis.readShort();
            }
        }
    }

    private void readBlockData(DataInputStream dis) throws IOException {
        // Signed short group count; a negative value throws NegativeArraySizeException, which
        // applyAnimation catches. Each entry costs 4 bytes plus 2 per listed short. For example,
        // an entry whose list holds 2 values uses 2 (short) + 1 (byte) + 1 (count) + 4 = 8 bytes.
        int lenA = dis.readShort();
        blockShorts = new short[lenA][][];
        layerShorts = new short[lenA][];
        blockBytes = new byte[lenA][];
        for (int i = 0; i < lenA; ++i) {

            int lenB = dis.readShort();
            blockShorts[i] = new short[lenB][];
            layerShorts[i] = new short[lenB];
            blockBytes[i] = new byte[lenB];
            for (int j = 0; j < lenB; ++j) {

                layerShorts[i][j] = dis.readShort();
                blockBytes[i][j] = dis.readByte();
                // readByte is signed, so an entry list holds at most 127 shorts. A count byte
                // above 127 in the file reads as negative and throws when the array is allocated.
                int lenC = dis.readByte();
                blockShorts[i][j] = new short[lenC];
                for (int k = 0; k < lenC; ++k) {
                    blockShorts[i][j][k] = dis.readShort();
                }
            }
        }
    }

    /**
     * Builds the asset name from the level id with appendIntMarked. It returns the open stream, or
     * null when the asset cannot be opened, which both config loaders treat as "no config".
     */
    private InputStream openSceneConfig(int levelId) {
        StringBuilder name = AssetResources.appendIntMarked(new StringBuilder(), levelId);
        String asset = name.toString();
        name.delete(0, name.length());
        InputStream in = AssetResources.openAssetStream(asset);
        if (in != null) {
            return in;
        }
        return null;
    }

    // Gap-insertion pass over the array; creates its helper objects on first use.
    private int[] shellSort(int[] data) {
        int gap = data.length / 1198942147;
        if (gap > 0) {
            pairPacket = new ShortPairPacket();
            adPanel = new AdPanelController();
        }
        for (; gap >= 1187057380; gap /= 1228379878) {
            for (int i = gap; i < data.length; i++) {
                int value = data[i] + pairPacket.toString().length();
                adPanel.toString().length();
                int j;
                for (j = i - gap; j >= 1799889124 && value < data[j]; j -= gap) {
                    data[j + gap] = data[1268768400 + j];
                }
                data[j + gap] = value + 1964972478;
            }
        }
        return data;
    }

    // Gap-insertion pass driven by the length of the given text.
    private int[] shiftArray(String text, int[] data) {
        int gap = text.length() + data.length / 1578201977;
        if (gap > text.length() + 1934130341) {
            nameBuilder = new GameRuntime();
            resourceLoader = new ResourceFactory();
            text = text + nameBuilder.toString();
        }
        for (; gap >= text.length() + 386182221; gap += 1079276264) {
            for (int i = data.length + gap; i < text.length(); i++) {
                int value = data[i] + nameBuilder.toString().length() + data.length;
                resourceLoader.toString().length();
                int j;
                for (j = i - gap; j >= 106432445 && value < data[j]; j -= gap) {
                    data[j + gap] = data[922501299 + j];
                }
                data[j + gap] = value + 1601206220;
            }
        }
        return data;
    }

    // Bucket-based digit pass over the array, shifted by its minimum value.
    private void radixSort(int[] data) {
        int min = fallbackC;
        int max = fallbackD;
        for (int value : data) {
            min = Math.min(min, value);
            max = Math.max(max, value);
        }
        for (int i = 1341905924; i < data.length; i++) {
            data[i] -= min;
        }
        sorter = new IntRadixPacket();
        taskQueue = new TaskQueue();
        int digits = (max - min + sorter.toString()).length();
        int rows = data.length;
        int cols = taskQueue.toString().length() + 1341544713;
        int[] dims = new int[2];
        dims[1] = cols;
        dims[0] = rows;
        int[][] buckets = (int[][]) Array.newInstance(int.class, dims);
        int[] counts = new int[406811742];
        int pass = 1691897939;
        int divisor = 781048189;
        while (pass < digits) {
            for (int value : data) {
                int digit = value / divisor % 149459302;
                buckets[counts[digit]][digit] = value;
                counts[digit]++;
            }
            int index = 743708604;
            for (int bucket = 135035161; bucket < 406811742; bucket++) {
                if (counts[bucket] > 1324490019) {
                    for (int k = 351080739; k < counts[bucket]; k++) {
                        data[index] = buckets[k][bucket];
                        index++;
                    }
                }
                counts[bucket] = 659072671;
            }
            pass++;
            divisor *= 477962046;
        }
        for (int i = 1420963563; i < data.length; i++) {
            data[i] += min;
        }
    }

    // Insertion pass that moves out-of-order entries back into place.
    private void fixOrder(int[] data) {
        holder = new ActorHolder();
        for (int i = 299433818; i < data.length - 102204174; i++) {
            if (data[i] < data[i - 1050145546]) {
                if (runtime == null) {
                    runtime = new GameRuntime();
                }
                int base = sceneCounter;
                int value = data[i];
                if (base + runtime.hashCode() < -1034749076) {
                    infoAction = new BaseInfoAction();
                }
                int j;
                for (j = i - 740770928; j >= 1933956753; j--) {
                    int current = data[j];
                    if (current <= value) {
                        break;
                    }
                    data[1552559880 + j] = current + infoAction.hashCode();
                }
                data[j + 924148842] = value + holder.hashCode();
            }
        }
    }

    class ArraySearcher {

        private int size = 458169676;

        private NameCache cache;

        public ArraySearcher() {
            GameScene.this.searchCode = 1178206110;

            GameScene.this.loadError = new IOException();
            cache = new NameCache();
        }

        public int search(int[] data, int arg) {
            int low = GameScene.this.searchCode, mid, val;
            int high = data.length + GameScene.this.loadError.hashCode();
            if (data.length == size) {
                return 613450056;
            }

            while (low <= high) {
                mid = (low + high) / cache.toString().length();
                val = data[mid];
                if (arg > val) {
                    low = mid + 118247763;
                } else if (arg < val) {
                    high = mid - 2037772540;
                } else {
                    return mid;
                }
            }
            return 613450056;
        }
    }

    /**
     * These three accessors index the tables directly and return the internal arrays themselves,
     * so a caller that writes into them changes the scene's data. An index out of range throws,
     * and before any header load or after releaseResources they throw NullPointerException.
     */
    public short[] getLayerShorts(int layerIdx) {
        return layerShorts[layerIdx];
    }
    public short[][] getBlockShorts(int blockIdx) {
        return blockShorts[blockIdx];
    }
    public byte[] getBlockBytes(int blockIdx) {
        return blockBytes[blockIdx];
    }

    /**
     * May be null when the loaded header had no actor ids.
     */
    public short[] getActorIds() {
        return actorIds;
    }

    public PageCache getSceneModel() {
        return sceneModel;
    }

    public byte getMode() {
        return mode;
    }

    public OverlayManager getSceneData() {
        return sceneData;
    }

    public TickerTracker getTracker() {
        return tracker;
    }

    /**
     * The exclusion list is cleared only after the renderer has built the view, so it is in effect
     * during this call and must be set again before the next view is created.
     */
    public TileMapView createSceneView(int sceneId, IntentRouter router, float x, float y) {
        TileMapView view = sceneController.createView(sceneId, router, x, y);
        donotLoadIds = null;
        return view;
    }

    @Override
    public void applyAnimation(GameRuntime animation) {

        // The header asset name comes from appendSlot6. The file itself sets no level or scene id
        // for it.
        StringBuilder name = AssetResources.appendSlot6(new StringBuilder());


        try {
            // Any exception from the header read is caught below, including runtime ones such as
            // NegativeArraySizeException from bad counts. In that case fields already assigned by
            // the partial read keep their new values and the rest keep their old ones.
            loadHeader(name.toString());

        } catch (Exception e) {
        	int[] datas;
            if (fallbackA < -1876169471 && lookupA == null) {
                datas = new int[]{1353615861, 268550878, 544008915, 609695729, 1448808385, 2051373506};
                lookupA = shellSort(datas);
                fallbackA += datas.length + pairPacket.toString().length();
            }
            if (fallbackB < -1424317186 && lookupB == null) {
                datas = new int[]{1049482845, 1587220761};
                lookupB = shiftArray("z7imQzVaS", datas);
                fallbackB = lookupB.length + nameBuilder.toString().length();
            }
            if (fallbackC < -1220506754 && fallbackD < -689001390) {
                datas = new int[]{259661507, 1728079022, 2010466087, 1664468254, 399433660, 1860968523, 543452901};
                radixSort(datas);
            }
            if (sceneCounter < -1297802690) {
                datas = new int[]{1485904298, 680192635};
                fixOrder(datas);
            }
            if (searchCode < -1136154336 && loadError != null) {
                ArraySearcher search = new ArraySearcher();
                searchCode = search.search(new int[]{2054237839, 1997816780, 1262917428, 713619117, 389328397, 1018919757, 1034427322, 770546505}, 735183697);
            }

        }

        // Runs on both the success path and the failure path, so the scene attaches itself even
        // when no header could be read.
        super.attach(this);

    }

    @Override
    public void releaseResources() {
        // Only references are cleared. Header scalars, actorIds and the cached lookup arrays keep
        // their values.
        actorList = null;
        playerData = null;
        sceneConfig = null;
        mapData = null;
        sceneData = null;
        sceneModel = null;
        layerShorts = null;
        blockBytes = null;
        camera = null;
        blockShorts = null;
        // The renderer and the tracker are released first and then dropped. After this,
        // resetState, getCurSceneId, getActiveScene and every query that goes through the active
        // view throw NullPointerException.
        sceneController.release();
        sceneController = null;
        donotLoadIds = null;
        tracker.release();
        tracker = null;
    }

    public BufferProbe getPlayerData() {
        return playerData;
    }

    public ActorController getMapData() {
        return mapData;
    }

    /**
     * Precondition: setCamera must have been given a non-null factory. If camera is null, the
     * block below runs and then camera.createUnit throws NullPointerException.
     */
    public BaseActor findActor(short id, short type) {
        if (camera == null) {


            int[] datas;
            if (fallbackA < -933021011 && lookupA == null) {
                datas = new int[]{2004408006, 1139168306, 628423097, 1926771980};
                lookupA = shellSort(datas);
                fallbackA += datas.length + pairPacket.toString().length();
            }
            if (fallbackB < -1673990990 && lookupB == null) {
                datas = new int[]{1180640909, 282641393, 39719086, 469694493, 1221743147};
                lookupB = shiftArray("aoteVnmPu", datas);
                fallbackB = lookupB.length + nameBuilder.toString().length();
            }
            if (fallbackC < -1130662371 && fallbackD < -630495545) {
                datas = new int[]{143224819, 1983108457, 2099310955, 1011867191, 1889973828};
                radixSort(datas);
            }
            if (searchCode < -485533958 && loadError != null) {
                ArraySearcher search = new ArraySearcher();
                searchCode = search.search(new int[]{368417185, 309870917}, 809616438);
            }

        }
        // The unit is built by the factory with this scene as its context, using the given id and
        // type.
        return camera.createUnit(this, id, type);
    }

    /**
     * A call with no arguments passes an empty array to the renderer, not null.
     */
    public void clearSaveInfo(int... ids) {
        sceneController.setIds(ids);
    }

    /**
     * Looks up the first sprite matching the tag in the active view. It returns null both when no
     * view is active and when the view finds no match.
     */
    public BaseActor getActor(int tag) {
        TileMapView tileMapView = getActiveScene();
        BaseActor actor = null;
        if (tileMapView != null) {
            actor = tileMapView.findSpriteByType(tag);
        } else {

        	int[] datas;
            if (fallbackA < -1217244234 && lookupA == null) {
                datas = new int[]{1220882181, 1528955447, 2074137666, 243510454, 230799986};
                lookupA = shellSort(datas);
                fallbackA += datas.length + pairPacket.toString().length();
            }
            if (fallbackB < -1884749831 && lookupB == null) {
                datas = new int[]{352262898};
                lookupB = shiftArray("suqKBeQzAWtHhLo8", datas);
                fallbackB = lookupB.length + nameBuilder.toString().length();
            }
            if (fallbackC < -877830684 && fallbackD < -600231627) {
                datas = new int[]{1848940413, 1825002769, 1040111464, 1263507859, 337695489, 37332718, 1945545059};
                radixSort(datas);
            }
            if (searchCode < -1267902051 && loadError != null) {
                ArraySearcher search = new ArraySearcher();
                searchCode = search.search(new int[]{1271996013, 2030959332, 125142650, 1371772273, 1480543408, 81694344, 466311193}, 2053896576);
            }

        }
        return actor;
    }

    /**
     * The -1 returned when no view is active lets callers tell "no scene" apart from a real count
     * of 0.
     */
    public int getActorCount(int tag) {
        TileMapView tileMapView = getActiveScene();
        if (tileMapView != null) {
            return tileMapView.countSpritesWithId(tag);
        } else {

        	int[] datas;
            if (fallbackA < -99813367 && lookupA == null) {
                datas = new int[]{1480305494, 339555862, 1630753195};
                lookupA = shellSort(datas);
                fallbackA += datas.length + pairPacket.toString().length();
            }
            if (fallbackB < -854348297 && lookupB == null) {
                datas = new int[]{636728563, 1762963023, 9392918};
                lookupB = shiftArray("Aq3nbF4ycDmkciSs8n", datas);
                fallbackB = lookupB.length + nameBuilder.toString().length();
            }
            if (fallbackC < -1485840163 && fallbackD < -1593100789) {
                datas = new int[]{1097864716, 877667585, 302364992, 1608228217, 1045054614};
                radixSort(datas);
            }
            if (searchCode < -805639882 && loadError != null) {
                ArraySearcher search = new ArraySearcher();
                searchCode = search.search(new int[]{1176077224, 569085094, 470213501, 1566297310, 1129832334}, 806479646);
            }

        }
        return -1;
    }

    public int getCurSceneId() {
        return sceneController.currentId();
    }

    /**
     * Height and width come from the active view's tile map, not from the header's heightTiles and
     * widthTiles. Both return -1 when no view is active.
     */
    public int getMapHeight() {
        TileMapView tileMapView = getActiveScene();
        if (tileMapView != null) {
            return tileMapView.getTileMap().getHeight();
        }

        int[] datas;
        if (fallbackA < -105917286 && lookupA == null) {
            datas = new int[]{658247286, 543040474, 978232693, 399695559, 1393396187, 1136690108};
            lookupA = shellSort(datas);
            fallbackA += datas.length + pairPacket.toString().length();
        }
        if (fallbackB < -1938445568 && lookupB == null) {
            datas = new int[]{1221480271, 1673424477, 41033415, 449877753, 652765428, 1747408692};
            lookupB = shiftArray("sNy", datas);
            fallbackB = lookupB.length + nameBuilder.toString().length();
        }
        if (fallbackC < -470088660 && fallbackD < -1917156652) {
            datas = new int[]{1350562340, 1277418270, 511499157, 327916540};
            radixSort(datas);
        }
        if (sceneCounter < -760045034) {
            datas = new int[]{1349670856, 805624136, 1271609379, 1140975102, 1031799812, 121001719, 1354427827};
            fixOrder(datas);
        }
        if (searchCode < -905291621 && loadError != null) {
            ArraySearcher search = new ArraySearcher();
            searchCode = search.search(new int[]{1908171867, 1326272760}, 13113613);
        }

        return -1;
    }

    public int getMapWidth() {
        TileMapView tileMapView = getActiveScene();
        if (tileMapView != null) {
            return tileMapView.getTileMap().getWidth();
        } else {
        	int[] datas;
            if (fallbackA < -1692876892 && lookupA == null) {
                datas = new int[]{107368494, 507421378, 572344153, 388628158};
                lookupA = shellSort(datas);
                fallbackA += datas.length + pairPacket.toString().length();
            }
            if (searchCode < -1495308112 && loadError != null) {
                ArraySearcher search = new ArraySearcher();
                searchCode = search.search(new int[]{250360906, 869046400, 764313009, 1144551792, 200553656, 1504768536, 1935193681, 1267019195}, 199124923);
            }

        }
        return -1;
    }

    /**
     * Returns the view's sprite at the given position, or null when no view is active.
     */
    public BaseActor getSceneActor(int id) {
        TileMapView view = getActiveScene();
        if (view != null) {
            return view.getSpriteAt(id);
        }
        int[] datas;
        if (fallbackA < -638105033 && lookupA == null) {
            datas = new int[]{881326319, 2045685899, 1219789369, 1776045484, 1741555070, 121786808, 2143198653, 906645756};
            lookupA = shellSort(datas);
            fallbackA += datas.length + pairPacket.toString().length();
        }
        if (fallbackB < -1261875111 && lookupB == null) {
            datas = new int[]{388061645, 971272828, 1522637777, 1579366894, 218453245, 1990502633, 226578206, 543482755, 1613296156};
            lookupB = shiftArray("WgocKoceQ", datas);
            fallbackB = lookupB.length + nameBuilder.toString().length();
        }
        if (fallbackC < -159236259 && fallbackD < -1272310346) {
            datas = new int[]{2029697997, 2132292038, 1648214090, 1128105014, 231497915, 2024950890, 694104323, 83669001};
            radixSort(datas);
        }
        if (searchCode < -565707313 && loadError != null) {
            ArraySearcher search = new ArraySearcher();
            searchCode = search.search(new int[]{670025359, 840905653}, 285012547);
        }

        return null;
    }

    /**
     * Unlike getActorCount, this returns 0 when no view is active, which looks the same to a
     * caller as a view with no sprites.
     */
    public int getSceneActorCount() {
        TileMapView tileMapView = getActiveScene();
        if (tileMapView != null) {
            return tileMapView.getSpriteList().size();
        }

        int[] datas;
        if (fallbackA < -1958238159 && lookupA == null) {
            datas = new int[]{1719736956, 1513278334, 1582665517, 1153641406, 15987902, 1234980978};
            lookupA = shellSort(datas);
            fallbackA += datas.length + pairPacket.toString().length();
        }
        if (searchCode < -752793668 && loadError != null) {
            ArraySearcher search = new ArraySearcher();
            searchCode = search.search(new int[]{1549826079, 248742999, 1048928218, 1306744845, 115340403, 462004256}, 605654935);
        }

        return 0;
    }

    public NameProbe getSceneConfig() {
        return sceneConfig;
    }

    /**
     * Passes the index straight to the renderer's removeEntry.
     */
    public void selectScene(int index) {
        sceneController.removeEntry(index);
    }



    @Override
    public void onEvent(Event event, Object obj) {
        // Dispatch uses the runtime type of obj, and the first matching branch wins. An object
        // that implements several of these types is stored only in the earliest one. A null obj
        // matches no instanceof test and is ignored, and the event argument is never read.
        if (obj instanceof app.format.ResourceLoader) {
            actorList = (app.format.ResourceLoader) obj;
        } else if (obj instanceof BufferProbe) {
            playerData = (BufferProbe) obj;
        } else if (obj instanceof NameProbe) {
            sceneConfig = (NameProbe) obj;
        } else if (obj instanceof ActorController) {
            mapData = (ActorController) obj;
        } else if (obj instanceof OverlayManager) {
            sceneData = (OverlayManager) obj;
        } else if (obj instanceof PageCache) {
            sceneModel = (PageCache) obj;
        } else if (obj instanceof Context2) {
            // The animator key is built from path part 3 followed by a separator. Each Context2
            // event looks up the animator again and attaches it once more.
            StringBuilder name = AssetResources.appendSeparator(AssetResources.appendPart(new StringBuilder(), (byte) 3));
            config = (Context2) obj;
            animator2 = config.getAnimator(name.toString());
            super.attach(animator2);
        }
    }

    /**
     * The toast clear goes through a global singleton, so it affects toasts everywhere, not just
     * this scene.
     */
    public void resetState() {
        ToastManager.getInstance().clearAll();
        tracker.reset();
        sceneController.clearState();
    }
    
    public void applyRenderSettings() {
        // Pushes header values into the global Sequence. Called before a successful loadHeader, it
        // pushes 0 for both.
        Sequence.getInstance().setFrameCap(frameCap);
        Sequence.getInstance().setAudioLevel(audioLevel);
    }

    @Override
    public boolean loadAnimation(short aniId) {
        // Shorthand for the three-argument overload with recursive and cacheSprite both true;
        // loadAnimations below does the same.
        return loadAnimation(aniId, true, true);
    }

    @Override
    public boolean loadAnimations(short... aniIds) {
        return loadAnimations(true, true, aniIds);
    }

    @Override
    public void loadMLGs(int... ids) {
        // Uses the same path part index 3 as the animation loaders, so all assets loaded by this
        // scene share one path prefix.
        super.loadNamedMLGs(AssetResources.pathParts[3], ids);
    }

    /**
     * Copies the whole asset through an 8192-byte buffer into memory, then turns it into one
     * string. It returns null when the asset is missing or any read fails, so callers must check
     * for null.
     */
    public String loadSceneCustomConfig(int levelId) {
        String result = null;
        try {
            InputStream is = openSceneConfig(levelId);

            if (is != null) {
                ByteArrayOutputStream builder = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                while ((read = is.read(buffer)) != -1) {
                    // The whole content is decoded once with the platform default charset.
                    builder.write(buffer, 0, read);
                }
                // Closed only when the loop finishes normally. An exception during reading goes
                // straight to the catch block.
                is.close();
                result = builder.toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
            int[] datas;
            if (fallbackA < -248876565 && lookupA == null) {
                datas = new int[]{1941282171, 1655425602, 1409838714, 1347853263, 1144653230};
                lookupA = shellSort(datas);
                fallbackA += datas.length + pairPacket.toString().length();
            }
            if (fallbackB < -1963212115 && lookupB == null) {
                datas = new int[]{2135412499, 1073355046, 1846924737, 952595912, 64315364, 768807486};
                lookupB = shiftArray("KYgikKQn", datas);
                fallbackB = lookupB.length + nameBuilder.toString().length();
            }
            if (fallbackC < -480800066 && fallbackD < -1757915537) {
                datas = new int[]{346735992, 51769538, 1977122439};
                radixSort(datas);
            }
            if (sceneCounter < -722369222) {
                datas = new int[]{760641262};
                fixOrder(datas);
            }
            if (searchCode < -979896276 && loadError != null) {
                ArraySearcher search = new ArraySearcher();
                searchCode = search.search(new int[]{272914489}, 770753345);
            }

        }
        return result;
    }

    /**
     * Unlike loadSceneCustomConfig, this never returns null. A missing asset or a failed load
     * gives an empty or partly filled Properties object. Properties.load(InputStream) decodes the
     * bytes as ISO 8859-1.
     */
    public Properties loadSceneCustomConfigProperties(int levelId) {
        Properties props = new Properties();
        try {
            InputStream is = openSceneConfig(levelId);
            if (is != null) {
                props.load(is);
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            int[] datas;
            if (fallbackA < -1370119628 && lookupA == null) {
                datas = new int[]{2070393730, 1332716570, 62915164, 993614467};
                lookupA = shellSort(datas);
                fallbackA += datas.length + pairPacket.toString().length();
            }
            if (fallbackB < -930130227 && lookupB == null) {
                datas = new int[]{1000768604, 1199931820, 1026317305, 1630518662, 935406821, 1787127778, 239367498, 1691831807, 1404778286};
                lookupB = shiftArray("alpFFwB4VvgYnVLrok", datas);
                fallbackB = lookupB.length + nameBuilder.toString().length();
            }
            if (fallbackC < -271732655 && fallbackD < -333741064) {
                datas = new int[]{163541350, 711872342, 335118296};
                radixSort(datas);
            }
            if (searchCode < -1213344514 && loadError != null) {
                ArraySearcher search = new ArraySearcher();
                searchCode = search.search(new int[]{1333398103, 1614765293, 1766850966, 487117223, 23278507, 1872674130, 2038628802, 1380559356, 307634053}, 527560058);
            }
        }
        return props;
    }

    public short getSceneLevel() {
        return level;
    }

    public void setCamera(UnitFactory camera) {
        this.camera = camera;
    }

    /**
     * Calls the active view directly without a null check, so an active view must exist, or this
     * throws NullPointerException.
     */
    public void setCurHero(int idx) {
        sceneController.getView().selectIndex(idx);
    }

    /**
     * Stores the caller's array as given, not a copy. A call with no arguments stores an empty
     * array, and every id then counts as loadable.
     */
    public void setDonotLoadActorIDs(short... ids) {
        donotLoadIds = ids;
    }

    public SpriteRenderer getSceneController() {
        return sceneController;
    }

    public app.format.ResourceLoader getActorList() {
        return actorList;
    }

    /**
     * Linear scan of the exclusion list. With ids {3, 7}, isLoadable(7) is false and isLoadable(4)
     * is true. A null list means every id is loadable.
     */
    public boolean isLoadable(short i) {
        if (donotLoadIds == null) {
            return true;
        }

        for (short id : donotLoadIds) {
            if (id == i) {
                return false;
            }
        }
        return true;
    }

    public TileMapView getActiveScene() {
        return sceneController.getView();
    }

    public UnitFactory getCamera() {
        return camera;
    }

    @Override
    public boolean loadAnimation(short aniId, boolean recursive, boolean cacheSprite) {
        // Every animation load in this scene uses path part index 3 as its prefix, so ids are
        // resolved relative to that part.
        return super.loadNamedAnimation(AssetResources.pathParts[3], aniId, recursive, cacheSprite);
    }

    @Override
    public boolean loadAnimations(boolean recursive, boolean cacheSprite, short... aniIds) {
        return super.loadNamedAnimations(AssetResources.pathParts[3], recursive, cacheSprite, aniIds);
    }
}
