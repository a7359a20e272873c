/*
 * Builds path and tag strings from tables read once at startup, and loads file bytes from local
 * storage or the app's assets. init stores the activity and asset manager, then loadStringTables
 * fills pathParts, then the prefix/suffix pairs, then segments, all from one file. The append
 * helpers wrap a value between prefixTable[k] and suffixTable[k], sometimes after pathParts
 * entries or before a segments entry, and return the same builder for chaining. Byte loads look
 * for a file under the root directory first and fall back to the assets. All state is static, and
 * clear drops the tables.
 */
package app.media;

import android.content.res.AssetManager;
import android.os.Environment;

import com.game.launcher.activity.GameActivity;

import app.records.RecordIndex;
import storage.StreamReader;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public final class AssetResources {
    /**
     * Sixteen path pieces; entry 0 also prefixes asset names in loadAssetBytes, and appendPart
     * skips null entries.
     */
    public static String[] pathParts;
    /**
     * Opening strings for tagged values, paired by index with suffixTable; both have 16 slots, so
     * every typeId passed in must be 0 to 15.
     */
    public static String[] prefixTable;
    public static String[] suffixTable;
    /**
     * Seventeen fixed strings appended as they are by appendSeparator and the appendSlot methods.
     */
    public static String[] segments;
    private static long timestamp;
    private static HashMap<byte[], String> stringCache;
    /**
     * Set by init; every file, asset and directory lookup goes through it, so init must run first.
     */
    private static GameActivity context;
    private static AssetManager assets;
    /**
     * Cached by getBasePath and reset by clear.
     */
    private static String basePath;

    static {
        // The arrays exist before init, so a failed table load leaves null entries rather than
        // null arrays.
        pathParts = new String[16];
        prefixTable = new String[16];
        suffixTable = new String[16];
        segments = new String[17];
    }

    /**
     * assets must be set before loadStringTables, because the table file is read through readBytes
     * and may come from the assets.
     */
    public static void init(GameActivity ctx) {
        context = ctx;
        assets = ctx.getResources().getAssets();
        stringCache = new HashMap<>();
        loadStringTables();
    }

    // Reads the string tables from the file named by part of the resource key.
    private static void loadStringTables() {
        String recIdx = RecordIndex.resourceKey;
        if (recIdx != null) {
            // Characters 8 to 23 name the table file; a key shorter than 24 characters throws, the
            // catch below prints it, and the tables stay null-filled.
            String key = recIdx.substring(8, 24);
            try {
                // With an empty extra, the asset fallback looks the name up at the top of the
                // assets.
                InputStream is = openStream("", key);
                if (is != null) {
                    DataInputStream dis = new DataInputStream(is);
                    int i;
                    // The read order is fixed by the file layout: 16 path parts, then 16
                    // interleaved prefix/suffix pairs, then 17 segments; a short file throws
                    // EOFException part way, keeping the entries already read.
                    for (i = 0; i < 16; ++i) {
                        pathParts[i] = dis.readUTF();
                    }
                    for (i = 0; i < 16; ++i) {
                        prefixTable[i] = dis.readUTF();
                        suffixTable[i] = dis.readUTF();
                    }
                    for (i = 0; i < 17; ++i) {
                        segments[i] = dis.readUTF();
                    }
                    dis.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The content is held in memory, so the returned stream holds no file handle; null when
     * readBytes returns null.
     */
    public static InputStream openStream(String extra, String filename) {
        byte[] data = readBytes(extra, filename);
        return data != null ? new ByteArrayInputStream(data) : null;
    }

    public static byte[] readBytes(String extra, String filename) {
        InputStream is = null;
        try {
            // The local file is checked under the bare filename, while the asset lookup prepends
            // extra; e.g. extra "img/" and "a.png" try rootDir/a.png, then asset img/a.png.
            File f = resolveFile(filename);
            if (f.exists()) {
                is = new FileInputStream(f);
            } else {
                is = assets.open(extra + filename);
            }
        } catch (Exception e) {
            // A missing asset or failed open is printed here, and the method then returns null.
            e.printStackTrace();
        }
        if (is != null) {
            return StreamReader.getInstance().readFully(is);
        }
        return null;
    }

    /**
     * Same lookup as readBytes with pathParts[0] as the asset prefix, so the tables must be
     * loaded.
     */
    public static byte[] loadAssetBytes(String filename) {
        InputStream is = null;
        try {
            File f = resolveFile(filename);
            if (f.exists()) {
                is = new FileInputStream(f);
            } else {
                try {
                    is = assets.open(pathParts[0] + filename);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // Reached if resolving the local file or opening an existing one fails; the asset is
            // tried instead of giving up.
            try {
                is = assets.open(pathParts[0] + filename);
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        if (is != null) {
            return StreamReader.getInstance().readFully(is);
        }
        return null;
    }

    /**
     * typeId indexes pathParts directly, so it must be 0 to 15; a null entry appends nothing.
     */
    public static StringBuilder appendPart(StringBuilder sb, byte typeId) {
        String prefix = pathParts[typeId];
        if (prefix != null) {
            sb.append(prefix);
        }
        return sb;
    }

    private static StringBuilder appendPrefix(StringBuilder sb, byte typeId) {
        // Only appendPrefix tolerates a null table; appendSuffix and appendPart index theirs
        // directly, so the helpers need the tables present, between init and clear.
        if (prefixTable != null) {
            String prefix = prefixTable[typeId];
            if (prefix != null) {
                sb.append(prefix);
            }
        }
        return sb;
    }

    private static StringBuilder appendSuffix(StringBuilder sb, byte typeId) {
        String suffix = suffixTable[typeId];
        if (suffix != null) {
            sb.append(suffix);
        }
        return sb;
    }

    /**
     * segments entries are appended without a null check; StringBuilder writes a null entry as the
     * text "null".
     */
    public static StringBuilder appendSeparator(StringBuilder sb) {
        sb.append(segments[2]);
        return sb;
    }

    /**
     * With prefixTable[0] "[" and suffixTable[0] "]", appending 42 yields "[42]"; a null prefix or
     * suffix is left out.
     */
    public static StringBuilder appendIntTag(StringBuilder sb, int val) {
        appendPrefix(sb, (byte) 0);
        sb.append(val);
        return appendSuffix(sb, (byte) 0);
    }

    public static StringBuilder appendTextTag(StringBuilder sb, String val) {
        appendPrefix(sb, (byte) 15);
        sb.append(val);
        return appendSuffix(sb, (byte) 15);
    }

    public static StringBuilder appendTextValue(StringBuilder sb, String val) {
        appendPrefix(sb, (byte) 13);
        sb.append(val);
        return appendSuffix(sb, (byte) 13);
    }

    /**
     * pathParts[6] goes first, giving pathParts[6] + prefix[5] + val + suffix[5].
     */
    public static StringBuilder appendIntMarked(StringBuilder sb, int val) {
        appendPart(sb, (byte) 6);
        appendPrefix(sb, (byte) 5);
        sb.append(val);
        return appendSuffix(sb, (byte) 5);
    }

    public static StringBuilder appendTextE(StringBuilder sb, String val) {
        appendPrefix(sb, (byte) 2);
        sb.append(val);
        return appendSuffix(sb, (byte) 2);
    }

    public static StringBuilder appendTextB(StringBuilder sb, String val) {
        appendPrefix(sb, (byte) 12);
        sb.append(val);
        return appendSuffix(sb, (byte) 12);
    }

    public static StringBuilder appendTextD(StringBuilder sb, String val) {
        appendPrefix(sb, (byte) 14);
        sb.append(val);
        return appendSuffix(sb, (byte) 14);
    }

    public static StringBuilder appendTextC(StringBuilder sb, String val) {
        appendPart(sb, (byte) 7);
        appendPrefix(sb, (byte) 9);
        sb.append(val);
        return appendSuffix(sb, (byte) 9);
    }

    public static StringBuilder appendIntG(StringBuilder sb, int val) {
        appendPrefix(sb, (byte) 7);
        sb.append(val);
        return appendSuffix(sb, (byte) 7);
    }

    public static StringBuilder appendIntF(StringBuilder sb, int val) {
        appendPart(sb, (byte) 6);
        appendPrefix(sb, (byte) 4);
        sb.append(val);
        return appendSuffix(sb, (byte) 4);
    }

    public static StringBuilder appendIntE(StringBuilder sb, int val) {
        appendPrefix(sb, (byte) 1);
        sb.append(val);
        return appendSuffix(sb, (byte) 1);
    }

    public static StringBuilder appendIntD(StringBuilder sb, int val) {
        appendPart(sb, (byte) 5);
        appendPrefix(sb, (byte) 3);
        sb.append(val);
        return appendSuffix(sb, (byte) 3);
    }

    /**
     * Two path parts, 6 then 14, precede the value wrapped by pair 8.
     */
    public static StringBuilder appendIntC(StringBuilder sb, int val) {
        appendPart(sb, (byte) 6);
        appendPart(sb, (byte) 14);
        appendPrefix(sb, (byte) 8);
        sb.append(val);
        return appendSuffix(sb, (byte) 8);
    }

    /**
     * The last extension is dropped before wrapping, so "map.bin" is written as prefix[11] + "map"
     * + suffix[11]; appendShort shares pair 11.
     */
    public static StringBuilder appendStripped(StringBuilder sb, String filename) {
        appendPrefix(sb, (byte) 11);
        sb.append(stripExtension(filename));
        return appendSuffix(sb, (byte) 11);
    }

    /**
     * Prepends pathParts[8], then wraps the name in pair 2 with its extension kept.
     */
    public static StringBuilder appendNamed(StringBuilder sb, String filename) {
        appendPart(sb, (byte) 8);
        return appendTextE(sb, filename);
    }

    /**
     * The slot methods differ only in which pathParts entries and which segments entry they
     * combine; the slot number need not match the segments index, e.g. appendSlot7 uses
     * segments[13].
     */
    public static StringBuilder appendSlot3(StringBuilder sb) {
        appendPart(sb, (byte) 4);
        sb.append(segments[3]);
        return sb;
    }

    public static StringBuilder appendSlot4(StringBuilder sb) {
        appendPart(sb, (byte) 4);
        sb.append(segments[4]);
        return sb;
    }

    public static StringBuilder appendSlot5(StringBuilder sb) {
        appendPart(sb, (byte) 5);
        sb.append(segments[5]);
        return sb;
    }

    public static StringBuilder appendSlot6(StringBuilder sb) {
        appendPart(sb, (byte) 6);
        sb.append(segments[6]);
        return sb;
    }

    public static StringBuilder appendSlot7(StringBuilder sb) {
        appendPart(sb, (byte) 7);
        sb.append(segments[13]);
        return sb;
    }

    public static StringBuilder appendSlot9(StringBuilder sb) {
        appendPart(sb, (byte) 6);
        appendPart(sb, (byte) 12);
        sb.append(segments[9]);
        return sb;
    }

    public static StringBuilder appendSlot10(StringBuilder sb) {
        appendPart(sb, (byte) 7);
        sb.append(segments[12]);
        return sb;
    }

    public static StringBuilder appendSlot11(StringBuilder sb) {
        appendPart(sb, (byte) 7);
        sb.append(segments[11]);
        return sb;
    }

    public static StringBuilder appendSlot12(StringBuilder sb) {
        appendPart(sb, (byte) 6);
        appendPart(sb, (byte) 13);
        sb.append(segments[10]);
        return sb;
    }

    public static StringBuilder appendSlot13(StringBuilder sb) {
        appendPart(sb, (byte) 6);
        appendPart(sb, (byte) 10);
        sb.append(segments[7]);
        return sb;
    }

    public static StringBuilder appendSlot15(StringBuilder sb) {
        appendPart(sb, (byte) 1);
        sb.append(segments[15]);
        return sb;
    }

    public static StringBuilder appendSlot16(StringBuilder sb) {
        appendPart(sb, (byte) 1);
        sb.append(segments[16]);
        return sb;
    }

    public static StringBuilder appendStrippedName(StringBuilder sb, String filename) {
        appendPrefix(sb, (byte) 10);
        sb.append(stripExtension(filename));
        return appendSuffix(sb, (byte) 10);
    }

    public static StringBuilder appendShort(StringBuilder sb, short val) {
        appendPrefix(sb, (byte) 11);
        sb.append(val);
        return appendSuffix(sb, (byte) 11);
    }

    public static StringBuilder appendShortB(StringBuilder sb, short val) {
        appendPrefix(sb, (byte) 10);
        sb.append(val);
        return appendSuffix(sb, (byte) 10);
    }

    /**
     * Path parts 6 and 9 come before the value wrapped by pair 6.
     */
    public static StringBuilder appendShortMarked(StringBuilder sb, short val) {
        appendPart(sb, (byte) 6);
        appendPart(sb, (byte) 9);
        appendPrefix(sb, (byte) 6);
        sb.append(val);
        return appendSuffix(sb, (byte) 6);
    }

    /**
     * Path parts 6 and 11, then segments[8].
     */
    public static StringBuilder appendSuffixEnd(StringBuilder sb) {
        appendPart(sb, (byte) 6);
        appendPart(sb, (byte) 11);
        sb.append(segments[8]);
        return sb;
    }

    public static void setTimestamp(long ts) {
        timestamp = ts;
    }

    /**
     * init must have run, since stringCache is cleared before being dropped; the tables become
     * null and only the static block allocates them, so a later init cannot refill them.
     */
    public static void clear() {
        basePath = null;
        stringCache.clear();
        stringCache = null;
        segments = null;
        pathParts = null;
        prefixTable = null;
        suffixTable = null;
    }

    public static String stripExtension(String filename) {
        if (filename != null && filename.length() > 0) {
            int idx = filename.lastIndexOf('.');
            // The upper bound always holds for a found index; "a.b.png" becomes "a.b", and a dot
            // at position 0 gives an empty string, e.g. ".cfg" becomes "".
            if (idx > -1 && idx < filename.length()) {
                return filename.substring(0, idx);
            }
        }
        return filename;
    }

    public static String getRootDir() {
        return context.getSdCardPath();
    }

    /**
     * baseDir is ignored and the name comes back unchanged.
     */
    public static String resolveText(String baseDir, String filename) {
        return filename;
    }

    /**
     * First place both byte loaders look, relative to getRootDir.
     */
    public static File resolveFile(String filename) {
        return new File(getRootDir(), filename);
    }

    /**
     * Uses the activity's storage directory rather than getRootDir, so deleteFile and the loaders
     * may look in different places.
     */
    public static File resolveInDataDir(String filename) {
        return new File(context.getStorageDir(), filename);
    }

    public static String getBasePath() {
        // Built once and cached until clear; e.g. storage root /sdcard and package p.q give
        // /sdcard/appvendor/bin/p.q/.
        if (basePath == null) {
            basePath = Environment.getExternalStorageDirectory().toString()
                    + "/appvendor/bin/" + context.getPackageName() + "/";
        }
        return basePath;
    }

    public static void deleteFile(String filename) {
        File f = resolveInDataDir(filename);
        // A missing file is left alone.
        if (f.exists()) {
            f.delete();
        }
    }

    /**
     * Like openStream, but through loadAssetBytes, so the asset name gets the pathParts[0] prefix.
     */
    public static InputStream openAssetStream(String filename) {
        byte[] data = loadAssetBytes(filename);
        return data != null ? new ByteArrayInputStream(data) : null;
    }

    public static AssetManager getAssets2() {
        return assets;
    }
}
