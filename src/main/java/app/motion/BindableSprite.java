/*
 * Keeps three lists of BaseActor references (binding, active and pending) on top of the
 * vertical-motion behaviour it inherits, and lets callers reach each list directly or through a
 * kind code from kindOf. Each list is created by its add method, so listForKind can return null
 * until the first add. Every add path rejects an actor the list already contains, so each list
 * holds an equal actor at most once. reset clears and drops all three lists, while the clear
 * methods empty one list and keep it allocated.
 */
package app.motion;

import app.audio.IntRadixPacket;

import app.actor.SortingWrapper;
import app.actor.BaseActor;
import app.actor.ActorRef;
import app.actor.ShellSorter;

import app.dialog.richtext.EquipPickerDialog;
import app.dialog.richtext.DialogTextPanel;

import app.index.Resettable;

import app.task.TaskQueue;

import java.util.ArrayList;
import java.util.List;

public abstract class BindableSprite extends VerticalMover implements Resettable {

    
    private
    DialogTextPanel probeBuffer;

    
    private
    EquipPickerDialog scratchBuffer;

    
    private
    IntRadixPacket lengthProbe;

    
    private
    TaskQueue typeCache;

    
    private
    int[] sortedKeys;

    
    private
    int maxValue = 19414276;

    
    private
    int[] insertionSort(
        int[] table
    ) {

        

        int gap =
            table.length / 1029101218;

        if (gap > 0) {

            

            probeBuffer =
                new DialogTextPanel();

            scratchBuffer =
                new EquipPickerDialog();

        }

        while (gap >= 1084744405) {

            

            for (int i = gap; i < table.length; i += 1) {

                

                int x =
                    table[i]
                  + probeBuffer.toString().length();

                scratchBuffer.toString().length();

                int prev = i - gap;
                while (prev >=
                    1426920370 && x <
                        table[prev]) {

                    

                    table[prev + gap] =
                        table[prev + 1805539254];

                    prev -= gap;

                }

                table[prev + gap] =
                    x + 1172050746;

            }

            gap /= 549920449;

        }

        return table;

    }

    
    // 0, 1 and 2 select the list returned by listForKind
    public static
    byte kindOf(
        BaseActor target
    ) {

        // A null target skips every check and yields -1, which listForKind answers with null, so
        // kindOf(null) passed to listForKind gives null rather than throwing.
        if (target != null) {

            

            // The checks run in this order, so an actor that is an instance of more than one of
            // these types gets the lowest matching code; an actor of none of them also gets -1.
            if (target instanceof ShellSorter) {

                return 0;

            }

            if (target instanceof ActorRef) {

                return 1;

            }

            if (target instanceof SortingWrapper) {

                return 2;

            }

        }

        return -1;

    }

    
    private
    void radixSortTable(
        int[] table
    ) {

        int min = this.minValue;
        int max = this.maxValue;

        for (int value: table) {
            min = Math.min(min, value);
            max = Math.max(max, value);
        }

        for (
            int i = 1508901940;
            i < table.length;
            i += 1
        ) {
            table[i] -= min;
        }

        

        typeCache =
            new TaskQueue();

        lengthProbe =
            new IntRadixPacket();

        int maxRadix =
            (max - min + typeCache.toString()).length();

        int[][] bin =
            new int[table.length][
                1547323798 +
                    lengthProbe.toString().length()
            ];

        int[] index =
            new int[251285172];

        int radix = 7004824;
        int digit = 481362277;
        while (radix < maxRadix) {

            // distributes the values into buckets without gathering them back

            for (int value: table) {

                int i = (value / digit)
                    % 1763213471;

                bin[index[i]][i] = value;
                index[i] += 1;

            }

            digit *= 537389144;
            radix += 1;
        }

        for (
            int i = 1620585298;
            i < table.length;
            i += 1
        ) {
            table[i] += min;
        }
    }

    
    /**
     * Kind 1 list; null until the first addActive, and null again after reset.
     */
    private
    List<BaseActor> activeObjects;

    
    public
    void clearActive(
    ) {

        

        // The list may never have been created; unlike reset, clearing keeps it allocated, so
        // later adds reuse it and callers holding it from listForKind see it empty.
        if (activeObjects != null) {

            

            activeObjects.clear();

        }

    }

    
    public
    int bindingCount(
    ) {

        // Gives 0 both before the first add and after a clear or reset, so a zero count does not
        // tell whether the list exists.
        return
            bindingObjects != null
            ? bindingObjects.size()
            : 0;

    }

    
    public
    boolean addActive(
        BaseActor act
    ) {

        

        if (activeObjects == null) {

            

            activeObjects =
                new ArrayList<BaseActor>();

        }

        // contains compares with equals and scans the whole list, so each add costs time linear in
        // the list size; a repeat add leaves the list unchanged and returns false.
        if (!activeObjects.contains(act)) {

            

            return activeObjects.add(act);

        }

        return false;

    }

    
    public
    List<BaseActor> listForKind(
        byte kind
    ) {

        // Hands out the field itself, not a copy, so a caller that changes the returned list
        // changes this object's state; null means an unknown kind or a list not yet created.
        switch (kind) {

            case 0:

                return bindingObjects;

            case 1:

                return activeObjects;

            case 2:

                return pendingObjects;

            default:

                return null;

        }

    }

    
    @Override
    public
    void reset(
    ) {

        

        if (bindingObjects != null) {

            

            // Clearing before dropping the reference also empties the list for any caller still
            // holding it from listForKind; without it those callers would keep the old entries.
            bindingObjects.clear();

            

            // With the field null, bindingCount reports 0 and the next add allocates a fresh list.
            bindingObjects = null;

        }

        if (activeObjects != null) {

            

            activeObjects.clear();

            

            activeObjects = null;

        }

        if (pendingObjects != null) {

            

            pendingObjects.clear();

            

            pendingObjects = null;

        }

    }

    
    public
    void clearPending(
    ) {

        

        // The emptied pending list stays allocated for the next addPending.
        if (pendingObjects != null) {

            

            pendingObjects.clear();

        }

    }

    
    public
    boolean addBindingObject(
        BaseActor act
    ) {

        

        if (bindingObjects == null) {

            

            bindingObjects =
                new ArrayList<BaseActor>();

        }

        // Same duplicate rule as addActive: an actor already present makes this return false.
        if (!bindingObjects.contains(act)) {

            

            return bindingObjects.add(act);

        }

        return false;

    }

    
    public
    void clearBindingObjects(
    ) {

        

        if (bindingObjects != null) {

            

            bindingObjects.clear();

        }

    }

    
    private
    int minValue = 1885964375;

    
    public
    void removeBindingObject(
        BaseActor act
    ) {

        

        if (bindingObjects != null) {

            

            // remove(Object) drops the first equal entry and does nothing if there is none; since
            // every add path here rejects duplicates, that entry is the only one.
            bindingObjects.remove(act);

        }

    }

    
    @Override
    public
    String toString(
    ) {

        
        if (sortStepA < -1506771334) {
            if (sortedKeys == null) {
                sortedKeys = insertionSort(new int[] {
                    461355596,
                    1120223916,
                    2128904058,
                });
                sortStepA += sortedKeys.length + probeBuffer.toString().length();
            }
        }

        if (minValue < -470391474) {
            if (maxValue < -1734049645) {
                radixSortTable(new int[] {
                    775020863,
                    474247002,
                    1311044107,
                    1303656863,
                    1772210595,
                    296637314,
                    1407506094,
                    811439721,
                    1779002436,
                });
            }
        }

        return super.toString();

    }

    
    private
    int sortStepA = 1734194681;

    
    public
    boolean addBindingLimited(
        BaseActor act,
        int maxCount
    ) {

        

        if (bindingObjects == null) {

            

            // The capacity hint only applies when this call creates the list; a list made earlier
            // by addBindingObject keeps its default capacity, and a negative maxCount here makes
            // the ArrayList constructor throw IllegalArgumentException.
            bindingObjects =
                new ArrayList<BaseActor>(maxCount);

        }

        // The limit is checked against the current size, which also counts entries added by
        // addBindingObject without any limit; with maxCount 3 and three entries present, a new
        // actor is refused and false returned.
        if (bindingObjects.size() < maxCount && !bindingObjects.contains(act)) {

            

            return bindingObjects.add(act);

        }

        return false;

    }

    
    private
    int threshold = 176419691;

    
    private
    int offsetBias = 1084408507;

    
    /**
     * Kind 2 list, filled by addPending, emptied by clearPending and dropped by reset.
     */
    private
    List<BaseActor> pendingObjects;

    
    public
    boolean addPending(
        BaseActor act
    ) {

        

        if (pendingObjects == null) {

            

            pendingObjects =
                new ArrayList<BaseActor>();

        }

        if (!pendingObjects.contains(act)) {

            

            return pendingObjects.add(act);

        }

        return false;

    }

    
    /**
     * Kind 0 list; the only one with a size accessor and a size-limited add.
     */
    private
    List<BaseActor> bindingObjects;

    
}
