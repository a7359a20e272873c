/*
 * Controls playback of one item: start, stop, pause, resume, volume and loop count.
 */
package app.media;

public interface Player {
	void start();
	void stop();
	void close();
	void pause();
	void resume();
	boolean isPlaying();
	void setVolume(float vol);
	void setLoopCount(int count);
}
