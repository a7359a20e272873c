package app.animation2;

import app.media.AssetResources;
import app.media.Player;
import sprite.Track;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.List;

/**
 * One animation library: the animations (Sequence, by id), the image groups (Track, by id) and the
 * frame sounds that its frames name. Files are found under the base path: animation id N is
 * basePath + name + N, image group N is basePath + name + N + ".mlg".
 */
public class AnimationData {
    private static final int SLOTS = Short.MAX_VALUE + 1;

    private final String basePath;
    private final Sequence[] animations = new Sequence[SLOTS];
    private final Track[] tracks = new Track[SLOTS];
    private Player[] sprites = new Player[0];

    public AnimationData(String basePath) {
        this.basePath = basePath == null ? "" : basePath;
    }

    public Sequence[] getAnimations() {
        return animations;
    }

    public Track[] getTracks() {
        return tracks;
    }

    public Player[] getSprites() {
        return sprites;
    }

    public void loadAnimation(String name, short id, boolean binary, boolean obfuscated) throws Exception {
        loadFiltered(name, id, null);
    }

    public void loadAnimations(String name, boolean binary, boolean obfuscated, short... ids) throws Exception {
        for (short id : ids) {
            loadAnimation(name, id, binary, obfuscated);
        }
    }

    /**
     * Loads the animations of the given ids that are not loaded yet. The builder is used to build
     * each file name.
     */
    public boolean load(String name, List<Short> ids, boolean binary, StringBuilder sb) {
        return loadLayout(name, ids, null, binary, sb);
    }

    /**
     * Like load, with a per-animation action filter (filters.get(i) goes with ids.get(i); a null
     * filter reads every action).
     */
    public boolean loadLayout(String name, List<Short> ids, List<boolean[]> filters, boolean binary, StringBuilder sb) {
        boolean ok = true;
        for (int i = 0; i < ids.size(); i++) {
            boolean[] filter = filters != null && i < filters.size() ? filters.get(i) : null;
            try {
                loadFiltered(name, ids.get(i), filter);
            } catch (Exception e) {
                e.printStackTrace();
                ok = false;
            }
        }
        return ok;
    }

    private void loadFiltered(String name, short id, boolean[] filter) throws Exception {
        if (animations[id] != null) {
            return;
        }
        String file = name + id;
        animations[id] = Sequence.openFiltered(file, basePath + file, filter, this);
    }

    public void loadMLGs(String name, int... ids) throws Exception {
        for (int id : ids) {
            if (tracks[id] != null) {
                continue;
            }
            InputStream in = AssetResources.openAssetStream(basePath + name + id + ".mlg");
            DataInputStream dataIn = new DataInputStream(in);
            tracks[id] = Track.read(dataIn);
            dataIn.close();
        }
    }

    public void disposeAnimation(short id, boolean dispose) {
        if (id < 0) {
            return;
        }
        Sequence seq = animations[id];
        if (seq != null) {
            seq.reset();
            animations[id] = null;
        }
    }

    public void disposeAnimations(boolean dispose, short... ids) {
        for (short id : ids) {
            disposeAnimation(id, dispose);
        }
    }

    public void disposeMLGs(int... ids) {
        for (int id : ids) {
            if (tracks[id] != null) {
                tracks[id].release();
                tracks[id] = null;
            }
        }
    }

    /**
     * The image group newGroup takes the slot of oldGroup, whose images are released.
     */
    public void replaceMLGGroup(short newGroup, short oldGroup) {
        if (newGroup == oldGroup) {
            return;
        }
        if (tracks[oldGroup] != null) {
            tracks[oldGroup].release();
        }
        tracks[oldGroup] = tracks[newGroup];
        tracks[newGroup] = null;
    }

    public void release() {
        for (int i = 0; i < SLOTS; i++) {
            if (animations[i] != null) {
                animations[i].reset();
                animations[i] = null;
            }
            if (tracks[i] != null) {
                tracks[i].release();
                tracks[i] = null;
            }
        }
    }
}
