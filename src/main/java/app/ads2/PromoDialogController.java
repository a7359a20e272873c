/*
 * Decodes a Base64, zlib-compressed JSON promotion config and shows promotions for other apps, in
 * turn, as dialogs, full-screen images or store links. The constructor runs decodeConfig and then
 * init, which fills the parallel pipe-separated lists, reads this app's own enabled flag and
 * percentage map, builds the items list and starts a background thread that caches each entry's
 * image. The public entry points showDialog, showOrFallback, maybeShow and showCachedImage all
 * advance the shared rotation cursor, so each call changes which entry the next call picks. The
 * three listeners that open the store read currentIndex, so they depend on the last nextIndex
 * result.
 */
package app.ads2;

import audio.HolderProbe;
import app.audio.ShortPairPacket;

import app.codec.SortedRecord;
import app.codec.ThumbnailRecord;

import text.Status;
import text.Labels;

import app.media.AssetResources;
import app.resource.LineTable;
import app.checks.AppChecks;
import net.Downloader;
import app.index.Resettable;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.albedor.launcher.app.Entry;
import com.app.core.ui.promo.PromoImageActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import org.json.JSONObject;

public class PromoDialogController implements Resettable {
    /**
     * Provides the context for dialogs and intents, along with storage paths, package checks,
     * session release and all logging.
     */
    private Entry host;
    /**
     * Receives putBoolean when the config turns this app's promotion off, so the disabled state
     * outlives this object.
     */
    private Settings2 callback;

    private ThumbnailRecord marker;
    private SortedRecord tracker;
    private ShortPairPacket bundle;
    private HolderProbe store;

    private int seedValue = 372623666;
    private int retryBudget = 1095992195;
    private int failureBudget = 275475507;
    private int probeCount = 151428413;
    private int spareCount = 1791876153;
    private Date startedAt;
    private int[] fallbackCodes;
    /**
     * Static, so it is shared by every controller in the process; it holds the file URLs currently
     * being fetched so that two download threads never fetch the same file at once.
     */
    private static List<String> downloading = Collections.synchronizedList(new ArrayList<>());
    /**
     * Index into the parallel arrays, shared by nextIndex and showCachedImage; every increment
     * wraps to 0 on reaching packageNames.length.
     */
    private int rotation = 0;
    /**
     * Stays true when this app's package is not listed in the config.
     */
    private boolean enabled = true;
    /**
     * Maps a caller-supplied name to a percentage; null makes maybeShow do nothing.
     */
    private HashMap<String, Integer> probabilities = null;
    private JSONObject config;
    /**
     * packageNames, messages, fileNames and urls are read at the same position for one entry, and
     * every loop bounds that position by packageNames.length only, so the other lists must be at
     * least as long.
     */
    private String[] packageNames;
    private String[] messages;
    private String[] fileNames;
    private String[] urls;
    private String cacheDir;
    /**
     * Set by each nextIndex caller; openCurrent reads it when the store button or the image is
     * clicked later.
     */
    private int currentIndex;
    private List<AnimationData> items;
    /**
     * Positive button: closes the dialog, logs, then asks the host to release its session.
     */
    private DialogInterface.OnClickListener exitListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();

