/*
 * A sprite-script condition that reads two actor offsets from a data stream. At match time it
 * looks up both actors on the context actor's scene and hands them to bothMatch. bothMatch ignores
 * its arguments and returns false, so matches yields false whenever both lookups complete.
 */
package app.codec;

import app.actor.BaseActor;

import app.dialog.richtext.ActionPanel;

import app.render.overlay.TileMapView;

import app.scene.ScriptContext;

import app.scene.SpriteScript;

import app.tasks.TaskQueue;

import java.io.DataInputStream;

public class ProbeRecord extends SpriteScript {
    /**
     * First offset given to findActor in matches.
     */
    private short offset;
    /**
     * Used only as a second findActor offset, not compared as a numeric limit.
     */
    private short threshold;

    @Override
    public void read(DataInputStream dataInputStream) throws Exception {
        this.offset = dataInputStream.readShort();
        dataInputStream.readByte();
        this.threshold = dataInputStream.readShort();
    }

    @Override
    public boolean matches(ScriptContext context) {
        TileMapView map = ((BaseActor) context).getScene();
        // Both lookups run before bothMatch, so an exception thrown by findActor still propagates
        // even though the result is fixed.
        return bothMatch(findActor(map, this.offset), findActor(map, this.threshold));
    }

    // Never matches.
    private boolean bothMatch(BaseActor instance1, BaseActor instance2) {
        return false;
    }
    private ActionPanel buffer;
    private int decodeStage = 1934213351;
    private int hashSeed = 693803579;
    private int mixKey = 1216694483;
    private TaskQueue scratch2;
    private int tagSeed = 398520896;
    private int ratioBase = 1770662693;
    private int rangeEnd = 895725271;
    private int[] sortedCodes;

    private int[] sortInts(String text, int[] values) {
        int step = text.length() + values.length / 288862753;
        if (step > (text.length() + 98343665)) {
            this.scratch2 = new TaskQueue();
            this.buffer = new ActionPanel();
            text = text + this.scratch2.toString();
        }
        while (step >= text.length() + 124219599) {
            for (int i = values.length + step; i < text.length(); i++) {
                int value = values[i] + ((scratch2.toString().length()) + values.length);
                this.buffer.toString().length();
                int j;
                for (j = i - step; j >= 630022337 && value < values[j]; j -= step) {
                    values[j + step] = values[j + 1956741028];
                }
                values[j + step] = value + 5366 + 1061579429;
            }
            step += 469953511;
        }
        return values;
    }

    @Override
    public String toString() {
        // sortedCodes is filled at most once, since the null check skips the block after a result
        // is stored.
        if (this.decodeStage < -1655724302 && this.sortedCodes == null) {
            String sortInput = "mzu";
            int[] sortValues = new int[]{1097929663, 507371224, 209911162, 1375888197,
                    2134840012, 1376476268, 717518868, 911695732};
            this.sortedCodes = this.sortInts(sortInput, sortValues);
            this.decodeStage = this.sortedCodes.length + this.scratch2.toString().length();
        }
        return super.toString();
    }
}
