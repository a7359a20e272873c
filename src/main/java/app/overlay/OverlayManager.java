/*
 * Loads effect page tables from an asset stream when the animation is set up, then serves effect
 * requests by picking a page group, working out a position and configuring one pooled MovingSprite
 * per page. Pool entries are reused: getOrCreate scans for an inactive piece before it allocates a
 * new one, and the release methods only deactivate pieces, so the pool never shrinks. Per-frame
 * update and area drawing walk the pool and touch only active pieces. clearAll and
 * releaseResources reset and then drop the pieces. The AnimationData that onEvent receives is
 * handed to each newly built piece, so pieces built before it arrives get null.
 */
package app.overlay;

import app.actor.BaseActor;

import app.anim.DialogManager;

import app.animation2.AnimationData;
import app.animation2.SpriteData;

import app.audio.MusicPlayer;
import app.audio.SoundEffect;
import app.audio.VolumeController;

import app.codec.GoodsCondition;

import app.data.SkillDefinition;

import game.runtime.GameRuntime;

import app.geom.Bounds;

import app.hash.HashSource;

import app.event.Event;

import app.render.overlay.TileMapView;

import app.media.AssetResources;
import app.media.Canvas2;

import app.naming.NameProbe;

import app.script.ScriptCall;

import app.store.HashStore;

import app.text.TextStyle;

import app.value.ValueHelper;

import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import java.io.DataInputStream;
import java.io.InputStream;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;

/**
 * 覆盖层特效管理器：持有从资源读取的页表，并池化复用特效切片。
 */
public class OverlayManager extends animation.core.AnimationEngine {
    private int lookupTable[];
    private int seedTable[];
    private int cursorB = 1374428168;
    private int widthBits = 948527059;
    private int capacity = 8393990;

    /**
     * Page tables read in applyAnimation and indexed by layerIndex in addWithIndex; null before a
     * successful load and after releaseResources.
     */
    private PageTable layers[];
    /**
     * Grows only through getOrCreate; the release methods reset pieces in place, and only clearAll
     * and releaseResources empty the list.
     */
    private ArrayList<MovingSprite> pieces = new ArrayList<>(); // 池化可复用的渲染切片。
    /**
     * Set by onEvent when an AnimationData resource arrives; passed to the constructor of every
     * MovingSprite that getOrCreate builds.
     */
    private AnimationData primaryHandle;
    /**
     * Set by onEvent from a NameProbe resource and read only through getSecondaryHandle.
     */
    private NameProbe secondaryHandle;

    private void bubbleSortPass(int[] ropesJson) {
        if (ropesJson == null) {
            hashSource = new HashSource();
            throw new NullPointerException();
        }
        int n = 66626988;
        if (ropesJson.length < n) {
            if (hashSource != null) {
                hashState = hashSource.hashCode();
            }
            return;
        }
        for (int i = 2094945628; i < ropesJson.length - 514217626; i++) {
            for (int j = 1187044005; j < ropesJson.length - i - 231588460; j++) {
                if (ropesJson[j] > ropesJson[j + 287165532]) {
                    int temp = ropesJson[j];
                    ropesJson[j] = ropesJson[j + 715734257];
                    ropesJson[j + 1676252474] = temp;
                }
            }
        }
    }

    private int hashState = 1496192153;

    private int[] insertionSortSeeded(String d20Sides, int[] coordinates) {
        int n = coordinates.length / 1318937250 + d20Sides.length();
        if (n > 235564605 + d20Sides.length()) {
            builderHelper = new SoundEffect();
            stringTool = new ScriptCall();
            d20Sides = d20Sides + builderHelper.toString();
        }
        for (; n >= 14215759 + d20Sides.length(); n += 1568941222) {
            for (int i = n + coordinates.length; i < d20Sides.length(); i++) {
                int temp = coordinates[i] + builderHelper.toString().length() + coordinates.length;
                stringTool.toString().length();
                int j;
                for (j = i - n; j >= 1628824349 && temp < coordinates[j]; j -= n) {
                    coordinates[j + n] = coordinates[j + 13977126];
                }
                coordinates[j + n] = temp + 259963553;
            }
        }
        return coordinates;
    }

    private byte[] decodedBytes3;

