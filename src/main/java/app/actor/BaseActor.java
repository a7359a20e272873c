package app.actor;

import app.animation.MouseState;
import app.animation2.AnimationController;
import app.animation2.Sequence;
import app.animation2.SpriteData;
import app.data.GameDatabase;
import app.data.TextRenderer;
import app.geom.Bounds;
import app.media.Canvas2;
import app.render.overlay.GameScene;
import app.render.overlay.TileMapView;
import app.scene.ActorEvent;
import app.scene.ScriptContext;
import app.tilemap.TileMap;
import game.runtime.GameEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Actor on a map view: its data arrays (attrs, stats, customData, unifiedData), flags, grid
 * motion, links to other actors, hit handling, timed buffs and the drawing of its action animation.
 * attrs: [1] list index, [2] and [3] flags (low and high half), [7] x, [8] y, [9] end action,
 * [10] animation, [13] template, [14] direction, [15] depth, [16] last direction, [20] y offset,
 * [24] key, [31] overlay rect id.
 * stats: [0] value (HP) with [1] its maximum, [2] second value with [3] its maximum, [13] level.
 */
public abstract class BaseActor extends ScriptContext implements Cloneable {

    /** Called when a hit from attacker, carrying source, reached target. */
    public interface HitListener {
        void onHit(BaseActor attacker, PropertySource source, BaseActor target);
    }

    /** Attribute indices sent with the frame data: position, end action and direction. */
    public static final byte[] ACTION_KEYS = {7, 8, 9, 14};

    public static final int STAT_COUNT = 39;

    public short[] attrs;
    public int[] stats;
    public int[] customData;
    public int[] unifiedData;
    public int pixelX;
    public int pixelY;
    /** 0 hit, 1 missed, 2 kept. */
    public byte hitResult;
    public int flagsLow;
    public int flagsHigh;
    public int valueCap;
    public int valueBase;
    /** attrs[1] of the actor this one was copied from. */
    public short sourceAttr;
    protected GameDatabase gameData;
    protected final GameScene scene;

    private TileMapView view;
    private int flags;
    private int extFlags;
    private boolean active = true;
    private boolean removed;
    private byte displayMode;
    private int layer;
    private BaseActor owner;
    private BaseActor parent;
    private BaseActor linked;
    private BaseActor secondary;
    private List<BaseActor> registered;
    private List<ActorEvent> behaviors;
    private List<Object> buffs;
    private List<TextRenderer> popups;
    private boolean buffsPaused;
    private AnimationController animator;
    private Sequence reader;
    private short actionIndex;
    private boolean loop = true;
    private boolean actionFinished;
    private boolean moving;
    private short moveDistance = 1;
    private int moveResult;
    private short targetX;
    private short targetY;
    private int delay;
    private byte extra;
    private String name;
    private boolean nameOnOrigin;

    protected BaseActor(GameScene scene) {
        this.scene = scene;
    }

    // ---- copy and lifecycle ----

    /**
     * Takes the data arrays; attrs[10] names the animation of the actor, attrs[2] and attrs[3]
     * hold its flags.
     */
    public void load(short[] attrs, int[] customData, int[] unifiedData) throws Exception {
        this.attrs = attrs;
        this.customData = customData;
        this.unifiedData = unifiedData;
        this.flags = attrs[2] & 0xFFFF | attrs[3] << 16;
        if (this.stats == null) {
            this.stats = new int[STAT_COUNT];
        }
        if (this.gameData == null) {
            this.gameData = GameEngine.getInstance().getGameDataAddin();
        }
        setPosition(attrs[7], attrs[8]);
    }

