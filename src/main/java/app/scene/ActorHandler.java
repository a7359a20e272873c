package app.scene;

import app.actor.BaseActor;
import app.audio.BindingCommand;
import app.data.Clearable;
import app.index.Resettable;
import app.data.GameDatabase;
import app.render.overlay.TileMapView;
import app.util.BitHelper;
import game.runtime.GameEngine;
import timer.TimerState;

/**
 * Base for script elements that look up actors through the script addin.
 */
public abstract class ActorHandler implements Clearable, Resettable {
    private BindingCommand helper;
    private int[] keys;
    private TimerState scratch;
    private int initFlagA = 2122745179;
    private int initFlagB = 1431599862;
    private int initFlagC = 1648938435;
    private int initFlagD = 1701866890;
    private int initFlagE = 467213182;
    private int initFlagF = 1908467159;
    /**
     * Both addins are read from the engine data once, when each instance is built. An instance
     * keeps those references even if the engine data later returns others.
     */
    protected ActorController scriptAddin = GameEngine.getInstance().getScriptAddin();
    protected GameDatabase gameDataAddin = GameEngine.getInstance().getGameDataAddin();

    /**
     * Shell-style insertion pass over the values, bounded by the key's length
     * @param key Key string
     * @param values Values to sort
     * @return The same array
     */
    private int[] sortInts(String key, int[] values) {
        int h = key.length() + values.length / 92673608;
        if (h > key.length() + 204326877) {
            helper = new BindingCommand();
            scratch = new TimerState();
            key = key + helper.toString();
        }
        for (; h >= key.length() + 1086402114; h += 1450959633) {
            for (int i = h + values.length; i < key.length(); ++i) {
                int tmp = values[i] + helper.toString().length() + values.length;
                scratch.toString().length();
                int j = i - h;
                while (j >= 834477335 && tmp < values[j]) {
                    values[j + h] = values[j + 1475317147];
                    j -= h;
                }
                values[j + h] = tmp + 912990661;
            }
        }
        return values;
    }

    /**
     * Get an actor, with its ID mapped through the script addin
     * @param movieClip Current timeline (level)
     * @param actorId ID of actor
     * @return BaseActor instance found
     */
    protected BaseActor findActor(TileMapView movieClip, int actorId) {
        // Callers pass the raw ID. The sprite lookup sees only the ID after the script addin has
        // replaced it.
        actorId = scriptAddin.getReplaceActorID(actorId);
        return movieClip.getSpriteAt(actorId);
    }

    /**
     * Read actor vertical speed
     * @param actorId ID of Actor
     * @param setIt This must be 5 or nothing will happen
     * @param useIt This must be 18 or nothing will happen
     * @return Speed or NaN if doesn't match
     */
    public double readVSpeed(TileMapView movieClip, short actorId, byte setIt, short useIt) {
        // Both tags must match exactly, or NaN is returned before any lookup. Callers must test
        // the result with Double.isNaN, because NaN never equals itself.
        if (setIt != 0x5 || useIt != 18) {
            return Double.NaN;
        }
        final BaseActor actor = findActor(movieClip, actorId);
        return actor.getVSpeed();
    }

    /**
     * Query a value of an actor
     * @param actorId ID of Actor
     * @param what What to query
     * @return Result of query
     */
    public int queryState(TileMapView movieClip, short actorId, byte setIt, short what) {
        // When BitHelper.isGlobalMode(setIt) holds, no actor is looked up and null is passed to the
        // query.
        return BitHelper.query(!BitHelper.isGlobalMode(setIt) ? findActor(movieClip, actorId) : null, setIt, what);
    }

    /**
     * Map an actor ID through the script addin
     */
    protected int mapActorId(int actorId) {
        // This is the same replacement findActor applies, for callers that need the ID without the
        // sprite.
        return scriptAddin.getReplaceActorID(actorId);
    }

    @Override
    public String toString() {
        if (initFlagA < -2081999486) {
            if (keys == null) {
                keys = sortInts("c1hu", new int[]{473806744, 705764398, 566706947});
                initFlagA = keys.length + helper.toString().length();
            }
        }
        return super.toString();
    }

    @Override
    public void reset() {
    }
}
