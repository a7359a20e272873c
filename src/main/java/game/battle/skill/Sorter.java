/*
 * Reads a binary record for one skill hit and, when an actor is visited, applies that skill
 * between two participants. read() fills the fields, onVisit() resolves the target actors by key,
 * and accept() pairs the actors and runs applyToPair for each pair. applyToPair chooses a skill,
 * derives an amount from a stat and a percentage, decodes hit-flag bits and hands everything to
 * one of three actor apply calls. Those calls get three HitListener rows that attach actors and
 * run the parsed effect arrays, and some also get this object to query its parameter getters and
 * search bounds. reset() drops the parsed tables until the next read().
 */
package game.battle.skill;

import app.actor.BaseActor;
import app.actor.BaseActor.HitListener;
import app.actor.PropertySource;
import app.actor.SortParamSource;
import app.anim.DialogManager;
import app.anim.Form;
import app.audio.ReplaceAction;
import app.audio.SoundEffect;
import app.cache.SpriteLayer;
import app.data.Clearable;
import app.data.Deserializable;
import app.data.SkillDefinition;
import app.data.StatBlock;
import app.dialog.richtext.EquipPickerDialog;
import app.effect.AnimationData;
import app.format.AbstractFilter;
import app.geom.Bounds;
import app.motion.BindableSprite;
import app.scene.ActorController;
import app.util.BitHelper;
import game.runtime.GameEngine;
import java.io.DataInputStream;
import java.security.InvalidKeyException;
import java.util.List;

/**
 * Acts both as a filter run on actors and as the SortParamSource handed to the apply calls, so its
 * getters report the values parsed by read().
 */
public class Sorter extends AbstractFilter implements Clearable, SortParamSource {
    /**
     * Static and shared by every instance: getSharedBuffer overwrites it on each call, so a
     * returned Bounds holds only until the next call from any instance.
     */
    private static Bounds sharedBuffer = new Bounds();
    private int initSeedA = 739006517, initSeedB = 2063538471,
            keyLength = 1948498140, keyOffset = 252463010,
            levelSeed = 1967130759, labelSeed = 1858864160,
            unusedSeed = 1745947374, unusedSeed2 = 410706144;
    /**
     * Looked up among siblings in onVisit; a null result makes accept use the visiting sprite
     * itself.
     */
    private short firstTargetKey;
    /**
     * Selects the stat in computeAmount (0 to 4, any other value gives 0); mode 2 also skips
     * scaleAmount.
     */
    private byte mode;
    /**
     * ratio is a customData slot holding a percentage; skillIndex is a 1-based skill table index
     * when useSkillTable is 0, otherwise a customData slot that holds a 0-based index.
     */
    private short ratio, skillIndex;
    private byte useSkillTable;
    /**
     * flags are the default hit bits, used when flagsMask bit 1 is clear. flagsMask bits: 1 uses
     * the actor's hit level, 2 picks the applyEffect path and the second target, 4 goes to
     * applySkill, 8 links secondaries.
     */
    private short levelSlot, flags, flagsMask;
    private short secondTargetKey;
    /**
     * Read only when flagsMask bit 2 is clear, in place of secondTargetKey.
     */
    private byte fallbackByte;
    private short iconId;
    private int dataValue;
    private byte extraByte;
    private Bounds conditionBuffer;//判定的范围
    private short startValue, secondaryIndex, maxLevel;
    /**
     * Stays -1 until a read() that includes the condition block.
     */
    private int repeatCount = -1;
    private byte flagByte;
    /**
     * Each is filled only inside the condition block of read(); null before that and after
     * reset(), which makes the matching getter return -1.
     */
    private short[] randomIds;
    private short[] randomIdsC;
    private short[] randomIdsB;
    private short[] randomIdsD;

    /**
     * Refreshed in onVisit; secondTarget changes only when flagsMask bit 2 is set, so otherwise it
     * keeps its last value, null from the start.
     */
    private BaseActor firstTarget;
    private BaseActor secondTarget;


    /*效果*/
    private AnimationData[] effectsA, effectsB, effectsC;

    private SpriteLayer listener;
    /**
     * The count is a signed byte, so at most 127 entries; a count of zero gives an empty array and
     * a negative count throws NegativeArraySizeException.
     */
    private short[] readShortArray(DataInputStream in) throws Exception {
        byte count = in.readByte();
        short[] arr = new short[count];
        for (int i = 0; i < arr.length; i++) {
            arr[i] = in.readShort();
        }
        return arr;
    }

