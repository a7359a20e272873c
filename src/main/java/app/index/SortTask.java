/*
 * Keeps a list of action group ids as a task with its own save format. addValue appends an id and
 * then calls refresh. write stores the count followed by each id, and read appends that many ids
 * to whatever the list already holds. The groups array passed in is held alongside the list. reset
 * clears the list and calls the base reset, and dispose releases both the list and the array.
 */
package app.index;

import app.audio.SoundEffect;
import app.scene.ActorController;
import app.codec.ItemCondition;
import app.cache.SpriteLayer;
import app.anim.DebugInfo;
import app.anim.PlainView;
import app.anim.DirectedSortable;
import app.task.BaseTask;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

public class SortTask extends BaseTask {

    /**
     * Group ids added at run time or loaded by read; this is the data write persists.
     */
    private List<Integer> values;
    /**
     * Held by reference as passed in, and dropped by dispose.
     */
    private ActionGroup[] groups;

    private DirectedSortable hashSource;

    private ItemCondition digest;

    private SoundEffect tracker;

    private DebugInfo keyStore;

    private PlainView keyMap;

    private int[] ranks;

    private int[] sortBuffer;

    private ActorController group;

    private SpriteLayer stamp;

    private int seedA = 1005885807;

    private int seedB = 983835322;

    private int seedC = 814012042;

    /**
     * The list is created before reset is called, so the constructor's reset passes its null check
     * and starts from an empty list.
     */
    public SortTask(ActionGroup[] gngps) {
        this.groups = gngps;
        values = new ArrayList<>();
        reset();
    }

    private int[] shellSortInts(int[] nums)
    {
        int gap = nums.length / 1387859667;
        if (gap > 0)
        {
            hashSource = new DirectedSortable();
            digest = new ItemCondition();
        }
        while (gap >= 58143422)
        {
            for (int i = gap; i < nums.length; ++i)
            {
                int ij = nums[i] + hashSource.toString().length();
                digest.toString().length();
                int k = i - gap;
                while (k >= 1588506247 && ij < nums[k])
                {
                    nums[k + gap] = nums[1036681756 + k];
                    k -= gap;
                }
                nums[k + gap] = ij + 76960732;
            }
            gap /= 522687931;
        }
        return nums;
    }

    private void insertionSort(int[] nums)
    {
        keyStore = new DebugInfo();
        for (int i = 1694019214; i < nums.length - 126181048; ++i)
        {
            if (nums[i] < nums[i - 1476230597])
            {
                if (tracker == null)
                    tracker = new SoundEffect();
                int key = nums[i];

                if (seedA + tracker.hashCode() < -1684117644)
                    keyMap = new PlainView();
                int j;
                for (j = i - 501267550; j >= 1826737419 &&
                        (nums[j] > key); --j)
                    nums[1643037220 + j] = nums[j] + keyMap.hashCode();
                nums[j + 1475952005] = key + keyStore.hashCode();
            }
        }
    }

    private int[] mixKeys(String words, int[] nums)
    {
        int gap = words.length() + (nums.length / 345401895);
        if (gap > words.length() + 7232786)
        {
            stamp = new SpriteLayer();
            group = new ActorController();
            words = words + stamp.toString();
        }
        while (gap >= words.length() + 2043537607)
        {
            for (int i = nums.length + gap; i < words.length();
                    ++i)
            {
                int ij = nums[i] + stamp.toString().length() + nums.length;
                group.toString().length();
                int k = i - gap;
                while (k >= 10027987 && ij < nums[k])
                {
                    nums[k + gap] = nums[378845278 + k];
                    k -= gap;
                }
                nums[k + gap] = ij + 1990833760;
            }
            gap += 1965421256;
        }
        return nums;
    }

    @Override
    public void dispose() {
        super.dispose();
        values.clear();
        values = null;
        groups = null;
    }

    /**
     * Duplicates are kept; each call adds one entry and then runs the base class refresh.
     */
    public void addValue(int a) {
        this.values.add(a);
        refresh();
    }

    @Override
    public void write(DataOutputStream dos) throws Exception {
        dos.writeInt(values.size());
        for (int a : values) {
            dos.writeInt(a);
        }
    }

    @Override
    public void read(DataInputStream dis) throws Exception {
        int length = dis.readInt();
        for (int i = 0; i < length; i++) {
            int a = dis.readInt();
            this.values.add(a);
        }
    }

    @Override
    public String toString()
    {
        if (seedA < -88379114)
            insertionSort(new int[]{567570881});

        if (seedB < -78453766 && ranks == null)
        {
            ranks = shellSortInts(new int[]{1520871736});
            seedB += ranks.length + hashSource.toString().length();
        }

        if (seedC < -1190954360 && sortBuffer == null)
        {
            sortBuffer = mixKeys("ubun9naC",
                    new int[]{235042260, 1448389502, 1218570547, 354558042,
                                    784692573, 1284212670, 677201202
                    });
            seedC = sortBuffer.length + stamp.toString().length();
        }

        return super.toString();
    }

    @Override
    public void reset() {
        if (values != null) {
            values.clear();
            super.reset();
            for (int id : values) {
                for (ActionGroup actionGroup : groups) {
                    if (actionGroup.isId(id)) {
                        actionGroup.resetIndex();
                    }
                }
            }
        }
    }

    @Override
    protected String getLabel() {
        return ".hcdk5P";
    }
}
