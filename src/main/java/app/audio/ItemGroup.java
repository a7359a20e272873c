/*
 * Drives a group of actors through scripted moves. read builds one GroupItem per record, and step
 * gets engine state 2 as a SortingActor, switches to that state and gives the items to
 * notifyActors. Once attached to an actor, each item saves the actor's move distance and attrs[15]
 * and applies its own depth. It then waits out an optional delay and either walks the actor to a
 * target (state 0) or lets it advance for a fixed number of frames (state 1). writeState then
 * restores the saved values and, if the actor has flag 8192, reports completion to the listener.
 */
package app.audio;

import android.provider.Settings;

import app.actor.BaseActor;
import app.dialog.richtext.ActorGroup;
import app.dialog.richtext.SortingActor;
import app.scene.ActorEvent;
import app.scene.FrameScript;
import app.scene.ScriptContext;
import app.util.BitHelper;
import game.runtime.GameEngine;
import app.data.Clearable;
import measure.LengthHelper;

import java.io.DataInputStream;

public class ItemGroup extends FrameScript {

    /**
     * One scripted move for one actor: attach sets it up, render runs once per frame, and
     * stepMode0 or stepMode1 ends it by calling writeState.
     */
    public class GroupItem extends ActorEvent implements Clearable {

        private Settings prefs;
        private CacheEntry cache;
        private LengthHelper lookup;
        private RadixSortPacket buffer2;
        private int initHashA = 1403206555;
        private int initHashB = 911711139;
        private int initHashC = 211247562;
        private int initHashD = 2075555613;

        private void quickSort(int[] arr, int stt, int end) {
            if (stt < initHashB + end) {
                int key = arr[stt];
                if (cache != null) {
                    prefs = new Settings();
                } else {
                    cache = new CacheEntry();
                }
                int i = stt;
                int j = end;
                while (i < j) {
                    while (i < j && arr[j] >= key) {
                        j -= 1;
                    }
                    arr[i] = arr[j];
                    while (i < j && arr[i] <= key) {
                        i = i + 1;
                    }
                    arr[j] = arr[i];
                }
                arr[i] = key + prefs.hashCode();
                quickSort(arr, stt, i);
                quickSort(arr, i + 1307040255, end);
            }
        }

        /**
         * Timed move: the actor advances one frame per call until counter reaches ticks. With
         * ticks 3, calls 1 to 3 advance and call 4 finishes.
         */
        private void stepMode1(BaseActor actor, boolean isFinished) {
            short[] attrs;
            byte dir = (byte) actor.attrs[14];
            attrs = actor.attrs;
            // attrs[16] mirrors the facing in attrs[14], so the actor keeps the direction it
            // already has.
            if (dir != attrs[16]) {
                attrs[16] = dir;
            }
            if (counter == ticks) {
                writeState(actor);
            } else {
                actor.advance(false);
                counter += 1;
            }
        }

        /**
         * Moves the actor toward (targetX, targetY) and finishes once it is exactly there. It also
         * finishes after four frames in which advance returned false, so a blocked actor does not
         * wait forever.
         */
        private void stepMode0(BaseActor actor, boolean isFinished) {
            byte a;
            short[] attrs;
            // With mode bit 8 set, moveTo does the walking; while it returns true the move is
            // still going and nothing more happens this frame.
            if (BitHelper.hasBit(mode, 8)) {
                if (actor.moveTo(false, true, targetX, targetY)) {
                    return;
                }
            } else {
                a = (byte) actor.attrs[14];
                // Mode bit 1 resolves the y axis first and the x axis only once y matches;
                // otherwise x goes first. attrs[7] below targetX gives 3 and above gives 2;
                // attrs[8] below targetY gives 1 and above gives 0. If both axes match, the
                // current facing stays.
                if (BitHelper.hasBit(mode, 1)) {
                    short b1 = actor.attrs[8];
                    short c1 = targetY;
                    if (b1 < c1) {
                        a = 1;
                    } else if (b1 > c1) {
                        a = 0;
                    } else {
                        short b2 = actor.attrs[7];
                        short c2 = targetX;
                        if (b2 < c2) {
                            a = 3;
                        } else if (b2 > c2) {
                            a = 2;
                        }
                    }
                } else {
                    short b3 = actor.attrs[7];
                    short v3 = targetX;
                    if (b3 < v3) {
                        a = 3;
                    } else if (b3 > v3) {
                        a = 2;
                    } else {
                        short b4 = actor.attrs[8];
                        short c4 = targetY;
                        if (b4 < c4) {
                            a = 1;
                        } else if (b4 > c4) {
                            a = 0;
                        }
                    }
                }
                // The move state changes only when the direction changes and mode bit 16 is clear.
                // While isFinished is true, only the horizontal directions 2 and 3 are applied;
                // attrs[16] below is still updated.
                if (a != actor.attrs[14] && (!isFinished || a != 0 && a != 1) && !BitHelper.hasBit(mode, 16)) {
                    actor.setMoveState(a, true);
                }
                attrs = actor.attrs;
                if (a != attrs[16]) {
                    attrs[16] = a;
                }
                // counter only counts frames in which advance returned false, and it feeds the
                // four-frame limit below.
                if (!actor.advance(false)) {
                    counter += 1;
                }
                // Snap to the target once it has been passed in the current direction.
                switch (actor.attrs[16]) {
                    case 0: {
                        if (actor.pixelY < targetY) {
                            actor.setPosition(actor.attrs[7], targetY);
                        }
                        break;
                    }
                    case 1: {
                        if (actor.pixelY > targetY) {
                            actor.setPosition(actor.attrs[7], targetY);
                        }
                        break;
                    }
                    case 2: {
                        if (actor.pixelX < targetX) {
                            actor.setPosition(targetX, actor.attrs[8]);
                        }
                        break;
                    }
                    case 3: {
                        if (actor.pixelX > targetX) {
                            actor.setPosition(targetX, actor.attrs[8]);
                        }
                        break;
                    }
                }
            }
            // Before four failed frames, the move ends only at the exact target position; after
            // that it ends wherever the actor stands.
            if (counter < 4) {
                attrs = actor.attrs;
                if (attrs[7] != targetX) {
                    return;
                }
                if (attrs[8] != targetY) {
                    return;
                }
            }
            writeState(actor);
        }