    /**
     * Example: with useSkillTable 0 and skillIndex 3 the result is skills[2]; skillIndex 0 means
     * no skill.
     */
    private SkillDefinition findSkill(BaseActor sprite) {
        Deserializable[] skills = gameDataAddin.getSkillDatas();

        if (useSkillTable == 0) {
            if (skillIndex == 0)
                return null;
            else
                return (SkillDefinition) skills[skillIndex - 1];
        }
        else {
            // In table mode each actor carries its own skill choice; a stored -1 or any index
            // outside the table gives null.
            int index = sprite.customData[skillIndex];
            if (index > -1 && index < skills.length)
                return (SkillDefinition) skills[index];
            else
                return null;
        }
    }

    /**
     * 挂接目标并应用效果
     */
    private void applyEffects(BaseActor a, PropertySource b, BaseActor target, AnimationData[] effects, boolean skipLinkage) {
        // Records the link both ways, the target holding a and a naming the target as parent; row
        // B skips this.
        if (!skipLinkage) {//加入挂接列表并且标为附属单位
            target.attachTo(a);
            a.setParent(target);
        }

        // Checked apart from skipLinkage, so row B can still link a secondary.
        if (BitHelper.hasBit(flagsMask, 8))
            a.linkSecondary(target);


        // After reset() the arrays are null: linking above still happens but no effect runs.
        if (effects == null)
            return;

        for (AnimationData effectData : effects)
            effectData.apply(a, b, target);
    }

    /**
     * Builds one hit from source to target: skill, amount, flag bits, then one of three apply
     * calls.
     */
    private void applyToPair(BaseActor source, BaseActor target) {
        SkillDefinition skill = findSkill(source);
        // The level comes from customData[levelSlot] only when a skill was found, otherwise 0.
        source.applySkill(skill, skill != null ? (short) source.customData[levelSlot] : 0, BitHelper.hasBit(flagsMask, 4));
        // Multiplication comes before the integer division: a stat of 200 at 50 gives 200*50/100 =
        // 100, and a stat of 3 at 50 gives 1.
        int equipMaxSuckHP = source.customData[ratio],
                suckHP = computeAmount(source, mode) * equipMaxSuckHP/100,
                scaledHP = mode != 2
                        ? source.scaleAmount(suckHP) : suckHP;
        //是否使用单位的命中属性，否则为默认属性
        short hitFlags = BitHelper.hasBit(flagsMask, 1) ? source.getHitLevel() : flags;
        // Bit 2 is inverted: set means no hurt stagger, so a clear bit plays it.
        boolean useDirection = BitHelper.hasBit(hitFlags, 1),
                isNoNumberStyle = BitHelper.hasBit(hitFlags, 4096),
                isHurtEffect = !BitHelper.hasBit(hitFlags, 2);//是否播放受伤硬直效果，默认播放
        /*是否在位移后攻击,是否远程动画,是否与攻击目标对换,是否播放动画,绑定附属精灵,是否伤害*/
        boolean jumpAfterAttack = BitHelper.hasBit(hitFlags, 4),
                rangedAnim = BitHelper.hasBit(hitFlags, 8),
                exchange = BitHelper.hasBit(hitFlags, 16),
                playAnim = BitHelper.hasBit(hitFlags, 32),
                linkSecondary = BitHelper.hasBit(hitFlags, 64),
                injure = BitHelper.hasBit(hitFlags, 128),
                injurePlus = BitHelper.hasBit(hitFlags, 256),
                ignoreJudgeA = BitHelper.hasBit(hitFlags, 1024), ignoreJudgeB = BitHelper.hasBit(hitFlags, 2048);
        // Set on the source before any of the three apply calls.
        source.setExtra(extraByte);
        // Path choice: flagsMask bit 2 uses applyEffect with this as parameter source; otherwise
        // an empty condition box uses applyLegacy, and a non-empty one uses applyFull with attrs
        // 7, 8 and 14.
        if (BitHelper.hasBit(flagsMask, 2)) {
            source.applyEffect(this, target, mode, scaledHP, equipMaxSuckHP, iconId, -32768, -32768, (short) -1, useDirection, isNoNumberStyle, isHurtEffect, jumpAfterAttack, rangedAnim, exchange, playAnim, linkSecondary, injure, injurePlus, ignoreJudgeA, ignoreJudgeB, rowListenerA, rowListenerB, rowListenerC);
        }
        else if (conditionBuffer.isEmpty()) {
            source.applyLegacy(fallbackByte, mode, scaledHP, equipMaxSuckHP, iconId, rowListenerA, rowListenerB, rowListenerC, useDirection, isNoNumberStyle, isHurtEffect, jumpAfterAttack, rangedAnim, exchange, playAnim, linkSecondary, injure, injurePlus, ignoreJudgeA, ignoreJudgeB,
                    dataValue);
        }
        else {
            // Passes this so the callee can call createSearcher and the readShort getters that
            // come from the condition block.
            source.applyFull(this, fallbackByte, mode, scaledHP, equipMaxSuckHP, iconId, source.attrs[7],
                    source.attrs[8], source.attrs[14], useDirection, isNoNumberStyle, isHurtEffect, jumpAfterAttack, rangedAnim, exchange, playAnim, linkSecondary, injure, ignoreJudgeA, injurePlus, true, false, ignoreJudgeB, rowListenerA, rowListenerB, rowListenerC, null,
                    dataValue);
        }
    }

