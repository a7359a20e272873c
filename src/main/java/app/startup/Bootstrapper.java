package app.startup;

import com.game.launcher.activity.GameActivity;

import app.media.AssetResources;
import app.media.RecordStore;

/**
 * The host's resource helper: made once the asset tables and the record store are set up, and
 * reset when the host releases its session, which lets go of those shared objects.
 */
public class Bootstrapper {
    private GameActivity host;

    public Bootstrapper(GameActivity host) {
        this.host = host;
    }

    public void reset() {
        if (host != null) {
            AssetResources.clear();
            RecordStore.reset();
            host = null;
        }
    }
}
