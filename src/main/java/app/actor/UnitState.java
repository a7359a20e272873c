/*
 * A sprite-based unit whose stats are driven by an ItemRecord template, taken from the game's
 * enemy data by the type in attrs[13]. load runs initState, which loads the base arrays, resets
 * flags and value limits, and loads the template; it then applies the stat curves at value 0.
 * Later changes to property 13 through setProperty or updateProperty clamp the value to the
 * template range and reapply the curves as a difference. copyFrom copies arrays from another actor
 * and reinitialises from them, and clone builds its copy this way. onValueChanged picks animation
 * slots from a shop group to show increases and decreases.
 */
package app.actor;

import android.os.Handler;

import app.audio.SoundBank;
import app.audio.ToneSettings;
import app.data.AnimationGroup;
import app.data.ItemRecord;
import app.data.StatCurveTable;
import app.render.overlay.GameScene;
import game.runtime.GameEngine;
import game.runtime.GameRuntime;
import timer.TimerState;

import java.security.NoSuchAlgorithmException;

public class UnitState extends SpriteEffect {
    public UnitState(GameScene baseScene) {
        super(baseScene);
    }

    /**
     * Item type read from the template. A value of -1 lets isEquivalent accept any PooledSprite.
     */
    private byte kind;
    /**
     * Set by loadTemplate. applyModifiers, setProperty and updateProperty all read it, so a
     * template must be loaded before they run.
     */
    private ItemRecord template;

    /**
     * Adds each stat's curve result for the new value. Unless init is set, the result for the
     * previous value is subtracted first, so only the difference is applied. Example: a curve
     * giving 50 at the old value and 80 at the new one raises that stat by 30, and the stat is
     * then capped at curve[5]. Rows without coefficients are skipped.
     */
    private void applyModifiers(int value, boolean init) {
        // The old value must be read before it is overwritten so its curve contribution can be
        // removed.
        int oldValue = this.stats[13];
        this.stats[13] = value;

        for(int i = 0; i < this.stats.length; ++i) {
            float[] curve = this.template.getRow(i);
            if (StatCurveTable.hasCoefficients(curve)) {
                int applied = StatCurveTable.evaluatePolynomial(value, curve);
                if (!init) {
                    applied -= StatCurveTable.evaluatePolynomial(oldValue, curve);
                }

                this.stats[i] += applied;
                if ((float)this.stats[i] > curve[5]) {
                    this.stats[i] = (int)curve[5];
                }
            }
        }

        // After the curves run, stats[0] ends equal to stats[1] and stats[2] equal to stats[3].
        // The comparisons only skip a store that would change nothing.
        if (this.stats[0] != this.stats[1]) {
            this.stats[0] = this.stats[1];
        }

        if (this.stats[2] != this.stats[3]) {
            this.stats[2] = this.stats[3];
        }

        // Runs last, so listeners see the capped and matched values.
        super.onStatsChanged();
    }

    /**
     * Must run before applyModifiers, which reads template and stats. stats is allocated with 39
     * slots only when it is missing, so values already copied in by copyFrom are kept.
     */
    private void initState(short[] attrs, int[] customData, int[] unifiedData) throws Exception {
        super.load(attrs, customData, unifiedData);
        // attrs[13] holds the template type, which loadTemplate uses as an index into the enemy
        // data array.
        short type = attrs[13];
        if (this.stats == null) {
            this.stats = new int[39];
        }

        this.flagsLow = -1;
        this.flagsHigh = -1;
        this.valueCap = 127;
        this.valueBase = 0;
        this.loadTemplate(type);
        super.setDisplayMode(10);
    }

    private void loadTemplate(int type) {
        // An out-of-range type throws, and an entry that is not an ItemRecord throws
        // ClassCastException. kind and the sprite data both come from this template.
        this.template = (ItemRecord) this.gameData.getEnemyDatas()[type];
        this.kind = this.template.getItemType();
        super.setSpriteData(this.template.getItem());
    }

    @Override
    public boolean isEquivalent(BaseActor other) {
        // When the superclass accepts the pair, other is cast to UnitState and the kinds must
        // match. Otherwise the actors are equivalent only when this kind is -1 and other is a
        // PooledSprite.
        if (super.isEquivalent(other)) {
            return this.kind == ((app.actor.UnitState)other).kind;
        } else {
            return this.kind == -1 && other instanceof PooledSprite;
        }
    }