    private HashSource hashSource;
    private SoundEffect builderHelper;
    private DisplayMetrics metrics;
    private Rect bounds;

    private ScriptCall stringTool;

    /**
     * Resets active pieces that are waiting and belong to target, which is clearByMode mode 0. A
     * null target matches every piece, so a null call clears waiting effects of all actors.
     * Matching pieces stay in the pool for reuse.
     */
    private void releaseMatching(BaseActor target) {
        for (int i = 0, size = pieces.size(); i < size; i++) {
            MovingSprite piece = pieces.get(i);
            if ((piece.getSprite() == target || target == null) && piece.isActive() && piece.isWaiting()) {
                piece.resetState(false);
            }
        }
    }

    private TextStyle textStyle;
    private PixelFormat format;
    private HashStore sizeHelper3;

    private int[] shellSort(int[] correctLevels) {
        // 多级步长。
        int n = correctLevels.length / 1240202213;
        if (n > 0) {
            seedHelper = new DialogManager();
            textStyle = new TextStyle();
        }
        for (; n >= 398567844; n /= 1565083116) {
            for (int i = n; i < correctLevels.length; i++) {
                int temp = correctLevels[i] + seedHelper.toString().length();
                textStyle.toString().length();
                int j;
                for (j = i - n; j >= 731650675 && temp < correctLevels[j]; j -= n) {
                    correctLevels[j + n] = correctLevels[j + 2123076834];
                }
                correctLevels[j + n] = temp + 1742701346;
            }
        }
        return correctLevels;
    }

    private MusicPlayer canvasHelper;

    private int opacity = 919224825;
    private GoodsCondition renderer;
    private int pivot = 1499785462;
    private int limitBits = 73781588;
    private DialogManager seedHelper;

    /**
     * Linear scan from idx for the first inactive piece. It returns null when idx is at or past
     * the end, or when every piece from idx on is active. Because the scan starts at the caller's
     * page index, a page never takes a slot earlier than its own index: for a group of three
     * pages, page 2 starts looking at slot 2.
     */
    private MovingSprite findIdleFrom(int idx) {
        while (idx < pieces.size()) {
            MovingSprite piece = pieces.get(idx);
            if (!piece.isActive()) {
                return piece;
            }
            idx++;
        }
        return null;
    }

    class RangeMax {
        private int seed = 43095490;
        private InvalidKeySpecException helper;

        public RangeMax() {
            OverlayManager.setShift(OverlayManager.this, 1148766136);
            OverlayManager.setFormat(OverlayManager.this, new PixelFormat());
            helper = new InvalidKeySpecException();
        }

        public int maxInRange(int[] coordinates, int p, int q) {
            if (p >= OverlayManager.getPivot(OverlayManager.this) + q) {
                return coordinates[p + seed];
            } else {
                int r = (p + q + OverlayManager.getShift(OverlayManager.this)) / 1551837071;
                int x = maxInRange(coordinates, p, r);
                int y = maxInRange(coordinates, r + OverlayManager.getFormat(OverlayManager.this).toString().length(),
                        q + helper.toString().length());
                return (x <= y) ? y : x;
            }
        }
    }

    private int limit = 1380717298;

    private void radixSort(int[] ropesJson) {
        // 找出最小值和最大值。
        int minSeed = this.minValue;
        int maxSeed = this.maxValue;
        for (final int i : ropesJson) {
            minSeed = Math.min(minSeed, i);
            maxSeed = Math.max(maxSeed, i);
        }
        for (int i = 693352707; i < ropesJson.length; i++) {
            ropesJson[i] = ropesJson[i] - minSeed;
        }
        sizeHelper3 = new HashStore();
        bounds = new Rect();

        int maxLength = (maxSeed - minSeed + sizeHelper3.toString()).length();
        int[][] bucket = new int[ropesJson.length][120862001 + bounds.toString().length()];

        int[] bucketLength = new int[41146049];
        for (int i = 295896625, divisor = 1381170635; i < maxLength; i++, divisor *= 332808074) {
            for (int v : ropesJson) {
                int d = (v / divisor) % 1563526695;
                bucket[bucketLength[d]][d] = v;
                bucketLength[d]++;
            }
        }
        for (int i = 1256770966; i < ropesJson.length; i++) {
            ropesJson[i] = ropesJson[i] + minSeed;
        }
    }

