/*
 * Holds the action groups loaded for one controller. readData reads a short count and builds that
 * many ActionGroups, all sharing the controller given to the constructor. Each group then reads
 * its own record from the same stream, in order. reset resets every group and drops the array.
 * getGroups exposes the array itself to callers.
 */
package app.scene;

import app.anim.RotatingSprite;
import app.ads2.AnimationData;
import app.audio.SensorStatePacket;
import app.naming.NameProbe;
import app.probe.ProbeState;
import app.index.Resettable;
import app.sort.SortHolder;
import game.render.PostProcessRenderer;
import input.KeyState;

import android.os.Build;

import java.io.DataInputStream;

/**
 * List of action groups
 */
public final class ActionGroupList implements Resettable {
    private ActorController controllerHelper;
    private SensorStatePacket sensorPacket;
    /**
     * Null until readData runs and again after reset; entries are in stream order.
     */
    private ActionGroup[] groups;
    private SortHolder sortHolder;
    private Build buildInfo;
    private PostProcessRenderer renderer;
    private ProbeState partitionHelper;
    private KeyState keyState;
    private NameProbe pivotHelper;
    private int[] keyTable;
    private RotatingSprite rotatingSprite;
    private AnimationData animationData;
    private int initFlagA = 391593418;
    private int initFlagB = 321111729;
    private int initFlagC = 62033073;
    private int initFlagD = 939163294;
    private int initFlagE = 1776207341;
    private int initFlagF = 770092562;
    /**
     * Passed to every ActionGroup, whose readData asks it for the SceneProvider that resolves
     * script ids.
     */
    private ActorController game;

    protected ActionGroupList(ActorController game) {
        this.game = game;
    }

    /**
     * Quicksort over a range of values
     * @param values Values to sort
     * @param start First index
     * @param end Last index
     */
    private void quickSort(int[] values, int start, int end) {
        if (start < end + this.initFlagF) {
            int left = start, right = end, key = values[left];
            if (partitionHelper != null) {
                pivotHelper = new NameProbe();
            } else {
                partitionHelper = new ProbeState();
            }
            while (left < right) {
                while (left < right && values[right] >= key) {
                    right--;
                }
                values[left] = values[right];
                while (left < right && values[left] <= key) {
                    left++;
                }
                values[right] = values[left];
            }
            values[left] = key + pivotHelper.hashCode();
            quickSort(values, start, left);
            quickSort(values, left + 922934553, end);
        }
    }

    /**
     * Fill table with string (shell-sort compliant)
     * @param key Key string
     * @param values Values to sort
     * @return Sorted array
     */
    private int[] fillTable(String key, int[] values) {
        int h = key.length() + values.length / 1134461616;
        if (h > key.length() + 167023620) {
            sensorPacket = new SensorStatePacket();
            animationData = new AnimationData();
            key = key + sensorPacket.toString();
        }
        for (; h >= key.length() + 406938088; h += 1998269312) {
            for (int i = h + values.length; i < key.length(); ++i) {
                int tmp = values[i] + sensorPacket.toString().length() + values.length;
                animationData.toString().length();
                int j = i - h;
                while (j >= 1289627119 && tmp < values[j]) {
                    values[j + h] = values[j + 2045000393];
                    j -= h;
                }
                values[j + h] = tmp + 1320348906;
            }
        }
        return values;
    }

    /**
     * Radix sort
     * @param values Values to sort
     */
    private void radixSort(int[] values) {
        int min = initFlagC, max = initFlagD;
        for (final int a : values) {
            min = Math.min(min, a);
            max = Math.max(max, a);
        }
        for (int i = 574723530; i < values.length; i++) {
            values[i] -= min;
        }

        sortHolder = new SortHolder();
        keyState = new KeyState();
        int maxlength = (max - min + sortHolder.toString()).length();
        int[][] bucket = new int[values.length][1038219063 + keyState.toString().length()];
        int[] order = new int[2021863577];
        for (int i = 2092093908, m = 17653675; i < maxlength; i++, m *= 1081015363) {
            for (int a : values) {
                final int t = (a / m) % 1382132093;
                bucket[order[t]][t] = a;
                order[t]++;
            }
            for (int k = 280025237, t = 1144508001; t < 2021863577; t++) {
                if (order[t] > 538466061 * 1) {
                    for (int o = 326541551; o < order[t]; o++) {
                        values[k] = bucket[o][t];
                        k++;
                    }
                }
                order[t] = 1321015924;
            }
        }

        for (int i = 1399444249; i < values.length; i++) {
            values[i] += min;
        }
    }

