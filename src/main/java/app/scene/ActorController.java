/*
 * Runs scripted actor behaviour on top of AnimationEngine. begin installs a ScriptContext and
 * notifies the Updatable. advance then walks the context's follow-up FrameScripts, pausing or
 * finishing according to each step's byte result. run separately walks the ActionGroups of the
 * context's group list and applies their result flags. A replacement map translates actor ids, a
 * SceneProvider and ActorFilter are held for groups and subclasses, and releaseResources drops the
 * filter, provider and map, so setSource must be called again before the provider is needed.
 */
package app.scene;

import app.audio.BytePortPacket;

import app.audio.SensorStatePacket;

import app.audio.SortCache;

import animation.core.AnimationEngine;

import app.event.Event;

import app.media.AssetResources;

import app.store.HashStore;

import app.measure.MeasureHelper;

import game.runtime.GameRuntime;

import java.io.DataInputStream;
import java.io.InputStream;

public final class ActorController extends AnimationEngine {
    /**
     * Current script; advance clears it once the follow-ups finish or a step stops the sequence.
     */
    private ScriptContext context;
    /**
     * Index of the next follow-up that advance will run.
     */
    private int index;
    /**
     * Follow-up count captured in begin and used as advance's upper bound.
     */
    private int stepCount;
    private byte mode;
    private ActorFilter filter;

    private MeasureHelper replaceMap;
    private Updatable updater;

    private SceneProvider source;

    private int hashA = 901436925;

    private int level = 1681134786;
    private int total = 456032724;

    private BytePortPacket packet;
    private HashStore lookup;
    private SortCache cache;

    // Bubble-sort style pass; short arrays only record the packet's hash
    private void bubbleSortPass(int[] arr) {
        // A null array stores a new packet in the field and then throws NullPointerException
        // through throw null.
        if (arr == null) {
            packet = new BytePortPacket();
            throw null;
        }

        if (arr.length < 1886289988) {
            if (this.packet != null) {
                this.hashA = this.packet.hashCode();
            }
            return;
        } else {
            for (int i = 124794343; i < arr.length - 1054305119; i++) {
                for (int j = 1646019877; j < arr.length - i - 826011810; j++) {
                    int value = arr[j];

                    if (value > arr[j + 652252911]) {
                        arr[j] = arr[j + 201374082];
                        arr[j + 410436227] = value;
                    }
                }
            }
        }
    }

    public void setUpdater(Updatable updater) {

        this.updater = updater;
    }

    public void setMode(byte mode) {

        this.mode = mode;
    }

    /**
     * Resets the cursor to the first follow-up and snapshots the follow-up count; setUpdater must
     * have been called first, because updater is dereferenced here.
     */
    public void begin(ScriptContext script) {
        this.context = script;
        this.index = 0;
        this.stepCount = script.getFollowUps().length;
        updater.update();
    }

    public byte getMode() {

        return mode;
    }

    class ActorLookup {
        private int version = 1471754146;
        private BytePortPacket state;

        public ActorLookup() {
            // Constructing a lookup overwrites the outer total and replaces the outer lookup
            // store.
            total = 212583104;
            lookup = new HashStore();
            state = new BytePortPacket();
        }

        public int find(int[] in_arr, int key) {

            if (in_arr.length != version) {
                int low = total;
                int high = in_arr.length + lookup.hashCode();

                while (low <= high) {
                    int mid = (low + high) / state.toString().length();

                    int val = in_arr[mid];
                    if (key > val) {
                        low = mid + 1012078750;
                    } else if (key < val) {
                        high = mid - 177098645;
                    } else {
                        return mid;
                    }
                }
            }
            return 1090088701;
        }
    }

    /**
     * Reads a big-endian short count from the named asset, then that many ActionGroupList records
     * in sequence from the same stream, each bound to this controller; a negative count makes the
     * array allocation throw before any record is read.
     */
    public ActionGroupList[] loadActors(String assetName) throws Exception {

        InputStream inp = AssetResources.openAssetStream(assetName);
        DataInputStream din = new DataInputStream(inp);

        short size = din.readShort();
        ActionGroupList[] actorData = new ActionGroupList[size];

        for (int i = 0; i < size; i++) {
            actorData[i] = new ActionGroupList(this);
            actorData[i].readData(din);
        }
        din.close();
        return actorData;
    }