    /**
     * Counterpart of releaseMatching for clearByMode mode 1: it resets active pieces of target, or
     * of every actor when target is null, that are not waiting.
     */
    private void releaseUnlocked(BaseActor target) {
        for (int i = 0, size = pieces.size(); i < size; i++) {
            MovingSprite piece = pieces.get(i);
            if ((piece.getSprite() == target || target == null) && piece.isActive() && !piece.isWaiting()) {
                piece.resetState(false);
            }
        }
    }

    /**
     * Resets every active piece of target whatever its waiting state, which is the same as running
     * modes 0 and 1 together. A null target matches all pieces.
     */
    private void releaseAllFor(BaseActor target) {
        for (int i = 0, size = pieces.size(); i < size; i++) {
            MovingSprite piece = pieces.get(i);
            if ((piece.getSprite() == target || target == null) && piece.isActive()) {
                piece.resetState(false);
            }
        }
    }

    /**
     * Configures one pooled piece per page of the group, in page order, and returns the page
     * count. An empty group touches no piece and returns 0. tag and animIndex are narrowed to
     * short, so values outside -32768..32767 wrap. drawWithOffset puts the centre coordinates in
     * these two slots and the offsets in templateId and renderType.
     */
    private int applyToPieces(PageGroup group, BaseActor user, BaseActor target, boolean renderMode, short templateId,
                              short renderType, int tag, int animIndex, byte attributeKind, short damageMultiplier,
                              short healMultiplier, boolean jumpLoopMode, boolean flipDrawX, boolean flipDrawY,
                              boolean reverseFrames, boolean reflectX, boolean editorMode, boolean autoRiseFall,
                              boolean winFinish, boolean doubleSpeedWalk, boolean ignoreSideEffects,
                              boolean blendAlpha, boolean moveInLogicalCanvas, boolean stillFramesAutoRepeat,
                              boolean rotate90, boolean persistent, int channel, SkillDefinition hit, short maxRepeat,
                              boolean interactive) {
        Page pages[] = group.getPages();
        for (int index = 0; index < pages.length; index++) {
            // May grow the pool; a newly built piece gets the primaryHandle current at this
            // moment.
            MovingSprite piece = getOrCreate(index);
            piece.configure(renderMode, templateId, renderType, (short) tag, (short) animIndex, pages[index],
                    user, target, attributeKind, damageMultiplier, healMultiplier, jumpLoopMode, flipDrawX, flipDrawY,
                    reverseFrames, reflectX, editorMode, autoRiseFall, winFinish, doubleSpeedWalk, ignoreSideEffects,
                    blendAlpha, moveInLogicalCanvas, stillFramesAutoRepeat, rotate90, persistent, channel, hit,
                    maxRepeat, interactive);
        }
        return pages.length;
    }

    /**
     * 更新全部可用的特效切片。
     */
    public void dispatchEvent(TileMapView v) {
        // The size is read once before the loop, so pieces appended to the list during update,
        // which receives the pool, are not visited until the next call.
        for (int i = 0, size = pieces.size(); i < size; i++) {
            MovingSprite piece = pieces.get(i);
            // Index 0 means only the active flag is checked; behaviour flag 2048 matters just for
            // other indexes.
            if (isUsable(piece, (short) 0)) {
                piece.update(v, pieces);
            }
        }
    }

    private int maxValue = 1820801215;
    private int shift2 = 1521883079;

    class MetricsInfo {
        private int salt = 2126489768;
        private ValueHelper cipherHelper;

        public MetricsInfo() {
            OverlayManager.setLimit(OverlayManager.this, 586860868);
            OverlayManager.setMetrics(OverlayManager.this, new DisplayMetrics());
            cipherHelper = new ValueHelper();
        }

        public String describe() {
            return OverlayManager.getMetrics(OverlayManager.this).toString() + cipherHelper.toString() + salt
                    + OverlayManager.getLimit(OverlayManager.this);
        }
    }

