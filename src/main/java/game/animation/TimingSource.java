/*
 * Read-only timing values: duration, current frame, delay and count.
 */
package game.animation;

public interface TimingSource {
    int getDuration();

    int getFrame();

    int getDelay();

    int getCount();
}
