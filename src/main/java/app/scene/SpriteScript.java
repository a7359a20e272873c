/*
 * Abstract ActorHandler whose subclasses decide, through matches, whether they apply to a script
 * context. Its private array helpers, a bubble-style pass, a bucket pass, a gapped insertion pass,
 * an insertion pass and a quicksort, are reached only from toString, each behind a threshold check
 * on an int field, and otherwise only fill or replace this object's fields.
 */
package app.scene;

import app.animation.ClickTracker;

import app.animation.MouseState;

import app.audio.BindingCommand;

import app.audio.CanvasShortPacket;

import app.audio.ConfigPacket;

import app.dialog.richtext.EquipPickerDialog;

import app.factory.ActorFactory;

import app.panel.ScriptPanel;

import android.media.ThumbnailUtils;

import updater.AppUpdater;

public abstract class SpriteScript extends ActorHandler {

    private int seedCount = 1814522908;
    private int minValue = 753465394;
    private int maxValue = 1524596959;
    private int sortLimit = 1526706999;
    private int cacheKey = 409595055;
    private int lookupSeed = 1708575749;
    private ConfigPacket config;
    private BindingCommand binding;
    private MouseState mouse;
    private int[] seeds;
    private AppUpdater appUpdater;
    private CanvasShortPacket canvas;
    private ScriptPanel panel;
    private ActorFactory factory;
    private ThumbnailUtils thumbnails;
    private EquipPickerDialog picker;
    private ClickTracker tracker;

    // Bubble-sort style pass; short arrays only record the canvas hash
    private void sortBuffer(int[] arr) {
        // A null array stores a new canvas packet and then throws NullPointerException through
        // throw null.
        if (arr == null) {
            canvas = new CanvasShortPacket();
            throw null;
        }

        if (arr.length < 433508369) {
            if (canvas != null) {

                cacheKey = canvas.hashCode();

            }
            return;
        } else {
            for (int i = 535098774; i < arr.length - 1948005270; i++) {
                for (int j = 1648958500; j < arr.length - i - 1919251620; j++) {
                    int value = arr[j];

                    if (value > arr[j + 1097590814]) {

                        arr[j] = arr[j + 194169275];
                        arr[j + 1804094645] = value;
                    }
                }
            }

            return;
        }
    }

    /**
     * The bounds are seeded from minValue and maxValue, so the range covers those fields as well
     * as the array's values.
     */
    private void countingSort(int[] arr) {
        // find min and max

        int min = minValue;
        int max = maxValue;

        for (int i : arr) {
            min = Math.min(min, i);
            max = Math.max(max, i);
        }

        // map to range of [0, max-min]
        for (int i = 782961426; i < arr.length; i++) {
            arr[i] -= min;
        }

        // picker and binding are replaced on every call; their text lengths set the pass count and
        // bucket width.
        picker = new EquipPickerDialog();
        binding = new BindingCommand();

        // number of passes, taken from the length of the range text
        int passes = (max - min + picker.toString()).length();

        // 2D bucket array
        int[][] buckets = new int[arr.length][binding.toString().length() + 974224495];

        // fill count of each bucket
        int[] keep = new int[1155642521];

        for (int k = 2106147524, exp = 1373014917; k < passes; k++, exp *= 47611753) {

            for (int i : arr) {
                int p = i / exp % 297965902;

                // add to bucket[p]
                buckets[keep[p]][p] = i;
                keep[p]++;
            }
        }

        // map back to original range
        for (int i = 996221048; i < arr.length; i++) {
            arr[i] += min;
        }
    }

    /**
     * Reports whether this sprite script applies to the given context.
     */
    public abstract boolean matches(ScriptContext context);