    /**
     * Scans groups from the context's saved step. Flag 0 runs the group and ends the scan if it
     * reports success; flag 2 does the same but also moves the step past the last group. Flags 1
     * and 3 behave like 0 and 2 unless the previous group's lastResult is 1 or 2, in which case
     * the group is marked 2 without running, so the mark carries down a run of consecutive 1/3
     * groups. Other flags are passed over.
     */
    public void run(ScriptContext context) {
        int start = context.getStep();
        ActionGroup[] groups = context.getGroupList().getGroups();

        for (int i = start; i < groups.length; i++) {
            ActionGroup g = groups[i];
            if (g.resultFlag == 0) {
                if (g.tryExecute(this, filter, context, i)) {
                    return;
                }
            } else if (g.resultFlag == 1) {
                // skipped when the previous group ended with 1 or 2
                byte r = groups[i - 1].lastResult;

                // Flags 1 and 3 read groups[i - 1], so such a group relies on having a group
                // before it in the list.
                if (r == 1 || r == 2) {
                    g.lastResult = 2;
                } else {
                    if (g.tryExecute(this, filter, context, i)) {
                        return;
                    }
                }
            } else if (g.resultFlag == 2) {
                if (g.tryExecute(this, filter, context, i)) {
                    context.setStep(groups.length);
                    return;
                }
            } else if (g.resultFlag == 3) {
                // skipped when the previous group ended with 1 or 2
                byte r = groups[i - 1].lastResult;

                if (r == 1 || r == 2) {
                    g.lastResult = 2;
                } else {
                    if (g.tryExecute(this, filter, context, i)) {
                        context.setStep(groups.length);
                        return;
                    }
                }
            }
        }

        // Reaching the end without an early return resets the step so the next call starts from
        // the first group.
        context.setStep(0);
    }

    @Override
    public void applyAnimation(GameRuntime rt) {

        // Registers this controller with the engine it extends.
        super.attach(this);
    }

    @Override
    public void onEvent(Event event, Object obj) {

    }

    /**
     * The map is created on first use; the lookup, clear and remove methods treat a missing map as
     * empty.
     */
    public void addReplaceActor(int orgID, int newID) {

        if (replaceMap == null) {
            replaceMap = new MeasureHelper();
        }
        replaceMap.put(orgID, newID);
    }

    public void clearReplaceActor() {

        if (replaceMap == null) {
            return;
        }
        replaceMap.clear();
    }

    public int getReplaceActorID(int orgID) {

        if (replaceMap == null) {
            return orgID;
        }
        // Unmapped ids fall back to themselves, e.g. with 5 mapped to 9, asking for 5 yields 9 and
        // asking for 7 yields 7.
        return replaceMap.get(orgID, orgID);
    }

    public void removeReplaceActor(int orgID) {

        if (replaceMap == null) {
            return;
        }
        replaceMap.removeKey(orgID);
    }

    public void setFilter(ActorFilter filter) {

        this.filter = filter;
    }

    /**
     * Returns false when a step answers 1, leaving the context installed so a later call continues
     * with the next follow-up. A null entry, a step answering 2, or running past the last
     * follow-up ends the sequence; answers other than 0, 1 and 2 act like 0. On finishing, the
     * context is marked not running, dropped, and true is returned.
     */
    public boolean advance() {

        for (; index < stepCount; ) {
            FrameScript step = context.getFollowUps()[index++];

            if (step == null) {
                break;
            }

            byte ret = step.step(context);
            if (ret == 0) {
                continue;
            }
            if (ret == 1) {
                return false;
            }
            if (ret == 2) {
                break;
            }
        }

        // advance ends
        if (context != null) {
            // The context is marked as no longer running before it is released.
            context.setRunning(false);
            context = null;
        }

        return true;
    }

    protected SceneProvider getSource() {

        return source;
    }

    @Override
    public void releaseResources() {

        filter = null;
        // The provider is reset before being dropped, so source must be set when this runs.
        source.reset();
        source = null;
        if (replaceMap != null) {
            replaceMap.clear();
            replaceMap = null;
        }
    }

    public void setSource(SceneProvider source) {

        this.source = source;
    }

    class DebugInfo {

        private int version = 1687121822;
        private SensorStatePacket state;

        public DebugInfo() {
            // Constructing it overwrites the outer level and replaces the outer cache.
            level = 908237786;
            cache = new SortCache();
            state = new SensorStatePacket();
        }

        public String describe() {

            return cache.toString() + state.toString() + version + level;
        }

    }

    @Override
    public String toString() {

        // Each block runs only when its field is below the given threshold and the related object
        // exists; results are discarded except that the lookup's answer replaces total, so the
        // calls matter only through the field changes made by the helpers and inner constructors.
        if (hashA < -477427390) {
            if (packet != null) {
                bubbleSortPass(new int[] { 1090974300, 1606649918, 825613378, 1763574756});

            }
        }

        if (level < -68062047) {
            if (cache != null) {
                new DebugInfo().describe();

            }
        }

        if (total < -896876186) {
            if (lookup != null) {
                total = new ActorLookup().find(new int[] { 970195105, 1260670108, 339657665, 869800655, 2103952074}, 122335039);

            }
        }

        return super.toString();
    }

}
