package app.player;

import app.sequence.SequenceInfo;

/**
 * Stand-in for the skeletal-animation player of one model: it keeps frame and position only.
 */
public class EffectPlayer {
    private final SequenceInfo model;
    private boolean running;
    private int frame;
    private float position;

    public EffectPlayer(SequenceInfo model) {
        this.model = model;
    }

    public void start() {
        running = true;
    }

    public void release() {
        running = false;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    public void setPosition(float position) {
        this.position = position;
    }
}
