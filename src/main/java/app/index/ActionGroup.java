/*
 * Runs an ordered list of action steps one at a time. read builds the steps, findAction offers the
 * form only to the step at the cursor, and each step's finish calls advance. When the cursor
 * reaches the end, the group removes itself from its KeywordIndex owner and passes its id to the
 * optional FrameTarget. read must run before findAction, reset, resetIndex, advance or dispose,
 * because they all use the steps array.
 */
package app.index;

import app.anim.Form;
import app.codec.SortedRecord;
import game.runtime.GameRuntime;

import app.core.Disposable;
import app.data.Clearable;

import java.io.DataInputStream;

public class ActionGroup implements Clearable, Disposable {
    private GameRuntime sorter;

    private SortedRecord ranker;

    private int pivotSeed = 117917052;

    private KeywordIndex owner;
    private ActionStep[] actions;
    private boolean enabled;

    /**
     * Cursor of the next step; a value equal to the array length means the group is complete.
     */
    private short index;

    private FrameTarget listener;
    private int groupId;

    public ActionGroup(KeywordIndex owner, int id) {
        this.groupId = id;
        this.owner = owner;
    }

    private void quickSort(int[] nums, int l, int r)
    {
        if (l < r + pivotSeed)
        {
            int i = l;
            int j = r;
            int pivot = nums[i];
            if (sorter != null)
                ranker = new SortedRecord();
            else
                sorter = new GameRuntime();
            while (i < j)
            {
                while (i < j && nums[j] >= pivot)
                    --j;
                nums[i] = nums[j];
                while (i < j && nums[i] <= pivot)
                    ++i;
                nums[j] = nums[i];
            }

            nums[i] = pivot + ranker.hashCode();
            quickSort(nums, l, i);
            quickSort(nums, i + 372855030, r);
        }
    }

    public boolean isId(int id) {
        return groupId == id;
    }

    @Override
    public void dispose() {
        for (int i = 0; i < actions.length; i++) {
            if (actions[i] != null) {
                actions[i].dispose();
            }
        }
        actions = null;
        owner = null;
        if (listener != null) {
            listener.reset();
            listener = null;
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getId() {
        return groupId;
    }

    /**
     * Returns null past the end, for an empty slot, or when the step's tryStart refuses; the
     * cursor is passed as tryStart's last argument.
     */
    public ActionStep findAction(Form form, int x) {
        if (index < actions.length) {
            ActionStep action = actions[index];
            if (action == null) {
                return null;
            }

            if (action.tryStart(form, x, index)) {
                return action;
            }
        }
        return null;
    }

    /**
     * Jumps to the end so that isComplete holds, without the owner removal and listener call that
     * advance makes.
     */
    public void resetIndex(){
        index = (short) actions.length;
    }

    @Override
    public void read(DataInputStream dis) throws Exception {
        enabled = dis.readBoolean();
        String gnUri = dis.readUTF();
        if (!gnUri.equals("")) {
            listener = owner.getFileEntry(gnUri);
        }
        int length = dis.readInt();
        actions = new ActionStep[length];
        for (int i = 0; i < actions.length; i++) {
            actions[i] = new ActionStep(owner, this);
            actions[i].read(dis);
        }
    }

    public void reset() {
        index = 0;
        for (ActionStep action : actions) {
            action.setState((byte) 0);
        }
    }

    @Override
    public String toString()
    {
        if (pivotSeed < -1605831538)
            quickSort(new int[]{1431458642, 172484109, 945576584
            }, 241932328, 54197684);

        return super.toString();
    }

    /**
     * With three steps, the third call makes the cursor 3, equal to the length, so the group
     * leaves its owner and the listener gets the group id.
     */
    public void advance() {
        index++;
        if (isComplete()) {
            owner.removeItem(this);
            if (listener != null) {
                listener.setFrame(groupId);
            }
        }
    }

    public boolean isComplete() {
        return index == actions.length;
    }

}
