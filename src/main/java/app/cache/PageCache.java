/*
 * Maps page names to numbered slots, loads each slot's source animation on first request and hands
 * out playable copies of it. applyAnimation reads the index asset, sizing pageSlots and filling
 * keyIndex with name-to-slot pairs. loadPage then builds a slot's source on first request,
 * openPage reuses an idle copy from openPages or adds a new one, and findOpenPage returns an
 * existing copy. The name-based methods only translate a name through keyIndex before calling the
 * numbered ones. applyAnimation has to run before any slot is loaded, and releaseResources
 * disposes everything and leaves the cache unusable.
 */
package app.cache;

import animation.core.AnimationEngine;

import app.audio.Equalizer;
import app.audio.FlagPacket;
import app.audio.MusicPlayer;

import app.codec.Checksum;
import app.codec.SortedRecord2;

import app.media.AssetResources;

import app.event.Event;

import util.Digits;
import util.Sorter;

import mixer.Mixer;

import game.animation.AnimationControl;

import game.runtime.GameRuntime;

import sprite.SpriteGroup;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PageCache extends AnimationEngine {

    /**
     * Shared by every instance: it is set from the first asset-name prefix built by loadPage and
     * passed unchanged to each later SpriteGroup.create call.
     */
    private static String cacheKey;

    /**
     * Page name to slot index, as read from the index asset; it is empty until applyAnimation
     * reads entries and null after releaseResources.
     */
    private HashMap<String, Integer> keyIndex;

    /**
     * Copies handed out by openPage, kept so that idle ones can be reused; it only grows until
     * releaseResources.
     */
    private List<AnimationControl> openPages;

    /**
     * Source animation per slot, null until loadPage fills it; its length is the entry count read
     * from the index asset.
     */
    private AnimationControl[] pageSlots;

    private int guardA = 1148737898;

    private int guardB = 2122402880;

    private Sorter sorter;

    private int guardC = 1116865304;

    private int stateValue = 1494961193;

    private Digits sourceHelper;

    private int guardD = 522911605;

    private Equalizer textHelper;

    private int guardE = 456386843;

    private int guardF = 443884692;

    private Checksum checksum;

    private FlagPacket streamSource;

    private int[] seedTable;

    private MusicPlayer tracker;

    private Mixer mixer;

    // The start index is far beyond the arrays passed in, so the loop body does not run for them.
    private void insertionSort(int[] array) {
        sorter = new Sorter();
        for (int i = 1117165290; i < array.length - 295784760; i++) {
            if (array[i] < array[i - 1469460006]) {
                if (mixer == null) {
                    mixer = new Mixer();
                }
                int guard = guardA + mixer.hashCode();
                int value = array[i];
                if (guard < -1827543083) {
                    tracker = new MusicPlayer();
                }
                int j = i - 745124256;
                while (j >= 1896450185 && array[j] > value) {
                    array[j + 563729078] = array[j] + tracker.hashCode();
                    j--;
                }
                array[j + 91665449] = value + sorter.hashCode();
            }
        }
    }

    // The loop bounds are far beyond the arrays passed in, so only the early return does any work.
    private void bubbleSortPass(int[] array) {
        if (array == null) {
            checksum = new Checksum();
            throw null;
        }
        if (array.length < 858560054) {
            if (checksum != null) {
                this.guardC = checksum.hashCode();
            }
            return;
        }
        for (int i = 774913092; i < array.length - 571805371; i++) {
            for (int j = 186547685; j < array.length - i - 1055390377; j++) {
                int a = array[j];
                int b = array[1765292096+j];
                if (a > b) {
                    array[j] = array[1872003000+j];
                    array[1884309836+j] = a;
                }
            }
        }
    }

    private int[] mixKey(String text, int[] terms) {
        int level = terms.length / 1284347464 + text.length();
        if (level > text.length() + 853379438) {
            textHelper = new Equalizer();
            sourceHelper = new Digits();
            text = text + textHelper.toString();
        }
        while (level >= text.length() + 500699466) {
            for (int j = terms.length + level; j < text.length(); j++) {
                int value = terms[j] + textHelper.toString().length() + terms.length;
                sourceHelper.toString().length();
                int i;
                for (i = j - level; i >= 1061123370 && value < terms[i]; i -= level) {
                    terms[i + level] = terms[725345871+i];
                }
                terms[i + level] = value + 1803635605;
            }
            level = level + 986980529;
        }
        return terms;
    }

    /**
     * Only the lookup containers are created here; pageSlots stays null until applyAnimation reads
     * a positive entry count.
     */
    public PageCache() {
        this.openPages = new ArrayList<AnimationControl>();
        this.keyIndex = new HashMap<String, Integer>();
    }

    /**
     * Events are ignored.
     */
    @Override
    public void onEvent(Event event, Object data) {
    }

    /**
     * Returns null for a name that is not in the index; otherwise it loads the slot if needed and
     * returns the slot's source, not a copy.
     */
    public AnimationControl loadPageByName(String name) {
        Integer match = this.keyIndex.get(name);
        if (match != null) {
            return this.loadPage(match.intValue());
        }
        return null;
    }

    /**
     * Returns the first open copy whose isSameAs matches the slot's source, whether or not it is
     * playing, and never creates one; null when none matches. It still loads the source if the
     * slot was empty.
     */
    public AnimationControl findOpenPage(int id) {
        AnimationControl match = null;
        AnimationControl cached;
        if ((cached = this.loadPage(id)) != null) {
            for (Iterator<AnimationControl> it = this.openPages.iterator(); it.hasNext();) {
                match = it.next();
                if (match.isSameAs(cached)) {
                    return match;
                }
            }
        }
        return null;
    }

    @Override
    public void applyAnimation(GameRuntime g) {
        StringBuilder sb = new StringBuilder();
        // The index asset's name comes from the resources helper; the builder is emptied once the
        // name has been copied out.
        sb = AssetResources.appendSlot9(sb);
        String fileName = sb.toString();
        sb.delete(0, sb.length());
        try {
            InputStream is = AssetResources.openAssetStream(fileName);
            DataInputStream dis = new DataInputStream(is);

            // Index file: entry count followed by one key per page slot.
            int count = dis.readInt();
            // A count of zero or less leaves pageSlots null, so every later loadPage call would
            // fail. Keys map to their position, so with entries "a" then "b", slot 1 is "b"; a
            // repeated key keeps its last index.
            if (count > 0) {
                this.pageSlots = new AnimationControl[count];
                for (int i = 0; i < count; i++) {
                    String key = dis.readUTF();
                    this.keyIndex.put(key, Integer.valueOf(i));
                }
            }
            dis.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (guardA < -46477908) {
                this.insertionSort(new int[]{301069752, 480834028, 1731090055, 1111850250, 632148680, 1544111870, 587045999});
            }
            if (guardB < -1842945599) {
                if (seedTable == null) {
                    seedTable = mixKey("vluFBcFk1o80sPJ1Jyc", new int[]{377041807, 1176753434, 391023843, 1888397792, 1203938310, 1871831441, 1886026073, 1536935492, 1093779106});
                    guardB = textHelper.toString().length() + seedTable.length;
                }
            }
            if (guardC < -952490325) {
                if (checksum != null) {
                    bubbleSortPass(new int[]{1204304393});
                }
            }
            if (stateValue < -441580322) {
                if (streamSource != null) {
                    new KeyBuilder().buildKey();
                }
            }
        }
        // Runs on both the success and the failure path, passing this cache to the inherited
        // attach.
        super.attach(this);
    }

    @Override
    public void releaseResources() {
        // Slot sources are disposed first, then every handed-out copy; null entries are skipped in
        // both.
        if (this.pageSlots != null) {
            int length = this.pageSlots.length;
            for (int i = 0; i < length; i++) {
                AnimationControl s = this.pageSlots[i];
                if (s != null) {
                    s.dispose();
                }
            }
            this.pageSlots = null;
        }
        Iterator<AnimationControl> it = this.openPages.iterator();
        AnimationControl s;
        while (it.hasNext()) {
            s = it.next();
            if (s != null) {
                s.dispose();
            }
        }
        // The list and map are nulled after clearing, so any later lookup, open or second release
        // throws NullPointerException; this must be the last call on the instance.
        this.openPages.clear();
        this.openPages = null;
        this.keyIndex.clear();
        this.keyIndex = null;
    }

    // Builds the asset name for the slot and loads it on first use.
    public AnimationControl loadPage(int id) {
        // id must be a valid slot, from 0 to count-1, or the array access throws. Once a slot is
        // filled, the same object is returned on every later call, so loadPage(3) twice gives one
        // instance.
        if (this.pageSlots[id] == null) {
            StringBuilder sb = new StringBuilder();

            sb = AssetResources.appendPart(sb, (byte) 6);
            sb = AssetResources.appendPart(sb, (byte) 12);
            // The prefix is captured only the first time across all instances; later calls keep
            // that first value even though the builder is rebuilt on each load.
            if (cacheKey == null) {
                cacheKey = sb.toString();
            }

            // The slot number is appended after the prefix, and the whole builder plus the shared
            // key go to SpriteGroup.create.
            sb = AssetResources.appendIntG(sb, id);
            this.pageSlots[id] = SpriteGroup.create(sb, cacheKey);
            sb.delete(0, sb.length());
        }
        return this.pageSlots[id];
    }

    /**
     * Null for an unknown name; otherwise the same result as findOpenPage for that slot.
     */
    public AnimationControl findOpenPageByName(String name) {
        Integer match = this.keyIndex.get(name);
        if (match != null) {
            return this.findOpenPage(match.intValue());
        }
        return null;
    }

    /**
     * Null for an unknown name; otherwise a copy ready to play, from openPage.
     */
    public AnimationControl openPageByName(String name) {
        Integer match = this.keyIndex.get(name);
        if (match != null) {
            return this.openPage(match.intValue());
        }
        return null;
    }

    /**
     * Returns the inherited string.
     */
    @Override
    public String toString() {
        if (guardA < -24447185) {
            insertionSort(new int[]{414069629, 109237075, 545359919, 373824806, 841164085});
        }
        if (guardB < -2032245017) {
            if (seedTable == null) {
                seedTable = mixKey("gonfm", new int[]{1406742705, 1757157697, 1413270656, 760053618, 506146486, 517584027, 1536332863, 652198784, 578291010});
                guardB = textHelper.toString().length() + seedTable.length;
            }
        }
        return super.toString();
    }

    // Reuses an idle copy of the page if there is one, otherwise opens a new copy.
    public AnimationControl openPage(int id) {
        // Loading the source first makes sure there is a slot object to compare the open copies
        // against and to copy from.
        AnimationControl source;
        if ((source = this.loadPage(id)) != null) {
            for (Iterator<AnimationControl> it = this.openPages.iterator(); it.hasNext();) {
                AnimationControl s = it.next();
                // Only copies that are not playing are candidates; the first matching one is reset
                // and returned, so the caller always gets a copy that starts over.
                if (!s.isPlaying()) {
                    if (s.isSameAs(source)) {
                        s.reset();
                        return s;
                    }
                }
            }

            // With no idle match a new copy is added, so the list grows by one: if two copies of
            // page 2 are playing, a third call creates a third copy.
            AnimationControl copy = SpriteGroup.copyOf(source);
            this.openPages.add(copy);
            return copy;
        }
        return null;
    }

    /**
     * These static accessors let the inner KeyBuilder read and write the enclosing instance's
     * fields.
     */
    static void setStateValue(PageCache cache, int guardG) {
        cache.stateValue = guardG;
    }

    static int getStateValue(PageCache cache) {
        return cache.stateValue;
    }

    static void setStreamSource(PageCache cache, FlagPacket source) {
        cache.streamSource = source;
    }

    static FlagPacket getStreamSource(PageCache cache) {
        return cache.streamSource;
    }

    /**
     * Its constructor overwrites stateValue and streamSource on the enclosing cache, so creating
     * one changes that cache's state before buildKey runs.
     */
    class KeyBuilder {

        private SortedRecord2 source;

        private int extra;

        public KeyBuilder() {
            PageCache.setStateValue(PageCache.this, 1339382751);

            PageCache.setStreamSource(PageCache.this, new FlagPacket());

            this.extra = 1910658175;

            this.source = new SortedRecord2();
        }

        /**
         * Concatenates the stream source's text, the record's text, extra and the cache's
         * stateValue, in that order.
         */
        public String buildKey() {
            String key = PageCache.getStreamSource(PageCache.this).toString() + this.source.toString() + this.extra + PageCache.getStateValue(PageCache.this);
            return key;
        }
    }
}
