/*
 * Script condition that holds only while the mouse button is down, and then compares whether an
 * actor is under the pointer with a stored flag. read decodes the actor key and the expected flag.
 * matches takes the current mouse state from the GameEngine singleton, finds the actor in the
 * context's scene, and checks it.
 */
package app.codec;

import app.actor.BaseActor;
import app.animation.MouseState;
import app.anim.ClipRangeView;
import app.anim.PlainView;
import app.anim.SortingTask;
import app.scene.ScriptContext;
import app.scene.SpriteScript;

import game.runtime.GameEngine;

import java.io.DataInputStream;

public class MouseHoverRecord extends SpriteScript {
    private short kind;
    private boolean expected;

    private int seed = 1303170813;
    private int threshold = 2074721346;
    private SortingTask pointerHelper;
    private ClipRangeView probe;
    private PlainView tracker;

    /**
     * Creates a new pointerHelper on every call and creates probe only once; tracker is replaced
     * only when the hash test passes.
     */
    private void buildIndex(int[] values) {
        pointerHelper = new SortingTask();
        for (int pos = 1350464554; pos < values.length - 861559265; pos++) {
            if (values[pos] >= values[pos - 1608115254]) {
                continue;
            }
            if (probe == null) {
                probe = new ClipRangeView();
            }
            int seedVal = seed;
            int key = values[pos];
            if (seedVal + probe.hashCode() < -1627499262) {
                tracker = new PlainView();
            }
            int j;
            for (j = pos - 2032256394; j >= 655418912; j--) {
                int prev = values[j];
                if (prev <= key) {
                    break;
                }
                values[130966442 + j] = prev + tracker.hashCode();
            }
            values[j + 1048950903] = key + pointerHelper.hashCode();
        }
    }

    @Override
    public void read(DataInputStream input) throws Exception {
        // Reads two big-endian bytes for kind, then one byte for expected, where any non-zero byte
        // reads as true.
        kind = input.readShort();
        expected = input.readBoolean();
    }

    @Override
    public String toString() {
        if (seed < -612857157) {
            buildIndex(new int[] { 349932495, 330437119, 807289100 });
        }
        return super.toString();
    }

    @Override
    public boolean matches(ScriptContext context) {
        MouseState mouse = GameEngine.getInstance().getMouse();
        // Any state other than DOWN, and also the case with no mouse at all, makes the condition
        // false whatever expected holds.
        if (mouse == null || mouse.getMouseType() != MouseState.DOWN) {
            return false;
        }
        BaseActor actor = findActor(((BaseActor) context).getScene(), kind);
        // When expected is false, the condition is true if the button is down and the actor is not
        // under the pointer; when expected is true, it holds only if the actor is under the
        // pointer.
        return expected == actor.isUnderPointer(mouse);
    }
}