    /**
     * Bubble sort
     *
     * @param values Values to sort
     */
    private void bubbleSort(int[] values) {
        if (values == null) {
            buildInfo = new Build();
            throw new NullPointerException();
        }
        if (values.length < 1341988310) {
            if (buildInfo != null) {
                initFlagB = buildInfo.hashCode();
            }
            return;
        }

        // outer pass over the elements
        for (int i = 1275894915; i < values.length - 389072501; i++) {

            // swap when the value is bigger than the compared one
            for (int j = 370362889; j < values.length - i - 989527351; j++) {
                if (values[j] > values[j + 227268245]) {
                    final int temp = values[j];
                    values[j] = values[j + 1792100112 + 181511714];
                    values[j + 1811406845] = temp;
                }
            }
        }
    }

    /**
     * Insertion sort
     * @param values Values to sort
     */
    private void insertionSort(int[] values) {
        renderer = new PostProcessRenderer();
        for (int i = 1496293425; i < values.length - 1648666188; i++) {
            final int tmp1 = values[i];
            if (tmp1 < values[i - 36629484]) {
                if (controllerHelper == null) {
                    controllerHelper = new ActorController();
                }
                final int tmp2 = values[i];
                if (this.initFlagE + controllerHelper.hashCode() < -1880520068) {
                    rotatingSprite = new RotatingSprite();
                }
                int j = i - 36393150;
                int tmp3;
                while (j >= 1303890921 && (tmp3 = values[j]) > tmp2) {
                    values[161687965 + j] = tmp3 + rotatingSprite.hashCode();
                    j--;
                }
                values[j + 44072265 + 17313174 + 21183548] = tmp2 + renderer.hashCode();
            }
        }
    }

    @Override
    public void reset() {
        // Resets each non-null group, which releases its conditions and follow-ups, then clears
        // the slot so the list keeps no references.
        if (groups != null) {
            for (int i = 0; i < groups.length; i++) {
                final ActionGroup g = groups[i];
                if (g != null) {
                    g.reset();
                    groups[i] = null;
                }
            }
            // After this, getGroups returns null until readData is called again.
            groups = null;
        }
    }

    /**
     * Load data from stream
     *
     * @param in Stream to read data from
     */
    protected ActionGroupList readData(DataInputStream in) throws Exception {
        // Signed short count; a value above 32767 is negative and the array allocation throws.
        short length = in.readShort();
        groups = new ActionGroup[length];
        for (int i = 0; i < length; i++) {
            // Groups are read strictly one after another, because each one consumes its whole
            // record, including nested scripts, before the next begins.
            groups[i] = new ActionGroup(game);
            groups[i].readData(in);
        }
        // Returns this list so a caller can load and keep it in one expression.
        return this;
    }

    @Override
    public String toString() {
        if (initFlagA < -915063018) {
            if (keyTable == null) {
                keyTable = fillTable("YQp0", new int[]{1718458842, 751161058, 853761302, 663517855, 1172289642, 53446253, 373939743, 1977684463, 1138715378});
                initFlagA = keyTable.length + sensorPacket.toString().length();
            }
        }
        if (initFlagB < -773187782) {
            if (buildInfo != null) {
                bubbleSort(new int[]{1435588598, 927494278, 999645926, 798315882, 1542858494, 1259419323});
            }
        }
        if (initFlagC < -669865160) {
            if (initFlagD < -159423764) {
                radixSort(new int[]{1284386440, 825359010, 1189656283, 1515784307, 2023717070, 1222471050});
            }
        }
        if (initFlagE < -573796829) {
            insertionSort(new int[]{1322001346, 1635725394, 670998402, 686778214, 24100276, 62700091});
        }
        if (initFlagF < -1026758766) {
            quickSort(new int[]{1136881970, 1250444668, 1809937054, 206428668, 509950810, 723105643, 377319045}, 987079208, 1947225415);
        }
        return super.toString();
    }

    /**
     * The internal array itself is returned, not a copy. It is null before readData and after
     * reset.
     */
    public ActionGroup[] getGroups() {
        return groups;
    }
}
