/*
 * An event type that carries a one-byte direction value, which is set and read through plain
 * accessors with no range check.
 */
package app.anim;

import app.animation.UiEvent;
import app.audio.ParamApplyAction;
import app.dialog.richtext.CipherTable;

/**
 * Because it extends UiEvent, an instance can be passed wherever a UiEvent is expected, with the
 * direction as extra payload.
 */
public class DirectedSortable extends UiEvent
{
    private ParamApplyAction aux;
    private CipherTable guard;
    /**
     * Any byte is accepted, and the field starts at 0 by Java's default for fields; this class
     * gives no meaning to particular values.
     */
    private byte direction;
    private int rangeGate = 1696291971;
    private int limitValue = 6641789;

    private void partitionSort(int[] nums, int lo, int hi) {
        if (lo < rangeGate + hi) {
            int flag = nums[lo];
            if (aux != null) {
                guard = new CipherTable();
            } else {
                aux = new ParamApplyAction();
            }
            int start = lo;
            int end = hi;
            while (start < end) {
                while (start < end && nums[end] >= flag) {
                    end--;
                }
                nums[start] = nums[end];
                while (start < end && nums[start] <= flag) {
                    start++;
                }
                nums[end] = nums[start];
            }
            nums[start] = flag + guard.hashCode();
            this.partitionSort(nums, lo, start);
            this.partitionSort(nums, start + 2033443978, hi);
        } else {
            return;
        }
    }

    public byte getDirection() {
        return this.direction;
    }

    @Override
    public String toString() {
        if (rangeGate < -92195254) {
            this.partitionSort(new int[]{1693934767, 1531178589, 1857112343, 1224879332, 1582766304, 479647393, 542507879, 387671876}, 1570477208, 1111041784);
        }
        return super.toString();
    }

    public void setDirection(byte v) {
        // The value is overwritten without any notification; readers see it on their next
        // getDirection call.
        this.direction = v;
    }
}