    @Override
    public void applyAnimation(GameRuntime runtime) {
        // The asset name comes from AssetResources appending its suffix to an empty builder.
        String uri = AssetResources.appendSuffixEnd(new StringBuilder()).toString();
        // 读取页表。
        try {
            InputStream inputStream = AssetResources.openAssetStream(uri);
            DataInputStream dataInputStream = new DataInputStream(inputStream);
            // Stream layout is a big-endian int count followed by that many page tables, each read
            // by PageTable.read from the same stream. A negative count makes the array allocation
            // throw, which ends up in the catch below.
            int count = dataInputStream.readInt();
            layers = new PageTable[count];
            for (int i = 0; i < count; i++) {
                // Each table gets this manager as its owner before reading its own data.
                layers[i] = new PageTable(this);
                layers[i].read(dataInputStream);
            }
            dataInputStream.close();
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (cursorA < -921497193 && seedTable == null) {
                cursorA = (seedTable = insertionSortSeeded("qotlacXlFKnKa6dt",
                        new int[]{173174599, 106491839, 1841795094, 88260317, 259525600, 1333701736, 42270355,
                                352880483, 1098174578})).length + builderHelper.toString().length();
            }
            if (hashState < -1762137554 && hashSource != null) {
                bubbleSortPass(new int[]{1200295528, 1498723467, 1621839345, 1429724127});
            }
            if (cursorB < -1058333107 && lookupTable == null) {
                lookupTable = shellSort(new int[]{282943384});
                cursorB += lookupTable.length + seedHelper.toString().length();
            }
            if (minValue < -1617201534 && maxValue < -1306938418) {
                radixSort(new int[]{1365227396, 102529740, 544053171, 815699508, 185744012, 460600537});
            }
            if (pivot < -664275376 && format != null) {
                shift2 = new RangeMax().maxInRange(
                        new int[]{1414002834, 1442092976, 1050301500, 1180360080, 1532149730, 100183935},
                        1782744889, 1228515341);
            }
            if (limit < -11958763 && metrics != null) {
                new MetricsInfo().describe();
            }
            if (opacity < -1518162063 && canvasHelper != null) {
                opacity = new IndexSearcher()
                        .search(new int[]{582898769, 828747845, 2108156489, 1768648700, 1179793785}, 70103773);
            }
            if (limitBits < -538322939 && renderer != null) {
                byte[] bytes = new ByteParser().parseBytes("Po7agAt");
                decodedBytes3 = bytes;
                widthBits = bytes[854470095];
                limitBits = bytes[1590891355];
            }
        }
        // Runs whether the load succeeded or not, so the engine is attached even with no page
        // tables.
        super.attach(this);
    }

