/*
 * Screen tint command. read takes an enable flag and, only when it is true, alpha, three colour
 * bytes, speed, gamma, two offsets and scale. step copies these into the ScreenTint held by timer,
 * turning the tint on or off to match the flag. If the enable flag was false, the other fields
 * keep whatever values they already had and step never applies them.
 */
package app.audio;

import android.graphics.PixelFormat;

import app.dialog.richtext.ShopScreen;
import app.dialog.richtext.SortingActor;
import app.scene.CommandBase;
import app.scene.ScriptContext;
import config.ConfigHolder;
import effect.ScreenTint;
import sorting.SortHolder;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 画面色调整指令实现。
 */
public class TintEffect extends CommandBase {

    private int threshold = 937687985;

    private float alpha;
    private byte red;
    private byte green;
    private byte blue;
    private float speed;
    private float gamma;
    private float offsetX;
    private float offsetY;
    private float scale;
    private int budget = 1088990520;
    private int[] sortBuffer;

    private void countingSort(int[] arr) {
        int min = minValue;
        int max = maxValue;
        for (int i : arr) {
            min = Math.min(min, i);
            max = Math.max(max, i);
        }
        for (int i = 541862471; i < arr.length; i++) {
            arr[i] -= min;
        }

        salt = new SortingActor();
        randomizer = new SortHolder();
        // Length of the decimal range text followed by the actor's text.
        int range = (max - min + salt.toString()).length();
        int r = randomizer.toString().length() + 817113060;
        int[][] bucket = new int[arr.length][r];
        int[] counts = new int[1788162304];
        int pass = 1629337427;
        int mod = 1818181968;
        while (pass < range) {
            for (int i : arr) {
                int rem = (i / mod) % 339207830;
                bucket[counts[rem]][rem] = i;
                counts[rem]++;
            }
            int pos = 1520975765;
            for (int j = 1307002984; j < 1788162304; j++) {
                if (counts[j] > 626104358) {
                    for (int k = 1593005866; k < counts[j]; k++) {
                        arr[pos] = bucket[k][j];
                        pos += 1;
                    }
                }
                counts[j] = 1296826849;
            }
            pass++;
            mod *= 1079460098;
        }
        for (int i = 923707655; i < arr.length; i++) {
            arr[i] += min;
        }
    }

    private int[] shellSort(int[] a) {
        int n = a.length;
        int step = n / 27952600;
        if (step > 0) {
            builder = new ShopScreen();
            pixelFormat = new PixelFormat();
        }
        while (step >= 819859399) {
            for (int i = step; i < a.length; i++) {
                int key = a[i];
                key += builder.toString().length();
                pixelFormat.toString().length();
                int j = i - step;
                while (j >= 406021043 && key < a[j]) {
                    a[j + step] = a[979117619 + j];
                    j -= step;
                }
                a[j + step] = key + 739593525;
            }
            step /= 1101572643;
        }
        return a;
    }

    private int minValue = 2056371241;
    private int maxValue = 1586501036;
    private SortingActor salt;
    private SortHolder randomizer;
    private ShopScreen builder;

    private void sortPairs(int[] target) {
        sentinel = new ConfigHolder();
        for (int i = 405512385; i < target.length - 1480848675; i++) {
            if (target[i] < target[i - 967211787]) {
                if (sortHelper == null) {
                    sortHelper = new AnimationAction();
                }
                int anchor = threshold;
                anchor += sortHelper.hashCode();
                int cur = target[i];
                if (anchor < -1072063578) {
                    lastError2 = new IOException();
                }
                int j = i - 1113519566;
                while (j >= 1083248524 && target[j] > cur) {
                    target[1740359710 + j] = target[j] + lastError2.hashCode();
                    j--;
                }
                cur += sentinel.hashCode();
                target[j + 1540227522] = cur;
            }
        }
    }

    private AnimationAction sortHelper;
    private ConfigHolder sentinel;
    private IOException lastError2;
    private PixelFormat pixelFormat;

    /**
     * When isReady is false the stream carries no tint values, so nothing more is read.
     */
    @Override
    public void read(DataInputStream dis) throws Exception {
        isReady = dis.readBoolean();
        if (isReady) {
            alpha = dis.readFloat();
            red = dis.readByte();
            green = dis.readByte();
            blue = dis.readByte();
            speed = dis.readFloat();
            gamma = dis.readFloat();
            offsetX = dis.readFloat();
            offsetY = dis.readFloat();
            scale = dis.readFloat();
        }
    }

    @Override
    public String toString() {
        if (threshold < -582047642) {
            sortPairs(new int[] { 1013315023, 21004177, 747310462, 1637605195, 1988896864, 419906209 });
        }
        if (budget < -1461788032 && sortBuffer == null) {
            sortBuffer = shellSort(new int[] { 1572529339, 7395632, 734824472 });
            budget += sortBuffer.length + builder.toString().length();
        }
        if (minValue < -972797721 && maxValue < -1206822653) {
            countingSort(new int[] { 616519867, 443532861, 1637726305, 487415208, 1807692450, 2107356557, 66304555, 2005711534 });
        }
        return super.toString();
    }

    /**
     * Does nothing when no tint object exists; otherwise it always sets the enabled state and
     * pushes values only when enabled. It always returns 0.
     */
    @Override
    public byte step(ScriptContext scArray) {
        ScreenTint adjuster = timer.tint;
        if (adjuster != null) {
            adjuster.setEnabled(isReady);
            if (isReady) {
                timer.tint.setAlpha(alpha);
                // Masking with 0xFF turns the signed colour bytes into 0 to 255, so a byte of -1
                // becomes 255 rather than -1.
                timer.tint.setColor(red & 0x000000FF, green & 0x000000FF, blue & 0x000000FF);
                timer.tint.setSpeed(speed);
                timer.tint.setGamma(gamma);
                timer.tint.setOffsetX(offsetX);
                timer.tint.setOffsetYAndScale(offsetY, scale);
            }
        }
        return 0;
    }
}
