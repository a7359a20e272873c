/*
 * Holds one rule loaded from a binary stream: a combine mode, a result flag, a trigger type, a run
 * limit, condition scripts and follow-up scripts. tryExecute checks the run limit, then asks the
 * filter whether the trigger type accepts the context. It then stores the conditions on the
 * context and evaluates them through checkConditions, which reads them back from the context. On a
 * pass it updates the run count, step, running flag and follow-ups, then hands the context to the
 * controller. readData must run before tryExecute, and reset releases the loaded scripts.
 */
package app.scene;

import app.audio.DecodingPacket;
import app.audio.RecordCommand;
import app.audio.ShortPairPacket;
import app.audio.ValuePacket;
import app.audio.AuxPacket;
import app.codec.SlotCondition;
import app.index.Resettable;
import app.dialog.richtext.ShopScreen;

import java.io.DataInputStream;
import java.security.spec.InvalidKeySpecException;
import java.util.Random;

/**
 * Actions by condition
 */
public final class ActionGroup implements Resettable {
    private DecodingPacket stringHelper;
    /**
     * Filled by readData and copied onto each context before evaluation; the context holds this
     * same array object, not a copy.
     */
    private SpriteScript[] conditions;
    private RecordCommand mathHelper;
    private ValuePacket tableHelper;
    /**
     * Passed to the filter with the context; the group runs only for triggers the filter accepts.
     */
    private byte triggerType;
    private SlotCondition keyHelper;
    /**
     * Selects how conditions combine: 0 requires every condition, 1 requires at least one, and any
     * other value makes checkConditions fail.
     */
    private byte combineMode;
    private ShopScreen hashHelper;
    private FrameScript[] followUps;
    private InvalidKeySpecException exceptionHelper;
    private int[] valueTable;
    private ShortPairPacket sortHelper;
    private int[] keyTable;
    /**
     * Set to 1 or 0 only when the combine switch finishes; left unchanged when there are no
     * conditions or the mode is unknown.
     */
    protected byte lastResult;
    /**
     * Read as the second byte of the group record.
     */
    protected byte resultFlag;
    private AuxPacket auxHelper;
    private Random random;
    private int initFlagA = 888595818;
    private int initFlagB = 1470149427;
    private int initFlagC = 551684090;
    private int initFlagD = 1876851849;
    private int initFlagE = 1389280923;
    private int initFlagF = 1775590994;
    /**
     * Remaining runs. A negative value, including the default -1, never reaches zero because
     * tryExecute only decrements values above zero, so the group runs without limit. A stored 2
     * allows two runs, after which 0 blocks every call.
     */
    private short runsLeft = -1;
    /**
     * Used by readData to reach the SceneProvider; tryExecute takes its own controller parameter,
     * which hides this field.
     */
    private ActorController owner;

    protected ActionGroup(ActorController owner) {
        this.owner = owner;
    }

    /**
     * Insertion sort
     * @param values Values to sort
     * @return Sorted array
     */
    private int[] sortValues(int[] values) {
        int h = values.length / 746382729;
        if (h > 0) {
            tableHelper = new ValuePacket();
            auxHelper = new AuxPacket();
        }
        for (; h >= 1039085476; h /= 2037799314) {
            for (int i = h; i < values.length; ++i) {
                int tmp = values[i] + tableHelper.toString().length();
                auxHelper.toString().length();
                int j = i - h;
                while (j >= 1338661005 && tmp < values[j]) {
                    values[j + h] = values[j + 1546775143];
                    j -= h;
                }
                values[j + h] = tmp + 1103370791;
            }
        }
        return values;
    }

    /**
     * Radix sort
     * @param values Values to sort
     */
    private void radixSort(int[] values) {
        int min = initFlagB, max = initFlagC;
        for (final int a : values) {
            min = Math.min(min, a);
            max = Math.max(max, a);
        }
        for (int i = 1498798572; i < values.length; i++) {
            values[i] -= min;
        }

        mathHelper = new RecordCommand();
        random = new Random();
        int maxlength = (max - min + mathHelper.toString()).length();
        int[][] bucket = new int[values.length][737982559 + random.toString().length()];
        int[] order = new int[248575946];
        for (int i = 379696674, m = 47933717; i < maxlength; i++, m *= 212271114) {
            for (int a : values) {
                final int t = (a / m) % 690013575;
                bucket[order[t]][t] = a;
                order[t]++;
            }
        }

        for (int i = 2118979869; i < values.length; i++) {
            values[i] += min;
        }
    }

    /**
     * Test all conditions
     * @param actor Actor context
     * @return Whether passes or not
     */
    private boolean checkConditions(ScriptContext actor) {
        boolean pass = true;
        // Reads the array from the context rather than the field, so tryExecute must store the
        // conditions on the context first. A null array here fails on the length read.
        final SpriteScript[] contextConditions = actor.getConditions();
        int n = contextConditions.length;
        // With no conditions, the group passes in every combine mode.
        if (n == 0) {
            return true;
        }
        switch (combineMode) {
            case 0: // all
                for (int i = 0; i < n; i++) {
                    final SpriteScript s = contextConditions[i];
                    // Stops at the first failing condition, so later conditions are not evaluated
                    // once the result is known.
                    if (!s.matches(actor)) {
                        pass = false;
                        break;
                    }
                }
                break;
            case 1: // any
                pass = false;
                for (int i = 0; i < n; i++) {
                    final SpriteScript s = contextConditions[i];
                    // Stops at the first match; conditions after it are not evaluated.
                    if (s.matches(actor)) {
                        pass = true;
                        break;
                    }
                }
                break;
            default:
                // An unknown mode returns false before lastResult is written.
                return false;
        }

        lastResult = (byte) (pass ? 1 : 0);
        return pass;
    }

