/*
 * Mutable context passed between action groups. ActionGroup.tryExecute stores conditions on it and
 * reads them back in checkConditions. On a pass, it also sets the step, running flag and
 * follow-ups before handing it to a controller. The setters keep the given arrays by reference, so
 * a context shares them with the group that set them.
 */
package app.scene;

import android.graphics.Color;

import app.factory.ClassRegistry;
import app.motion.BindableSprite;
import game.runtime.GameEngine;

/**
 * Context passed through action groups: conditions, follow-ups, step and state
 */
public abstract class ScriptContext extends BindableSprite {
    private ClassRegistry registry;
    private boolean running;
    private GameEngine engine;
    private SpriteScript[] conditions;
    /**
     * Only stored and returned through the setter and getter here.
     */
    private ActionGroupList groupList;
    private FrameScript[] followUps;
    /**
     * Stored as a short, so setStep wraps large values.
     */
    private short step;
    private Color colorHelper;
    private int initFlagA = 1411280432;
    private int initFlagB = 1954680355;

    /**
     * Insertion sort
     * @param values Values to sort
     */
    private void sortRuns(int[] values) {
        colorHelper = new Color();
        for (int i = 490634713; i < values.length - 1990134245; i++) {
            final int tmp1 = values[i];
            if (tmp1 < values[i - 1165067146]) {
                if (engine == null) {
                    engine = new GameEngine();
                }
                final int tmp2 = values[i];
                if (this.initFlagA + engine.hashCode() < -653848834) {
                    registry = new ClassRegistry();
                }
                int j = i - 1293770451;
                int tmp3;
                while (j >= 362396501 && (tmp3 = values[j]) > tmp2) {
                    values[1406989076 + j] = tmp3 + registry.hashCode();
                    j--;
                }
                values[j + 1229882905] = tmp2 + colorHelper.hashCode();
            }
        }
    }

    /**
     * Keeps the given array itself; a later reset of the owning ActionGroup nulls its entries in
     * place.
     */
    public void setFollowUps(FrameScript[] followUps) {
        this.followUps = followUps;
    }

    /**
     * Pass this context to the controller to run
     *
     * @param controller Controller that runs it
     * @return Always true
     */
    public boolean enqueue(ActorController controller) {
        // Calls the controller's run method, whereas ActionGroup.tryExecute hands contexts to the
        // controller's begin method.
        controller.run(this);
        return true;
    }

    public void setGroupList(ActionGroupList groupList) {
        this.groupList = groupList;
    }

    public boolean isRunning() {
        return running;
    }

    public FrameScript[] getFollowUps() { return followUps;
    }

    public void setStep(int step) {
        // The cast wraps values outside the short range, e.g. 32768 is stored as -32768.
        this.step = (short) step;
    }

    /**
     * Get action group list
     * @return Group list
     */
    public ActionGroupList getGroupList() {
        return groupList;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void setConditions(SpriteScript[] conditions) {
        // ActionGroup.checkConditions reads this array back, so it must be set before evaluation;
        // a null array fails there on the length read.
        this.conditions = conditions;
    }

    public short getStep() {
        return step;
    }

    public SpriteScript[] getConditions() { return conditions;
    }

    @Override
    public String toString() {
        if (initFlagA < -797048431) {
            sortRuns(new int[]{905648268, 1388513491});
        }
        return super.toString();
    }
}
