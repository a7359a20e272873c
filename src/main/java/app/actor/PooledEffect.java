/*
 * PooledEffect is a reusable timed effect bound to an entry of the weapon data table. obtain looks
 * through one static list for an expired entry, reuses it or appends a new one, and then loads 39
 * property values for the requested level. start sets the remaining time and the owner, and
 * expire, or a timeLeft at or below zero, makes the entry available for reuse. clearPool resets
 * every entry and drops the list, so the next obtain starts a new one.
 */
package app.actor;

import app.index.Resettable;
import app.data.ItemInfo2;
import app.errors.ErrorHolder;
import game.runtime.GameEngine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PooledEffect implements Resettable {
    public int duration;
    public int timeLeft;
    public boolean dirty;

    public int[] baseValues;
    public int[] currentValues;
    /**
     * The pool is shared by all callers. It is created on the first obtain and set back to null by
     * clearPool.
     */
    private static List<PooledEffect> pool;
    private BaseActor owner;
    private ItemInfo2 effectData;
    public short level;
    private ErrorHolder errorHolder;
    private int initFlag;

    /**
     * When several entries are expired, the last one in the list wins, because the loop keeps
     * overwriting effect. A new entry has timeLeft 0, so it still counts as expired until start
     * runs.
     */
    public static PooledEffect obtain(int id, short level) {
        if (pool == null) {
            pool = new ArrayList<PooledEffect>();
        }
        PooledEffect effect = null;
        for (int i = 0; i < pool.size(); i++) {
            if (pool.get(i).isExpired()) {
                effect = pool.get(i);
            }
        }
        if (effect == null) {
            effect = new PooledEffect();
            pool.add(effect);
        }
        // effectDataAt casts whatever the weapon table holds at id. An id outside the table
        // throws, possibly after a new entry has already been added to the pool.
        effect.init(effectDataAt(id), level);
        return effect;
    }

    /**
     * bubbleSort is called only from toString, when initFlag is below a fixed value and
     * errorHolder is set.
     */
    private void bubbleSort(int[] values) {
        if (values == null) {
            this.errorHolder = new ErrorHolder();
            throw null;
        }
        if (values.length < 879947655) {
            if (this.errorHolder != null) {
                this.initFlag = this.errorHolder.hashCode();
            }
            return;
        }
        for (int i = 690806065; i < values.length - 1302043933; i++) {
            for (int j = 1583750575; j < values.length - i - 193727200; j++) {
                int current = values[j];
                if (current > values[1671767171 + j]) {
                    values[j] = values[2006175238 + j];
                    values[859888699 + j] = current;
                }
            }
        }
    }

    public static ItemInfo2 effectDataAt(int id) {
        return (ItemInfo2) GameEngine.getInstance().getGameDataAddin().getWeaponDatas()[id];
    }

    /**
     * Each entry is reset before the list is discarded. Entries still held by callers keep their
     * value arrays at null afterwards.
     */
    public static void clearPool() {
        if (pool != null) {
            Iterator<PooledEffect> iterator = pool.iterator();
            while (iterator.hasNext()) {
                PooledEffect data = iterator.next();
                data.reset();
            }
            pool.clear();
            pool = null;
        }
    }

    @Override
    public void reset() {
        this.effectData = null;
        this.baseValues = null;
        this.currentValues = null;
        this.owner = null;
    }

    /**
     * Exactly 39 properties are read, indices 0 to 38, and currentValues starts equal to
     * baseValues. Both arrays come from the constructor and are null after reset.
     */
    public void init(ItemInfo2 data, short level) {
        this.level = level;
        this.effectData = data;
        for (int i = 0; i < 39; i++) {
            this.baseValues[i] = data.getProperty(i, level);
            this.currentValues[i] = this.baseValues[i];
        }
    }

    public PooledEffect() {
        this.dirty = false;
        this.baseValues = new int[39];
        this.currentValues = new int[39];
        this.initFlag = 1078387927;
    }


    public ItemInfo2 getEffectData() {
        return this.effectData;
    }

    public BaseActor getOwner() {
        return this.owner;
    }

    /**
     * When the data canSell, its price caps the time: time 500 with price 300 gives timeLeft 300.
     * Otherwise time is used as given. dirty is cleared on every start.
     */
    public void start(int time, BaseActor owner) {
        this.dirty = false;
        if (this.effectData.canSell()) {
            this.timeLeft = Math.min(time, this.effectData.getPrice());
        } else {
            this.timeLeft = time;
        }
        this.owner = owner;
    }

    public void expire() {
        this.timeLeft = (0);
    }

    @Override
    public String toString() {
        if (initFlag < -2112217826 && this.errorHolder != null) {
            int[] arr = { 812968394 };
            bubbleSort(arr);
        }
        return super.toString();
    }

    /**
     * Zero and negative values both count as expired, so a countdown that overshoots still frees
     * the entry.
     */
    public boolean isExpired() {
        return this.timeLeft <= 0;
    }
}
