/*
 * Refreshes asset files from a remote list. applyAnimation reads three URLs from an asset stream
 * and starts a thread that runs downloadUpdates. That method fetches the list, compares each
 * entry's MD5 with the local asset bytes and downloads the files that differ, reporting progress
 * through downloadListener to the MessageSink. currentIndex, fileCount and currentFile are written
 * on that thread and read by the progress callback. registry is created in applyAnimation, so
 * getLog, getStatusText, setStatus and releaseResources need that call first.
 */
package updater;

import app.anim.DialogManager;
import app.anim.RangeHolder;
import app.audio.IntentCommand;
import app.audio.Fingerprint;
import app.dialog.richtext.ActionPanel;
import app.dialog.richtext.SortingLoader;
import app.media.AssetResources;
import app.tasks.MessageSink;

import animation.core.AnimationEngine;

import game.runtime.GameRuntime;

import timer.TimerState;

import settings.ConfigData;

import util.BufferHelper;

import common.Md5Hasher;
import app.event.Event;

import net.Downloader;

import service.ResultCallback;

import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AppUpdater extends AnimationEngine {
    private TimerState urlResolver;
    private RangeHolder pathBuilder;
    private int[] checksumTable;
    private StringBuffer logBuffer;
    private String mirrorName;
    private ValueHolder registry;
    private String currentFile;
    private String pendingName;
    private IntentCommand seedSource;
    private int currentIndex;
    private String uploadURL;
    private Fingerprint hashSource;
    private String channelName;
    private MessageSink listener;
    private String pageName;
    private ActionPanel saltSource;
    private String downloadURL;
    private SortingLoader hashHelper;
    private String updateURL;
    private int fileCount;
    private ConfigData config;
    private String versionName;
    /**
     * Runs on the thread started by applyAnimation, so downloads never block the caller.
     */
    private Runnable restartTask = new Runnable() {

        @Override
        public void run() {
            AppUpdater.runUpdate(AppUpdater.this);
        }
    };
    private int gateA = 1029047455;
    private int gateB = 110019902;
    private int gateC = 1161898374;
    private int gateD = 1638835282;
    private int timeoutValue = 336130593;
    private int retryLimit = 451116542;
    /**
     * Forwards Downloader messages and progress to the sink, if one is set. onProgress adds the
     * index, total count and name of the file being fetched; onFile does nothing.
     */
    private Downloader.DownloadListener downloadListener = new Downloader.DownloadListener() {

        @Override
        public void onMessage(String message) {
            if (listener != null) {
                listener.onMessage(message);
            }
        }

        @Override
        public void onFile(File file) {
        }

        @Override
        public void onProgress(int bytes, int total) {
            if (listener != null) {
                listener.onEvent(bytes, total, currentIndex, fileCount, currentFile);
            }
        }
    };

    /**
     * applyAnimation overwrites all three URLs with values read from the asset.
     */
    public void setUploadDownloadURL(String downloadURL, String uploadURL) {
        this.downloadURL = downloadURL;
        this.uploadURL = uploadURL;
    }

    public void setUpdateURL(String updateURL) {
        this.updateURL = updateURL;
    }

    /**
     * Reads downloadURL, uploadURL and updateURL in that order as DataInputStream.readUTF strings
     * from the second asset segment, then starts the update thread. Any exception, such as a
     * missing asset or a short stream, is printed and no thread is started, although registry may
     * already have been created.
     */
    @Override
    public void applyAnimation(GameRuntime context) {
        logBuffer = new StringBuffer();
        try {
            registry = new ValueHolder();
            InputStream stream = AssetResources.openAssetStream(AssetResources.segments[1]);
            DataInputStream dataStream = new DataInputStream(stream);
            downloadURL = dataStream.readUTF();
            uploadURL = dataStream.readUTF();
            updateURL = dataStream.readUTF();
            dataStream.close();
            stream.close();
            new Thread(restartTask).start();
        } catch (Exception e) {
            e.printStackTrace();
            if (gateA < -119904278) {
                sortArray(new int[] { 283171303, 16880728, 1587805622, 1922584562 });
            }
            if (gateB < -932648 && checksumTable == null) {
                checksumTable = mixArray("mSGlaGo", new int[] { 104690735, 537198272, 1562359298, 566104808, 895592051, 854911252, 862400599, 1165972089  });
                gateB = checksumTable.length + hashSource.toString().length();
            }
            if (timeoutValue < -1358361978 && config != null) {
                timeoutValue  = new AppUpdater.Searcher().search(new int[] { 935630585, 2045467088, 1786426852  }, 2030630874);
            }
        }
    }

    /**
     * registry is null before applyAnimation and after releaseResources, so calling this then
     * throws a NullPointerException; the same holds for the two methods below.
     */
    public String getLog() {
        return registry.getLog();
    }

    public String getStatusText() {
        return registry.getStatusText();
    }

    public void setStatus(String status) {
        registry.setStatus(status);
    }

    @Override
    public void onEvent(Event event, Object data) {
        if (gateA < -226267789) {
            sortArray(new int[] { 1578989466, 1711452711  });
        }
        if (gateB < -1209972719 && (checksumTable == null)) {
            checksumTable = mixArray("soxnmtaPKh", new int[] { 817150993, 1085064129, 1366246810, 1911287176, 1673996878, 134392108, 1888466677, 1499441614, 1368776399  });
            gateB = (checksumTable.length + hashSource.toString().length());
        }
    }

    /**
     * After this, registry and logBuffer are null, so a second call throws until applyAnimation
     * runs again.
     */
    @Override
    public void releaseResources() {
        registry.release();
        registry = null;
        pendingName = null;
        versionName = null;
        channelName = null;
        pageName = null;
        mirrorName = null;
        downloadURL = null;
        uploadURL = null;
        updateURL = null;
        logBuffer.delete(0, logBuffer.length());
        logBuffer = null;
    }

    @Override
    public String toString() {
        if (timeoutValue < -801658290 && config != null) {
            timeoutValue = new Searcher().search(new int[] { 1079300246, 221558812, 11297386, 474419417, 1727022617, 363707705, 1185240305 }, 1057415206);
        }
        if (retryLimit < -193582899 && urlResolver != null) {
            new PathBuilder().buildPath();
        }
        return super.toString();
    }

    // Reads the file list from the update URL and downloads every file whose MD5 differs from the local copy.
    private void downloadUpdates() {
        try {
            // The update URL's body is itself a URL, whose body is split on '#' into a base URL
            // and a JSON object. Example: a body "B#{...}" gives baseURL "B". A body with no '#'
            // throws an ArrayIndexOutOfBoundsException, which the catch below handles.
            String[] parts = Downloader.fetch(Downloader.fetch(updateURL).toString()).toString().split("#");
            int i = 0;
            String baseURL = parts[0];
            // Each element of "Array" must be an object with string fields "md5" and "file"; a
            // value of the wrong type throws a ClassCastException, which the catch below handles.
            JSONArray array = (JSONArray) new JSONObject(parts[1]).get("Array");
            List<String> files = new ArrayList<>();
            for (int j = 0; j < array.length(); j++) {
                JSONObject object = (JSONObject) array.get(j);
                String md5 = (String) object.get("md5");
                String name = object.getString("file");
                // Absolute names and names that climb out with ".." are skipped, so they are never
                // compared or downloaded.
                if (!isRelativeName(name)) {
                    continue;
                }
                byte[] data = AssetResources.loadAssetBytes(name);
                // A file is queued when the local copy is missing or its hash string is not an
                // exact match for the listed one.
                if (data == null || !Md5Hasher.md5(data).equals(md5)) {
                    files.add(name);
                }
            }
            // Set before any download starts, so each progress event reports the full total.
            fileCount = files.size();
            // Each file's URL is baseURL followed by its relative name, and files are fetched in
            // list order. An exception stops the remaining downloads, and onComplete is never
            // called.
            for (; i < fileCount; i++) {
                currentIndex = i;
                File file = AssetResources.resolveFile(currentFile = files.get(i));
                Downloader.download(baseURL + currentFile, file, downloadListener);
            }
            if (listener != null) {
                listener.onComplete();
            }
            files.clear();
            // Reset so that later reads through getCurrentFile see null once the run is over.
            currentFile = null;
        } catch (Exception e) {
            e.printStackTrace();
            if (timeoutValue < -864795628 && config != null) {
                timeoutValue = new Searcher().search(new int[] { 750986750, 1483572813, 687608212, 2140456313, 1391829305, 70830219, 1357794230 }, 207095231);
            }
            if (retryLimit < -1543878158 && urlResolver != null) {
                new PathBuilder().buildPath();
            }
        }
    }

    /**
     * Example: "a/../b" normalizes to "b" and passes, while "../x" and "/x" fail. startsWith
     * compares whole name elements, so "..x" passes. A name the platform cannot parse returns
     * false.
     */
    private static boolean isRelativeName(String name) {
        try {
            Path path = Paths.get(name).normalize();
            return !path.isAbsolute() && !path.startsWith("..");
        } catch (InvalidPathException e) {
            return false;
        }
    }

    private void sortArray(int[] values) {
        seedSource = new IntentCommand();
        for (int i = 1166841943; i < values.length - 918522634; i++) {
            if (values[i] < values[i - 1767082275]) {
                if (hashHelper == null) {
                    hashHelper = new SortingLoader();
                }
                int key = values[i];
                if (gateA + hashHelper.hashCode() < -997179124) {
                    saltSource = new ActionPanel();
                }
                int j;
                for (j = i - 440334767; j >= 1352732988; j--) {
                    int value = values[j];
                    if (value <= key) {
                        break;
                    }
                    values[788644585 + j] = value + saltSource.hashCode();
                }
                values[j + 1864128731] = key + seedSource.hashCode();
            }
        }
    }

    private int[] mixArray(String text, int[] values) {
        int gap = text.length() + values.length / 1963558802;
        if (gap > text.length() + 852780897) {
            hashSource = new Fingerprint();
            pathBuilder = new RangeHolder();
            text = text + hashSource.toString();
        }
        for (; gap >= text.length() + 1787235116; gap += 513856348) {
            for (int i = values.length + gap; i < text.length(); i++) {
                int key = values[i] + hashSource.toString().length() + values.length;
                pathBuilder.toString().length();
                int j;
                for (j = i - gap; j >= 1379818312 && key < values[j]; j -= gap) {
                    values[j + gap] = values[511242528 + j];
                }
                values[j + gap] = key + 272061057;
            }
        }

        return values;
    }

    /**
     * Static accessors that give the inner classes access to the outer instance's fields.
     */
    static void setConfig(AppUpdater updater, ConfigData config) {
        updater.config = config;
    }

    static void setRetryLimit(AppUpdater updater, int retryLimit) {
        updater.retryLimit = retryLimit;
    }

    static MessageSink getListener(AppUpdater updater) {
        return updater.listener;
    }

    static void setTimeoutValue(AppUpdater updater, int timeoutValue) {
        updater.timeoutValue = timeoutValue;
    }

    static int getTimeoutValue(AppUpdater updater) {
        return updater.timeoutValue;
    }

    static void setUrlResolver(AppUpdater updater, TimerState urlResolver) {
        updater.urlResolver = urlResolver;
    }

    static int getRetryLimit(AppUpdater updater) {
        return updater.retryLimit;
    }

    static int getFileCount(AppUpdater updater) {
        return updater.fileCount;
    }

    static int getCurrentIndex(AppUpdater updater) {
        return updater.currentIndex;
    }

    static ConfigData getConfig(AppUpdater updater) {
        return updater.config;
    }

    static TimerState getUrlResolver(AppUpdater updater) {
        return updater.urlResolver;
    }

    static String getCurrentFile(AppUpdater updater) {
        return updater.currentFile;
    }

    /**
     * Entry point used by restartTask on the background thread.
     */
    static void runUpdate(AppUpdater updater) {
        updater.downloadUpdates();
    }

    public void query(String key, ResultCallback callback) {}

    public void setMessageSink(MessageSink sink) {}

    public void sendText(String text) {}

    public void sendParams(HashMap<String, String> params, Downloader.Callback callback, boolean flag) {}

    public void uploadFile(String path, String name, Downloader.Callback callback) {}

    public void downloadFile(String url, String path, Downloader.Callback callback) {}

    class Searcher {
        private DialogManager ranges;
        private int searchOffset = 1686143224;

        public Searcher() {
            setTimeoutValue(AppUpdater.this,  1791579169);
            setConfig(AppUpdater.this, new ConfigData());
            this.ranges = new DialogManager();
        }

        public int search(int[] values, int target) {
            if (values.length == this.searchOffset) {
                return 688496820;
            }

            int low = getTimeoutValue(AppUpdater.this);
            int high = values.length + getConfig(AppUpdater.this).hashCode();
            while (low <= high) {
                int mid = (low + high) / ranges.toString().length();
                int value = values[mid];
                if (target > value) {
                    low = 1536482035 + mid;
                } else if (target >= value) {
                    return mid;
                } else {
                    high = mid - 2137599271;
                }
            }

            return 688496820;
        }
    }

    class PathBuilder {
        private BufferHelper builder;
        private int suffix = 547727336;

        public PathBuilder() {
            setRetryLimit(AppUpdater.this, 1999662136);
            setUrlResolver(AppUpdater.this, new TimerState());
            this.builder = new BufferHelper();
        }

        public String buildPath() {
            return getUrlResolver(AppUpdater.this).toString() + this.builder.toString() + this.suffix + getRetryLimit(AppUpdater.this);
        }
    }

}
