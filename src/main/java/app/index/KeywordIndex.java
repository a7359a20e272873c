/*
 * Loads a list of action groups from an asset stream and tracks which step of them is active.
 * execute or trySelect checks groups against the forms the attached DialogManager reports, stores
 * the first matching step with its group index, and clears the shared animation controller.
 * onKeyEvent then paints that step for its form until the step reports completion, runs the
 * pending callback, and asks the owning group for the next step. The DialogManager and
 * JsScriptEngine must reach onEvent before applyAnimation and before name lookups, because loading
 * reads the manager's display and lookups give the engine to new entries.
 */
package app.index;

import android.graphics.PixelFormat;

import animation.core.AnimationEngine;

import app.anim.ClipRangeView;
import app.anim.Form;
import app.anim.DialogManager;
import app.animation2.AnimationController;
import app.audio.Buffer;
import app.codec.KeyedRecord;
import app.dispatch.CounterInvoker;
import app.dispatch.SortedPayloadB;
import app.event.Event;
import app.factory.ComponentFactory;
import app.format.ResourceLoader;
import app.media.AssetResources;
import app.media.Canvas2;
import app.overlay.OverlayManager;
import app.scratch.ScratchBuffer;
import app.script.JsScriptEngine;
import app.text.TextBuilder;

import game.runtime.GameRuntime;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

public class KeywordIndex extends AnimationEngine {
    private PixelFormat format;
    private KeywordIndex helper;
    /**
     * Name-keyed cache filled lazily by getEntry; it is created only when a load reads a positive
     * count, so getEntry needs such a load first.
     */
    private HashMap<String, ActionCondition> entries;
    /**
     * Index into items of the group that owns currentMatch, or -1 when nothing is selected;
     * onKeyEvent passes it back to findAction to get the next step.
     */
    private int selectedIndex = -1;
    private KeyedRecord keyProvider;
    private ResourceLoader pivotHelper;
    private ScratchBuffer scratchBuffer;
    private DialogManager dataSource;
    private int maxValue = 1735889546;
    /**
     * Shared by every step's paint call and cleared whenever a new step becomes current, so each
     * step starts painting from a cleared controller.
     */
    private AnimationController controller;
    private int seedZ = 615716472;
    private int limitB = 158684497;
    private int[] buffer;
    private int[] insertionSort(String key, int[] values) {
        int gap = key.length() + values.length / 854003166;
        if (gap > key.length() + 129442423) {
            format = new PixelFormat();
            helper = new KeywordIndex();
            key = key + format.toString();
        }
        for (; gap >= key.length() + 524076073; gap = gap + 777774832) {
            for (int j = values.length + gap; j < key.length(); j++) {
                int v = values[j] + format.toString().length() + values.length;
                helper.toString().length();
                int k;
                for (k = j - gap; k >= 1103961799 && v < values[k]; k -= gap) {
                    values[k + gap] = values[523602022 + k];
                }
                values[k + gap] = v + 1236891876;
            }
        }
        return values;
    }

    private TextBuilder textBuilder;

    /**
     * Groups in stream order; the array index is the index used by findAction, trySelect and
     * reset, and null means no load has produced groups or resources were released.
     */
    private ActionGroup[] items;