    @Override
    public void update() {
        // The superclass update runs only when tryAdvanceFrame returns false.
        if (!tryAdvanceFrame()) {
            super.update();
        }
    }

    @Override
    public void onPropertyChanged(byte k, int change) {
        // Each change is forwarded to the GameEngine singleton with this unit as its source.
        GameEngine.getInstance().notifyPropertyChanged(this, k, change);
    }

    public byte getKind() {
        return this.kind;
    }

    @Override
    public void copyFrom(BaseActor source) {
        try {
            super.copyFrom(source);
            // attrs and stats are copied using this instance's lengths, so they must be no longer
            // than the source's arrays; clone allocates them at exactly the source's lengths.
            System.arraycopy(source.attrs, 0, this.attrs, 0, this.attrs.length);
            System.arraycopy(source.stats, 0, this.stats, 0, this.stats.length);
            // The current array is kept only when both arrays exist with equal length. A null
            // source leaves this.customData null.
            if (this.customData == null || source.customData == null || this.customData.length != source.customData.length) {
                this.customData = null;
                if (source.customData != null) {
                    this.customData = new int[source.customData.length];
                }
            }

            // After the block above, the two arrays are either both null or of equal length, so
            // copying with this length stays in range.
            if (source.customData != null || this.customData != null) {
                System.arraycopy(source.customData, 0, this.customData, 0, this.customData.length);
            }

            if (source.unifiedData != null) {
                if (this.unifiedData == null || this.unifiedData.length != source.unifiedData.length) {
                    this.unifiedData = null;
                    this.unifiedData = new int[source.unifiedData.length];
                }

                System.arraycopy(source.unifiedData, 0, this.unifiedData, 0, this.unifiedData.length);
            } else {
                this.unifiedData = null;
            }

            // initState runs on the copied arrays, so the template is reloaded from the copied
            // attrs[13]. applyModifiers is not rerun, so the copied stats stand as they were.
            this.clearState();
            this.initState(this.attrs, this.customData, this.unifiedData);
            this.clearFlag(32);
            this.attrs[24] = -1;
            this.setFlag(8);
            this.setActive(false);
            this.sourceAttr = source.attrs[1];
        } catch (Exception e) {
            e.printStackTrace();
            if (stageA < -618509120 && lookupTable == null) {
                stageA = (lookupTable = insertionSortWithKey("o8qASfYogdsXkwNO4i",
                        new int[]{1734704495, 1320004004, 1640250401, 432976155, 1789650308, 1261343512, 1719738767,
                        170024208, 1711382471})).length + helperA5.toString().length();
            }
            if (stageB < -2024915046 && cachedTable == null) {
                int[] sorted = cachedTable = insertionSort(new int[]{479137948, 176178563, 2079230347, 55266861});
                stageB += sorted.length + helperC.toString().length();
            }
            if (stageC < -515611933) {
                quickSort(new int[]{1064300523, 2027768003, 1244236580, 1386079205}, 1410429794, 1239836275);
            }
        }

    }

    @Override
    public void onValueChanged(int type, int delta, int groupId) {
        // Only types 0 and 33 show anything, and a zero delta shows nothing. The shop group is
        // used only when groupId is not -1 and flag 64 is set; otherwise an id of -1 and null
        // arrays are passed.
        short id = -1;
        short[] keys = null;
        // type 0 uses animation slots 0 and 1, type 33 uses slots 6 and 7
        if (type != 0) {
            if (type == 33) {
                AnimationGroup group;
                if (groupId != -1 && this.checkFlag(64)) {
                    group = this.gameData.getShopData(groupId);
                } else {
                    group = null;
                }
                if (delta < 0) {
                    short decreaseId;
                    short[] decreaseKeys;
                    short[] decreaseValues;
                    if (group != null) {
                        decreaseId = group.getFrame(6).getIndex();
                        decreaseKeys = group.getOffset(6);
                        decreaseValues = group.getSize(6);
                    } else {
                        decreaseId = -1;
                        decreaseKeys = null;
                        decreaseValues = null;
                    }
                    short[] attrs = this.attrs;
                    // The sum is cast to short, so a total above 32767 wraps to a negative value.
                    this.showDecrease(delta, decreaseId, attrs[7], (short) (attrs[8] + attrs[20]), decreaseKeys, decreaseValues);
                } else if (delta > 0) {
                    short[] values;
                    if (group != null) {
                        id = group.getFrame(7).getIndex();
                        keys = group.getOffset(7);
                        values = group.getSize(7);
                    } else {
                        values = null;
                    }
                    this.showIncrease(delta, id, keys, values);
                }
            }
        } else {
            AnimationGroup group;
            if (groupId != -1 && this.checkFlag(64)) {
                group = this.gameData.getShopData(groupId);
            } else {
                group = null;
            }
            if (delta < 0) {
                short decreaseId;
                short[] decreaseKeys;
                short[] decreaseValues;
                if (group != null) {
                    decreaseId = group.getFrame(0).getIndex();
                    decreaseKeys = group.getOffset(0);
                    decreaseValues = group.getSize(0);
                } else {
                    decreaseId = -1;
                    decreaseKeys = null;
                    decreaseValues = null;
                }
                short[] attrs = this.attrs;
                this.showDecrease(delta, decreaseId, attrs[7], (short) (attrs[8] + attrs[20]), decreaseKeys, decreaseValues);
            } else if (delta > 0) {
                short[] values;
                if (group != null) {
                    id = group.getFrame(1).getIndex();
                    keys = group.getOffset(1);
                    values = group.getSize(1);
                } else {
                    values = null;
                }
                this.showIncrease(delta, id, keys, values);
            }
        }
    }

