/*
 * Resolves a sound asset to a playable file and wraps it in a player built on
 * android.media.MediaPlayer. open first tries the file AssetResources resolves, then a temp copy
 * remembered in the static map from an earlier call. Failing both, it writes the packaged asset's
 * bytes to a new temp file and remembers it by name. getPlayer returns the adapter unprepared, so
 * it prepares on its first start or setLoopCount; getPlayer_V2 prepares it before returning. Any
 * failure is printed and gives null.
 */
package app.media;

import android.media.MediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Makes sound players for asset files (AssetResources: a file under the root directory first,
 * then the packaged asset). getPlayer streams the sound and prepares it on first start;
 * getPlayer_V2 prepares it at once, for sounds that must start without delay.
 */
public final class PlayerFactory {
    /** The one copy written for each sound that exists only as a packaged asset. */
    private static final Map<String, File> copies = new HashMap<String, File>();

    private PlayerFactory() {
    }

    public static Player getPlayer(CharSequence name) {
        return open(name.toString(), false);
    }

    public static Player getPlayer_V2(CharSequence name) {
        return open(name.toString(), true);
    }

    /** Null when the asset is missing or cannot be read. */
    private static Player open(String name, boolean prepareNow) {
        try {
            File file = AssetResources.resolveFile(name);
            // A remembered temp copy is reused only while it still exists; if it has gone, the
            // asset is written again and the new file replaces the map entry.
            if (!file.exists() && copies.containsKey(name)) {
                file = copies.get(name);
            }
            if (!file.exists()) {
                byte[] data = AssetResources.loadAssetBytes(name);
                if (data == null) {
                    return null;
                }
                // With a null suffix, createTempFile gives the file the ".tmp" ending.
                file = File.createTempFile("snd", null);
                // The copy is removed when the JVM exits normally, so copies do not pile up across
                // runs.
                file.deleteOnExit();
                FileOutputStream out = new FileOutputStream(file);
                try {
                    out.write(data);
                } finally {
                    out.close();
                }
                copies.put(name, file);
            }
            MediaPlayerAdapter player = new MediaPlayerAdapter(file.getPath());
            if (prepareNow) {
                try {
                    player.prepare();
                } catch (Exception e) {
                    // Releases the half-built MediaPlayer before rethrowing, so the outer catch
                    // returns null without keeping it open.
                    player.close();
                    throw e;
                }
            }
            return player;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Player over android.media.MediaPlayer. */
    static final class MediaPlayerAdapter implements Player {
        private final String path;
        private MediaPlayer media;
        /**
         * Guards MediaPlayer.prepare so it runs once per MediaPlayer; close clears it so the next
         * prepare builds a fresh one.
         */
        private boolean prepared;
        /**
         * Replays still owed, counted down by the completion listener; for example,
         * setLoopCount(2) gives three plays in all.
         */
        private int loops;
        private boolean paused;
        /**
         * Kept so that a MediaPlayer created later by prepare starts at the last volume set.
         */
        private float volume = 1f;

        MediaPlayerAdapter(String path) {
            this.path = path;
        }

        /**
         * Lazy and repeatable: it creates the MediaPlayer only when none exists and prepares it
         * only when not yet prepared.
         */
        void prepare() throws Exception {
            if (media == null) {
                media = new MediaPlayer();
                media.setDataSource(path);
                media.setVolume(volume, volume);
                media.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // After completion, MediaPlayer.start plays again from the beginning; when
                        // loops reaches 0, playback simply ends.
                        if (loops > 0) {
                            loops--;
                            mp.start();
                        }
                    }
                });
            }
            if (!prepared) {
                media.prepare();
                prepared = true;
            }
        }

        @Override
        public void start() {
            try {
                prepare();
                // Seeking to 0 makes every start play from the beginning, even after pause or
                // stop.
                media.seekTo(0);
                media.start();
                paused = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void stop() {
            if (media != null && prepared) {
                // Pausing and seeking instead of MediaPlayer.stop keeps the player prepared, so
                // start needs no new prepare.
                media.pause();
                media.seekTo(0);
            }
            paused = false;
        }

        @Override
        public void close() {
            if (media != null) {
                media.release();
                media = null;
            }
            prepared = false;
        }

        @Override
        public void pause() {
            // Sets paused only when sound was actually playing, so resume cannot restart a stopped
            // or finished sound.
            if (media != null && prepared && media.isPlaying()) {
                media.pause();
                paused = true;
            }
        }

        @Override
        public void resume() {
            if (media != null && paused) {
                media.start();
                paused = false;
            }
        }

        @Override
        public boolean isPlaying() {
            return media != null && prepared && media.isPlaying();
        }

        @Override
        public void setVolume(float vol) {
            volume = vol;
            if (media != null) {
                media.setVolume(vol, vol);
            }
        }

        /** Extra plays after the first; -1 loops without end. */
        @Override
        public void setLoopCount(int count) {
            try {
                // The MediaPlayer must exist before looping can be set, so this prepares first and
                // gives up if that fails.
                prepare();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // A negative count uses MediaPlayer's own looping and leaves loops at 0; for example,
            // -1 gives looping on and loops 0, while 2 gives looping off and loops 2.
            media.setLooping(count < 0);
            loops = Math.max(count, 0);
        }
    }
}