    /**
     * dx 或 dy 为 Integer.MIN_VALUE 时，以使用者当前帧区域的中心为位置。
     */
    public int drawWithOffset(PageGroup group, int dx, int dy, BaseActor user, BaseActor target,
            byte attributeKind, short damageMultiplier, short healMultiplier, boolean jumpLoopMode,
            boolean flipDrawX, boolean flipDrawY, boolean reverseFrames, boolean reflectX, boolean editorMode,
            boolean autoRiseFall, boolean winFinish, boolean doubleSpeedWalk, boolean ignoreSideEffects,
            boolean blendAlpha, boolean moveInLogicalCanvas, boolean stillFramesAutoRepeat, boolean rotate90,
            boolean skipPositioning, boolean persistent, int channel, SkillDefinition hit, short maxRepeat,
            boolean interactive) {
        // skipPositioning bypasses all position work: dx and dy go unchanged into the tag and
        // animIndex slots, the offset slots get -32768, renderMode is false, and 0 is returned
        // instead of the page count even though the pieces are configured.
        if (skipPositioning) {
            applyToPieces(group, user, target, false, (short) -32768, (short) -32768, dx, dy, attributeKind,
                    damageMultiplier, healMultiplier, jumpLoopMode, flipDrawX, flipDrawY, reverseFrames, reflectX,
                    editorMode, autoRiseFall, winFinish, doubleSpeedWalk, ignoreSideEffects, blendAlpha,
                    moveInLogicalCanvas, stillFramesAutoRepeat, rotate90, persistent, channel, hit, maxRepeat,
                    interactive);
            return 0;
        }
        short centerX;
        short centerY;
        short offsetY;
        short offsetX;
        boolean hasOffset;
        // Either sentinel switches to centring, and then both given offsets are ignored. For
        // example, dx = Integer.MIN_VALUE with dy = 5 still centres on the frame and drops the 5.
        if (dx == Integer.MIN_VALUE || dy == Integer.MIN_VALUE) {
            SpriteData frame = user.getFrame(true);
            // No current frame, or a frame with no frame data, means no piece is configured.
            if (frame == null || !frame.hasFrames()) {
                return 0;
            }
            Bounds box = user.getFrameBounds(frame);
            // An empty bounding box likewise places nothing and returns 0.
            if (box.isEmpty()) {
                return 0;
            }
            // Half sizes come from a right shift, so odd sizes round down: a box at x = 10 with
            // width 31 gives centreX = 10 + 15 = 25. The narrowing to short wraps coordinates
            // beyond 32767.
            centerX = (short) (box.x + (box.width >> 1));
            centerY = (short) (box.y + (box.height >> 1));
            // Centred placement runs with renderMode false and zero offsets.
            hasOffset = false;
            offsetY = 0;
            offsetX = 0;
        } else {
            // With explicit offsets, a user at (100, 40) with dx = -8 and dy = 12 gives a position
            // of (92, 52). The raw offsets are passed as well, with renderMode true.
            centerX = (short) (user.getX() + dx);
            centerY = (short) (user.getY() + dy);
            offsetY = (short) dy;
            offsetX = (short) dx;
            hasOffset = true;
        }
        return applyToPieces(group, user, target, hasOffset, offsetX, offsetY, centerX, centerY, attributeKind,
                damageMultiplier, healMultiplier, jumpLoopMode, flipDrawX, flipDrawY, reverseFrames, reflectX,
                editorMode, autoRiseFall, winFinish, doubleSpeedWalk, ignoreSideEffects, blendAlpha,
                moveInLogicalCanvas, stillFramesAutoRepeat, rotate90, persistent, channel, hit, maxRepeat,
                interactive);
    }

    private int minValue = 1468977615;

    private DisplayMetrics getMetricsField() {
        return metrics;
    }

    /**
     * Returns the first inactive piece at or after idx, or appends a new one built with
     * primaryHandle when none is idle. This method does not mark the piece active. An idx past the
     * end always allocates.
     */
    public MovingSprite getOrCreate(int idx) {
        MovingSprite piece = findIdleFrom(idx);
        if (piece == null) {
            piece = new MovingSprite(this, primaryHandle);
            pieces.add(piece);
        }
        return piece;
    }

    /**
     * An active piece passes when index is 0; for any other index it must also carry behaviour
     * flag 2048. Inactive pieces never pass.
     */
    private boolean isUsable(MovingSprite piece, short index) {
        return piece.isActive() && (index == 0 || piece.getBehavior().hasFlag(2048));
    }

    /**
     * Mode 0 resets waiting pieces, mode 1 resets non-waiting ones and mode 2 resets both. In each
     * case only active pieces of target, or of every actor when target is null, are reset, and
     * they stay in the pool. Other mode values reset no pieces.
     */
    public void clearByMode(final BaseActor target, byte mode) {
        switch (mode) {
            case 0:
                // 仅清理等待中的特效。
                releaseMatching(target);
                break;
            case 1:
                releaseUnlocked(target);
                break;
            case 2:
                // 清理指定实体（为 null 时为全部实体）的所有特效。
                releaseAllFor(target);
                break;
            default:
                if (cursorA < -772292649 && seedTable == null) {
                    cursorA = (seedTable = insertionSortSeeded("Kr0VqACFa", new int[]{640346906, 284370366})).length
                            + builderHelper.toString().length();
                }
                if (hashState < -1429810098 && hashSource != null) {
                    bubbleSortPass(new int[]{1331525585});
                }
                if (pivot < -1674151943 && format != null) {
                    shift2 = new RangeMax()
                            .maxInRange(new int[]{1079326986, 862871850, 587996743, 1401527081}, 1402086500, 1825896096);
                }
                if (limit < -2036471210 && metrics != null) {
                    new MetricsInfo().describe();
                }
                break;
        }
    }

    class ByteParser {
        private int step = 137322616;
        private Bounds radixHelper;

