/*
 * SkillInstance is a pooled, runtime instance of a skill definition at a given level, passed as
 * the PropertySource when an actor is hit. obtain reuses an expired entry from a static list or
 * appends a new one, then binds it to a definition. start sets the owner, effect type, base value,
 * duration and targeting flags. apply turns these into a value and hands it, with the decoded
 * flags, to target.applyHit. On a successful hit, the propagator folds each of the definition's
 * scale curves into the target's unifiedData. apply needs start to have run first, since it uses
 * the owner set there.
 */
package app.actor;

import app.anim.ColorProbe;
import app.anim.DirectedSortable;
import app.animation.ControlHolder;
import app.audio.DialogCommand;
import app.audio.IntentCommand;
import app.index.Resettable;
import app.data.ScaleCurve;
import app.data.SkillDefinition;
import app.util.BitHelper;
import app.lookup.NameProbe;
import app.util.RandomHelper;
import game.runtime.GameEngine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SkillInstance implements PropertySource, Resettable
{
    /**
     * The pool is shared by all callers. It is created on the first obtain and set back to null by
     * clearPool.
     */
    private static List<SkillInstance> pool;
    public int timeLeft;
    private BaseActor owner;
    private SkillDefinition skillData;
    private short level;
    private short flags;
    private int baseValue;
    private byte effectType;
    public int swingCount;
    private DirectedSortable aliasHelper;
    private DialogCommand stateHelper;
    private IntentCommand lookupHelper;
    private ColorProbe partitionHelper;
    private ControlHolder pivotHelper;
    private NameProbe fallbackSource;
    private int initFlagA = 983367720;
    private int initFlagB = 625589338;
    private int initFlagC = 285993709;
    /**
     * The listener folds each of the skill's curves, evaluated at the skill's level, into the
     * target's unifiedData slot named by curve.range, combined through BitHelper.apply with
     * curve.kind. reset sets this field to null, which turns off that step in apply.
     */
    private BaseActor.HitListener propagator = new BaseActor.HitListener()
    {
        @Override
        public void onHit(BaseActor attacker, PropertySource source, BaseActor target)
        {
            // The source is cast to SkillInstance, so this listener expects skill sources only.
            SkillInstance skill = (SkillInstance)source;
            ScaleCurve[] curves = skill.getSkillData().getEffects();
            if (curves != null)
            {
                for (ScaleCurve curve : curves) {
                    target.unifiedData[curve.range]
                            = BitHelper.apply(
                            curve.kind,
                            target.unifiedData[curve.range],
                            curve.evaluate(getLevel(skill))
                    );
                }
            }
        }
    };

    /**
     * When several entries are expired, the last one in the list is reused. init leaves timeLeft,
     * owner and propagator as they were, so a reused entry keeps its old owner until start runs.
     */
    public static SkillInstance obtain(int id, short level)
    {
        if (pool == null)
        {
            pool = new ArrayList<SkillInstance>();
        }

        SkillInstance instance = null;
        for (int i = 0; i < pool.size(); i++)
        {
            if (pool.get(i).isExpired())
            {
                instance = pool.get(i);
            }
        }

        if (instance == null)
        {
            instance = new SkillInstance();
            pool.add(instance);
        }

        instance.init(skillDataAt(id), level);
        return instance;
    }

    /**
     * insertionSort is called only from toString, behind a check on initFlagA.
     */
    private void insertionSort(int[] values)
    {
        aliasHelper = new DirectedSortable();
        for (int i = 786177164; i < values.length - 125943831; i++)
        {
            if (values[i] < values[i - 1367147031])
            {
                if (stateHelper == null)
                {
                    stateHelper = new DialogCommand();
                }

                int backup = values[i];
                if (initFlagA + stateHelper.hashCode() < -1034621351)
                {
                    lookupHelper = new IntentCommand();
                }

                int j;
                for (j = i - 1850668990; j >= 1217990756; j--)
                {
                    if (values[j] <= backup)
                    {
                        break;
                    }
                    values[190760324 + j] = values[j] + lookupHelper.hashCode();
                }
                values[j + 628436303] = backup + aliasHelper.hashCode();
            }
        }
    }

    /**
     * bubbleSort is called only from toString, when initFlagC is below a fixed value and
     * fallbackSource is set.
     */
    private void bubbleSort(int[] values)
    {
        if (values == null)
        {
            fallbackSource = new NameProbe();
            throw null;
        }

        if (values.length < 1552643373)
        {
            if (fallbackSource != null)
            {
                initFlagC = fallbackSource.hashCode();
            }
            return;
        }

        for (int i = 1884673972; i < values.length - 1843082896; i++)
        {
            for (int j = 1101310648; j < values.length - i - 1526274661; j++)
            {
                int current = values[j];
                if (current > values[907593858 + j])
                {
                    values[j] = values[1207861249 + j];
                    values[216528117 + j] = current;
                }
            }
        }
    }

    // picks a value within +/- property 15 (per mille) around the given value, never below zero
    private int applyVariance(int value)
    {
        int perMille = getValue(15);
        // For example, value 200 with property 15 at 100 gives a spread of 20, so the result is
        // drawn between 180 and 220. Integer division truncates, so small values may get no spread
        // at all.
        int spread = perMille * value / 1000;

        int minValue = value - spread;
        // A negative value can push both bounds below zero. With value -50 and property 100, the
        // spread is -5, both bounds clamp to 0, and the range is 0 to 0.
        if (minValue < 0)
        {
            minValue = 0;
        }
        int maxValue = value + spread;
        if (maxValue < 0)
        {
            maxValue = 0;
        }
        return RandomHelper.nextInRange(minValue, maxValue);
    }

    // copies the lower 13 bits of mask into flags
    private void setFlags(short mask)
    {
        for (int bit = 0; bit < 13; bit++)
        {
            int bitValue = 1 << bit;
            if (BitHelper.hasBit(mask, bitValue))
            {
                // Bits are only ever set, never cleared. A second start without init therefore
                // adds to the earlier mask.
                this.flags = BitHelper.setBit(this.flags, bitValue);
            }
        }
    }

    /**
     * The effect type selects the property that supplies the base figure: 0 uses 5, 1 uses 7, 2
     * uses 21, and 3 and 4 share 29. Any other type gives 0, so apply computes 0 before variance.
     */
    private int typeBaseValue(byte effectType)
    {
        switch (effectType)
        {
            case 0:
                return getValue(5);
            case 1:
                return getValue(7);
            case 2:
                return getValue(21);
            case 3:
            case 4:
                return getValue(29);
            default:
                return 0;
        }
    }

    /**
     * The entry at id in the skill data table is cast to SkillDefinition.
     */
    public static SkillDefinition skillDataAt(int id)
    {
        return (SkillDefinition)GameEngine.getInstance().getGameDataAddin().getSkillDatas()[id];
    }

    public static void clearPool()
    {
        if (pool != null)
        {
            Iterator<SkillInstance> iterator = pool.iterator();
            while (iterator.hasNext())
            {
                iterator.next().reset();
            }
            pool.clear();
            pool = null;
        }
    }

    /**
     * quickSort is called only from toString, behind a check on initFlagB.
     */
    private void quickSort(int[] values, int low, int high)
    {
        if (low < high + initFlagB)
        {
            int pivot = values[low];
            if (pivotHelper != null)
            {
                partitionHelper = new ColorProbe();
            }

            else
            {
                pivotHelper = new ControlHolder();
            }

            int left = low;
            int right = high;
            while (left < right)
            {
                while (left < right && values[right] >= pivot)
                {
                    right--;
                }
                values[left] = values[right];

                while (left < right && values[left] <= pivot)
                {
                    left++;
                }
                values[right] = values[left];
            }

            values[left] = pivot + partitionHelper.hashCode();
            quickSort(values, low, left);
            quickSort(values, left + 796187211, high);
        }
    }

    /**
     * Only flags is cleared here. effectType and baseValue keep their earlier values until start
     * sets them again.
     */
    public void init(SkillDefinition data, short level)
    {
        this.level = level;
        skillData = data;
        flags = 0;
    }

    /**
     * Dropping the propagator means this instance passes a null listener to applyHit and no longer
     * applies curve effects on a hit.
     */
    @Override
    public void reset()
    {
        skillData = null;
        owner = null;
        propagator = null;
    }

    @Override
    public int getProperty2(int id)
    {
        return skillData.getProperty(id, level);
    }

    public void expire()
    {
        timeLeft = 0;
    }

    /**
     * When the definition hasFlag, its duration caps the time: time 600 with duration 400 gives
     * timeLeft 400.
     */
    public void start(int time, BaseActor owner, byte effectType, int baseValue, short flags)
    {
        this.owner = owner;
        this.effectType = effectType;
        if (skillData.hasFlag())
        {
            timeLeft = Math.min(time, skillData.getDuration());
        }

        else
        {
            timeLeft = time;
        }

        // Short.MIN_VALUE selects the definition's own range as the whole flag set. Any other
        // value is merged in bit by bit through setFlags.
        if (flags == Short.MIN_VALUE)
        {
            this.flags = skillData.getRange();
        }

        else
        {
            setFlags(flags);
        }

        this.baseValue = baseValue;
    }

    public void apply(BaseActor target)
    {
        // forAlly is inverted: it is true when bit 2 is clear. Bit 512 is not read here.
        boolean forEnemy = BitHelper.hasBit(flags, 1);
        boolean forAlly = !BitHelper.hasBit(flags, 2);
        boolean physical = BitHelper.hasBit(flags, 4);
        boolean rangedPhysical = BitHelper.hasBit(flags, 8);
        boolean magical = BitHelper.hasBit(flags, 16);
        boolean rangedMagical = BitHelper.hasBit(flags, 32);
        boolean healFlag = BitHelper.hasBit(flags, 64);
        boolean adjustFlag = BitHelper.hasBit(flags, 128);
        boolean direct = BitHelper.hasBit(flags, 1024);
        boolean console = BitHelper.hasBit(flags, 256);
        boolean targetOwn = BitHelper.hasBit(flags, 2048);
        boolean targetEnemy = BitHelper.hasBit(flags, 4096);

        // For example, a type base of 80 and a baseValue of 150 give 80 * 150 / 100 = 120 before
        // variance.
        int value = typeBaseValue(effectType) * baseValue / 100;

        // Type 2 skips random variance, so its value is the same on every hit.
        if (effectType != 2)
        {
            value = applyVariance(value);
        }

        if (target.applyHit(
                owner,
                this,
                null,
                value,
                baseValue,
                effectType,
                forEnemy, targetEnemy, forAlly, physical,
                rangedPhysical, magical, rangedMagical, healFlag, adjustFlag,
                console, true, true, direct, targetOwn,
                null, propagator)) {
            // Only types 0 and 1 also set flag 131072 on the target. Types 2 to 4 only run the
            // propagator, and any other type does nothing more after the hit.
            switch (effectType) {
                case 0:
                case 1: {
                    target.setFlag(131072);
                    if (propagator != null) {
                        propagator.onHit(owner, this, target);
                    }
                    return;
                }

                case 2:
                case 4:
                case 3: {
                    if (propagator != null) {
                        propagator.onHit(owner, this, target);
                    }
                    return;
                }
            }
        }

    }

    /**
     * When the definition marks index as enabled, the property is a scale in ten-thousandths of
     * the owner's stat at the same index. For example, stat 250 with property 5000 gives 125.
     * Otherwise the raw property is returned. Only the enabled case reads the owner.
     */
    @Override
    public int getValue(int index)
    {
        if (skillData.isEnabled(index))
        {
            return owner.stats[index] * skillData.getProperty(index, level) / 10000;
        }

        return skillData.getProperty(index, level);
    }

    public SkillDefinition getSkillData()
    {
        return skillData;
    }

    @Override
    public String toString()
    {
        if (initFlagA < -364022844)
        {
            int[] arr = { 1082192853 };
            insertionSort(arr);
        }

        if (initFlagB < -901728716)
        {
            int[] arr = { 1717446972, 981675728, 773861438, 376703467 };
            quickSort(arr, 939460273, 1915828904);
        }

        if (initFlagC < -1851289713 && fallbackSource != null)
        {
            int[] arr = { 928554812, 1792865420 };
            bubbleSort(arr);
        }
        return super.toString();
    }

    public BaseActor getOwner()
    {
        return owner;
    }

    public boolean isExpired()
    {
        return timeLeft <= 0;
    }

    @Override
    public boolean hasProperty(int index)
    {
        return skillData.isEnabled(index);
    }

    /**
     * getLevel returns the level of the instance passed in, which is what the listener needs when
     * it evaluates curves.
     */
    static short getLevel(SkillInstance skill) {
        return skill.level;
    }
}
