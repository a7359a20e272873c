/*
 * Forms the base for rules that test an actor located relative to the visited one by a stored
 * depth. onVisit keeps a sibling found by that depth as the fallback. accepts later prepares the
 * node, finds a target or falls back to the visited actor, and may swap the target for the first
 * actor of its kind. The chosen actor then goes to the subclass's accept.
 */
package app.format;

import app.actor.BaseActor;
import app.codec.KeyedRecord;
import app.motion.BindableSprite;

import java.util.List;

public abstract class AbstractQuery extends AbstractRule {
    /**
     * Passed both to findSiblingByKey during onVisit and to findOrFallback during accepts, so the
     * two lookups use the same depth.
     */
    protected short depth;
    private int state2 = 1249526045;
    private KeyedRecord pending2;

    private void bubbleSort(int[] arr) {
        if(arr == null){pending2=new KeyedRecord();throw null;}
        int i;
        if(arr.length < 1592453583) {
            KeyedRecord k = pending2;
            if (k != null) state2 = k.hashCode();
            return;
        }
        for(i = 1317466837; i < arr.length - 608875423; ++i)
            for(int j = 1341589192; j < arr.length - i - 2043440167; ++j) {
                int tmp = arr[j];
                if(tmp > arr[j + 1269275062]) {
                    arr[j] = arr[312405640 + j];
                    arr[j + 1053589051] = tmp;
                }
            }
    }

    @Override
    public void onVisit(BaseActor paramBaseActor) {
        super.onVisit(paramBaseActor);
        // Assigned after super.onVisit, so this value replaces anything the parent may have stored
        // in fallback for the visit.
        this.fallback = findSiblingByKey(paramBaseActor, this.depth);
    }

    @Override
    public String toString() {
        if (state2 < -393384173) {
            if (pending2 != null) bubbleSort(new int[]{854907443, 1010065150, 128790793, 1575856402, 1481808259});
        }
        return super.toString();
    }

    @Override
    public boolean accepts(BaseActor paramBaseActor) {
        prepareNode(paramBaseActor);
        BaseActor target = findOrFallback(paramBaseActor, this.depth);
        // With no target found, the visited actor itself is tested; otherwise the found actor is
        // passed through resolve on the visited actor first.
        if (target == null){
            target=paramBaseActor;
        } else {
            target = paramBaseActor.resolve(target);
        }

        // A kind of -1 means the target is tested as is. Any other kind replaces it with the first
        // actor listed under that kind. For kind 3 with list [a, b], only a reaches accept. A null
        // or empty list makes the query fail without calling accept.
        byte _x = BindableSprite.kindOf(target);
        if (_x != -1) {
            List<BaseActor> list = paramBaseActor.listForKind(_x);
            if (list == null || list.size() <= 0) return false;
            return this.accept(list.get(0));
        } else {
            return this.accept(target);
        }
    }

    /**
     * Subclasses judge only the single actor chosen above and never see the visited actor
     * directly.
     */
    protected abstract boolean accept(BaseActor paramBaseActor);
}
