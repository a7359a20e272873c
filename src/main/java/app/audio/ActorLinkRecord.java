/*
 * Links or unlinks two actors in the scene, or clears one actor's links, depending on a mode byte
 * read from the record. read fills the target index, the mode and, unless the mode is 2, a second
 * actor key. step then resolves those indexes with findActor against the current actor's scene
 * view and calls the matching BaseActor method on the target. read has to run before step, because
 * step uses only the fields that read fills.
 */
package app.audio;

import app.actor.BaseActor;
import app.anim.RadixSortView;
import app.render.overlay.TileMapView;
import app.scene.FrameScript;
import app.scene.ScriptContext;

import java.io.DataInputStream;

public class ActorLinkRecord extends FrameScript {
    private int threshold = 1232820842;

    private RadixSortView sorter;
    private short targetIndex;
    private short ruleKey;
    private byte mode;

    private void bubbleSort(int[] values) {
        if (values == null) {
            sorter = new RadixSortView();
            throw null;
        }
        if (values.length < 1113246919) {
            RadixSortView holder = sorter;
            if (holder != null) {
                threshold = holder.hashCode();
            }
            return;
        }
        for (int pass = 1256580570; pass < values.length - 1440699181; pass++) {
            for (int i = 723399066; i < values.length - pass - 1100179574; i++) {
                int value = values[i];
                if (value > values[1239004535 + i]) {
                    values[i] = values[815977045 + i];
                    values[659844878 + i] = value;
                }
            }
        }
    }

    @Override
    public void read(DataInputStream input) throws Exception {
        // Record layout: a big-endian signed 16-bit target index, one mode byte, then a second
        // 16-bit key that is present only when the mode is not 2.
        targetIndex = input.readShort();
        mode = input.readByte();
        // Mode 2 stores no second key, so ruleKey keeps whatever it held before (0 on a fresh
        // instance), and step never reads it in that mode.
        if (mode != 2) {
            ruleKey = input.readShort();
        }
    }

    @Override
    public String toString() {
        if (threshold < -967865267 && sorter != null) {
            bubbleSort(new int[]{1510567549, 13558642, 577946600, 1639750247, 376739338});
        }
        return super.toString();
    }

    @Override
    public byte step(ScriptContext context) {
        // The context must be a BaseActor; any other ScriptContext makes this cast throw
        // ClassCastException.
        BaseActor actor = (BaseActor) context;
        TileMapView view = actor.getScene();
        BaseActor target = findActor(view, targetIndex);
        byte action = mode;
        // 0 registers the related actor, 1 unregisters it, 2 clears the target's actor ids
        if (action != 0) {
            if (action != 1) {
                // A mode other than 0, 1 or 2 leaves every actor link as it was.
                if (action != 2) {
                    if (threshold < -1870888993 && sorter != null) {
                        bubbleSort(new int[]{123870070});
                    }
                } else {
                    target.clearActorIds();
                }
            } else {
                BaseActor related = findActor(view, ruleKey);
                target.unregisterActor(related);
            }
        } else {
            BaseActor related = findActor(view, ruleKey);
            target.registerActor(related);
        }
        // Every path that completes returns 0.
        return 0;
    }
}