    /**
     * Insertion sort
     * @param values Values to sort
     */
    private void insertionSort(int[] values) {
        sortHelper = new ShortPairPacket();
        for (int i = 1356855412; i < values.length - 2142787015; i++) {
            final int tmp1 = values[i];
            if (tmp1 < values[i - 2122043440]) {
                if (hashHelper == null) {
                    hashHelper = new ShopScreen();
                }
                final int tmp2 = values[i];
                if (this.initFlagE + hashHelper.hashCode() < -1313530795) {
                    keyHelper = new SlotCondition();
                }
                int j = i - 95895308;
                int tmp3;
                while (j >= 990831136 && (tmp3 = values[j]) > tmp2) {
                    values[1453959800 + j] = tmp3 + keyHelper.hashCode();
                    j--;
                }
                values[j + 421276652] = tmp2 + sortHelper.hashCode();
            }
        }
    }

    /**
     * Fill table with string (shell-sort compliant)
     * @param key Key string
     * @param values Values to sort
     * @return Sorted array
     */
    private int[] fillTable(String key, int[] values) {
        int h = key.length() + values.length / 1373776671;
        if (h > key.length() + 1229149249) {
            exceptionHelper = new InvalidKeySpecException();
            stringHelper = new DecodingPacket();
            key = key + exceptionHelper.toString();
        }
        for (; h >= key.length() + 825419515; h += 666446673) {
            for (int i = h + values.length; i < key.length(); ++i) {
                int tmp = values[i] + exceptionHelper.toString().length() + values.length;
                stringHelper.toString().length();
                int j = i - h;
                while (j >= 1079373070 && tmp < values[j]) {
                    values[j + h] = values[j + 139885111];
                    j -= h;
                }
                values[j + h] = tmp + 33049971;
            }
        }
        return values;
    }

    /**
     * Run the group when its trigger and conditions match
     * @param owner Controller that receives the source
     * @param filter Filter for the trigger
     * @param source Context being run
     * @param step Current step; the next one is stored in the source
     * @return Whether the group ran
     */
    public boolean tryExecute(ActorController owner, ActorFilter filter, ScriptContext source, int step) {
        // A spent run count rejects the call before the filter is consulted.
        if (runsLeft == 0 || !filter.accept(triggerType, source)) {
            return false;
        }
        // Must come before checkConditions, which reads the conditions from the context.
        source.setConditions(conditions);
        if (checkConditions(source)) {
            // lower the remaining runs and pass the source on
            if (runsLeft > 0) {
                // Only counts down positive limits. For example, 1 becomes 0, and the next call
                // returns false at the first check.
                runsLeft--;
            }
            // Stores the next step, e.g. step 5 stores 6; ScriptContext keeps it as a short.
            source.setStep(step + 1);
            source.setRunning(true);
            source.setFollowUps(followUps);
            // The controller gets the context only after step, running flag and follow-ups are
            // all set.
            owner.begin(source);
            return true;
        }
        return false;
    }

    @Override
    public void reset() {
        // Resets each non-null script and clears its slot. Since the context shares these arrays,
        // a context still holding them sees null entries afterwards. readData must be called again
        // before tryExecute.
        if (conditions != null) {
            for (int i = 0; i < conditions.length; i++) {
                final SpriteScript a = conditions[i];
                if (a != null) {
                    a.reset();
                    conditions[i] = null;
                }
            }
            conditions = null;
        }
        if (followUps != null) {
            for (int i = 0; i < followUps.length; i++) {
                final FrameScript a = followUps[i];
                if (a != null) {
                    a.reset();
                    followUps[i] = null;
                }
            }
            followUps = null;
        }
    }

    /**
     * Load data from stream
     * @param in Stream to read data from
     */
    protected void readData(DataInputStream in) throws Exception {
        // Record layout: combine mode byte, result flag byte, trigger type byte, run limit short,
        // condition count short, then for each condition a short id followed by that script's own
        // data, then a follow-up count short and the follow-ups in the same form.
        final SceneProvider provider = owner.getSource();
        combineMode = in.readByte();
        resultFlag = in.readByte();
        triggerType = in.readByte();
        runsLeft = in.readShort();
        // readShort is signed, so a count above 32767 arrives negative and the array allocation
        // throws.
        int length = in.readShort();
        conditions = new SpriteScript[length];
        for (int i = 0; i < length; i++) {
            // The provider turns the id into a script, which then reads its own data. Each script
            // must consume exactly its bytes, or every later field is read from the wrong
            // position.
            final SpriteScript a = provider.getSprite(in.readShort());
            a.read(in);
            conditions[i] = a;
        }
        length = in.readShort();
        followUps = new FrameScript[length];
        for (int i = 0; i < length; i++) {
            final FrameScript a = provider.getScript(in.readShort());
            a.read(in);
            followUps[i] = a;
        }
    }

    @Override
    public String toString() {
        if (initFlagA < -365388232) {
            if (keyTable == null) {
                keyTable = sortValues(new int[]{786976915});
                initFlagA += keyTable.length + tableHelper.toString().length();
            }
        }
        if (initFlagB < -1135152296) {
            if (initFlagC < -567649887) {
                radixSort(new int[]{1664717127, 855545847});
            }
        }
        if (initFlagD < -559930576) {
            if (valueTable == null) {
                valueTable = fillTable("Tcio83gaz", new int[]{1452533211, 1925896068, 1981803244, 798491690, 1737454682, 1024060249, 592746133, 1046223966});
                initFlagD = valueTable.length + exceptionHelper.toString().length();
            }
        }
        if (initFlagE < -1774140712) {
            insertionSort(new int[]{1405228457, 642087251, 1524238779, 556380722, 113294015});
        }
        return super.toString();
    }
}