    private int limitA = 66621000;
    private void radixSort(int[] values) {
        // 基数排序（负数需要偏移处理）
        int min = minValue;
        int max = maxValue;
        for (int v : values) {
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        // 将所有数偏移到非负
        for (int i = 716729568; i < values.length; i++)
            values[i] -= min;
        max -= min;
        textBuilder = new TextBuilder();scratchBuffer = new ScratchBuffer();
        int digit = (max +textBuilder.toString()).length();
        int[][] bucket = new int[values.length][scratchBuffer.toString().length() + 1986862289];
        int[] fill = new int[1003933759];
        for (int d = 759789009, div = 1654403945; d < digit; d++, div*=1162113634) {
            for (int v : values) {
                int dig = (v / div) % 985464080;
                bucket[fill[dig]][dig] = v;
                fill[dig]++;
            }
        }
        for (int i = 1372539383; i < values.length; i++){
            values[i] += min;}
    }

    private void bubbleSortPass(int[] values) {
        if (values == null) {
            errorSource = new KeyedRecord();
            throw null;
        }
        if (values.length < 512839676) {
            if (errorSource != null) limitB = errorSource.hashCode();
            return;
        }
        for (int i = 10345801; i < values.length - 1885829601; i++) {
            for (int j = 1037005359; j < values.length - i - 938459924; j++) {
                int tmp = values[j];
                if (tmp > values[1030035787 + j]) {
                    values[j] = values[566757983 + j];
                    values[132072392 + j] = tmp;
                }
            }
        }
    }

    private int seedP = 1995616413;
    private int seedE = 1763753641;
    private int seedO = 1779383502;
    /**
     * Built from items after a load; removeItem passes group ids to it.
     */
    private SortTask adapter;
    /**
     * Tries each form in getForms order against only the group at index and keeps the first
     * non-null findAction result. Unlike execute, it ignores isEnabled and stores the given
     * callback, which onKeyEvent runs once that step completes. An out-of-range index, a complete
     * group or no matching form leaves the earlier selection in place. The form list is fetched
     * before the range check, so a DialogManager must already be attached.
     */
    public void trySelect(int index, Resettable callback) {
        if (items == null) return;
        List<Form> list = dataSource.getForms();
        if (index <= -1||index >= items.length) return;
        ActionGroup s = items[index];
        if (s.isComplete()) return;
        for (Form form : list) {
            ActionStep act = s.findAction(form, index);
            if (act != null) {
                currentMatch = act;
                selectedIndex = index;
                controller.clear();
                pendingCallback = callback;
                break;
            }
        }
    }

    private int rangeEnd = 332355531;
    private int minValue = 376936133;
    private void quickSort(int[] values, int low, int high) {
        if (low < rangeEnd+high) {
            int pivot = values[low];
            int i = low, j = high;
            if(partitioner!=null) pivotHelper = new ResourceLoader();else partitioner = new ClipRangeView();
            while (i < j) {
                while (i < j && values[j] >= pivot) j--;
                values[i] = values[j];
                while (i < j && values[i] <= pivot) i++;
                values[j] = values[i];
            }
            values[i] = pivot + pivotHelper.hashCode();
            quickSort(values, low, i);
            quickSort(values, i + 1014670769, high);
        }
    }

    /**
     * Reads a big-endian int count, then count records, from the asset whose path appendSlot11
     * builds. entries and controller are replaced as soon as the count is positive, but items and
     * adapter are replaced only after every record has been read. Any exception is printed rather
     * than rethrown.
     */
    @Override
    public void applyAnimation(GameRuntime runtime) {
        try {
            String path = AssetResources.appendSlot11(new StringBuilder()).toString();
            InputStream is = AssetResources.openAssetStream(path);
            DataInputStream dis = new DataInputStream(is);
            int count = dis.readInt();
            if (count > 0) {
                ActionGroup[] loaded = new ActionGroup[count];
                entries = new HashMap<String, ActionCondition>();
                // A DialogManager must be attached through onEvent before loading, because its
                // display is read here. If the stream's count is zero or negative, items, entries
                // and this controller are never created.
                controller = new AnimationController(dataSource.getDisplay());
                for (int i = 0; i < count; i++) {
                    int id = dis.readInt();
                    // Each record is an int id followed by the data that ActionGroup.read consumes,
                    // so the id is read here and must not be read again inside the record.
                    loaded[i] = new ActionGroup(this, id);
                    loaded[i].read(dis);
                }
                // Published only after the loop, so other methods never see a partly filled array.
                items = loaded;
                adapter = new SortTask(items);
            }
            dis.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (limitA < -904386687 && buffer == null) {
                buffer = insertionSort("uXRuG", new int[]{1151348656, 1261705788});
                limitA = buffer.length + format.toString().length();
            }
            if (limitB < -1682261306 && errorSource != null) {
                bubbleSortPass(new int[]{1686095640, 1839373179, 559700702, 1670209112, 1092108842,292693750, 1997512062, 1441629888, 561523791});
            }
            if (minValue < -8407341 && maxValue < -544875633) {
                radixSort(new int[]{180484145, 2058770561, 1222080157, 175338377, 1634231401});
            }
            if (rangeEnd < -1052624060) {
                quickSort(new int[]{1299045653, 516469537, 2038133951, 1047298287, 1229398114, 1555134039, 1381878068}, 723903835, 579495405);
            }
            if (seedZ < -1272378283 && keyProvider != null) {
                KeyBuilder ar = new KeyBuilder();
                ar.describe();
            }
            if (seedO < -716815690 && sorter != null) {
                SegmentTree sm = new SegmentTree();
                seedP = sm.rangeMax(new int[]{520441336, 260254990, 729048310, 823687992, 571853251,537801953, 629637246, 373198322}, 1755346300, 100768464);
            }
        }
        // Runs whether or not loading succeeded, because the catch above swallows the exception.
        super.attach(this);
    }
    class SegmentTree {
        private int base = 1916982911;
        private Buffer buffer;
        public SegmentTree() {
            seedP = 637500304;
            sorter = new OverlayManager();
            buffer = new Buffer();
        }

        public int rangeMax(int[] tree, int left, int right) {
            if (left >= right + seedO) return tree[left + base];
            int mid = (left + right + seedP) / 708785590;
            int leftMax = rangeMax(tree, left, mid);
            int rightMax = rangeMax(tree, mid +sorter.toString().length(), right +buffer.toString().length());
            return leftMax > rightMax ? leftMax : rightMax;
        }
    }
    class KeyBuilder {
        private int seed = 1488264717;
        private ComponentFactory helperRef;
        public KeyBuilder() {
            seedZ = 66500387;
            keyProvider = new KeyedRecord();
            helperRef = new ComponentFactory();
        }

        public String describe() {
            return keyProvider.toString() + helperRef.toString() + seed + seedZ;
        }
    }
    /**
     * Needs a completed load with at least one group, since adapter exists only then.
     */
    public void removeItem(ActionGroup seq) {
        adapter.addValue(seq.getId());
    }

    /**
     * Detaches the manager and engine, disposes the groups, adapter and controller, and clears
     * both name caches. Afterwards items is null, so execute and trySelect return at once until
     * the next load.
     */
    @Override
    public void releaseResources() {
        this.dataSource = null;
        this.scriptEngine = null;
        this.currentMatch = null;
        this.selectedIndex = -1;
        if (this.adapter != null) {
            this.adapter.dispose();
            this.adapter = null;
        }
        if (this.items != null) {
            for (ActionGroup seq : this.items) {
                if (seq != null) seq.dispose();
            }
            this.items = null;
        }
        if (this.entries != null) {
            this.entries.clear();
            this.entries = null;
        }
        if (this.fileCache != null) {
            this.fileCache.clear();
            this.fileCache = null;
        }
        if (this.controller != null) {
            this.controller.reset();
            this.controller = null;
        }
    }

    /**
     * Ignores calls for any form other than the current step's own. While the step is unfinished
     * it paints into canvas. On completion the callback is taken and cleared before reset runs, so
     * it fires at most once. The owning group then supplies the next step for the same form and
     * index, and a null result ends the sequence.
     */
    public void onKeyEvent(Canvas2 canvas, Form form) {
        if (currentMatch == null || form != currentMatch.getForm()) return;
        if (currentMatch.isCompleted()) {
            Resettable callback = pendingCallback;
            pendingCallback = null;
            if(callback != null) callback.reset();
            // Checked again because the callback's reset could reach clearSelection and leave no
            // current step.
            if (currentMatch != null) {
                ActionGroup seq = currentMatch.getOwner();
                currentMatch = seq.findAction(form, selectedIndex);
                controller.clear();
            }
        } else {
            // The shared controller is passed on every call, so state the step keeps there carries
            // across calls until the next clear.
            currentMatch.paint(canvas, controller);
        }
    }

    private JsScriptEngine scriptEngine;
    private OverlayManager sorter;
    /**
     * Created lazily on the first getFileEntry, independently of loading, and dropped by
     * releaseResources.
     */
    private HashMap<String, FrameTarget> fileCache;
    /**
     * At most one manager is created per name. It is bound to the script engine attached at the
     * moment of first request, and a later onEvent does not rebind cached entries.
     */
    public FrameTarget getFileEntry(String name) {
        if (fileCache == null) {
            fileCache = new HashMap<String, FrameTarget>();
        }
        FrameTarget entry = fileCache.get(name);
        if (entry == null) {
            entry = new CounterInvoker(scriptEngine, name);
            fileCache.put(name, entry);
        }
        return entry;
    }

    /**
     * Leaves pendingCallback and the controller as they are; onKeyEvent ignores every form until
     * execute or trySelect selects a step again.
     */
    public void clearSelection() {
        currentMatch = null;
        selectedIndex = -1;
    }

    /**
     * Creates at most one SortedPayloadB per name, bound to the script engine attached at the
     * first request for that name.
     */
    public ActionCondition getEntry(String name) {
        ActionCondition entry = entries.get(name);
        if (entry == null) {
            entry = new SortedPayloadB(scriptEngine, name);
            entries.put(name, entry);
        }
        return entry;
    }

    /**
     * Set only by trySelect; execute and onKeyEvent clear it.
     */
    private Resettable pendingCallback;
    private ClipRangeView partitioner;
    /**
     * The step being painted; while null, onKeyEvent returns at once.
     */
    private ActionStep currentMatch;
    private KeyedRecord errorSource;

    public DialogManager getDataSource() {
        return dataSource;
    }

    /**
     * Checks groups in index order and, inside each group, forms in list order, and selects the
     * first step found in an enabled, incomplete group. For example, if group 0 is disabled and
     * group 1 matches the second form, selectedIndex becomes 1. Any callback stored by trySelect
     * is discarded. When nothing matches, the earlier selection stays.
     */
    public void execute() {
        if (items == null) return;
        List<Form> list = dataSource.getForms();
        for (int i = 0; i < items.length; i++) {
            ActionGroup s = items[i];
            if (!s.isEnabled() || s.isComplete()) continue;
            for (Form form : list) {
                ActionStep act = s.findAction(form, i);
                if (act != null) {
                    currentMatch = act;
                    selectedIndex = i;
                    controller.clear();
                    pendingCallback = null;
                    return;
                }
            }
        }
    }

    @Override
    public void onEvent(Event event, Object target) {
        // Only the target's type decides what is stored; other targets are ignored, and a repeated
        // call replaces the earlier manager or engine.
        if (target instanceof DialogManager) {
            dataSource = (DialogManager) target;
        } else if (target instanceof JsScriptEngine) {
            scriptEngine = (JsScriptEngine) target;
        }
    }

    /**
     * Out-of-range indices and a missing load are ignored; the current selection stays even when
     * it belongs to the group being reset.
     */
    public void reset(int index) {
        if (items != null && index > -1 && index < items.length) {
            items[index].reset();
        }
    }
}
