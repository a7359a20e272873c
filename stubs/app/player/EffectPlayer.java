package app.player;

import app.sequence.SequenceInfo;

/**
 * Stand-in for the skeletal-animation player of one model: it keeps no state.
 */
public class EffectPlayer {

    public EffectPlayer(SequenceInfo model) {
    }

    public void start() {
    }

    public void release() {
    }

    public void setFrame(int frame) {
    }

    public void setPosition(float position) {
    }
}