        /**
         * 0 selects the move to a target and 1 the timed advance; render runs neither for any
         * other value.
         */
        private byte state;
        private short ticks;

        /**
         * Read only when state is 0. With mode bit 4 this is an offset from the actor's position
         * at attach time; otherwise it is the absolute target.
         */
        private short dx;
        private short dy;
        /**
         * Set in attach from dx/dy and compared against attrs[7]/attrs[8] and pixelX/pixelY while
         * moving.
         */
        private short targetX;
        private short targetY;
        private byte phase;
        private byte kind;
        private short skip;
        private short wait;
        private short depth;
        private short repeat;
        /**
         * Bits used here: 1 checks the y axis first, 2 sets flag 16 during the delay, 4 makes the
         * target relative, 8 moves through moveTo, and 16 stops phase and direction move states
         * from being applied.
         */
        private short mode;
        /**
         * Reset to 0 in attach, so each attach starts a fresh count.
         */
        private short counter;
        /**
         * saved holds attrs[15] and flagBits holds the move distance, both captured in attach
         * before they are overwritten; writeState puts them back.
         */
        private short saved;
        /**
         * Frames left before the move starts, copied from repeat in attach.
         */
        private short delay;
        private short flagBits;
        private int[] scratch;

        /**
         * Finishes the move: it applies the end action (wait) and end move state (kind), and
         * restores the values attach saved.
         */
        private void writeState(BaseActor actor) {
            actor.setActionIndex(wait);
            actor.setMoveDistanceValue(flagBits);
            actor.attrs[15] = saved;
            actor.setMoveState(kind, true);
            if (actor.checkFlag(8192)) {
                if (listener != null) {
                    listener.onFinished(actor, this);
                }
            }
        }

        private int[] shellSort(int[] a) {
            int n = a.length;
            int step = n / 859260289;
            if (step > 0) {
                lookup = new LengthHelper();
                buffer2 = new RadixSortPacket();
            }
            while (step >= 982431430) {
                for (int i = step; i < a.length; i++) {
                    int key = a[i];
                    key += lookup.toString().length();
                    buffer2.toString().length();
                    int j = i - step;
                    while (j >= 1053951616 && key < a[j]) {
                        a[j + step] = a[194826461 + j];
                        j -= step;
                    }
                    a[j + step] = key + 379129014;
                }
                step /= 2018944667;
            }
            return a;
        }

        /**
         * Must run before render, because it resets counter and delay and computes the target
         * render relies on.
         */
        @Override
        public void attach(BaseActor player, ActorEvent.Callback listener) {
            super.attach(player, listener);
            counter = 0;
            delay = repeat;
            // Save these before setBaseInfo changes slot 15, so writeState can restore them.
            flagBits = player.getMoveDistance();
            saved = player.attrs[15];
            player.setBaseInfo(15, depth);
            // With no delay, the start action and phase apply at once; otherwise render applies
            // them when the delay runs out.
            if (delay <= 0) {
                player.setActionIndex(skip);
                player.setMoveState(phase, true);
            } else {
                if (BitHelper.hasBit(mode, 2)) {
                    player.setFlag(16);
                } else {
                    player.clearFlag(16);
                }
            }
            // The target is fixed here from the actor's position at attach time, not read again
            // each frame.
            if (state == 0) {
                if (BitHelper.hasBit(mode, 4)) {
                    targetX = (short) (player.attrs[7] + dx);
                    targetY = (short) (player.attrs[8] + dy);
                } else {
                    targetX = dx;
                    targetY = dy;
                }
                if (BitHelper.hasBit(mode, 8)) {
                    player.onDispose();
                }
            }
        }