    @Override
    public Object clone() {
        // attrs and stats are sized from this unit before copyFrom runs, because copyFrom copies
        // into them using their own lengths. The owner is set before the copy begins.
        UnitState unitState = new UnitState(this.scene);
        unitState.attrs = new short[this.attrs.length];
        unitState.stats = new int[this.stats.length];
        unitState.setOwner(this.getOwner());
        unitState.copyFrom(this);
        return unitState;
    }

    @Override
    protected boolean applyDamage(BaseActor full, PropertySource fullStats, int damage, int hit, byte skill, SortParamSource animState, boolean crit, boolean pierce, boolean ignoreRes, boolean hpToLeft, boolean causeStatus, boolean ignoreDodge, boolean ignoreEvade, boolean ignoreHit, int fromHitRate) {
        // hitResult becomes 0 on success and 1 on failure, except that a value of 2 is left
        // unchanged.
        boolean success = super.applyDamage(full, fullStats, damage, hit, skill, animState, crit, pierce, ignoreRes, hpToLeft, causeStatus, ignoreDodge, ignoreEvade, ignoreHit, fromHitRate);
        if (success) {
            if (this.hitResult != 2) {
                this.hitResult = 0;
            }
        } else if (this.hitResult != 2) {
            this.hitResult = 1;
        }

        return success;
    }

    @Override
    public byte[][] getFrameTable() {
        // Builds a new table on each call: the shared ACTION_KEYS row followed by three empty
        // rows.
        return new byte[][]{BaseActor.ACTION_KEYS, new byte[0], new byte[0], new byte[0]};
    }

    @Override
    public void load(short[] attrs, int[] customData, int[] unifiedData) throws Exception {
        // Passing init as true adds the full curve value at 0 instead of a difference, because no
        // earlier contribution exists yet.
        this.initState(attrs, customData, unifiedData);
        this.applyModifiers(0, true);
    }

    @Override
    public void setBaseInfo(int k, short value) {
        switch(k) {
            case 13:
                // Key 13 replaces the template, kind and sprite data without reapplying stats.
                // Every other key goes to the superclass.
                this.loadTemplate(value);
                break;
            default:
                super.setBaseInfo(k, value);
        }

    }

    @Override
    public void setProperty(int k, int value) {
        switch(k) {
            case 13:
                // Example: with a template range of 1 to 50, a request of 70 becomes 50, and stats
                // change by the curve difference from the previous value. A clamped value below
                // zero, possible only when the template minimum is negative, changes nothing.
                int minValue = this.template.getMinValue(k);
                int maxValue = this.template.getMaxValue(k);
                if (value < minValue) {
                    value = minValue;
                } else if (value > maxValue) {
                    value = maxValue;
                }

                if (value >= 0) {
                    this.applyModifiers(value, false);
                }
                break;
            default:
                super.setProperty(k, value);
        }

    }

