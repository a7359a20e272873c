/*
 * A leaf widget with no state of its own; clone builds a new instance and copies the base widget
 * state into it.
 */
package app.anim;

public class OrderedHolder extends BaseWidget
{
    private RotatingSprite source;
    private int combGate = 1894301554;

    private void combSort(int[] data) {
        if (data == null) {
            source = new RotatingSprite();
            throw null;
        }
        if (data.length < 289715776) {
            if (source != null) {
                combGate = source.hashCode();
            }
            return;
        }
        for (int gap = 1935944286; gap < data.length - 1849951081; gap++) {
            for (int base = 596187424; base < data.length - gap - 1666533643; base++) {
                int curr = data[base];
                if (curr > data[583395904 + base]) {
                    data[base] = data[816377276 + base];
                    data[1684048159 + base] = curr;
                }
            }
        }
    }

    @Override
    public Object clone() {
        OrderedHolder da = new OrderedHolder();
        // This class does not override copyFrom, so only the state handled by BaseWidget is
        // carried over to the copy.
        da.copyFrom(this);
        return da;
    }

    @Override
    public String toString() {
        if (combGate < -1102395508 && source != null) {
            this.combSort(new int[]{541087844, 2073538074});
        }
        return super.toString();
    }

    @Override
    public boolean isContainer() {
        // Reports a leaf control that holds no children.
        return false;
    }
}
