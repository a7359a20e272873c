package app.player;

import app.sequence.SequenceInfo;

/**
 * Stand-in for the skeletal-animation track player: it keeps position, loop, volume and track.
 */
public class TrackPlayer {
    private final SequenceInfo model;
    private float position;
    private boolean looping;
    private boolean playing;
    private int track;
    private float volume = 1.0f;

    public TrackPlayer(SequenceInfo model) {
        this.model = model;
    }

    public void update(EffectPlayer player, float position, boolean looping) {
        this.position = position;
        this.looping = looping;
        if (player != null) {
            player.setPosition(position);
        }
    }

    public void seek(int track, boolean thenPlay) {
        this.track = track;
        if (thenPlay) {
            play(looping);
        }
    }

    public boolean play(boolean loop) {
        looping = loop;
        playing = model != null && model.readShortB();
        return playing;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void reset() {
        position = 0f;
        track = 0;
    }

    public void release() {
        playing = false;
    }
}
