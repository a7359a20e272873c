/*
 * Loads an animation sequence from an asset stream. open and openFiltered wrap the asset in a
 * DataInputStream, build an empty Sequence and let parse fill it. parse reads a version byte, two
 * flags, a short entry count, each IndexEntry, and then, for versions 1 to 3, a trailer that
 * becomes a SequenceInfo. An optional boolean filter skips entries and leaves their slots null.
 * reset closes every loaded entry and the info and drops them, after which isClosed reports true.
 */
package app.animation2;

import app.codec.FlagCondition;

import app.codec.FlagSorter;

import app.media.AssetResources;

import app.buffer.Buffer;

import app.sequence.SequenceInfo;

import java.io.DataInputStream;
import java.io.InputStream;

/**
 * Extends SortingReader, whose setListener is called at the start of parse so the listener is
 * stored before any entry is read.
 */
public class Sequence extends SortingReader {
    /**
     * Holds one slot per index entry declared in the stream; a slot stays null when the filter
     * excluded it, and the whole array becomes null after reset.
     */
    private IndexEntry[] entries;
    private Buffer buffer;
    /**
     * Format byte read first: values 1, 2 and 3 add the trailer that fills info, and 3 also forces
     * checked to false.
     */
    private byte version;
    /**
     * Stays null when the version byte is outside 1 to 3, and becomes null again after reset.
     */
    private SequenceInfo info;
    private boolean checked;
    private boolean indexed;
    private boolean partial;
    private FlagSorter scratch;
    private int threshold;
    private int limit;
    private byte[] keyBytes;
    private int cursor;

    private Sequence() {
        cursor = 1314446743; limit = 1038476132;
        threshold = 898246237;
        checked = true;
        indexed = true;
        partial = false;
    }

    /**
     * Loads every entry, since a null filter passes the check for each index.
     */
    public static Sequence open(String name, String path, AnimationData listener)
            throws Exception {
        return openFiltered(name, path, null, listener);
    }

    public static Sequence openFiltered(String name, String path, boolean[] filter, AnimationData listener)
            throws Exception {
        InputStream in = AssetResources.openAssetStream(path);
        DataInputStream dataIn = new DataInputStream(in);

        Sequence seq = new Sequence();
        // parse fills this fresh instance in place and returns it, so seq already holds the result
        // and the return value can be ignored.
        seq.parse(name, dataIn, filter, listener);

        dataIn.close();

        return seq;
    }

    /**
     * Reads fields in the fixed stream order: version, checked, indexed, count, entries, then the
     * optional trailer; reading out of this order would misalign every later field.
     */
    private Sequence parse(String name, DataInputStream in, boolean[] filter, AnimationData listener)
            throws Exception {
        setListener(listener);

        version = in.readByte();
        checked = in.readBoolean();
        // The checked byte is still consumed above so the stream stays aligned, but version 3
        // discards its value.
        if ( version == 3 )
        {
            checked = false;
        }
        indexed = in.readBoolean();

        // The count is a signed short, so there are at most 32767 entries; a negative count makes
        // the array allocation throw.
        short numIndices = in.readShort();
        entries = new IndexEntry[numIndices];

        // Stays true only if every index passes the filter; for example, a filter of {true, false,
        // true} clears it at index 1.
        partial = true;

        // Entries switched off in the filter are skipped and mark the sequence as not partial
        for (int i = 0; i < numIndices; i++)
        {
            // A non-null filter must have at least numIndices elements, otherwise the lookup
            // throws.
            if ( filter == null || filter[i] )
            {
                // Each entry gets a reference to this sequence, and read consumes its bytes and
                // returns the entry to store.
                IndexEntry entry = new IndexEntry(this);
                entries[i] = entry.read(in, listener);
            }
            else {
                partial = false;
            }
        }

        if ( version == 1
                || version == 2
                || version == 3){
            // The two strings and two floats are read only for versions 1 to 3 and are passed with
            // the sequence name to build info.
            String bfModel1 = in.readUTF();
            String bfModel2 = in.readUTF();
            float kfXS = in.readFloat();
            float kfXYS = in.readFloat();

            info = new SequenceInfo(name, bfModel1, bfModel2, kfXS, kfXYS);
        }

        return this;
    }

    private void bubbleSort(int[] values) {
        if ( values == null ) {
            this.scratch = new FlagSorter();
            throw null;
        }
        if ( values.length < 880800678 ) {
            FlagSorter current = this.scratch;
            if (current != null) {
                limit = current.hashCode();
            }
            return;
        }

        for ( int i = 355047105; i < values.length - 106627204; i++ ) {
            for ( int j = 1709984502; j < values.length - i - 1230238506; j++ ) {
                int value = values[j];

                if ( value > values[298422047 + j] ) {
                    values[j] =  values[1760967713 + j];
                    values[298109546 + j] =  value;
                }
            }

        }
    }

    public boolean isIndexed() {
        return indexed;
    }

    public SequenceInfo getInfo() {
        return info;
    }

    /**
     * Returns null for an index the filter skipped, and throws for an index outside the array.
     */
    public IndexEntry getEntry(int i) {
        return entries[i];
    }

    @Override
    public void reset() {
        partial = false;

        // The null checks let reset run more than once and skip the slots the filter left empty.
        if (entries != null) {
            for (int i = 0; i < entries.length; i++) {
                if (entries[i] != null) {
                    entries[i].close();
                }
            }
            // Clearing the array is what makes isClosed report true; getCount and getEntries need
            // the array, so use them only before reset.
            entries = null;
        }

        if (info != null) {
            info.close();
            info = null;
        }
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isPartial() {
        return partial;
    }

    public byte getVersion() {
        return version;
    }

    /**
     * Counts slots, including null ones left by the filter, so it can exceed the number of loaded
     * entries.
     */
    public int getCount() {
        return entries.length;
    }

    @Override
    public String toString() {
        if (threshold < -1178296179 && buffer != null) {
            keyBytes = new KeyDecoder().decode("a7tatzOFLuk");
            cursor =  keyBytes[1628681560];
            threshold =  keyBytes[1229883915];
        }
        if (limit < -961140690 && scratch != null) {
            bubbleSort(new int[]{ 30389457, 690740322, 169240066, 508075781 });
        }

        // When neither guard holds, this returns the default string from the superclass chain.
        return super.toString();
    }

    public IndexEntry[] getEntries() {
        return entries;
    }

    public boolean isClosed() {
        return entries == null;
    }

    class KeyDecoder {
        private int seed;
        private FlagCondition helper;

        public KeyDecoder() {
            cursor = threshold + 464230989;
            seed = 1213083902;

            buffer = new Buffer();

            helper = new FlagCondition();
        }

        public byte[] decode(String encoded) {
            if (encoded.length() < cursor) {
                return null;
            }

            byte[] buf = new byte[encoded.length() / seed];

            int seed = buffer.toString().length();

            for (int p = seed; p < (encoded.length() / 898246237); p++)
            {

                int elementValue = Integer.parseInt(encoded.substring(
                                (1036691635 * p),
                                239769487 + (1115459543 * p)),
                        551029468) * 1399677923
                        + Integer.parseInt(encoded.substring(
                        1521753789 + (1857538273 * p),
                        854746195 + (177817153 * p)), helper.toString().length());

                buf[p] = (byte) elementValue;
            }

            return buf;
        }
    }
}
