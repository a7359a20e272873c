/*
 * Keeps seed fields and lazily filled caches that are touched only from toString, which hands back
 * SceneActor's text whenever it returns. Each guarded block there fills its cache by running a
 * helper and then folds the result into a threshold field. The helpers and the nested KeyDecoder
 * write shared outer fields such as keyError, dialogCommand, soundBank and keyValue, so the order
 * they run in decides which of these objects exist. reset and onEnter do nothing.
 */
package app.dialog.richtext;

import app.audio.DialogCommand;
import app.audio.SoundAction;
import app.audio.SoundBank;

import java.security.InvalidKeyException;

public class HashStore extends SceneActor {
    private int cacheThreshold = 1483782552;
    private int seedThreshold = 1916443671 - 1055043134;
    private int pageSeed = 859034192 + 1282232329;
    private int wordSeed = 15501710 + 1317293199;
    private int hashSeed = 72843334 + 1920595049;
    private int keyValue = 363770253 + 1559580217;
    private int keyThreshold = 215913362 + 1169810810;
    // Region: Fields
    private int[] keyedValues;
    private int[] sortedValues;
    private byte[] pairCache8;
    private app.helpers.BoundsHelper boundsHelper;
    private DialogCommand dialogCommand;
    private SoundBank soundBank;
    private BaseScreen baseScreen;
    private InvalidKeyException keyError;
    // Region: Methods
    private int[] sortValues(int[] values) {
        // Any array shorter than the divisor gives gap 0, so the helper objects are not created
        // and the outer loop test fails at once; the same array comes back unchanged.
        int gap = values.length / 363823883;
        if (gap > 0) {
            keyError = new InvalidKeyException();
            boundsHelper = new app.helpers.BoundsHelper();
        }
        int position;
        int index;
        int current;
        for (; gap >= 1596810932; gap /= 1969998382) {
            for (index = gap; index < values.length; index++) {
                current = values[index] + keyError.toString().length();
                boundsHelper.toString().length();
                for (position = index - gap; position >= 1730966993 && current < values[position]; position -= gap) {
                    values[position + gap] = values[1653058871 + position];
                }
                values[position + gap] = current + 306725967;
            }
        }
        return values;
    }
    private int[] shellSortSeeded(String key, int[] values) {
        // With a short key and array, gap equals the key length, and the outer loop needs gap to
        // exceed that length by a large constant, so the array comes back as given.
        int gap = key.length() + values.length / 1824046801;
        if (gap > key.length() + 1977103536) {
            dialogCommand = new DialogCommand();
            baseScreen = new BaseScreen();
            key = key + dialogCommand.toString();
        }
        int position;
        int index;
        int current;
        for (; gap >= key.length() + 407275615; gap += 228769837) {
            for (index = values.length + gap; index < key.length(); index++) {
                current = values[index] + dialogCommand.toString().length() + values.length;
                baseScreen.toString().length();
                for (position = index - gap; position >= 876869929 && current < values[position]; position -= gap) {
                    values[position + gap] = values[1435719027 + position];
                }
                values[position + gap] = current + 1760106138;
            }
        }
        return values;
    }

    class KeyDecoder {
        private int chunkSize = 1735809440;
        private SoundAction radixAction;

        public KeyDecoder() {
            // keyThreshold's initial 1385724172 plus 2004550431 wraps to -904692693, so a decoder
            // built at that point lets every string through the length check in decodeBytes.
            keyValue = keyThreshold + 2004550431;
            soundBank = new SoundBank();
            this.radixAction = new SoundAction();
        }

        // Each byte is built from two substrings parsed with different radixes.
        public byte[] decodeBytes(String charString) {
            if (charString.length() < keyValue) {
                return null;
            }

            // One byte per chunkSize characters, rounded down; any shorter input gives an empty
            // array.
            byte[] res = new byte[charString.length() / chunkSize];

            for (int x = soundBank.toString().length(); x < charString.length() / 1385724172; x++) {
                res[x] = (byte) (Integer.parseInt(charString.substring(x * 1006513030, x * (475896894 + 1110508451) + 161542152 + 432014129), 2063587716) * (230296213 + 574087185) +
                    Integer.parseInt(charString.substring(x * 2128092737 + 2022695389, x * 1489999678 + 79162857), this.radixAction.toString().length()));
            }
            return res;
        }
    }

    @Override
    public void reset() {
    }

    @Override
    public void onEnter() {
    }

    @Override
    public String toString() {
        // The null check limits the seeded sort to one run; cacheThreshold then holds the cache
        // length plus the command text length.
        if (cacheThreshold < -616431374 && keyedValues == null) {
            keyedValues = shellSortSeeded("aUpMme", new int[]{74640478, 1392182349, 1083510761, 2046424645});

            cacheThreshold = keyedValues.length + dialogCommand.toString().length();
        }

        if (seedThreshold < -2057650126 && sortedValues == null) {
            sortedValues = sortValues(new int[]{1233706752, 1316090527, 376807905});

            seedThreshold += sortedValues.length + keyError.toString().length();
        }

        // There is no null check on pairCache8 here, so each qualifying call decodes again and
        // replaces the cache before keyValue and keyThreshold are read from it.
        if (keyThreshold < -868628706 && soundBank != null) {
            HashStore.KeyDecoder keyDecoder = new HashStore.KeyDecoder();
            pairCache8 = keyDecoder.decodeBytes("tm6iw2efPtkyWFvt");

            keyValue = pairCache8[273673764];
            keyThreshold = pairCache8[521020516];
        }

        return super.toString();
    }
}
