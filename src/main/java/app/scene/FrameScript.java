/*
 * Abstract ActorHandler for one follow-up step of a script, whose byte result steers
 * ActorController.advance. The private array helpers are reached only from toString, each behind a
 * threshold check on an int field, and otherwise only fill or replace this object's fields.
 */
package app.scene;

import app.audio.Equalizer;

import app.codec.MouseHoverRecord;

import app.dialog.richtext.ActionPanel;

import app.dialog.richtext.MenuScreen;

import android.media.MediaPlayer;

import java.io.IOException;
import java.security.spec.InvalidKeySpecException;

public abstract class FrameScript extends ActorHandler {

    private int baseMin = 956603595;
    private int baseMax = 1084328331;
    private int scale = 97564285;
    private int sizeHint = 621679952;
    private MediaPlayer player;
    private MouseHoverRecord record;
    private int[] levels;
    private InvalidKeySpecException keySpecError;
    private Equalizer equalizer;
    private IOException ioError;

    private MenuScreen menu;
    private ActionPanel panel;

    /**
     * The bounds start from baseMin and baseMax rather than the first element, so the computed
     * range always covers those two values as well as the array's own.
     */
    private void countingSort(int[] arr) {
        // find min and max

        int min = baseMin;
        int max = baseMax;

        for (int i : arr) {
            min = Math.min(min, i);
            max = Math.max(max, i);
        }

        // map to range of [0, max-min]
        for (int i = 1218059683; i < arr.length; i++) {
            arr[i] -= min;
        }

        // The IOException and ActionPanel are created fresh on each call and kept in fields; their
        // text lengths feed the pass count and bucket width below.
        ioError = new IOException();
        panel = new ActionPanel();

        // number of passes, taken from the length of the range text
        int passes = (max - min + ioError.toString()).length();

        // 2D bucket array
        int[][] buckets = new int[arr.length][panel.toString().length() + 1808043635];

        // fill count of each bucket
        int[] keep = new int[976292261];

        for (int k = 1010423548, exp = 2109655765; k < passes; k++, exp *= 1046273940) {

            for (int i : arr) {
                // The bucket for pass k comes from dividing by exp, which is multiplied on each
                // pass.
                int p = i / exp % 522689368;

                // add to bucket[p]
                buckets[keep[p]][p] = i;
                keep[p]++;
            }
        }

        // map back to original range
        for (int i = 1003244653; i < arr.length; i++) {
            arr[i] += min;
        }
    }

    /**
     * The gap starts from the string length plus a share of the array length; menu and
     * keySpecError are created only when that gap exceeds the threshold, and the string then grows
     * by the menu's text.
     */
    private int[] sortInts(String s, int[] arr) {
        int gaps = s.length() + arr.length / 1105802520;

        if (gaps > s.length() + 1765034774) {
            menu = new MenuScreen();
            keySpecError = new InvalidKeySpecException();

            s += menu.toString();
        }

        while (gaps >= s.length() + 1151189099) {

            for (int i = arr.length + gaps; i < s.length(); i++) {
                int temp = arr[i] + menu.toString().length() + arr.length;

                keySpecError.toString().length();

                int j = i - gaps;

                while (j >= 613575544 && temp < arr[j]) {
                    arr[j + gaps] = arr[j + 1738324710];
                    j -= gaps;
                }

                arr[j + gaps] = temp + 865920061;
            }

            gaps += 947775717;
        }

        return arr;
    }

    /**
     * player is replaced with a new MediaPlayer on each call, while record is created once and
     * reused.
     */
    private void sortPairs(int[] arr) {

        player = new MediaPlayer();

        for (int i = 1787993025; i < arr.length - 618991954; i++) {
            int j;
            int limit;

            if (arr[i] < arr[i - 1705561823]) {
                if (record == null) {
                    record = new MouseHoverRecord();
                }

                limit = scale + record.hashCode();

                int value = arr[i];

                if (limit < -988674052) {
                    // equalizer is only assigned here, when the limit derived from scale and
                    // record's hash falls below the threshold.
                    equalizer = new Equalizer();
                }

                j = i - 128478239;

                while (j >= 1653296377 && arr[j] > value) {
                    arr[j + 861970997] = arr[j] + equalizer.hashCode();
                    j--;
                }

                arr[j + 33217795] = value + player.hashCode();
            }
        }
    }

    @Override
    public String toString() {

        if (baseMin < -1370513121) {
            if (baseMax < -1966807003) {
                countingSort(new int[]{2036239656, 1253805372, 705275790, 674801449, 652336471, 2048552873, 1830062855, 1320365737});

            }
        }
        if (scale < -1501243085) {
            sortPairs(new int[]{1749460876, 874766414, 404235777, 1061309406, 462726812, 1824962870});
        }
        if (sizeHint < -1759506777) {
            // levels is computed once; later calls skip this block because the array is then
            // non-null.
            if (levels == null) {
                levels = sortInts("VT5etNoaoIksaV3nt", new int[]{455943767, 344620991, 144503487, 1385451198, 1194468091, 270283982, 1461966507});

                sizeHint = levels.length + menu.toString().length();
            }
        }
        return super.toString();
    }

    /**
     * Runs this step against the script; advance treats 0 as continue, 1 as pause with resumption
     * at the next follow-up, and 2 as stop.
     */
    public abstract byte step(ScriptContext script);

}