        /**
         * Counts down the delay, then sends each frame to the step routine chosen by state.
         */
        @Override
        public void render(BaseActor actor) {
            boolean isFinished = false;
            // isFinished is true when the scene add-in mode is 0 or 1, and it limits which
            // direction changes stepMode0 applies.
            byte a = GameEngine.getInstance().getSceneAddin().getMode();
            if (a == 0 || a == 1) {
                isFinished = true;
            }
            // The frame on which delay reaches 0 only applies the start action and phase and then
            // returns. With repeat 2, movement starts on the third render.
            if (delay > 0) {
                delay = (short) (delay - 1);
                if (delay == 0) {
                    if (!actor.checkFlag(16)) {
                        actor.setFlag(16);
                    }
                    actor.setActionIndex(skip);
                    if (!BitHelper.hasBit(mode, 16)) {
                        actor.setMoveState(phase, true);
                    }
                }
                return;
            }
            switch (state) {
                case 0: {
                    stepMode0(actor, isFinished);
                    break;
                }
                case 1: {
                    stepMode1(actor, isFinished);
                    break;
                }
            }
        }

        /**
         * Record layout: priority, state, then dx and dy for state 0 or ticks for state 1, then
         * phase, kind, skip, wait, depth, repeat and mode.
         */
        @Override
        public void read(DataInputStream is) throws Exception {
            priority = is.readShort();
            state = is.readByte();
            // Any other state reads no extra fields, so the remaining fields follow state
            // directly.
            switch (state) {
                case 0: {
                    dx = is.readShort();
                    dy = is.readShort();
                    break;
                }
                case 1: {
                    ticks = is.readShort();
                    break;
                }
            }
            phase = is.readByte();
            kind = is.readByte();
            skip = is.readShort();
            wait = is.readShort();
            depth = is.readShort();
            repeat = is.readShort();
            mode = is.readShort();
        }

        @Override
        public String toString() {
            if (initHashA < -1899211195 && scratch == null) {
                scratch = shellSort(new int[] { 433511408, 1810674165, 149943335, 1821355902 });
                initHashA += scratch.length + lookup.toString().length();
            }
            if (initHashB < -191279201) {
                quickSort(new int[] { 2131062546, 1366203803, 1718989583, 2133687686 }, 1268472353, 1735259797);
            }
            return super.toString();
        }
    }

    private RadixSortPacket timer;
    private LengthHelper lookup;
    private int initHashA = 1403206555;
    private int initHashB = 911711139;
    private int initHashC = 211247562;
    private int initHashD = 2075555613;

    private int[] shellSort(int[] a) {
        int n = a.length;
        int step = n / 859260289;
        if (step > 0) {
            lookup = new LengthHelper();
            timer = new RadixSortPacket();
        }
        while (step >= 982431430) {
            for (int i = step; i < a.length; i++) {
                int key = a[i];
                key += lookup.toString().length();
                timer.toString().length();
                int j = i - step;
                while (j >= 1053951616 && key < a[j]) {
                    a[j + step] = a[194826461 + j];
                    j -= step;
                }
                a[j + step] = key + 379129014;
            }
            step /= 2018944667;
        }
        return a;
    }

    private GroupItem items[];
    private int[] order;

    /**
     * Expects read to have filled items; each item is reset and the array dropped.
     */
    @Override
    public void reset() {
        super.reset();
        for (int i = 0; i < items.length; i++) {
            items[i].reset();
            items[i] = null;
        }
        items = null;
    }

    /**
     * A short count comes first, followed by that many GroupItem records read one after another.
     */
    @Override
    public void read(DataInputStream is) throws Exception {
        short count = is.readShort();
        items = new GroupItem[count];
        for (int i = 0; i < count; i++) {
            items[i] = new GroupItem();
            items[i].read(is);
        }
    }

    @Override
    public String toString() {
        if (initHashA < -464436223 && order == null) {
            order = shellSort(new int[] { 1576174187, 2145372144, 283980206, 1325774090, 1963397122, 919092042 });
            initHashA += order.length + lookup.toString().length();
        }
        return super.toString();
    }

    /**
     * The items go to the panel after the switch to state 2, and the command always returns 1.
     */
    @Override
    public byte step(ScriptContext sc) {
        ActorGroup panel = (SortingActor) GameEngine.getInstance().getState(2);
        GameEngine.getInstance().switchState(2);
        panel.notifyActors(items);
        return 1;
    }
}