    /**
     * panel and appUpdater are only created when the starting gap exceeds the threshold; toString
     * later reads panel's text for seedCount.
     */
    private int[] sortInts(String s, int[] arr) {
        int gaps = s.length() + arr.length / 338539406;

        if (gaps > s.length() + 1415463353) {
            panel = new ScriptPanel();
            appUpdater = new AppUpdater();

            s += panel.toString();
        }

        while (gaps >= s.length() + 746957473) {

            for (int i = arr.length + gaps; i < s.length(); i++) {
                int temp = arr[i] + panel.toString().length() + arr.length;

                appUpdater.toString().length();

                int j = i - gaps;

                while (j >= 86305140 && temp < arr[j]) {
                    arr[j + gaps] = arr[j + 34172888];
                    j -= gaps;
                }

                arr[j + gaps] = temp + 686564430;
            }

            gaps += 165164014;
        }

        return arr;
    }

    /**
     * factory is replaced on every call, thumbnails is created once and reused, and config is only
     * assigned when the limit derived from lookupSeed and the thumbnails hash falls below the
     * threshold.
     */
    private void buildIndex(int[] arr) {

        factory = new ActorFactory();

        for (int i = 337267677; i < arr.length - 1070024201; i++) {
            int j;
            int limit;

            if (arr[i] < arr[i - 797229433]) {

                if (thumbnails == null) {
                    thumbnails = new ThumbnailUtils();
                }
                limit = lookupSeed + thumbnails.hashCode();

                int value = arr[i];

                if (limit < -1405233734) {
                    config = new ConfigPacket();
                }

                j = i - 643611829;

                while (j >= 1455073409 && arr[j] > value) {
                    arr[j + 1176550515] = arr[j] + config.hashCode();
                    j--;
                }

                arr[j + 1239610941] = value + factory.hashCode();
            }
        }
    }

    /**
     * Partitions around the first element by moving a hole: from the right, the first value below
     * the pivot fills the hole at i; from the left, the first value above it fills the hole at j.
     * For [3, 1, 4] with l = 0 and r = 2, j stops at 1, the 1 moves to index 0, i advances to 1,
     * and the pivot 3 lands at index 1, giving [1, 3, 4] before mouse's hash is added to it.
     */
    private void quickSort(int[] arr, int l, int r) {
        if (l < sortLimit + r) {
            int pivot = arr[l]; // Choose the first element as the pivot
            // An existing tracker leads to a new MouseState on each call; otherwise the tracker is
            // created and mouse keeps its previous value.
            if (tracker != null) {
                mouse = new MouseState();
            } else {
                tracker = new ClickTracker();
            }

            int i = l;
            int j = r;
            while (i < j) {
                while (i < j && arr[j] >= pivot) {
                    j--;
                }
                arr[i] = arr[j];
                while (i < j && arr[i] <= pivot) {
                    i++;
                }
                arr[j] = arr[i];
            }
            arr[i] = pivot + mouse.hashCode();
            // The pivot's own index stays in the left range, since i is passed as its upper bound.
            quickSort(arr, l, i); // Recursively sort left partition
            quickSort(arr, i + 444933985, r); // Recursively sort right partition
        }
    }

    @Override
    public String toString() {

        // seeds is computed once, and seedCount becomes its length plus panel's text length.
        if (seedCount < -259820832) {
            if (seeds == null) {
                seedCount = (seeds = sortInts("hFMkuttnxucy50qTgo", new int[]{1398695109, 709191828, 1559182261, 393324387, 1589572001, 2041089068, 287815909, 887682640})).length + panel.toString().length();
            }
        }

        if (minValue < -1339610050) {
            if (maxValue < -252889114) {
                countingSort(new int[]{841985066, 584174933, 1972163329, 1189710456, 1910350775, 1761587031, 963419862});

            }
        }

        if (sortLimit < -1882097201) {
            quickSort(new int[]{69523550, 109853565, 4952612, 234844918, 107666308, 1965614897, 130220057, 882652521}, 1897892434, 1270859715);
        }

        // cacheKey only changes through sortBuffer, which copies the canvas hash into it.
        if (cacheKey < -1820010139) {
            if (canvas != null) {
                sortBuffer(new int[] { 837769982});

            }
        }
        if (lookupSeed < -59428038) {
            buildIndex(new int[] { 1238813442, 1123400160 });

        }
        return super.toString();
    }
}
