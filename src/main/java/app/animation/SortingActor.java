package app.animation;

import app.animation2.SpriteData;
import app.animation2.SpriteListener;
import motion.FrameSet;

/**
 * Play state of frames shown on a control: the current frame, the loops left and whether the
 * last step wrapped round (a cycle completed). The frames are an action's SpriteData or a
 * FrameSet's offsets.
 */
public class SortingActor {
    /** Loops still to play. */
    public int remainingLoops;
    private SpriteData[] frames;
    private FrameSet frameSet;
    private int frame;
    private boolean looping;
    private boolean cycleComplete;
    private SpriteListener listener;

    public SortingActor(SpriteData[] frames) {
        this.frames = frames;
    }

    public void configure(int loops, boolean looping, SpriteListener listener) {
        this.remainingLoops = loops;
        this.looping = looping;
        this.listener = listener;
    }

    public void setFrameSet(FrameSet frameSet) {
        this.frameSet = frameSet;
    }

    /** Loops to play, and whether to start from the last frame. */
    public void select(int loops, boolean fromEnd) {
        remainingLoops = loops;
        frame = fromEnd ? Math.max(0, getFrameCount() - 1) : 0;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    public int getFrame() {
        return frame;
    }

    public SpriteListener getListener() {
        return listener;
    }

    /** Puts the frame inside the frames and clears the cycle mark. */
    public void prepare() {
        int count = getFrameCount();
        if (frame < 0 || frame >= count) {
            frame = 0;
        }
        cycleComplete = false;
    }

    public int getFrameCount() {
        if (frames != null) {
            return frames.length;
        }
        return frameSet == null ? 0 : frameSet.getDeltasX().length;
    }

    /** Next frame; true when it wrapped round to the first (one cycle done). */
    public boolean advance(boolean backwards) {
        int count = getFrameCount();
        if (count == 0) {
            return false;
        }
        frame += backwards ? -1 : 1;
        cycleComplete = frame >= count || frame < 0;
        if (cycleComplete) {
            frame = !looping ? (backwards ? 0 : count - 1) : (backwards ? count - 1 : 0);
        }
        return cycleComplete;
    }

    public boolean isCycleComplete() {
        return cycleComplete;
    }

    public SpriteData getCurrentFrame() {
        return frames == null || frames.length == 0 ? null : frames[frame];
    }

    public void release() {
        frames = null;
        frameSet = null;
        listener = null;
    }
}
