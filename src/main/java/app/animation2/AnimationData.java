package app.animation2;

import app.media.AssetResources;
import app.media.Player;
import sprite.SpritePart;
import sprite.Track;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.BitSet;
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

    /**
     * Loads animation id unless it is loaded. recursive also loads the image groups that its frames
     * draw from; cacheSprite keeps the animation in the table (else only its image groups stay).
     */
    public void loadAnimation(String name, short id, boolean recursive, boolean cacheSprite) throws Exception {
        loadFiltered(name, id, null, recursive, cacheSprite);
    }

    public void loadAnimations(String name, boolean recursive, boolean cacheSprite, short... ids) throws Exception {
        for (short id : ids) {
            loadAnimation(name, id, recursive, cacheSprite);
        }
    }

    /**
     * Loads the animations of the given ids that are not loaded yet. The builder is used to build
     * each file name.
     */
    public boolean load(String name, List<Short> ids, boolean recursive, StringBuilder sb) {
        return loadLayout(name, ids, null, recursive, sb);
    }

    /**
     * Like load, with a per-animation action filter (filters.get(i) goes with ids.get(i); a null
     * filter reads every action).
     */
    public boolean loadLayout(String name, List<Short> ids, List<boolean[]> filters, boolean recursive, StringBuilder sb) {
        boolean ok = true;
        for (int i = 0; i < ids.size(); i++) {
            boolean[] filter = filters != null && i < filters.size() ? filters.get(i) : null;
            try {
                loadFiltered(name, ids.get(i), filter, recursive, true);
            } catch (Exception e) {
                e.printStackTrace();
                ok = false;
            }
        }
        return ok;
    }

    private void loadFiltered(String name, short id, boolean[] filter, boolean recursive, boolean cacheSprite)
            throws Exception {
        Sequence seq = animations[id];
        if (seq == null) {
            String file = name + id;
            seq = Sequence.openFiltered(file, basePath + file, filter, this);
        }
        if (cacheSprite) {
            animations[id] = seq;
        }
        if (recursive) {
            BitSet groups = new BitSet();
            for (IndexEntry action : seq.getEntries()) {
                // Actions left out by the filter are null.
                for (SpriteData frame : action == null ? new SpriteData[0] : action.getEffects()) {
                    for (SpritePart part : frame.getParts()) {
                        if (part.getTrack() >= 0) {
                            groups.set(part.getTrack());
                        }
                    }
                }
            }
            loadMLGs(name, groups.stream().toArray());
        }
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
