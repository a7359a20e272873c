package app.player;

import app.sequence.SequenceInfo;

/**
 * Stand-in for the skeletal-animation track player: it keeps the loop flag and plays while its model is loaded.
 */
public class TrackPlayer {
    private final SequenceInfo model;
    private boolean looping;

    public TrackPlayer(SequenceInfo model) {
        this.model = model;
    }

    public void update(EffectPlayer player, float position, boolean looping) {
        this.looping = looping;
        if (player != null) {
            player.setPosition(position);
        }
    }

    public void seek(int track, boolean thenPlay) {
        if (thenPlay) {
            play(looping);
        }
    }

    public boolean play(boolean loop) {
        looping = loop;
        return model != null && model.readShortB();
    }

    public void setVolume(float volume) {
    }

    public void reset() {
    }

    public void release() {
    }
}