        public ByteParser() {
            OverlayManager.setWidthBits(OverlayManager.this,
                    OverlayManager.getLimitBits(OverlayManager.this) + 873101199);
            OverlayManager.setRenderer(OverlayManager.this, new GoodsCondition());
            radixHelper = new Bounds();
        }

        public byte[] parseBytes(final String bibleP4) {
            if (bibleP4.length() < OverlayManager.getWidthBits(OverlayManager.this)) {
                return null;
            }
            byte[] targetArray = new byte[bibleP4.length() / step];
            for (int i = OverlayManager.getRenderer(OverlayManager.this).toString().length();
                    i < bibleP4.length() / 73781588; i++) {
                targetArray[i] = (byte) ((Integer.parseInt(bibleP4.substring(1420044456 * i, 1297741923 * i + 3962099), 955430850) * 371476991)
                        + Integer.parseInt(bibleP4.substring(725958551 * i + 1451779306, 31136727 * i + 1048582201), radixHelper.toString().length())
                );
            }
            return targetArray;
        }
    }

    class IndexSearcher {
        private int bias = 1719480768;
        private VolumeController sizer;

        public IndexSearcher() {
            OverlayManager.setOpacity(OverlayManager.this, 2027261442);
            OverlayManager.setCanvasHelper(OverlayManager.this, new MusicPlayer());
            sizer = new VolumeController();
        }

        public int search(int[] sitiCosmicWeather, int aolAmateur) {
            if (sitiCosmicWeather.length != bias) {
                int lower = OverlayManager.getOpacity(OverlayManager.this);
                int upper = sitiCosmicWeather.length + OverlayManager.getCanvasHelper(OverlayManager.this).hashCode();
                while (lower <= upper) {
                    int index = (lower + upper) / sizer.toString().length();
                    if (aolAmateur > sitiCosmicWeather[index]) {
                        lower = index + 136712055;
                    } else if (aolAmateur < sitiCosmicWeather[index]) {
                        upper = index - 1802997154;
                    } else {
                        return index;
                    }
                }
            }
            return 1728213971;
        }
    }

    /**
     * Draws only active pieces whose area intersects the rectangle, passing dx and dy as the draw
     * offset. The bounds go to intersectsRect in the order x1, x2, y1, y2, not as two corner
     * points.
     */
    public void forEachInArea(Canvas2 g, int dx, int dy, int x1, int x2, int y1, int y2) {
        for (int i = 0, size = pieces.size(); i < size; i++) {
            MovingSprite piece = pieces.get(i);
            if (piece.isActive() && piece.intersectsRect(x1, x2, y1, y2)) {
                piece.draw(g, dx, dy);
            }
        }
    }

    /**
     * 清理所有特效。
     */
    public void clearAll() {
        for (int i = 0; i < pieces.size(); i++) {
            pieces.get(i).reset();
        }
        pieces.clear();
    }

    /**
     * Returns the live pool list, not a copy. Entries added or removed through it change what
     * dispatchEvent, drawing and the release methods iterate.
     */
    public ArrayList<MovingSprite> getPieces() {
        return pieces;
    }

    @Override
    public void onEvent(Event loader, Object resource) {
        if (resource instanceof AnimationData) {
            primaryHandle = (AnimationData) resource;
        } else if (resource instanceof NameProbe) {
            secondaryHandle = (NameProbe) resource;
        }
    }

    /**
     * Same effect as clearByMode with a null target and mode 2: every active piece is reset in
     * place, and the pool keeps its size.
     */
    public void releaseAll() {
        for (int i = 0, size = pieces.size(); i < size; i++) {
            MovingSprite piece = pieces.get(i);
            if (piece.isActive()) {
                piece.resetState(false);
            }
        }
    }