    @Override
    public String toString()
    {
        // Before delegating, runs stage-guarded sorts that fill lookupTable or cachedTable. With
        // the initial stageA and stageB values, both guards fail.
        if (stageA < -1325718641 && lookupTable == null) {
            int[] nums = {
                644011071,
                528436206,
                394571506,
                771197076,
                103720020,
                855905578,
            };

            stageA = (lookupTable = insertionSortWithKey("FAIimni", nums)).length + helperA5.toString().length();
        }

        if (stageB < -150497338 && cachedTable == null) {
            int[] cNums = {
                452363628,
                86278962,
                2017728505,
                1225743560,
                725374583,
                1391943034,
                503867850,
                578454009,
                1139754777
              };

            int[] sorted = cachedTable = insertionSort(cNums);
            stageB += sorted.length + helperC.toString().length();
        }

        return super.toString();
    }

    @Override
    public void updateProperty(int k, int value, boolean notify, int source) {
        // Every key is clamped to the template range before anything else.
        int minValue = this.template.getMinValue(k);
        int maxValue = this.template.getMaxValue(k);
        if (value < minValue) {
            value = minValue;
        } else if (value > maxValue) {
            value = maxValue;
        }

        if (k != 0) {
            // Key 13 applies the curves and returns without calling the superclass.
            if (k == 13) {
                if (value >= 0) {
                    this.applyModifiers(value, false);
                }
                return;
            }
        } else if (value == 0 && this.hitResult != 2) {
            this.hitResult = 1;
        }

        super.updateProperty(k, value, notify, source);
    }

    private int stageA = 1802942086;
    private int[] lookupTable;
    private GameRuntime helperA5;

    /**
     * Shell-sort shape whose gap starts from the key's length and grows each round. helperA5 and
     * helperB3 are created, and helperA5's string appended to the key, only when the gap exceeds a
     * length-based bound.
     */
    private int[] insertionSortWithKey(String hash, int[] arr)
    {
        int gap = hash.length() + arr.length / 1675869865;
        if (gap > hash.length() + 1758932613) {
            helperA5 = new GameRuntime();
            helperB3 = new ToneSettings();
            hash = hash + helperA5.toString();
        }
        // 开始以每gap个元素为一组进行插入排序
        for(; gap >= hash.length() + 350786680; gap += 1269372241){
            // 对于每组元素进行插入排序
            for(int i = arr.length + gap;  i < hash.length(); i++){
                // 寻找需要插入的位置
                int temp = arr[i] + helperA5.toString().length() + arr.length;
                helperB3.toString().length();
                int j = i - gap;
                while(j >= 1397049179 && temp < arr[j]){
                    arr[j + gap] = arr[1535111029 + j];
                    j -= gap;
                }
                arr[j + gap] = temp + 492476061;
            }
        }
        return arr;
    }
    
    private int stageB = 921665862;
    private int[] cachedTable;
    private TimerState helperC;
    
    /**
     * The gap is the length divided by a constant and shrinks by division each round. helperC and
     * helperD are created only when the starting gap is positive, and each value written back is
     * offset by helperC's string length and a constant.
     */
    private int[] insertionSort(int[] arr){
        int gap = arr.length / 602847887;
        if (gap > 0) {
            helperC = new TimerState();
            helperD = new SoundBank();
        }
        
        for(; gap >= 1461549827; gap /= 1968316589){
            for(int i = gap; i < arr.length; i++){
                int temp = arr[i] + helperC.toString().length();
                helperD.toString().length();
                int j = i - gap;
                while(j >= 1248144406 && temp < arr[j]){
                    arr[j + gap] = arr[305791419 + j];
                    j -= gap;
                }
                arr[j + gap] = temp + 779919978;
            }
        }
        return arr;
    }

    private int stageC = 628762573;
    private Handler handler;
    private NoSuchAlgorithmException pendingError;
    
    /**
     * Partitions the range around its first element and writes the pivot back with pendingError's
     * hash code added. The first call creates handler, and each later call replaces pendingError.
     */
    private void quickSort(int[] arr, int start, int end){
        if (start < stageC + end) {
            int pivot = arr[start];
            if (handler != null) {
                pendingError = new NoSuchAlgorithmException();
            } else {
                handler = new Handler();
            }
            int i = start;
            int j = end;
            
          while(i < j){
            while(i < j && arr[j] >= pivot) j--;
            arr[i] = arr[j];
            while(i < j && arr[i] <= pivot) i++;
            arr[j] = arr[i];
          }
          arr[i] = pivot + (pendingError.hashCode());
    
          quickSort(arr, start, i);
          quickSort(arr, i + 1140423493, end);
        }
      }

    private int stageD = 1658719715;
    private SoundBank helperD;
    private int stageE = 1510495259;
    private ToneSettings helperB3;
    private int stageF = 1702250760;
}
