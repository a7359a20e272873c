package app.index;

import app.core.Disposable;

/**
 * ActionGroup.advance passes its group id here once every step of the group has completed.
 */
public interface FrameTarget extends Disposable {
    void setFrame(int frame);
}
