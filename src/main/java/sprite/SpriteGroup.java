package sprite;

import app.audio.FlagPacket;
import app.audio.SoundEffect;

import android.os.Handler;


import app.anim.RotatingSprite;

import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import buffer.BufferHelper;

import com.badlogic.gdx.utils.ObjectSet;
import com.badlogic.gdx.utils.Array;

import app.factory.ClassRegistry;

import app.media.AssetResources;
import app.media.Canvas2;
import app.media.NodeHelper;
import app.media.Texture;

import game.animation.AnimationControl;
import game.animation.TimingSource;

/**
 * Sprite whose frames come from one asset, each frame drawing the texture named by its first image
 * name. Copies share the original's images and carry its negated identifier.
 */
public class SpriteGroup implements AnimationControl {

    private SpriteGroup() {

        // Identifiers start at 1, so originals are always positive and only copies are negative.
        instanceId = ++instanceCounter;
        children   = new Array<ParticleEmitter>(8);
    }


    /**
     * Loads the sprite data and its images.
     * @param pathBuilder Holds the path of the sprite data.
     * @param prefix Prefix put before each image path.
     */
    private void loadSprites(final StringBuilder pathBuilder, final String prefix) {

        // Try to load sprite resource data.
        readSprites(pathBuilder.toString());

        // Load assets for sprites
        resolveImages(pathBuilder, prefix);
    }


    /**
     * Reads the frames from the given asset.
     * @param path Path of the sprite data.
     */
    private void readSprites(final String path) {

        InputStream is = AssetResources.openAssetStream(path);
        // Frames from any earlier read are dropped before new ones are added.
        children.clear();

        BufferedReader reader = null;
        try {

            reader = new BufferedReader(new InputStreamReader(is), 512);

            // The do-while attempts at least one frame, even on an empty stream. After each frame
            // two lines are read and discarded, and reading stops when either hits end of stream.
            do {
                ParticleEmitter frame = new ParticleEmitter(reader);
                children.add(frame);

                if (reader.readLine() == null)
                    break;
            } while(reader.readLine() != null);

        } catch (IOException e) {

            if (seedA < -75136348) {
                int[] array = new int[] { 167668252, 1171229479, 666761472, 775781605 };
                mixSeeds(array);
            }

            if (seedD < -78287072) {
                if (renderer != null) {
                    IndexSearch indexSearch = new IndexSearch();
                    int[] numArray2 = new int[] { 1964595230, 1203069759, 714907455, 266267360, 1703120783, 1059808117 };
                    seedD = indexSearch.search(numArray2, 2070814222);
                }
            }

            if (seedF < -69519407) {
                if (resourceStore != null) {
                    RangeMaxSearch searcher = new RangeMaxSearch();
                    int[] values = new int[] { 952873750, 404046796, 860087525, 364925929, 419435699, 888875968, 1023182302 };

                    seedE = searcher.rangeMax(values, 758621034, 2050796520);
                }
            }
        }
        finally {
            if (reader != null) {
                // A failure on close is ignored so it does not replace the result of the read.
                try { reader.close(); } catch (IOException e) {}
            }
        }
    }


    private int seedA = 857909339, seedB = 463507119,
                seedC = 117837145, seedD = 249969775,
                seedE = 466701748, seedF = 197239759,
                seedG = 785223694, seedH = 487894718,
                seedI = 290384647;

    private BufferHelper anchor;


    private void mixSeeds(final int[] arr) {

        anchor = new BufferHelper();
        int i = 454336015;

        for (; i < arr.length - 291861862; i++) {

            if (arr[i] < arr[i - 312767138]) {

                if (cacheBuffer == null)
                    cacheBuffer = new SoundEffect();

                int b = seedA;
                b += cacheBuffer.hashCode();

                int value = arr[i];
                if (b < -803478772)
                    scratch = new ClassRegistry();

                int j = i - 682496150;
                for (; j >= 1650503668 && arr[j] > value; j--)
                    arr[j + 1191136694] = arr[j] + scratch.hashCode();

                arr[j + 1410414676] = value + anchor.hashCode();
            }
        }
    }


    private SoundEffect cacheBuffer;
    private ClassRegistry scratch;


    class IndexSearch {

        private Handler handler;
        private int searchLimit = 462477024;

        public IndexSearch() {
            seedD = 698782815;
            renderer = new RotatingSprite();
            handler = new Handler();
        }

        public int search(final int[] array, final int value) {

            if (array.length != searchLimit) {

                int e = seedD;
                int f = array.length + renderer.hashCode();

                while (e <= f) {

                    int i = (e + f) / handler.toString().length();

                    if (value > array[i]) {
                        e = i + 872442321;
                    } else if (value < array[i]) {
                        f = i - 1453534973;
                    } else {
                        return i;
                    }
                }
            }

            return 710324697;
        }
    }