    /**
     * The three rows differ only in which effect array they run and whether linking is skipped;
     * all three go to every apply path.
     */
    private HitListener rowListenerA = new HitListener() {
        @Override
        public void onHit(BaseActor dst, PropertySource b, BaseActor target) {
            applyEffects(dst, b, target, effectsA, false);
        }
    },
            rowListenerB = new HitListener() {
                @Override
                public void onHit(BaseActor dst, PropertySource b, BaseActor target) {
                    applyEffects(dst, b, target, effectsB, true);
                }
            },
            rowListenerC = new HitListener() {
                @Override
                public void onHit(BaseActor dst, PropertySource b, BaseActor target) {
                    applyEffects(dst, b, target, effectsC, false);
                }
            };

    /**
     * Modes 3 and 4 read the same stat 29; an unknown mode yields 0, so the hit amount becomes 0.
     */
    private int computeAmount(BaseActor actor, byte mode) {
        switch (mode) {
            case 0: return actor.getStat(5);
            case 1: return actor.getStat(7);
            case 2: return actor.getStat(21);
            case 3: return actor.getStat(29);
            case 4: return actor.getStat(29);
            default: return 0;
        }
    }

    /**
     * maxLevel, like the other condition-block values, keeps whatever the last read that included
     * that block stored.
     */
    @Override
    public short readShortA() {
        return maxLevel;
    }

    @Override
    public int accept(BaseActor sprite) {
        prepareNode(sprite);

        // Each side falls back to the visiting sprite when no target was resolved by key.
        BaseActor a = firstTarget!=null? sprite.resolveTarget(firstTarget) : sprite,
                b = secondTarget != null?sprite.resolveTarget(secondTarget) : sprite;
        // A kind of -1 means that side is a single actor, not a list; when both are -1 exactly one
        // pair is applied.
        byte kindA = BindableSprite.kindOf(a), kindB = BindableSprite.kindOf(b);

        List<BaseActor> listA = sprite.listForKind(kindA), listB = sprite.listForKind(kindB);

        if(kindA==-1 && kindB==-1)
            applyToPair(a, b);
        else{
            // Example: listA of size 3 and listB of size 5 give count 3; if only kindB is set,
            // count is listB's size. An empty list on any side that has a kind returns at once
            // with nothing applied.
            int count = 0;

            if(kindA!=-1) {
                //判断列表是否为空
                if(listA==null || listA.size()<=0) return 0;
                else if(listA.size() > 0) count = listA.size();
            }

            //判断listB是否为空
            if(kindB!=-1) {
                if(listB==null || listB.size() <= 0) return 0;
                else if(count == 0 || count > listB.size())
                    count = listB.size();
            }

            // The loop runs to the shorter list, so pairs line up by position.
            for (int j = 0; j < count; j++) {
                // When listForKind gave null for a side, that side's single actor is paired with
                // every list position.
                applyToPair(listA!=null?listA.get(j) : a
                                , listB!=null?listB.get(j) : b
                );
            }
        }

        // Returns 0 on every path, whether or not any pair was applied.
        return 0;
    }

    @Override
    public void reset() {
        super.reset();
        // Drops the parsed tables and effects; after this the tables read as absent
        // until read() refills them.
        conditionBuffer = null;
        // Scalar fields such as startValue, maxLevel and repeatCount are not cleared here.
        randomIds = randomIdsC = randomIdsB = randomIdsD = null;
        effectsA = effectsB = effectsC = null;
    }

    @Override
    public void onVisit(BaseActor sprite) {
        super.onVisit(sprite);

        // Runs on every visit, so a key that no longer matches leaves firstTarget null.
        firstTarget = findSiblingByKey(sprite, firstTargetKey);

        if (BitHelper.hasBit(flagsMask, 2))
            secondTarget = findSiblingByKey(sprite, secondTargetKey);
    }