    public void setupSprite(short[] attrs, int[] customData, int[] unifiedData) {
        try {
            load(attrs, customData, unifiedData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void copyFrom(BaseActor src) {
        this.flags = src.flags;
        this.extFlags = src.extFlags;
        this.layer = src.layer;
        this.owner = src.owner;
        this.reader = src.reader;
        this.actionIndex = src.actionIndex;
        this.loop = src.loop;
        this.moveDistance = src.moveDistance;
        this.gameData = src.gameData;
        this.view = src.view;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public abstract byte[][] getFrameTable();

    public boolean canMerge(BaseActor other, byte type) {
        return other != null && other.getClass() == getClass() && isEquivalent(other);
    }

    public boolean isEquivalent(BaseActor other) {
        return other != null && attrs != null && other.attrs != null && attrs[1] == other.attrs[1];
    }

    public boolean canReuse(BaseActor template) {
        return isReusable() && isEquivalent(template);
    }

    public boolean isReusable() {
        return removed && !checkFlag(32);
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }

    /** Clears the state derived from the data arrays before they are loaded again. */
    protected void clearState() {
        this.moving = false;
        this.actionFinished = false;
        this.moveResult = 0;
        this.hitResult = 0;
        clearBuffs();
    }

    public void release() {
        clearBuffs();
        if (animator != null) {
            animator.release(true);
            animator = null;
        }
        if (behaviors != null) {
            behaviors.clear();
        }
        clearActorIds();
        reset();
        view = null;
        owner = null;
        parent = null;
        linked = null;
        secondary = null;
    }

    public void dispose() {
        release();
        attrs = null;
        stats = null;
        customData = null;
        unifiedData = null;
    }

    /**
     * Called when a walk left to moveTo starts (item group mode 8): the view resets the actor's
     * movement state at the end of its next complete pass. The actor stays in the scene.
     */
    public void onDispose() {
        if (view != null) {
            view.addPendingRemoval(this);
        }
    }

    public void onLoaded() {
        reader = null;
        findReader();
        refreshFrame(true);
    }

    protected void setDisplayMode(int mode) {
        this.displayMode = (byte) mode;
    }

    /**
     * Name label shown above the actor: count characters of name from start (count 0 or less: to
     * the end). With onOrigin set the label starts at the actor's x, else it is centred on it.
     */
    public void setName(String name, int nameId, byte start, byte count, short directional, short onOrigin) {
        String text = name == null ? "" : name.substring(Math.min(Math.max(start, 0), name.length()));
        if (count > 0 && count < text.length()) {
            text = text.substring(0, count);
        }
        this.name = text;
        this.nameOnOrigin = onOrigin != 0;
    }

    // ---- scene, map and links ----

    /** The map view this actor lives in. */
    public TileMapView getScene() {
        return view;
    }

    public void attachTo(TileMapView view) {
        this.view = view;
    }

    public TileMap getMap() {
        return view == null ? null : view.getTileMap();
    }

    public int getLayer() {
        return layer;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public BaseActor getOwner() {
        return owner;
    }

    public void setOwner(BaseActor owner) {
        this.owner = owner;
    }

    public BaseActor getOwnerRef() {
        return owner == null ? this : owner;
    }

    public BaseActor getParent() {
        return parent;
    }

    public void setParent(BaseActor parent) {
        this.parent = parent;
    }

    public void setLinked(BaseActor linked) {
        this.linked = linked;
    }

    public void linkSecondary(BaseActor other) {
        this.secondary = other;
    }

    /** Binds another actor to this one (kept in the binding list). */
    public void attachTo(BaseActor other) {
        addBindingObject(other);
    }

    public void registerActor(BaseActor other) {
        if (registered == null) {
            registered = new ArrayList<BaseActor>();
        }
        if (!registered.contains(other)) {
            registered.add(other);
        }
    }

    public void unregisterActor(BaseActor other) {
        if (registered != null) {
            registered.remove(other);
        }
    }

    public void clearActorIds() {
        if (registered != null) {
            registered.clear();
        }
    }

    /** Registered actor whose key (attrs[24]) is id, or null. */
    public BaseActor getActorById(short id) {
        if (registered != null) {
            for (BaseActor a : registered) {
                if (a.attrs != null && a.attrs[24] == id) {
                    return a;
                }
            }
        }
        return null;
    }

    /** The actor a reference stands for: a linked actor when present, else the actor itself. */
    public BaseActor resolve(BaseActor other) {
        if (other == null) {
            return this;
        }
        return other.linked != null ? other.linked : other;
    }

    public BaseActor resolveTarget(BaseActor other) {
        if (secondary != null) {
            return secondary;
        }
        return resolve(other);
    }

    /** Attaches a behaviour that is stepped with the actor. */
    public void B1(ActorEvent behavior) {
        if (behaviors == null) {
            behaviors = new ArrayList<ActorEvent>();
        }
        behaviors.add(behavior);
    }

    /** A script node reports that it has finished with this actor. */
    public void finishAction(ActorEvent node) {
        if (behaviors != null) {
            behaviors.remove(node);
        }
        actionFinished = true;
    }

    // ---- flags ----

    public boolean checkFlag(int flag) {
        return (flags & flag) != 0;
    }

    public void setFlag(int flag) {
        flags |= flag;
    }

    public void clearFlag(int flag) {
        flags &= ~flag;
    }

    /** Visibility flag (bit 2). */
    public void setFlag(boolean visible) {
        if (visible) {
            setFlag(2);
        } else {
            clearFlag(2);
        }
    }

    public boolean checkHighFlag(int flag) {
        return (extFlags & flag) != 0;
    }

    public void setExtFlag(int flag) {
        extFlags |= flag;
    }

    public void clearExtFlag(int flag) {
        extFlags &= ~flag;
    }

    public void clearActiveFlags() {
        clearFlag(131072 | 8192);
        extFlags = 0;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isVisible() {
        return checkFlag(2) && !removed;
    }

    /** Whether the actor answers the inspect key: visible ones, or every one when all is true. */
    public boolean isInspectable(boolean all) {
        return active && (all || checkFlag(4));
    }

    public boolean isOnScreen() {
        if (view == null || attrs == null) {
            return false;
        }
        int x = getX() - TileMap.getScrollX();
        int y = getY() - TileMap.getScrollY();
        return x >= 0 && y >= 0 && x < TileMap.getViewWidth() && y < TileMap.getInnerHeight();
    }

    public boolean isSuspended() {
        return checkFlag(32768) || !active;
    }

    public void hideSprite() {
        clearFlag(2);
    }

    // ---- stats and properties ----

    public int getStat(int index) {
        return stats[index];
    }

    public void setStat(byte index, int value) {
        updateProperty(index, value, true, -1);
    }

    /** Value of stat index, plus the buff bonus when withBuffs is 1. */
    public int getProperty(int index, byte withBuffs) {
        int value = stats[index];
        if (withBuffs != 0 && buffs != null) {
            for (Object b : buffs) {
                if (b instanceof PooledEffect) {
                    PooledEffect e = (PooledEffect) b;
                    if (!e.isExpired() && e.currentValues != null && index < e.currentValues.length) {
                        value += e.currentValues[index];
                    }
                }
            }
        }
        return value;
    }

    public void setProperty(int index, int value) {
        updateProperty(index, value, true, -1);
    }

    /**
     * Stores a stat. Values 0 and 2 are kept within their maxima in 1 and 3; a change is reported
     * through onValueChanged when notify is set.
     */
    public void updateProperty(int index, int value, boolean notify, int source) {
        if (index == 0 || index == 2) {
            if (value > stats[index + 1]) {
                value = stats[index + 1];
            }
            if (value < 0) {
                value = 0;
            }
        }
        int delta = value - stats[index];
        stats[index] = value;
        if (delta != 0) {
            onPropertyChanged((byte) index, delta);
            if (notify) {
                onValueChanged(index, delta, source);
            }
        }
        if (index == 0 && value == 0) {
            setFlag(8192);
        }
    }

    public void onStatsChanged() {
        if (stats[0] > stats[1]) {
            stats[0] = stats[1];
        }
        if (stats[2] > stats[3]) {
            stats[2] = stats[3];
        }
    }

    public void onPropertyChanged(byte index, int delta) {
    }

    public void onValueChanged(int type, int delta, int groupId) {
    }

    /** attrs[index]; when ofCopy is 1, the attribute of the source this actor was copied from. */
    public int getBaseInfo(int ofCopy, byte index) {
        if (ofCopy != 0 && index == 1) {
            return sourceAttr;
        }
        return attrs[index];
    }

    public void setBaseInfo(int index, short value) {
        attrs[index] = value;
        if (index == 7 || index == 8) {
            setPosition(attrs[7], attrs[8]);
        }
    }

    public void setParams(short action, short direction, short distance) {
        setActionIndex(action);
        setMoveState((byte) direction, true);
        setMoveDistanceValue(distance);
    }

    public int getChannelValue(byte channel) {
        switch (channel) {
            case 0:
                return getX();
            case 1:
                return getY();
            case 2:
                return attrs[14];
            default:
                return stats[channel];
        }
    }

    /** Amount after the actor's modifier in stat 33 (percent; 0 leaves it unchanged). */
    public int adjustValue(int amount) {
        int percent = stats[33];
        return percent == 0 ? amount : amount * (100 + percent) / 100;
    }

    /** Amount scaled by the actor's strength in stat 5 against the base in stat 6. */
    public int scaleAmount(int amount) {
        int base = stats[6];
        return base <= 0 ? amount : amount * stats[5] / base;
    }

    public void assignValue(short index, short kind, int value) {
        switch (kind) {
            case 0:
                attrs[index] = (short) value;
                break;
            case 1:
                updateProperty(index, value, true, -1);
                break;
            case 2:
                customData[index] = value;
                break;
            default:
                unifiedData[index] = value;
                break;
        }
    }

    public short getHitLevel() {
        return (short) stats[9];
    }

    public void setExtra(byte extra) {
        this.extra = extra;
    }

    // ---- hits ----

    /**
     * Resolves a hit of value on this actor. Types 0 and 1 take value from stat 0 or 2, types 2
     * to 4 restore it (heal set in flags[7] turns a type 0/1 hit into a restore). A hit can miss
     * against stat 11 (dodge) unless flags[10] (sure hit) is set. Returns whether it landed.
     */
    public boolean applyHit(BaseActor src, PropertySource source, SortParamSource frame, int value, int base, byte type,
                            boolean forEnemy, boolean targetEnemy, boolean forAlly, boolean physical,
                            boolean rangedPhysical, boolean magical, boolean rangedMagical, boolean heal, boolean adjust,
                            boolean console, boolean sureHit, boolean showNumber, boolean direct, boolean targetOwn,
                            HitListener onMiss, HitListener onHit) {
        if (removed || stats == null) {
            return false;
        }
        if (adjust) {
            value = adjustValue(value);
        }
        int hitRate = src == null ? 100 : 100 - stats[11] + src.stats[10];
        boolean restore = heal || type >= 2;
        if (restore) {
            return applyRestore(type == 1 ? 2 : 0, value, source);
        }
        return applyDamage(src, source, value, type == 1 ? 2 : 0, type, frame,
                physical || rangedPhysical, magical || rangedMagical, direct, showNumber,
                console, sureHit, !forAlly, targetOwn, sureHit ? 100 : hitRate);
    }

    private boolean applyRestore(int index, int value, PropertySource source) {
        updateProperty(index, stats[index] + value, true, -1);
        return true;
    }

    /**
     * Takes dmg from stat hit (0 or 2). Physical hits are reduced by stat 8 (defence), magical
     * ones by stat 12, unless direct; a hit rate below 100 can miss. Returns whether it landed.
     */
    protected boolean applyDamage(BaseActor src, PropertySource source, int dmg, int hit, byte skill,
                                  SortParamSource frame, boolean physical, boolean magical, boolean direct,
                                  boolean showNumber, boolean causeStatus, boolean ignoreDodge, boolean ignoreEvade,
                                  boolean ignoreHit, int hitRate) {
        if (!ignoreDodge && hitRate < 100 && (hitRate <= 0 || app.util.RandomHelper.nextInRange(0, 99) >= hitRate)) {
            return false;
        }
        if (!direct) {
            if (physical) {
                dmg -= stats[8];
            }
            if (magical) {
                dmg -= stats[12];
            }
        }
        if (dmg < 1) {
            dmg = 1;
        }
        updateProperty(hit, stats[hit] - dmg, showNumber, skill);
        return true;
    }

    /** A skill effect (with level) starts on this actor; with timed set it joins the buffs. */
    public void applySkill(app.data.SkillDefinition skill, short level, boolean timed) {
        if (skill == null) {
            return;
        }
        Object[] skills = GameEngine.getInstance().getGameDataAddin().getSkillDatas();
        for (int id = 0; id < skills.length; id++) {
            if (skills[id] == skill) {
                SkillInstance instance = SkillInstance.obtain(id, level);
                instance.start(skill.getDuration(), this, (byte) 0, 100, Short.MIN_VALUE);
                instance.apply(this);
                if (timed) {
                    addBuff(instance);
                }
                return;
            }
        }
    }

    /** Hits target (or this actor) with amount, then reports to the three listeners. */
    public void applyEffect(SortParamSource source, BaseActor target, byte mode, int amount, int base, short iconId,
                            int x, int y, short action, boolean useDirection, boolean noNumber, boolean hurt,
                            boolean jump, boolean ranged, boolean exchange, boolean playAnim, boolean link,
                            boolean injure, boolean injurePlus, boolean ignoreA, boolean ignoreB,
                            HitListener a, HitListener b, HitListener c) {
        BaseActor t = target == null ? this : target;
        if (t.applyHit(this, null, source, amount, base, mode, true, true, false, injure, ranged, injurePlus,
                ranged, !injure && !injurePlus, false, false, ignoreA, !noNumber, ignoreB, false, null, null)) {
            fire(a, null, t);
            fire(b, null, t);
            fire(c, null, t);
        }
    }

    /** applyEffect on this actor itself, for the forms without a target. */
    public void applyLegacy(byte kind, byte mode, int amount, int base, short iconId,
                            HitListener a, HitListener b, HitListener c,
                            boolean useDirection, boolean noNumber, boolean hurt, boolean jump, boolean ranged,
                            boolean exchange, boolean playAnim, boolean link, boolean injure, boolean injurePlus,
                            boolean ignoreA, boolean ignoreB, int data) {
        applyEffect(null, this, mode, amount, base, iconId, -32768, -32768, (short) -1, useDirection, noNumber, hurt,
                jump, ranged, exchange, playAnim, link, injure, injurePlus, ignoreA, ignoreB, a, b, c);
    }

    /** Hits every actor of the view whose grid cell is (x, y), or this actor when none is there. */
    public void applyFull(SortParamSource source, byte kind, byte mode, int amount, int base, short iconId,
                          short x, short y, short direction, boolean useDirection, boolean noNumber, boolean hurt,
                          boolean jump, boolean ranged, boolean exchange, boolean playAnim, boolean link,
                          boolean injure, boolean ignoreA, boolean injurePlus, boolean flagA, boolean flagB,
                          boolean ignoreB, HitListener a, HitListener b, HitListener c, List<BaseActor> out, int data) {
        BaseActor target = null;
        if (view != null) {
            for (BaseActor other : view.getSpriteList()) {
                if (other != this && other.attrs != null && other.attrs[7] == x && other.attrs[8] == y) {
                    target = other;
                    if (out != null) {
                        out.add(other);
                    }
                    applyEffect(source, other, mode, amount, base, iconId, x, y, direction, useDirection, noNumber,
                            hurt, jump, ranged, exchange, playAnim, link, injure, injurePlus, ignoreA, ignoreB, a, b, c);
                }
            }
        }
        if (target == null) {
            applyEffect(source, null, mode, amount, base, iconId, x, y, direction, useDirection, noNumber, hurt,
                    jump, ranged, exchange, playAnim, link, injure, injurePlus, ignoreA, ignoreB, a, b, c);
        }
    }

    /** An effect piece aimed at target: the hit goes to it. */
    public void renderPiece(SpriteData effect, BaseActor target, byte type, int amount, int scale, short power,
                            short x, short y, short action, boolean flipH, boolean behind, boolean mapBounds,
                            boolean screenBounds, boolean behindTarget, boolean relative, boolean flipH2,
                            boolean flipV, boolean noCollision, boolean microStep, boolean inverted,
                            boolean buffered, HitListener chain, HitListener body, HitListener end) {
        applyEffect(null, target, type, amount, power, (short) -1, x, y, action, false, false, true, false, false,
                false, true, false, true, false, false, false, chain, body, end);
    }

    /** An effect drawn at (x, y): each child in the list is hit. */
    public void renderEffect(SpriteData effect, byte kind, byte type, int amount, int scale, short power,
                             short x, short y, short action, boolean flipH, boolean behind, boolean mapBounds,
                             boolean screenBounds, boolean behindTarget, boolean relative, boolean flipH2,
                             boolean flipV, boolean noCollision, boolean microStep, boolean inverted, boolean mirror,
                             boolean relativeMode, boolean buffered, HitListener chain, HitListener body,
                             HitListener end, List<BaseActor> children, int zOrder) {
        if (children == null) {
            return;
        }
        for (BaseActor child : children) {
            renderPiece(effect, child, type, amount, scale, power, x, y, action, flipH, behind, mapBounds,
                    screenBounds, behindTarget, relative, flipH2, flipV, noCollision, microStep, inverted, buffered,
                    chain, body, end);
        }
    }

    /** Sets stat index to value (the layer value of an effect), with the notify flag and source. */
    public void setLayerOffset(byte index, int value, boolean notify, short source) {
        updateProperty(index, value, notify, source);
    }

    private void fire(HitListener l, PropertySource source, BaseActor target) {
        if (l != null) {
            l.onHit(this, source, target);
        }
    }

    /**
     * Floating number for a decrease, drawn with font animId at (x, y): keys are its glyph
     * offsets, values the motion (frame set, frame). A negative animId shows nothing.
     */
    public void showDecrease(int delta, short animId, short x, short y, short[] keys, short[] values) {
        showNumber(delta, animId, x, y, keys, values);
    }

    /** Floating number for an increase, following the actor. */
    public void showIncrease(int delta, short animId, short[] keys, short[] values) {
        showNumber(delta, animId, (short) -32768, (short) -32768, keys, values);
    }

    private void showNumber(int delta, short animId, short x, short y, short[] keys, short[] values) {
        if (animId < 0) {
            return;
        }
        TextRenderer popup = new TextRenderer();
        popup.setStart(delta, animId, x, y);
        popup.setOffsets(keys);
        if (values != null && values.length > 1) {
            popup.setFrameSet(values[0], values[1]);
        }
        if (popups == null) {
            popups = new ArrayList<TextRenderer>();
        }
        popups.add(popup);
    }

    // ---- buffs ----

    public void addBuff(Object buff) {
        if (buffs == null) {
            buffs = new ArrayList<Object>();
        }
        buffs.add(buff);
    }

    /** Expires every buff, which returns it to its pool. */
    public void clearBuffs() {
        if (buffs != null) {
            for (Object b : buffs) {
                expire(b);
            }
            buffs.clear();
        }
    }

    public void pauseBuffs() {
        buffsPaused = true;
    }

    public void resumeBuffs() {
        buffsPaused = false;
    }

    /** One tick of every buff; buffs whose time is up expire and leave the list. */
    protected void tickBuffs() {
        if (buffs == null || buffsPaused) {
            return;
        }
        for (int i = buffs.size() - 1; i >= 0; i--) {
            Object b = buffs.get(i);
            int left;
            if (b instanceof SkillInstance) {
                left = --((SkillInstance) b).timeLeft;
            } else {
                left = --((PooledEffect) b).timeLeft;
            }
            if (left <= 0) {
                expire(b);
                buffs.remove(i);
            }
        }
    }

    private static void expire(Object b) {
        if (b instanceof SkillInstance) {
            ((SkillInstance) b).expire();
        } else if (b instanceof PooledEffect) {
            ((PooledEffect) b).expire();
        }
    }

    // ---- animation and drawing ----

    /** One frame: buffs tick, attached behaviours are not stepped here (their scripts do it). */
    public void update() {
        tickBuffs();
        tryAdvanceFrame();
    }

    /** Advances the action animation; true when it moved to a new frame. */
    public boolean tryAdvanceFrame() {
        if (animator == null || reader == null || actionIndex < 0 || actionIndex >= reader.getCount()) {
            return false;
        }
        int r = animator.advanceStep(reader.getEntry(actionIndex), null, false);
        if (r == 2) {
            actionFinished = true;
            if (loop) {
                animator.advanceStep(reader.getEntry(actionIndex), null, false);
            }
        }
        return r == 1;
    }

    public Sequence findReader() {
        if (reader == null && scene != null && attrs != null) {
            reader = scene.getAnimation(attrs[10]);
            if (reader != null && animator == null) {
                animator = new AnimationController(scene.getAnimator());
            }
        }
        return reader;
    }

    public Sequence getReader() {
        return reader;
    }

    /** The current frame of the action animation (found first when find is set). */
    public SpriteData getFrame(boolean find) {
        if (find) {
            findReader();
        }
        if (animator == null || reader == null || actionIndex < 0 || actionIndex >= reader.getCount()) {
            return null;
        }
        return animator.getCurrentEffect(reader.getEntry(actionIndex));
    }

    public Object getSprite() {
        return getFrame(false);
    }

    /** The hit box of frame placed at the actor's position, or an empty box. */
    public Bounds getFrameBounds(SpriteData frame) {
        if (frame == null || attrs == null) {
            return Bounds.EMPTY;
        }
        return frame.placeBoundsA(attrs[7], attrs[8], attrs[14]);
    }

    public Bounds getBounds() {
        return getFrameBounds(getFrame(false));
    }

    public Bounds getBoundsForType1() {
        return getBounds();
    }

    public Bounds getBoundsForType2() {
        SpriteData f = getFrame(false);
        return f == null ? Bounds.EMPTY : f.createSearcher(attrs[7], attrs[8], attrs[14]);
    }

    public Bounds getBoundsForType3() {
        SpriteData f = getFrame(false);
        return f == null ? Bounds.EMPTY : f.placeBoundsC(attrs[7], attrs[8], attrs[14]);
    }

    public Bounds getBoundsForType4() {
        SpriteData f = getFrame(false);
        return f == null ? Bounds.EMPTY : f.placeBoundsD(attrs[7], attrs[8], attrs[14]);
    }

    public Bounds getBoundsForType5() {
        SpriteData f = getFrame(false);
        return f == null ? Bounds.EMPTY : f.placeBoundsE(attrs[7], attrs[8], attrs[14]);
    }

    /** Picks action (by id) and direction, and restarts the animation when restart is set. */
    public void setFrameFor(short action, short direction, byte mode, byte layer, boolean restart) {
        actionIndex = action;
        attrs[14] = direction;
        if (restart) {
            refreshFrame(true);
        }
    }

    public void refreshFrame(boolean restart) {
        actionFinished = false;
        if (restart && animator != null) {
            short[] idx = animator.getFrameIndices();
            if (idx != null) {
                idx[0] = 0;
                idx[1] = 0;
            }
        }
    }

    public void refreshState() {
        moveResult = 0;
    }

    public void resetState() {
        hitResult = 0;
    }

    public void resetListeners() {
        if (behaviors != null) {
            behaviors.clear();
        }
    }

    public void notifyListeners() {
        if (behaviors != null) {
            for (ActorEvent b : new ArrayList<ActorEvent>(behaviors)) {
                b.reset();
            }
            behaviors.clear();
        }
    }

    public void endFrame() {
        if (delay > 0) {
            delay--;
        }
    }

    public int getDelay() {
        return delay;
    }

    public short getActionIndex() {
        return actionIndex;
    }

    public void setActionIndex(short index) {
        if (index != actionIndex) {
            actionIndex = index;
            refreshFrame(true);
        }
    }

    public boolean isActionFinished() {
        return actionFinished;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    /** Depth layer of the actor (attrs[15]). */
    public short getFaction() {
        return attrs[15];
    }

    public void draw(Canvas2 g, int camX, int camY) {
        if (animator == null || reader == null || actionIndex < 0 || actionIndex >= reader.getCount()) {
            return;
        }
        animator.drawCurrent(g, reader.getEntry(actionIndex), getX() - camX, getY() - camY,
                attrs[14] == 2, 1f, 1f, 0f, 0f, 0f);
    }

    /** Draws the actor when it is shown, then its floating numbers. */
    public void drawAt(Canvas2 g, int camX, int camY) {
        if (isVisible() || checkFlag(4)) {
            drawOverlay(g, camX, camY);
        }
    }

    /** Draws the actor above the map (TileMapView's overlay list), then its floating numbers. */
    public void drawOverlay(Canvas2 g, int camX, int camY) {
        draw(g, camX, camY);
        drawPopups(g, camX, camY);
    }

    /** The name label above the actor's box, then the floating numbers; each number leaves once its animation has run out. */
    private void drawPopups(Canvas2 g, int camX, int camY) {
        if (name != null && name.length() > 0) {
            g.drawString(name, getX() - camX, getTopEdge() - camY,
                    (nameOnOrigin ? Canvas2.LEFT : Canvas2.HCENTER) | Canvas2.BOTTOM);
        }
        if (popups == null) {
            return;
        }
        for (int i = popups.size() - 1; i >= 0; i--) {
            TextRenderer popup = popups.get(i);
            // A decrease's number is pinned at map coordinates, so the numbers are drawn in map space.
            g.translate(-camX, -camY);
            popup.drawAligned(g, getX(), getY(), false);
            g.translate(camX, camY);
            if (popup.isFinished()) {
                popup.release();
                popups.remove(i);
            }
        }
    }

    /** Whether the actor's box meets the box (x, y, w, h) of the given kind (0 any). */
    public boolean hitTest(short x, short y, short w, short h, byte kind) {
        Bounds b = getBounds();
        if (b.isEmpty()) {
            return attrs != null && attrs[7] >= x && attrs[7] < x + w && attrs[8] >= y && attrs[8] < y + h;
        }
        return b.intersects(x, y, w, h);
    }

    public boolean isUnderPointer(MouseState mouse) {
        Bounds b = getBounds();
        int mx = mouse.getX() + TileMap.getScrollX() - TileMap.getOffsetX();
        int my = mouse.getY() + TileMap.getScrollY() - TileMap.getOffsetY();
        return b.contains(mx, my);
    }

    /** Overlay tint of the actor: alpha, then flag bits set and cleared. */
    public void applyOverlayStyle(float alpha, byte set, byte clear, short duration, boolean restart) {
        setFlag(set & 0xff);
        clearFlag(clear & 0xff);
        delay = duration;
    }

    // ---- movement ----

    public int getX() {
        return attrs[7];
    }

    public int getY() {
        return attrs[8] + attrs[20];
    }

    public int getCenterX() {
        Bounds b = getBounds();
        return b.isEmpty() ? getX() : b.x + b.width / 2;
    }

    public int getCenterY() {
        Bounds b = getBounds();
        return b.isEmpty() ? getY() : b.y + b.height / 2;
    }

    public void setPosition(short x, short y) {
        attrs[7] = x;
        attrs[8] = y;
        pixelX = x;
        pixelY = y;
    }

    /** Direction (attrs[14]: 0 up, 1 down, 2 left, 3 right) and moving state. */
    public void setMoveState(byte direction, boolean moving) {
        if (direction >= 0 && direction <= 3) {
            attrs[14] = direction;
        }
        this.moving = moving;
        refreshFrame(moving);
    }

    public boolean isMoveFinished() {
        return !moving;
    }

    public short getMoveDistance() {
        return moveDistance;
    }

    public void setMoveDistanceValue(short distance) {
        this.moveDistance = distance;
    }

    public int getMoveResult() {
        return moveResult;
    }

    /**
     * One step of moveDistance in the current direction. Returns false when the map blocks the
     * step (the actor stays).
     */
    public boolean advance(boolean force) {
        byte dir = (byte) attrs[14];
        int nx = pixelX;
        int ny = pixelY;
        int step = dir == 0 || dir == 2 ? -moveDistance : moveDistance;
        if (dir == 0 || dir == 1) {
            ny += step;
        } else {
            nx += step;
        }
        TileMap map = getMap();
        if (!force && map != null && map.isBlockedAt(nx, ny, true)) {
            moveResult = 1;
            return false;
        }
        setPosition((short) nx, (short) ny);
        moveResult = 0;
        return true;
    }

    /** Moves one step toward (x, y); true while the actor is still on its way. */
    public boolean moveTo(boolean force, boolean turn, short x, short y) {
        targetX = x;
        targetY = y;
        if (attrs[7] == x && attrs[8] == y) {
            moving = false;
            return false;
        }
        byte dir;
        if (attrs[7] != x) {
            dir = (byte) (attrs[7] < x ? 3 : 2);
        } else {
            dir = (byte) (attrs[8] < y ? 1 : 0);
        }
        if (turn && dir != attrs[14]) {
            setMoveState(dir, true);
        }
        attrs[14] = dir;
        if (!advance(force)) {
            return false;
        }
        if ((dir == 3 && pixelX > x) || (dir == 2 && pixelX < x)) {
            setPosition(x, attrs[8]);
        } else if ((dir == 1 && pixelY > y) || (dir == 0 && pixelY < y)) {
            setPosition(attrs[7], y);
        }
        return true;
    }

    /** Moves toward the last target set by moveTo. */
    public void applyMoves() {
        if (moving && (attrs[7] != targetX || attrs[8] != targetY)) {
            moveTo(false, false, targetX, targetY);
        }
    }

    /**
     * Places the actor at from and turns it toward to (horizontal when the x distance is the
     * larger one). With place unset only the direction changes; with flip set it faces away.
     */
    public void connect(boolean place, boolean flip, int[] from, int[] to) {
        if (place) {
            setPosition((short) from[0], (short) from[1]);
        }
        int dx = to[0] - from[0];
        int dy = to[1] - from[1];
        byte dir;
        if (Math.abs(dx) >= Math.abs(dy)) {
            dir = (byte) (dx < 0 ? 2 : 3);
        } else {
            dir = (byte) (dy < 0 ? 0 : 1);
        }
        if (flip) {
            dir = (byte) (dir ^ 1);
        }
        attrs[14] = dir;
    }

    public void resetMovementState() {
        moving = false;
        moveResult = 0;
    }

    // ---- abstract members of the motion chain ----

    @Override
    public boolean tryMoveTo(double distance, byte direction, boolean force, double speed, boolean turn) {
        attrs[14] = direction;
        short old = moveDistance;
        moveDistance = (short) distance;
        boolean moved = advance(force);
        moveDistance = old;
        return moved;
    }

    @Override
    public int computeXBase() {
        return attrs[7];
    }

    @Override
    public void handleIdle() {
        moving = false;
    }

    @Override
    public int getTopEdge() {
        Bounds b = getBounds();
        return b.isEmpty() ? attrs[8] : b.y;
    }

    @Override
    public int getLeftEdge() {
        Bounds b = getBounds();
        return b.isEmpty() ? attrs[7] : b.x;
    }
}
