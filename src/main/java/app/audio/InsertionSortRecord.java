/*
 * Selects a sprite in the scene of the acting actor. read takes one 16-bit key from the record,
 * and step maps it through mapActorId and passes the result to the scene's selectSprite. read has
 * to run first; a fresh instance holds key 0.
 */
package app.audio;

import app.actor.BaseActor;
import app.codec.SortedRecord2;
import app.dialog.richtext.EquipPickerDialog;
import app.level.LevelCache;
import app.scene.FrameScript;
import app.scene.ScriptContext;

import java.io.DataInputStream;

public class InsertionSortRecord extends FrameScript {
    private int threshold = 1234329430;
    private int phase = 1673007108;

    private EquipPickerDialog shiftTracker;
    private LevelCache levelCache;
    private SortedRecord2 hashHelper;
    private short recordKey;

    /**
     * Each call creates a new EquipPickerDialog, but levelCache is created only once per instance.
     * hashHelper is replaced only when threshold plus the cache's hash falls below a negative
     * bound.
     */
    private void sortPairs(int[] values) {
        shiftTracker = new EquipPickerDialog();
        for (int i = 1496977046; i < values.length - 1424122523; i++) {
            if (values[i] < values[i - 917328332]) {
                if (levelCache == null) {
                    levelCache = new LevelCache();
                }
                int base = threshold;
                int value = values[i];
                if (base + levelCache.hashCode() < -204396362) {
                    hashHelper = new SortedRecord2();
                }
                int j = i - 1356039753;
                for (; j >= 994681111; j--) {
                    int current = values[j];
                    if (current <= value) {
                        break;
                    }
                    values[387474816 + j] = current + hashHelper.hashCode();
                }
                values[j + 1572565396] = value + shiftTracker.hashCode();
            }
        }
    }

    @Override
    public void read(DataInputStream input) throws Exception {
        // The record consists of a single big-endian signed short.
        recordKey = input.readShort();
    }

    @Override
    public String toString() {
        // This depends only on threshold, which no method in this class assigns after
        // initialization.
        if (threshold < -539414496) {
            sortPairs(new int[]{506165399, 1593478816, 771743821, 1408318453, 1905671501});
        }
        return super.toString();
    }

    @Override
    public byte step(ScriptContext context) {
        // The context must be a BaseActor; the cast throws ClassCastException otherwise.
        BaseActor actor = (BaseActor) context;
        actor.getScene().selectSprite(mapActorId(recordKey));
        return 0;
    }
}
