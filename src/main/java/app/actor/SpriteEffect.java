/*
 * SpriteEffect is an abstract actor that draws a skill effect from SkillEffect data. It reads
 * stats[0] as progress and stats[1] as duration, and moves a trailing position toward progress.
 * setSpriteData binds the data, takes the state from its type, rebuilds the animator when the data
 * names a sheet, and resets the stepping fields. draw then updates position, frameCounter and
 * state on each call before it renders, and it renders only while state is 0. finish sets state 1,
 * null data sets state 2, and release drops both the animator and the data.
 */
package app.actor;

import app.anim.DialogManager;
import app.animation2.AnimationController;
import app.audio.SoundAction;
import app.data.SkillEffect;
import app.media.Canvas2;
import app.render.overlay.GameScene;

public abstract class SpriteEffect extends BaseActor {

    /**
     * position trails stats[0]. Each draw moves it by stepRate once stepCount has reached the
     * data's getDataIndex.
     */
    private int position;
    private float stepRate;
    private short stepCount;
    protected short frameCounter;
    private AnimationController animator;
    protected byte state;
    private SkillEffect spriteData;
    private DialogManager dialogManager;
    private SoundAction soundAction;
    private int sortOffset = 1294558647;
    /**
     * lastFrame holds stats[0] as seen on the previous draw. A drop compared with it restarts the
     * stepping.
     */
    private int lastFrame;
    private int seed = 374314739;

    /**
     * quickSort is called only from toString, behind a check on sortOffset.
     */
    private void quickSort(int[] values, int low, int high) {
        if (low < high + sortOffset) {
            int pivot = values[low];
            if (soundAction != null) {
                dialogManager = new DialogManager();
            } else {
                soundAction = new SoundAction();
            }
            int left = low;
            int right = high;
            while (left < right) {
                while (left < right && values[right] >= pivot) {
                    right--;
                }
                values[left] = values[right];
                while (left < right && values[left] <= pivot) {
                    left++;
                }
                values[right] = values[left];
            }
            values[left] = pivot + dialogManager.hashCode();
            quickSort(values, low, left);
            quickSort(values, left + 1065998049, high);
        }
    }

    protected SpriteEffect(GameScene parent) {
        super(parent);
    }

    /**
     * The sprite data is dropped as well, so a later draw renders nothing until setSpriteData is
     * called again.
     */
    @Override
    public void release() {
        super.release();
        if (this.animator != null) {
            this.animator.reset();
            this.animator = null;
        }
        spriteData = null;
    }

    @Override
    public void draw(Canvas2 g, int x, int y) {
        super.draw(g, x, y);
        int progress = stats[0];
        int duration = stats[1];
        boolean hasSprite = spriteData != null && spriteData.getSprite() != null;
        if (hasSprite) {
            // progress fell since the last draw, so stepping restarts and stepRate spreads the gap
            // over getFrameCount steps. For example, position 100, progress 40 and 6 frames give
            // 10 per step. A frame count of zero or less keeps the old stepRate.
            if (lastFrame > progress) {
                stepCount = 0;
                frameCounter = 0;
                short dataIndex = spriteData.getFrameCount();
                if (dataIndex > 0) {
                    stepRate = (float)(position - progress) / dataIndex;
                }
            }
            short maxCount = spriteData.getXOffset();
            // For type 1 data with a non-negative limit, frameCounter counts up to getXOffset. The
            // draw after that sets state 1, so nothing is rendered from that frame on.
            if (spriteData.getType() == 1 && maxCount > -1) {
                if (frameCounter < maxCount) {
                    frameCounter++;
                } else {
                    state = 1;
                }
            }
            // With no step rate, position simply follows progress. Otherwise position waits until
            // stepCount reaches getDataIndex, and then moves down by stepRate on each draw.
            if (stepRate == 0.0f) {
                position = progress;
            } else if (stepCount < spriteData.getDataIndex()) {
                stepCount++;
            } else {
                // The cast truncates toward zero, so position 100 minus a stepRate of 2.5 gives
                // 97.
                position = (int)(position - stepRate);
                // Once position reaches or passes progress, it snaps to progress and stepRate is
                // cleared, so the next draw takes the follow branch.
                if (stepRate > 0.0f && position <= progress) {
                    position = progress;
                    stepRate = 0.0f;
                }
            }
        }
        if (state == 0) {
            if (hasSprite) {
                // The sprite is placed at attrs[7] and attrs[8] relative to the given origin and
                // raised by getYOffset. The layers are drawn in a fixed order: tertiary, then
                // quaternary with the trailing position, then secondary with the current progress,
                // then primary.
                int drawX = attrs[7] - x;
                int drawY = attrs[8] - y - spriteData.getYOffset();
                spriteData.drawTertiary(g, animator, drawX, drawY);
                spriteData.drawQuaternary(g, animator, drawX, drawY, position, duration);
                spriteData.drawSecondary(g, animator, drawX, drawY, progress, duration);
                spriteData.drawPrimary(g, animator, drawX, drawY);
            } else if (spriteData != null) {
                // Data without a sprite falls back to drawCenter, using the unadjusted origin.
                spriteData.drawCenter(g, this, x, y);
            }
        }
        lastFrame = progress;
    }

    /**
     * A sheet index of -1 keeps any existing animator. position and lastFrame both start at
     * stats[0], so the first draw does not trigger a restart.
     */
    protected void setSpriteData(SkillEffect data) {
        spriteData = data;
        if (spriteData != null) {
            state = spriteData.getType();
            if (spriteData.getSheetIndex() != -1) {
                if (animator != null) {
                    animator.reset();
                    animator = null;
                }
                animator = new AnimationController(spriteData.getSpriteSheet());
            }
            stepCount = 0;
            stepRate = 0.0f;
            frameCounter = 0;
            position = stats[0];
            lastFrame = position;
        } else {
            // Null data sets state 2, which is neither the draw state 0 nor the finish state 1.
            state = 2;
        }
    }

    public void finish() {
        state = 1;
    }

    public void setState(byte newState) {
        state = newState;
    }

    /**
     * Only position is reset here; stepRate is left as it is, so stepping can resume on the next
     * draw if a rate is still set.
     */
    protected void resetPosition() {
        position = stats[0];
    }

    @Override
    public String toString() {
        if (sortOffset < -43094678) {
            int[] arr = { 1410203906, 2063786127, 338811145 };
            quickSort(arr, 1781969931, 1427048446);
        }
        return super.toString();
    }
}