    /**
     * -1 unless a read() included the condition block.
     */
    @Override
    public int readInt() {
        return repeatCount;
    }

    @Override
    public short readShortB() {
        return startValue;
    }

    @Override
    public byte readByte() {
        return flagByte;
    }

    /**
     * Example for owner 3: with x 10 and width 30 the shift is 40, so x becomes -30 before
     * setRange applies left and width.
     */
    @Override
    public Bounds createSearcher(int left, int width, short owner) {
        Bounds searcher = getSharedBuffer();
        if (owner == 3) {
            int shift = searcher.x + searcher.getWidth();
            searcher.x -= shift;
        }
        searcher.setRange(left, width);

        return searcher;
    }

    /**
     * Draws from randomIdsB; (int)(Math.random() * length) gives an index from 0 to length - 1.
     */
    @Override
    public short readShortC() {
        if (randomIdsB == null) return -1;
        return randomIdsB[(int) (Math.random() * randomIdsB.length)];
    }

    @Override
    public short readShortD() {
        // Draws from randomIdsC, not the array named by the method letter.
        if (randomIdsC == null) return -1;
        return randomIdsC[(int) (Math.random() * randomIdsC.length)];
    }

    @Override
    public short readShortE() {
        // Draws from randomIds with the same uniform index pick.
        if (randomIds == null) return -1;
        return randomIds[(int) (Math.random() * randomIds.length)];
    }

    @Override
    public byte readByteFlag() {
        // A constant 1, whatever was parsed.
        return 1;
    }

    /**
     * Field order must match the stream exactly: each optional field below depends on a bit read
     * earlier, so a mismatch shifts every later value.
     */
    @Override
    public void read(DataInputStream in) throws Exception {
        firstTargetKey = in.readShort();
        mode = in.readByte();
        ratio = in.readShort();
        useSkillTable = in.readByte();
        skillIndex = in.readShort();
        levelSlot = in.readShort();

        flags = in.readShort();
        flagsMask = in.readShort();
        // Exactly one of the two is read: a short key when bit 2 is set, otherwise a single byte.
        if (BitHelper.hasBit(flagsMask, 2))
            secondTargetKey = in.readShort();
        else
            fallbackByte = in.readByte();

        //包含图标标志时读取图标，否则为-1
        if (BitHelper.hasBit(flags, 512)) {
            short iconIndex = in.readShort();
            // The index picks an entry in the switch data table; its value is cut to a short.
            iconId = (short) ((StatBlock) gameDataAddin.getSwitchDatas()[iconIndex]).getValue();
        }
        else
            iconId = -1;

        dataValue = in.readInt();
        extraByte = in.readByte();

        // A new Bounds is built on every read, so an earlier getSharedBuffer copy is not affected.
        conditionBuffer = new Bounds();
        conditionBuffer.x = in.readShort();
        conditionBuffer.y = in.readShort();
        conditionBuffer.width = in.readShort();
        conditionBuffer.height = in.readShort();
        // The nine-part block is present only for a non-empty box or flagsMask bit 2, matching the
        // paths that pass this to the apply calls.
        if (!conditionBuffer.isEmpty() || BitHelper.hasBit(flagsMask, 2)) {
            startValue = in.readShort();
            secondaryIndex = in.readShort();
            maxLevel = in.readShort();
            repeatCount = in.readInt();
            flagByte = in.readByte();
            randomIds = readShortArray(in);
            randomIdsC = readShortArray(in);
            randomIdsB = readShortArray(in);
            randomIdsD = readShortArray(in);
        }

        // The three effect arrays are always read last, whether or not the condition block was
        // present.
        effectsA = AnimationData.readArray(in);
        effectsB = AnimationData.readArray(in);
        effectsC = AnimationData.readArray(in);
    }

    @Override
    public short readShortF() {
        // Comes from the condition block; otherwise it keeps its default 0 or a previous read's
        // value.
        return secondaryIndex;
    }

