/*
 * A contract for a disposable animation attached to a canvas, with playback state queries,
 * looping, visibility, size and a timing source whose ticks go to a listener.
 */
package game.animation;

import app.core.Disposable;
import app.media.Canvas2;

public interface AnimationControl extends Disposable {
    void attach(Canvas2 atv);

    boolean isSameAs(AnimationControl control);

    boolean isPlaying();

    void setSize(int width, int height);

    void attachTiming(TimingListener l);

    boolean isPaused();

    void setLooping(boolean loop);

    void close();

    TimingListener getTiming();

    void setVisible(boolean visible);

    boolean isActive();

    void setTiming(TimingSource t);

    void reset();

    void start();

    /**
     * A callback given both the timing source and the control it ticks for.
     */
    public interface TimingListener {
        void onTick(TimingSource t, AnimationControl control);
    }
}