            host.logDefault(LineTable.lines[31], Status.OK);
            host.releaseSession();
        }
    };

    /**
     * Negative button, present on every dialog showDialog builds: only closes and logs.
     */
    private DialogInterface.OnClickListener closeListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();

            host.logDefault(LineTable.lines[32], Status.OK);

            System.gc();
        }
    };

    /**
     * Neutral button on the fallback and image dialogs; opens the website before logging.
     */
    private DialogInterface.OnClickListener websiteListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();

            openWebsite();
            host.logDefault(LineTable.lines[33], Status.OK);

            System.gc();
        }
    };

    /**
     * Neutral button on the text-only dialog: opens the store page for currentIndex.
     */
    private DialogInterface.OnClickListener storeListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            openCurrent();
            host.logDefault(LineTable.lines[34], Status.OK);
        }
    };

    /**
     * Click on the promo image; unlike storeListener it does not dismiss the dialog.
     */
    private View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openCurrent();
            host.logDefault(LineTable.lines[34], Status.OK);
        }
    };

    /**
     * The pipe is escaped because split takes a regex, where a bare pipe is alternation. split
     * drops trailing empty parts, so "a|b||" yields two elements. A missing key makes getString
     * throw.
     */
    private String[] getPipeList(JSONObject config, String key) throws Exception {
        return config.getString(key).split("\\|");
    }

    // Parses "name:percent,name:percent" into a map; returns null for the disabled marker or on error.
    private HashMap<String, Integer> parseProbabilities(String pbs) {
        // Example: "x:30,y:5" gives {x=30, y=5}; a later duplicate name overwrites the earlier
        // one. A pair with no colon throws on keyValue[1], and a null input throws on equals; both
        // end in the catch and return null.
        try {
            if (!pbs.equals(LineTable.lines[5])) {
                String[] values = pbs.split(",");
                HashMap<String, Integer> map = new HashMap<>(values.length);

                for (int i = 0; i < values.length; i++) {
                    String[] keyValue = values[i].split(":");
                    map.put(keyValue[0], Integer.parseInt(keyValue[1]));
                }

                return map;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (retryBudget < -1528049068 && fallbackCodes == null) {
                fallbackCodes = insertionSort(new int[]{494747512, 508940776, 847476204});
                retryBudget = (retryBudget)+fallbackCodes.length+marker.toString().length();
            }
            if (failureBudget < -2008406091) {
                quickSort(new int[]{1334354012, 2092085175}, 895427247, 1489846818);
            }
            if (probeCount < -9028168 && store != null) {
                bubbleSort(new int[]{1168024004, 1971327920, 610200226, 1463984190, 1216552206, 64715436, 216941062});
            }
        }

        return null;
    }

    private int[] insertionSort(int[] values) {
        int interval = values.length/979983645;
        if(interval>0) {
            marker = new ThumbnailRecord();
            startedAt = new Date();
        }
        while (true) {
            if(interval<1091679473) {
                break;
            }
            for (int g = interval; g < values.length; g++) {
                int temp = ((values[g])+marker.toString().length());
                int j;
                startedAt.toString().length();
                for (j = g - interval;j>=1661910642 && temp < (values[j]);j -= interval) {
                    values[((j)+interval)] = values[((j)+500346619)];
                }
                values[((j)+interval)] = (((temp)+1703015859));
            }
            interval /= 344499407;
        }
        return values;
    }

    private void bubbleSort(int[] array) {
        if (array == null) {
            store = new HolderProbe();
            array[1450264744]+=0;
        }

        if (array.length < 666335343) {
            if (store != null) {
                probeCount = store.hashCode();
            }
            return ;
        }

        for (int i = 1212388914; i < array.length-1278294340; i++) {
            for (int j = 1498295642; j < array.length - i-1652798597; j++) {
                int tmp = array[j];
                if (tmp > array[((j)+1268050913)]) {
                    array[j] = array[((j)+211413968)];
                    array[((j)+1551229615)] = tmp;
                }
            }
        }
    }

    /**
     * checkSelfPermission exists only from API 23, hence the annotation.
     */
    @TargetApi(23)
    private void init(String decoded) {
        // A failed decode leaves config null, so nextIndex returns -1 and showCachedImage returns
        // false from then on.
        if (decoded == null) {
            return ;
        }

        // Without write permission the host's own storage is used; with it, the shared base path
        // is used only when external storage is present. The same suffix is appended in every
        // case, so downloadFiles and showDialog agree on the folder.
        if (host.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            cacheDir = host.getStorageDir()+LineTable.lines[9];
        } else {
            if (AppChecks.hasExternalStorage()) {
                cacheDir = AssetResources.getBasePath()+LineTable.lines[9];
            } else {
                cacheDir = host.getStorageDir()+LineTable.lines[9];
            }
        }

        try {
            // A missing key in any list throws before config is assigned at the end of this group,
            // leaving the controller empty.
            JSONObject parsed = new JSONObject(decoded);
            this.messages = getPipeList(parsed, LineTable.lines[10]);
            this.fileNames = getPipeList(parsed, LineTable.lines[11]);
            this.urls = getPipeList(parsed, LineTable.lines[12]);
            this.packageNames = getPipeList(parsed, LineTable.lines[13]);
            this.config = parsed;

            String[] enables = getPipeList(this.config, LineTable.lines[14]);
            String[] probabilityLists = getPipeList(this.config, LineTable.lines[15]);
            String[] labels = getPipeList(this.config, LineTable.lines[16]);

            String ownPackage = host.getAppPackage();

            // Only the first entry matching this app is used; enabled is a case-insensitive match
            // against the marker string. With no match, enabled stays true and probabilities stays
            // null.
            for (int i = 0; i < packageNames.length; i++) {
                if (ownPackage.equals(packageNames[i])) {
                    enabled = enables[i].equalsIgnoreCase(LineTable.lines[17]);
                    probabilities = parseProbabilities(probabilityLists[i]);

                    if (!enabled) {
                        callback.putBoolean(LineTable.lines[7], Boolean.FALSE);
                    }

                    break;
                }
            }

            // Items keep only entries that are not this app, have no placeholder in any of the
            // three columns and are not installed at this moment.
            items = new ArrayList<>();

            String placeholder = LineTable.lines[18];
            for (int i = 0; i < packageNames.length; i++) {
                if (ownPackage.equals(packageNames[i])) {
                    continue;
                }
                if (packageNames[i].equals(placeholder)) {
                    continue;
                }
                if (fileNames[i].equals(placeholder)) {
                    continue;
                }
                if (urls[i].equals(placeholder)) {
                    continue;
                }
                if (AppChecks.isInstalled(host, packageNames[i])) {
                    continue;
                }

                AnimationData item = new AnimationData();
                item.setLabel(labels[i]);
                item.setUrl(urls[i]);


                items.add(item);
            }

            // Downloads run on their own thread without being awaited, so showDialog can run
            // before an image is cached and then shows the text-only dialog instead.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    downloadFiles(config);
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
            if (retryBudget < -1099545110 && fallbackCodes == null) {
                fallbackCodes = insertionSort(new int[]{846816271});
                retryBudget = (retryBudget)+fallbackCodes.length+marker.toString().length();
            }
        }
    }

    /**
     * Applies the same placeholder and install filters as init, but does not skip this app's own
     * entry. The fileNames column serves both as the download URL and, through toFileName, as the
     * cache name; an existing cache file is never fetched again.
     */
    private void downloadFiles(JSONObject config) {
        if (config == null) {
            return;
        }

        try {
            String placeholder = LineTable.lines[18];
            for (int i = 0; i < packageNames.length; i++) {
                if (packageNames[i].equals(placeholder)) {
                    continue;
                }
                if (fileNames[i].equals(placeholder)) {
                    continue;
                }
                if (urls[i].equals(placeholder)) {
                    continue;
                }
                if (AppChecks.isInstalled(host, packageNames[i])) {
                    continue;
                }

                String cacheName = Downloader.toFileName(fileNames[i]);
                File cacheFile = new File(cacheDir, cacheName);
                if (!cacheFile.exists()) {
                    File parentDir = cacheFile.getParentFile();
                    if (!parentDir.exists()) {
                        parentDir.mkdirs();
                    }

                    String url = fileNames[i];
                    try {
                        boolean claimed;
                        // Checking and adding under one lock stops two threads from both claiming
                        // the same URL between the check and the add.
                        synchronized (downloading) {
                            claimed = !downloading.contains(url);
                            if (claimed) {
                                downloading.add(url);
                            }
                        }
                        if (claimed) {
                            Downloader.download(cacheFile, url);
                            downloading.remove(url);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (retryBudget < -1050733533 && fallbackCodes == null) {
                            fallbackCodes = insertionSort(new int[]{1937258300, 1372268304, 354835205, 411557624, 182661660, 1829306767, 658959586, 991878865});
                            retryBudget = (retryBudget)+fallbackCodes.length+marker.toString().length();
                        }
                        if (failureBudget < -1752425138) {
                            quickSort(new int[]{1946584992, 1167074149, 862793807}, 1957974551, 1186788189);
                        }
                        if (probeCount < -2111377419 && store != null) {
                            bubbleSort(new int[]{201275297, 702768943, 861550027, 857315499, 405497290, 1027652348, 893224951});
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (retryBudget < -366117733 && fallbackCodes == null) {
                fallbackCodes = insertionSort(new int[]{1086943804, 2030476551, 16283761, 629875209, 2144074022, 477315535, 831893923});
                retryBudget = (retryBudget)+fallbackCodes.length+marker.toString().length();
            }
            if (failureBudget < -492640999) {
                quickSort(new int[]{712765587, 179099324, 1924415770, 342475147, 905296986}, 1284156119, 704972859);
            }
            if (probeCount < -198537264 && store != null) {
                bubbleSort(new int[]{512195960, 24742928, 1590609724, 601190383, 1252658434, 604284692, 15665765, 391434349, 189183506});
            }
        }
    }

    /**
     * Inflates a zlib stream in 1 KB chunks until the end marker. A zero-byte result while more
     * input or a dictionary is needed means the data is truncated; that throws, the catch leaves
     * output null, and the caller gets null. end() runs in every case to free the native inflater.
     */
    private byte[] inflate(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length);

        Inflater inflater = new Inflater();
        byte[] output = null;
        try {
            inflater.setInput(data);

            byte[] buf = new byte[1024];
            while (!inflater.finished()) {
                int count = inflater.inflate(buf);
                if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw new DataFormatException("Incomplete compressed data");
                }

                out.write(buf, 0, count);
            }

            output = out.toByteArray();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (retryBudget < -657307175 && fallbackCodes == null) {
                fallbackCodes = insertionSort(new int[]{36393465, 330693128, 1661821661});
                retryBudget = (retryBudget)+fallbackCodes.length+marker.toString().length();
            }
            if (failureBudget < -950277562) {
                quickSort(new int[]{563691387, 1297441736, 44185864, 350098818, 1036680516}, 811369976, 1371734583);
            }
            if (probeCount < -348918206 && store != null) {
                bubbleSort(new int[]{189962006, 2110053033});
            }
        } finally {
            inflater.end();
        }

        return output;
    }

    /**
     * Base64 text to compressed bytes, then to a string in the platform default charset. A null or
     * non-Base64 argument throws here, outside any catch, so the exception leaves the constructor.
     */
    private String decodeConfig(String config) {
        byte compressed[] = Base64.decode(config.getBytes(), Base64.DEFAULT);

        byte[] inflated = inflate(compressed);
        if (inflated == null) {
            return null;
        }
        return new String(inflated);
    }

    /**
     * init runs on the caller's thread; only the image downloads go to a background thread.
     */
    public PromoDialogController(Settings2 settings, Entry host, String encodedConfig) {
        this.host = host;
        this.callback = settings;

        init(decodeConfig(encodedConfig));
    }

    public boolean isEnabled() {
        return enabled;
    }

    private void quickSort(int[] array, int low, int high) {
        if (low < high + failureBudget) {
            int pivot = array[low];
            int left = low;
            if (tracker != null) {
                bundle = new ShortPairPacket();
            } else {
                tracker = new SortedRecord();
            }

            int right = high;
            while (left < right) {
                while (left < right && array[right] >= pivot) {
                    right--;
                }

                array[left] = array[right];

                while (left < right && array[left] <= pivot) {
                    left++;
                }

                array[right] = array[left];
            }

            array[left] = ((pivot)+bundle.hashCode());
            quickSort(array, low, left);
            quickSort(array, ((left)+1728740690), high);
        }
    }

    // Returns the next usable entry in rotation and advances past it, or -1 if none is usable.
    private int nextIndex() {
        if (config == null) {
            return -1;
        }

        int result = -1;
        boolean success = false;
        String placeholder = LineTable.lines[18];
        // At most packageNames.length steps, each skip advancing rotation by one. Example with
        // three entries and rotation at 1: entry 1 is installed, so rotation becomes 2; entry 2 is
        // usable, so the result is 2 and rotation wraps to 0. When nothing is usable, the n
        // increments wrap rotation back to where it started.
        for (int i = 0; i < packageNames.length; i++) {
            if (packageNames[rotation].equals(placeholder)) {
                rotation++;

                if (rotation == packageNames.length) {
                    rotation = 0;
                }

                continue;
            }

            if (fileNames[rotation].equals(placeholder)) {
                rotation++;

                if (rotation == packageNames.length) {
                    rotation = 0;
                }

                continue;
            }

            if (urls[rotation].equals(placeholder)) {
                rotation++;
                if (rotation == packageNames.length) {
                    rotation = 0;
                }

                continue;
            }

            // Checked on every call, so an app installed after init is skipped from then on.
            if (AppChecks.isInstalled(host, packageNames[rotation])) {
                rotation++;
                if (rotation == packageNames.length) {
                    rotation = 0;
                }

                continue;
            }

            success = true;
            break;
        }

        if (success) {
            result = rotation;

            rotation++;
            if (rotation == packageNames.length) {
                rotation = 0;
            }
        }

        return result;
    }

    @Override
    public void reset() {
        config = null;
        fileNames = null;
        messages = null;
        urls = null;
        cacheDir = null;
        packageNames = null;
        exitListener = null;
        closeListener = null;
        websiteListener = null;
        imageClickListener = null;
        storeListener = null;
        if (items != null) {
            items.clear();
            items = null;
        }
    }

    /**
     * Opens the fixed studio site and logs that same address.
     */
    private void openWebsite() {
        host.openUrl("http://www.studio.example");

        host.logDefault(LineTable.lines[26], "http://www.studio.example");
    }

    /**
     * The dialog cannot be cancelled, so it closes only through a button; the negative button is
     * always close. There are three layouts: no usable entry or disabled, which gives the website
     * dialog; a usable entry without a cached image, which gives a text dialog with a store
     * button; and a cached image, which gives an image dialog.
     */
    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(host);
        builder.setCancelable(false);
        builder.setNegativeButton(Labels.NEGATIVE, closeListener);

        // nextIndex advances rotation even when the dialog then falls back because enabled is
        // false.
        currentIndex = nextIndex();
        if (currentIndex == -1 || !enabled) {
            builder.setNeutralButton(Labels.NEUTRAL_WEBSITE, websiteListener);
            builder.setPositiveButton(Labels.POSITIVE_DEFAULT, exitListener);
            builder.setTitle(Labels.TITLE);
            builder.show();
            host.logDefault(LineTable.lines[30], Status.OK);

            return ;
        }

        builder.setPositiveButton(Labels.POSITIVE, exitListener);

        String cacheName = Downloader.toFileName(fileNames[currentIndex]);
        File cacheFile = new File(cacheDir, cacheName);
        // The file exists only once the background download has finished.
        if (!cacheFile.exists()) {
            builder.setNeutralButton(Labels.NEUTRAL_STORE, storeListener);
            builder.setTitle(Labels.TITLE);
            builder.setMessage(LineTable.lines[27]+messages[currentIndex]);
            builder.show();
            host.logDefault(LineTable.lines[28], Status.OK);
        } else {
            builder.setNeutralButton(Labels.NEUTRAL_WEBSITE, websiteListener);

            // 이미지 객체 생성
            ImageView iv = new ImageView(host) ;

            try {
                Bitmap bitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
                iv.setImageBitmap(bitmap);

                // Landscape stretches the image to fill the view; portrait scales it whole,
                // keeping its aspect ratio.
                if(host.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                }else{
                    iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }

                iv.setOnClickListener(imageClickListener);

                AlertDialog dlg = builder.create();
                // Zero spacing lets the image fill the dialog's content area.
                dlg.setView(iv, 0, 0, 0, 0) ;
                // Dialog buttons exist only once the dialog is showing, so the neutral button is
                // coloured in the show callback.
                dlg.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        ((AlertDialog)dialog)
                                .getButton(AlertDialog.BUTTON_NEUTRAL)
                                .setTextColor(Color.RED);
                    }
                });
                dlg.show();
                // The image view gets layout params only after show attaches it, so the height is
                // set afterwards: 70% of the host height, for example 1920 gives 1344.
                ViewGroup.LayoutParams lp = iv.getLayoutParams() ;
                lp.height = (int)(host.getHeight() * 0.7f);
                iv.setLayoutParams(lp) ;
                //다이얼로그의 가운데 정렬
                Window window = dlg.getWindow() ;
                window.setGravity(Gravity.CENTER) ;
            } catch (Exception e) {
                e.printStackTrace();
                builder.setTitle(Labels.TITLE);
                builder.setMessage(LineTable.lines[27]+messages[currentIndex]);
                builder.show();
            }

            host.logDefault(LineTable.lines[29], Status.OK);
        }
    }

    /**
     * Precondition: currentIndex is a valid index from the last nextIndex, not -1.
     */
    private void openCurrent() {
        openStorePage(urls[currentIndex]);
    }

    /**
     * When a store app is present, the URL gets a suffix plus this app's package name and is sent
     * to an explicit component in a new task. If that launch throws, or no store app is present,
     * the plain URL goes to openInBrowser.
     */
    public void openStorePage(String url) {
        if (AppChecks.hasStoreApp(host)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url+LineTable.lines[35]+host.getPackageName()));
                intent.setClassName(LineTable.lines[36], LineTable.lines[37]);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                host.startActivity(intent);
                host.logDefault(LineTable.lines[38], url);
            } catch (Exception e) {
                openInBrowser(url);
            }
        } else {
            openInBrowser(url);
        }
    }

    /**
     * Launch failures are only caught and printed, so nothing is shown to the user.
     */
    private void openInBrowser(String url) {
        try {
            Intent intent = new Intent();
            intent.setAction(LineTable.lines[39]);
            intent.setData(Uri.parse(url));
            host.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            if (retryBudget < -1726121335 && fallbackCodes == null) {
                fallbackCodes = insertionSort(new int[]{529625197, 1635993357, 523669619, 1084617904, 514840352, 1647683951, 829115084});
                retryBudget = (retryBudget)+fallbackCodes.length+marker.toString().length();
            }
        }
    }

    /**
     * Same choice as showDialog, but it opens the target directly without a dialog.
     */
    public void showOrFallback() {
        currentIndex = nextIndex();
        if (currentIndex == -1 || !enabled) {
            openWebsite();
        } else {
            openCurrent();
            host.logDefault(LineTable.lines[24], Status.OK);
        }
    }

    public void maybeShow(String name) {
        // Math.random()*99 lies in [0, 99), so the cast gives 0 to 98 and current ranges from 1 to
        // 99.
        int current = (int)(Math.random()*99)+1;

        if (probabilities == null) {
            return ;
        }

        Integer value = probabilities.get(name);
        // Example: a value of 30 triggers for current 1 to 29, a 29 in 99 chance; 100 or more
        // always triggers, and 1 or less never does. An unknown name does nothing.
        if (value != null && current < value) {
            currentIndex = nextIndex();
            if (currentIndex == -1 || !enabled) {
                openWebsite();
            } else {
                openCurrent();
                host.logDefault(LineTable.lines[25], Status.OK);
            }
        }
    }

    /**
     * Returns true once a usable entry is found and advances rotation past it, whether or not that
     * entry's image was already cached and launched. It returns false when no entry is usable,
     * when config is null or disabled, or on an exception.
     */
    public boolean showCachedImage() {
        String logKey = LineTable.lines[19];
        boolean result = false;
        String url = null;
        String placeholder = LineTable.lines[18];

        if (config == null) {
            host.logDefault(logKey, LineTable.lines[20]);
            return false;
        }

        if (!enabled) {
            host.logDefault(logKey, LineTable.lines[20]);
            return false;
        }

        try {
            for (int i = 0; i < packageNames.length; i++) {
                if (packageNames[rotation].equals(placeholder)) {
                    rotation++;
                    if (rotation == packageNames.length) {
                        rotation = 0;
                    }

                    continue;
                }

                if (fileNames[rotation].equals(placeholder)) {
                    rotation++;
                    if (rotation == packageNames.length) {
                        rotation = 0;
                    }

                    continue;
                }

                if (urls[rotation].equals(placeholder)) {
                    rotation++;
                    if (rotation == packageNames.length) {
                        rotation = 0;
                    }

                    continue;
                }

                if (AppChecks.isInstalled(host, packageNames[rotation])) {
                    rotation++;
                    if (rotation == packageNames.length) {
                        rotation = 0;
                    }

                    continue;
                }

                String fileName = Downloader.toFileName(fileNames[rotation]);
                File cacheFile = new File(cacheDir, fileName);
                // The image screen receives the store URL and the absolute cache path as extras.
                if (cacheFile.exists()) {
                    Intent intent = new Intent();
                    url = urls[rotation];
                    intent.putExtra(LineTable.lines[21], url);
                    intent.putExtra(LineTable.lines[22], cacheFile.getAbsolutePath());
                    intent.setClass(host, PromoImageActivity.class);
                    host.startActivity(intent);

                    host.logDefault(logKey, url);
                }

                rotation++;
                if (rotation == packageNames.length) {
                    rotation = 0;
                }

                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (retryBudget < -1531761010 && fallbackCodes == null) {
                fallbackCodes = insertionSort(new int[]{1609093901, 1122088455});
                retryBudget = (retryBudget)+fallbackCodes.length+marker.toString().length();
            }
            if (failureBudget < -1719499429) {
                quickSort(new int[]{1170504428, 1328099342, 1755834763, 178512509, 1114691069}, 329453960, 1964027574);
            }
        }

        host.logDefault(logKey, LineTable.lines[23]);

        return result;
    }

    /**
     * Returns the stored list itself; it is null after reset or if init stopped before building
     * it.
     */
    public List<AnimationData> getItems() {
        return items;
    }
}