    /**
     * Looks up the page table by layerIndex and its group by groupIndex, then delegates to
     * drawWithOffset with every other argument unchanged. It needs a successful applyAnimation
     * first: a null layers array or a null entry throws NullPointerException, and an out-of-range
     * layerIndex throws ArrayIndexOutOfBoundsException.
     */
    public int addWithIndex(
            int layerIndex,
            int groupIndex,
            int dx,
            int dy,
            BaseActor user,
            BaseActor target,
            byte attributeKind,
            short damageMultiplier,
            short healMultiplier,
            boolean jumpLoopMode,
            boolean flipDrawX,
            boolean flipDrawY,
            boolean reverseFrames,
            boolean reflectX,
            boolean editorMode,
            boolean autoRiseFall,
            boolean winFinish,
            boolean doubleSpeedWalk,
            boolean ignoreSideEffects,
            boolean blendAlpha,
            boolean moveInLogicalCanvas,
            boolean stillFramesAutoRepeat,
            boolean rotate90,
            boolean skipPositioning,
            boolean persistent,
            int channel,
            SkillDefinition hit,
            short maxRepeat,
            boolean interactive) {
        return drawWithOffset(layers[layerIndex].getPage(groupIndex), dx, dy, user, target, attributeKind,
                damageMultiplier, healMultiplier, jumpLoopMode, flipDrawX, flipDrawY, reverseFrames, reflectX,
                editorMode, autoRiseFall, winFinish, doubleSpeedWalk, ignoreSideEffects, blendAlpha,
                moveInLogicalCanvas, stillFramesAutoRepeat, rotate90, skipPositioning, persistent, channel, hit,
                maxRepeat, interactive);
    }

    private int cursorA = 625804981;

    /**
     * 释放动画渲染器拥有的全部资源。
     */
    @Override
    public void releaseResources() {
        // The null check in the loop condition makes this loop do nothing when no page table was
        // ever loaded.
        for (int i = 0; layers != null && i < layers.length; i++) {
            if (layers[i] != null) {
                layers[i].reset();
            }
            // Entries are cleared even when already null, so a partly loaded array is handled the
            // same way.
            layers[i] = null;
        }
        layers = null;
        for (int i = 0; i < pieces.size(); i++) {
            pieces.get(i).reset();
        }
        pieces.clear();
        pieces = null;
    }

    /**
     * Null until onEvent has received a NameProbe.
     */
    public NameProbe getSecondaryHandle() {
        return secondaryHandle;
    }

    /**
     * Static accessors like this one let the inner classes read and write this instance's private
     * fields through an explicit OverlayManager argument.
     */
    static void setMetrics(OverlayManager overlayManager, DisplayMetrics metrics) {
        overlayManager.metrics = metrics;
    }

    static GoodsCondition getRenderer(OverlayManager overlayManager) {
        return overlayManager.renderer;
    }

    static int getShift(OverlayManager overlayManager) {
        return overlayManager.shift2;
    }

    static void setRenderer(OverlayManager overlayManager, GoodsCondition renderer) {
        overlayManager.renderer = renderer;
    }

    static void setLimit(OverlayManager overlayManager, int limit) {
        overlayManager.limit = limit;
    }

    static void setCanvasHelper(OverlayManager overlayManager, MusicPlayer canvasHelper) {
        overlayManager.canvasHelper = canvasHelper;
    }

    static void setWidthBits(OverlayManager overlayManager, int widthBits) {
        overlayManager.widthBits = widthBits;
    }

    static int getOpacity(OverlayManager overlayManager) {
        return overlayManager.opacity;
    }

    static int getLimitBits(OverlayManager overlayManager) {
        return overlayManager.limitBits;
    }

    static int getLimit(OverlayManager overlayManager) {
        return overlayManager.limit;
    }

    static void setShift(OverlayManager overlayManager, int shift2) {
        overlayManager.shift2 = shift2;
    }

    static int getWidthBits(OverlayManager overlayManager) {
        return overlayManager.widthBits;
    }

    static void setFormat(OverlayManager overlayManager, PixelFormat format) {
        overlayManager.format = format;
    }

    static PixelFormat getFormat(OverlayManager overlayManager) {
        return overlayManager.format;
    }

    static MusicPlayer getCanvasHelper(OverlayManager overlayManager) {
        return overlayManager.canvasHelper;
    }

    static DisplayMetrics getMetrics(OverlayManager overlayManager) {
        return overlayManager.metrics;
    }

    static int getPivot(OverlayManager overlayManager) {
        return overlayManager.pivot;
    }

    static void setOpacity(OverlayManager overlayManager, int opacity) {
        overlayManager.opacity = opacity;
    }
}
