/*
 * A resettable receiver of a frame number; ActionGroup passes its group id to it when the group
 * completes.
 */
package app.index;

public interface FrameTarget extends Resettable {
    void setFrame(int frame);
}