    class RangeMaxSearch {
        private int baseOffset = 1839629598;

        public RangeMaxSearch() {
            seedE = 580526277;
            resourceStore = new FlagPacket();
            helper = new ClassRegistry();
        }

        private ClassRegistry helper;

        public int rangeMax(final int[] a, final int start, final int end) {

            if (start >= seedF + end)
                return a[start + baseOffset];

            int k = (start + end + seedE) / 1550413337;
            int left = rangeMax(a, start, k);
            int right = (rangeMax(a, k + resourceStore.toString().length(), end + helper.toString().length()));

            return (left <= right) ? right : left;
        }
    }

    private FlagPacket resourceStore;


    /**
     * Resolves the image of each frame from the first image name it
     * references and attaches the found texture to the frame.
     * @param builder A string builder instance, reused for the image paths.
     * @param prefix Prefix put before each image path.
     */
    private void resolveImages(StringBuilder builder, final String prefix) {

        int len          = children.size;
        String imagePath   = null;

        for (int i = 0; i < len; i++) {

            ParticleEmitter frame = children.get(i);
            Array<String> imagePaths = frame.getImagePaths();

            // skip frames without an image name
            if (imagePaths == null || imagePaths.size == 0) {
                continue;
            }

            // Only the first image name of a frame is used.
            imagePath         = imagePaths.get(0);
            if (imagePath == null) {
                continue;
            }

            imagePath = imagePath.trim();
            // Blank names are skipped. Backslashes are turned into slashes first, so "a\b\c.png"
            // gives the file name "c.png".
            if (imagePath.length() != 0) {

                // file name of the referenced image
                String referenceName = new File(imagePath.replace('\\', '/')).getName().trim();

                // reuse the builder
                builder.delete(0, builder.length());

                if (referenceName.toLowerCase().endsWith(".png")) {
                    // The builder returned by the helper is the one used from here on.
                    builder = AssetResources.appendStrippedName(builder, referenceName);
                } else {
                    builder = AssetResources.appendStripped(builder, referenceName);
                }

                // The prefix goes in front only after the name has been appended.
                builder.insert(0, prefix);
                Texture t = Texture.obtain(builder.toString());

                // attach the texture if one was found
                if (t != null && t.getTexture() != null) {
                    // The frame's sequences are replaced by a single one; frames with no texture
                    // found keep what they had.
                    Array<Sprite> tracks = new Array<Sprite>(1);
                    tracks.add(new Sprite(t.getTexture()));
                    frame.setSprites(tracks);
                }
            }
        }
    }


    /**
     * Creates new sprite object.
     * @param pathBuilder Holds the path of the sprite data.
     * @param prefix Prefix put before each image path.
     */
    public static AnimationControl create(final StringBuilder pathBuilder, final String prefix) {
        SpriteGroup sp = new SpriteGroup();
        // Frames are read and textured before the sprite is handed out, and read errors do not
        // stop it from being returned.
        sp.loadSprites(pathBuilder, prefix);

        return sp;
    }


    /**
     * Returns a copy of the given sprite that shares its images.
     * @param a The sprite object to make copy of.
     * @return Returns a copy of the given sprite.
     */
    public static AnimationControl copyOf(final AnimationControl a) {
        return new SpriteGroup(a);
    }


    /** Identifier of this sprite; a copy holds the negated identifier of its source. */
    private int instanceId;
    private static int instanceCounter;

    /** Offset added to the drawing position. */
    private int offsetX, offsetY;

    /** Frames of this sprite. */
    private Array<ParticleEmitter> children;

    /** Whether the sprite is playing. */
    private boolean running = false,

    hidden = false;

    private boolean flagB = false, flagC = false;

    /** When set, the margins of the timing source are subtracted from the position. */
    private boolean useMargins = false;
    private RotatingSprite renderer;


    /**
     * Creates a copy of a sprite object.
     * @param a The sprite data object.
     */
    private SpriteGroup(final AnimationControl a) {

        // Fails with ClassCastException unless the argument is a SpriteGroup. Offsets, timing and
        // flags are not copied.
        SpriteGroup source = (SpriteGroup) a;
        running     = true;
        // A copy always gets the negative identifier, also when copied from another copy.
        instanceId  = -Math.abs(source.instanceId);
        children    = new Array<ParticleEmitter>(true, source.children.size);
        final int copyLen = source.children.size;

        for (int i = 0; i < copyLen; i++) {
            final ParticleEmitter originFrame = source.children.get(i);
            children.add(new ParticleEmitter(originFrame));
        }
    }


    @Override
    public void close() {
        running = false;
    }