    @Override
    public String toString() {
        if(initSeedA < -1832312180){
            quickSortInts(new int[]{923670306, 1450825689, 2051061016, 484038498, 348848364, 789540445, 1895006994, 1267461137}, 2051870855, 415384970);
        }
        if(initSeedB < -1914414108 && listener != null)
            sortInts(new int[]{1233760600});

        if(keyOffset < -1747254280 && keyDecoderSource != null){
            KeyDecoder key = new KeyDecoder();
            byte[] cpuKeyB = key.decode("FBtgt2ualuko5cnUQmg");
            keyBytes2 = cpuKeyB;
            keyLength = cpuKeyB[1874693568];
            keyOffset = cpuKeyB[449027987];
        }

        if(levelSeed < -445922373 && levelTable != null){
            LevelIndexFinder psr = new LevelIndexFinder();
            levelSeed = psr.search(new int[]{1198362679, 1185906263, 100602709, 547833871, 722437986}, 543912141);
        }
        if(labelSeed < -817884047 && labelSource != null){
            Descriptor icon = new Descriptor();
            icon.describe();
        }

        return super.toString();
    }

    /**
     * Needs conditionBuffer, so read() must run first and no reset() since; callers change the
     * shared copy, never conditionBuffer itself.
     */
    public Bounds getSharedBuffer() {
        conditionBuffer.copyTo(sharedBuffer);
        return sharedBuffer;
    }

    /**
     * Draws from randomIdsD, returning -1 when that table was not read.
     */
    @Override
    public short readShortG() {
        if (randomIdsD == null) {
            return -1;
        }
        return randomIdsD[(int) (Math.random() * randomIdsD.length)];
    }
    class KeyDecoder {
        private int seed = 383435789;
        private InvalidKeyException errorHolder;

        public KeyDecoder() {
            keyLength = keyOffset + 865154753;
            keyDecoderSource = new ReplaceAction();
            errorHolder = new InvalidKeyException();
        }
        public byte[] decode(String cpuKey) {
            if(cpuKey.length() < keyLength)
                return null;
            byte[] list = new byte[cpuKey.length() / seed];

            for(int i=keyDecoderSource.toString().length(); i < cpuKey.length() / 252463010; i++) {
                list[i] = (byte) (Integer.parseInt(cpuKey.substring(2073121633 * i, 1407487181 * i + 1288400039),  304616575) * 1136824993
                        + Integer.parseInt(cpuKey.substring(688175049 * i + 685391609, 1002863703 * i + 990826447), errorHolder.toString().length()));
            }

            return list;
        }
    }
    class LevelIndexFinder {
        private int seed = 1166142536;
        private EquipPickerDialog table;

        public LevelIndexFinder() {
            levelSeed = 575766129;
            levelTable = new Form();
            table = new EquipPickerDialog();
        }
        public int search(int[] arr, int value) {
            if(arr.length != seed) {
                int left = levelSeed, right = arr.length + levelTable.hashCode();
                while (left <= right) {
                    int mid = (left + right) / table.toString().length(), midVal = arr[mid];
                    if (value > midVal) {
                        left = mid + 341982896;
                    } else if (value < midVal) {
                        right = mid - 894967097;
                    } else {
                        return mid;
                    }
                }
            }
            return 1194116312;
        }
    }
    class Descriptor {
        private int suffix = 940622460;
        private DialogManager source;

        public Descriptor() {
            labelSeed = 254968019;
            labelSource = new SoundEffect();
            source = new DialogManager();
        }
        public String describe() {
            return labelSource.toString() + source.toString() + suffix + labelSeed;
        }
    }

    private void sortInts(int[] arr) {
        if(arr == null) {
            listener = new SpriteLayer();
            throw null;
        }
        if(arr.length < 1860836394) {
            if(listener != null) {
                initSeedB = listener.hashCode();
            }
            return;
        }
        for (int i = 735288720; i < arr.length - 571186353; i++) {
            for (int j = 290760325; j < arr.length - i - 612055739; j++) {
                int temp = arr[j];
                if (temp > arr[j + 2050208551]) {
                    arr[j] = arr[j + 67738866];
                    arr[j + 2085295637] = temp;
                }
            }
        }
    }
    private void quickSortInts(int[] arr, int low, int high) {
        int p, i, j;
        if(low < initSeedA + high) {
            p = arr[low];
            if(sortHolder != null)
                sortHelper = new ActorController();
            else
                sortHolder = new GameEngine();
        } else return;

        i = low;
        j = high;
        while(i < j) {
            while(i < j && arr[j] >= p) {
                j--;
            }
            arr[i] = arr[j];
            while(i < j && arr[i] <= p) {
                i++;
            }
            arr[j] = arr[i];
        }
        arr[i] = p + sortHelper.hashCode();
        quickSortInts(arr, low, i);
        quickSortInts(arr, i + 86004152, high);
    }

    private ActorController sortHelper;

    private GameEngine sortHolder;
    private SoundEffect labelSource;
    private Form levelTable;
    private ReplaceAction keyDecoderSource;
    private byte[] keyBytes2;
}