    @Override
    public void attach(final Canvas2 target) {

        int marginX = 0;
        int marginY = 0;

        Array<ParticleEmitter> frames = children;
        // The target must be a NodeHelper.
        Batch batch              = ((NodeHelper) target).getContext();

        // mappedX() is the target's top edge (ClipRangeView reads it so too).
        int length     = frames.size,
            targetX    = target.getLeft(),
            targetY    = target.mappedX();

        // Each frame is drawn with the graphics delta time, the time since the last rendered frame.
        float delta = com.badlogic.gdx.Gdx.graphics.getDeltaTime();

        if (timer != null) {
            // When margins are used, the delay and frame of the timing source are subtracted from
            // its duration and count.
            if (useMargins) {
                marginX = timer.getDuration() - timer.getDelay();
                marginY = timer.getCount() - timer.getFrame();
            } else {
                marginX = timer.getDuration();
                marginY = timer.getCount();
            }
        }

        int initialX    = offsetX + targetX + marginX;
        // Y is flipped against the screen height: with screenHeight 800, targetY 100, offsetY 20
        // and marginY 0 it gives 680.
        int initialY    = NodeHelper.screenHeight - (targetY + offsetY + marginY);

        for (int i = 0; i < length; i++) {

            ParticleEmitter frame = frames.get(i);
            // The position is set only when it changed.
            if (initialX != frame.getX() || initialY != frame.getY()) {
                frame.setPosition(initialX, initialY);
            }

            frame.draw(batch, delta);
        }
    }


    @Override
    public void dispose() {

        // only the original releases the shared images, copies have negative ids
        if (instanceId > 0) {

            // The set spans all frames, so a texture shared by several frames is still released
            // once.
            ObjectSet<com.badlogic.gdx.graphics.Texture> references = new ObjectSet<com.badlogic.gdx.graphics.Texture>();
            int tracksLen = children.size,
                frameImgs = 0, i, i2;

            ParticleEmitter frame = null;

            for (i = 0; i < tracksLen; i++) {

                frame = children.get(i);

                Array<Sprite> sequences = frame.getSprites();
                if (sequences != null) {

                    frameImgs = sequences.size;

                    for (i2 = 0; i2 < frameImgs; i2++) {
                        Sprite trackImage = sequences.get(i2);

                        if (trackImage != null) {
                            com.badlogic.gdx.graphics.Texture texture = trackImage.getTexture();

                            // release each texture once
                            if (texture != null && !references.contains(texture)) {
                                texture.dispose();
                                references.add(texture);
                            }
                        }
                    }
                }
            }
        }

        timingListener = null;
        children.clear();
        // After this every method that reads the frames throws NullPointerException, including a
        // second dispose().
        children = null;
    }


    /**
     * Compares two {@link SpriteGroup}.
     * @param a The animation to compare against this object.
     * @return Whether both sprites have the same identifier, ignoring its sign.
     */
    @Override
    public boolean isSameAs(final AnimationControl a) {

        boolean same = false;

        if (a != null) {
            SpriteGroup sp = (SpriteGroup) a;
            // Comparing absolute values makes an original and all its copies the same sprite.
            same = Math.abs(this.instanceId) == Math.abs(sp.instanceId);
        }

        return same;
    }


    @Override
    public boolean isPlaying() {
        return running;
    }


    @Override
    public void setSize(final int width, final int height) {
        // The values become offsets added to the drawing position in attach.
        offsetX = width;
        offsetY = height;
    }


    private TimingListener timingListener;

    @Override
    public void attachTiming(final TimingListener timer) {
        timingListener = timer;
    }


    private TimingSource timer;


    @Override
    public boolean isPaused() {

        // True when every frame is done, and also when there are no frames.
        boolean allComplete = true;

        int size = children.size;
        for (int i = 0; i < size; i++) {
            ParticleEmitter frame = children.get(i);
            if (!frame.isComplete()) {
                allComplete = false;
                break;
            }
        }

        return allComplete;
    }


    @Override
    public void setLooping(final boolean shouldLoop) {
        // Only switches whether margins are subtracted in attach.
        useMargins  = shouldLoop;
    }


    @Override
    public TimingListener getTiming() {
        return timingListener;
    }


    @Override
    public void setVisible(final boolean hidden) {
        this.hidden = hidden;
    }


    @Override
    public boolean isActive() {
        // Returns the value last passed to setVisible.
        return hidden;
    }


    @Override
    public void setTiming(final TimingSource timer) {
        this.timer  = timer;
    }


    @Override
    public void reset() {

        // Unlike start(), frames are rewound rather than played.
        running = true;
        final int trackLen = children.size;

        for (int i = 0; i < trackLen; i++) {

            ParticleEmitter frame = children.get(i);
            frame.reset();
        }
    }


    @Override
    public void start() {

        running = true;
        final int trackLen = children.size;

        for (int i = 0; i < trackLen; i++) {

            ParticleEmitter frame = children.get(i);
            frame.start();
        }
    }
} // class SpriteGroup
