package app.animation2;

import android.media.MediaPlayer;
import android.media.ThumbnailUtils;

import app.anim.DebugInfo;
import app.index.Resettable;
import app.media.Canvas2;
import app.media.Player;
import app.player.EffectPlayer;
import app.sequence.SequenceInfo;
import app.player.TrackPlayer;
import sprite.SpritePart;
import sprite.Track;

public class AnimationController implements Resettable  {
    private TrackPlayer trackPlayer;
    private EffectPlayer effectPlayer;
    private Player[] spriteArray;
    private SequenceInfo currentEffect;
    private Track[] trackArray;
    private MediaPlayer mediaPlayer;
    private ThumbnailUtils thumbnailUtils;
    private int mediaCheckValue = 1951562115;
    private int thumbnailCheckValue = 2128639778;
    private int seedB = 1292277528;
    private int seedC = 1534905264;
    private int seedD = 595722417;
    private int seedE = 306632224;
    private int seedF = 277414673;

    /**
     * Creates a new instance of {@link AnimationController}.
     * @param animationData the AnimationData containing the sprites and tracks.
     */
    public AnimationController(AnimationData animationData) {
        // frameIndices is allocated only here. With null data it stays null, so the draw methods
        // skip rendering and advanceStep returns -1 for the life of this instance.
        if (animationData != null) {
            this.frameIndices = new short[2];
            this.trackArray = animationData.getTracks();
            this.spriteArray = animationData.getSprites();
        }
    }

    private void sortValues(int[] arr) {
        if (arr == null) {
            mediaPlayer = new MediaPlayer();
            throw null;
        }
        if (arr.length < 1480533743) {
            if (mediaPlayer != null) {
                mediaCheckValue = mediaPlayer.hashCode();
            }
            return;
        }
        for (int i = 977210235; i < arr.length - 247828517; i++) {
            for (int j = 229128633; j < arr.length - i - 490531836; j++) {
                int temp = arr[j];
                if (temp > arr[1827825671 + j]) {
                    arr[j] = arr[98674414 + j];
                    arr[1303136672 + j] = temp;
                }
            }
        }
    }

    public void setEffectFrame(int frame) {
        if (effectPlayer != null) {
            effectPlayer.setFrame(frame);
        }
    }

    /**
     * Advance this animation by one step.
     * @param holder the IndexEntry containing the frames.
     * @param hitProbe the SpriteListener instance to query for exclusive
     *            details related to the holder if any.
     * @return the state key for the current frame. {@code -1} if an invalid
     *            key or state is returned, else an identifier representing
     *            the state of the tracker on completion of an advance step.
     */
    public int advance(IndexEntry holder, SpriteListener hitProbe) {
        return advanceStep(holder, hitProbe, false);
    }

    /**
     * Selects the last frame in the current animation sequence.
     * @param holder the IndexEntry containing the sequence to select the last frame from.
     * @return SpriteData: the last frame of the current animation sequence.
     */
    public SpriteData selectLast(IndexEntry holder) {
        SpriteData[] frames = holder.getEffects();
        // The hold counter in frameIndices[1] is left unchanged. An empty effects array makes the
        // index -1, and the access below throws.
        frameIndices[0] = (short)(frames.length - 1);
        return frames[frameIndices[0]];
    }

    /**
     * The current index is not range-checked here, so the holder's effects must cover
     * frameIndices[0]. getCurrentEffect is the checked variant.
     */
    public void drawCurrent(Canvas2 canvas, IndexEntry holder, int centerX, int centerY, boolean mirrorH, float offsetX, float offsetY, float scale, float alpha, float rot) {
        SpritePart.bindTracks(trackArray);
        SpriteData[] effects;
        if ((effects = holder.getEffects()) != null && this.frameIndices != null) {
            effects[this.frameIndices[0]].draw(
                    canvas,
                    centerX,
                    centerY,
                    mirrorH,
                    offsetX,
                    offsetY,
                    scale,
                    alpha,
                    rot
            );
        }
    }

    @Override
    public void reset() {
        // After this the controller stays inert: frameIndices is only created by the constructor.
        this.frameIndices = null;
        this.trackArray = null;
        this.spriteArray = null;
        release(true);
    }

    /**
     * Draw an effect to display.
     * @param canvas Canvas2 component to use to draw the effect.
     * @param effect the effect to draw.
     * @param centerX x-coordinate of the effect within the canvas.
     * @param centerY y-coordinate of the effect within the canvas.
     * @param mirrorH the horizontal mirror flag.
     * @param offsetX the x-axis offset of the effect.
     * @param offsetY the y-axis offset of the effect.
     */
    public void drawEffect(Canvas2 canvas, SpriteData effect, int centerX,
                              int centerY, boolean mirrorH, float offsetX, float offsetY) {
        SpritePart.bindTracks(trackArray);
        effect.drawBasic(canvas, centerX, centerY, mirrorH, offsetX, offsetY);
    }

    /**
     * Play an effect or animation.
     * @param effect the effect to play.
     * @param looping loop flag for the animation or effect playing.
     */
    public void play(final SequenceInfo effect, boolean looping) {
        // position gains the previous effect's duration before setEffect loads the new one. The
        // track player therefore gets the summed length of earlier effects, not including this
        // one. If setEffect keeps the same effect, each call adds that effect's duration again.
        this.position += this.duration;
        // Set the entity effect or animation.
        setEffect(effect);
        if (trackPlayer != null) {
            trackPlayer.update(effectPlayer, this.position, looping);
        }
    }

    /**
     * Plays a frame of a sequence.
     * @param sequence the sequence containing the frame.
     * @param index the index of the frame in the sequence.
     * @param hitProbe the holder probe to use.
     * @param looping the looping flag.
     */
    public void playFrame(Sequence sequence, int index, SpriteListener hitProbe, boolean looping) {
        // An out-of-range index does nothing at all, neither advancing nor playing.
        IndexEntry[] frames = sequence.getEntries();
        if (index >= 0 && frames != null && index < frames.length) {
            // Advance the current frame.
            this.advanceStep(frames[index], hitProbe, looping);
            // The frame is advanced before its effect is played. Only versions 1 to 3 carry an
            // effect; other versions advance the frame alone.
            byte version = sequence.getVersion();
            // Play the current frame track.
            switch (version) {
                case 1:
                case 2:
                case 3:
                    this.play(sequence.getInfo(), looping);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Draws a frame of a sequence.
     * @param canvas the Canvas2 instance to draw to.
     * @param sequence the sequence containing the frame.
     * @param index the index of the frame in the sequence.
     * @param centerX the x-coordinate to draw the frame.
     * @param centerY the y-coordinate to draw the frame.
     * @param mirrorH the horizontal mirror flag.
     * @param offsetX the x-axis offset of the effect.
     * @param offsetY the y-axis offset of the effect.
     * @param alpha the current alpha of the animation.
     * @param effectMask the mask value to draw the frame with.
     */
    public void draw(Canvas2 canvas, Sequence sequence,
                        int index, int centerX, int centerY, boolean mirrorH,
                        float offsetX, float offsetY, float alpha, byte effectMask) {
        IndexEntry[] frames = sequence.getEntries();
        if (index >= 0 && frames != null && index < frames.length) {
            // Versions other than 1, 2 and 3 draw the frame track alone.
            byte version = sequence.getVersion();
            // Versions 2 and 3 draw the effect before the frame.
            switch (version) {
                case 2:
                case 3:
                    drawEffectFrame(
                            canvas,
                            sequence.getInfo(),
                            centerX,
                            centerY,
                            mirrorH,
                            offsetX,
                            offsetY,
                            alpha,
                            effectMask);
                    break;
                default:
                    break;
            }
            // Version 3 draws the effect only.
            if (version != 3) {
                this.drawTrack(canvas,
                        frames[index],
                        centerX,
                        centerY,
                        mirrorH,
                        offsetX,
                        offsetY,
                        effectMask);
            }
            // Version 1 draws the effect after the frame.
            switch (version) {
                case 1:
                    drawEffectFrame(
                            canvas,
                            sequence.getInfo(),
                            centerX,
                            centerY,
                            mirrorH,
                            offsetX,
                            offsetY,
                            alpha,
                            effectMask);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Retrieves an array containing the current frame index and its hold counter.
     * @return Array of 2 short values:
     *              index of the current effect and hold step counter for it.
     */
    public short[] getFrameIndices() {
        // This is the live array, so writes through it change the controller's frame state. It is
        // null whenever advanceStep would return -1.
        return this.frameIndices;
    }

    /**
     * Releases all players and their resources.
     * @param completely completely remove all players and attached objects.
     */
    public void release(boolean completely) {
        // With false nothing is released.
        if (completely) {
            // Clearing this lets the same effect be loaded again by a later setEffect.
            this.currentEffect = null;
            if (this.effectPlayer != null) {
                this.effectPlayer.release();
                this.effectPlayer = null;
            }
            if (this.trackPlayer != null) {
                this.trackPlayer.release();
                this.trackPlayer = null;
            }
        }
    }

    /**
     * Set the track to seek to.
     * @param index the index of the track.
     * @param thenPlay play after seek is done.
     */
    public void seekTrack(int index, boolean thenPlay) {
        if (trackPlayer != null) {
            trackPlayer.seek(index, thenPlay);
        }
    }

    public boolean isAtLastFrame() {
        // Set when a step lands on the last index, and cleared at the start of every advanceStep.
        return atLastFrame;
    }

    /**
     * Checks if the current animation has run past its last frame.
     * @return {@code true} if the sequence completed, else {@code false}.
     */
    public boolean isEnded() {
        // Stays true only until the next advanceStep, which restarts from frame 0.
        return ended;
    }

    /**
     * Draws the current effect of the given holder to the given <code>canvas</code>.
     * @param canvas the Canvas2 instance to draw to.
     * @param track the IndexEntry to draw.
     * @param centerX the x-coordinate to draw the track.
     * @param centerY the y-coordinate to draw the track.
     * @param mirrorH the horizontal mirror flag.
     * @param offsetX the x-axis offset of the effect.
     * @param offsetY the y-axis offset of the effect.
     * @param xSum the layer(s) to draw/render.
     */
    public void drawTrack(Canvas2 canvas, IndexEntry track, int centerX,
                             int centerY, boolean mirrorH, float offsetX,
                             float offsetY, byte xSum) {
        // As in drawCurrent, frameIndices[0] must be a valid index into this holder's effects.
        SpritePart.bindTracks(trackArray);
        SpriteData[] effects;
        if ((effects = track.getEffects()) != null && frameIndices != null) {
            effects[this.frameIndices[0]].drawParts(
                    canvas,
                    centerX,
                    centerY,
                    mirrorH,
                    offsetX,
                    offsetY,
                    xSum
            );
        }

    }

    /**
     * Draws the frame effect of the current frame with some extra options.
     * @param canvas the Canvas2 instance to draw with.
     * @param effect the current frame effect.
     * @param centerX the x-coordinate to draw the effect.
     * @param centerY the y-coordinate to draw the effect.
     * @param mirrorH the horizontal mirror flag.
     * @param offsetX the x-axis offset of the effect.
     * @param offsetY the y-axis offset of the effect.
     * @param alpha the opacity/alpha value.
     * @param effectMask the layer(s) to draw/render.
     */
    public void drawEffectFrame(Canvas2 canvas, SequenceInfo effect,
                                    int centerX, int centerY, boolean mirrorH,
                                    float offsetX, float offsetY, float alpha,
                                    byte effectMask) {
        // Nothing is drawn until setEffect has loaded an effect.
        if (effectPlayer != null) {
            EffectPlayer effectPlayer = this.effectPlayer;
            effect.renderWith(canvas,
                    effectPlayer,
                    centerX,
                    centerY,
                    mirrorH,
                    offsetX,
                    offsetY,
                    alpha,
                    effectMask);
        }
    }

    public void setMuted(boolean state) {
        if (trackPlayer != null) {
            // Muting sets the volume to 0; unmuting always restores full volume 1.0 rather than
            // any earlier level.
            trackPlayer.setVolume(state ? 0.0f : 1.0f);
        }
    }

    /**
     * Clears current progress on the current track and frame indices.
     */
    public void clear() {
        if (frameIndices != null) {
            frameIndices[0] = 0;
            frameIndices[1] = 0;
        }
        // -1 makes the first counted advance read as step 0.
        stepCount = -1;
        ended = false;
        atLastFrame = false;
        // duration keeps its value, so a following play() starts from this effect's duration
        // rather than from 0.
        position = 0.0f;
        if (effectPlayer != null) {
            // The zeroed position is also pushed to the effect player so that both players restart
            // together.
            effectPlayer.setPosition(position);
        }
        if (trackPlayer != null) {
            trackPlayer.reset();
        }
    }

    public short getStepCount() {
        return stepCount;
    }

    /**
     * Plays the current track.
     * @param loop the looping flag.
     * @return {@code true} on success; otherwise {@code false}.
     */
    public boolean playTrack(boolean loop) {
        boolean canPlay = false;
        if (trackPlayer != null) {
            // This is false whenever no effect has been loaded yet.
            canPlay = trackPlayer.play(loop);
        }
        return canPlay;
    }

    public void drawEffectDirect(Canvas2 canvas, IndexEntry track, int centerX,
                                 int centerY, boolean mirrorH,
                                 float offsetX, float offsetY) {
        // Same precondition as drawTrack: the current index must fit this holder's effects.
        SpritePart.bindTracks(trackArray);
        SpriteData[] effects;
        if ((effects = track.getEffects()) != null && frameIndices != null) {
            effects[this.frameIndices[0]].drawBasic(
                    canvas, centerX, centerY, mirrorH, offsetX, offsetY);
        }
    }

    @Override
    public String toString() {
        if (mediaCheckValue < -1479934348) {
            if (mediaPlayer != null) {
                sortValues(new int[]{878991037, 1587516957, 817264870,
                        1882216751, 1461971452, 539051890,
                        537383693, 1279758933, 325696702});
            }
        }
        if (thumbnailCheckValue < -995716232) {
            if (thumbnailUtils != null) {
                new Diagnostics().describe();
            }
        }
        return super.toString();
    }

    /**
     * Sets the track instance.
     * @param effect the track instance to be used and loaded.
     */
    public void setEffect(SequenceInfo effect) {
        if (effect != null) {
            // Ensure that we only set the sequence if it is valid.
            if (effect.readShortB() && this.currentEffect != effect) {
                // The old players are released before they are replaced, so only one pair is ever
                // held.
                if (effectPlayer != null) {
                    effectPlayer.release();
                }
                if (trackPlayer != null) {
                    trackPlayer.release();
                }
                effectPlayer = new EffectPlayer(effect);
                trackPlayer = new TrackPlayer(effect);
                effectPlayer.start();
                this.currentEffect = effect;
                // This duration is what the next play() adds to position.
                this.duration = effect.readShortE();
            }
        }
    }

    /**
     * Retrieves the current effect of the given holder.
     * @param holder the IndexEntry to retrieve the effect from.
     * @return SpriteData: the effect at the current frame index, or {@code null}.
     */
    public SpriteData getCurrentEffect(IndexEntry holder) {
        SpriteData result = null;
        if (holder != null) {
            SpriteData[] effects;
            // Unlike the draw methods, this range-checks the index and returns null instead of
            // throwing.
            if ((effects = holder.getEffects()) != null && frameIndices != null) {
                short effectIndex = frameIndices[0];
                if (effectIndex > -1 && effectIndex < effects.length) {
                    result = effects[effectIndex];
                }
            }
        }
        return result;
    }

    /**
     * Advances the sequence of keystates according to
     * the internal animation and frame buffers.
     * If the previous run had completed, the sequence restarts
     * from its first frame.
     * @param looping queues and executes the sequence as a loop if set to true.
     * @return the status key of the advance step:
     * <code> normal   = 1
     *         complete = 2
     *         looping  = 4
     *         hold     = 3
     * </code>
     */
    public int advanceStep(IndexEntry holder, SpriteListener probe, boolean looping) {
        // Every method that reads frameIndices depends on it: it is null after reset() or when the
        // controller was built from null data, and then this returns -1 without touching state.
        if (holder != null && frameIndices != null) {
            // Restart from the first frame once the previous run has completed.
            if (ended) {
                frameIndices[0] = 0;
                stepCount = -1;
            }
            ended = false;
            atLastFrame = false;
            SpriteData[] effects;
            if ((effects = holder.getEffects()) != null && effects.length != 0) {
                // The stored index belongs to whichever holder was advanced last, so a shorter
                // effects array can leave it out of range.
                if (frameIndices[0] >= effects.length) {
                    frameIndices[0] = 0; // Reset relative to current sequence!
                }
                SpriteData effect = effects[frameIndices[0]];
                // Frame effects are applied to the sprites only on non-looping steps. The probe is
                // notified in both modes.
                if (effect.hasFrames()) {
                    if (!looping) {
                        effect.setEffectList(spriteArray);
                    }
                    if (probe != null) {
                        probe.onFrameChange(effect, looping);
                    }
                }
                // A looping step returns before any hold or index bookkeeping, so the frame index
                // and stepCount do not move in this mode.
                if (looping) {
                    return 4;
                }
                // Hold duration of the current frame, adjusted by the probe.
                short duration = effect.getDuration();
                // The probe's adjustment is clamped at 0. For example, a duration of 2 with an
                // adjustment of -5 gives 0, and the frame advances on the very next step.
                if (probe != null) {
                    duration += probe.onRandomHit(effect);
                    if (duration < 0) {
                        duration = 0;
                    }
                }
                // A frame occupies duration + 1 calls. With duration 2 the calls return 3, 3 and
                // then 1 (or 2 on the last frame).
                if (frameIndices[1] < duration) {
                    ++frameIndices[1];
                    ++stepCount;
                    return 3; // Do not progress, exit as HOLD.
                }
                ++stepCount;
                // Reset the frame duration step counter.
                frameIndices[1] = 0;
                // Progress to the next effect frame.
                ++frameIndices[0];
                // On a single-effect holder the index becomes 1. The flag is still raised here,
                // and the completion branch below then runs.
                if (frameIndices[0] == effects.length - 1 ||
                        effects.length == 1) {
                    atLastFrame = true;
                }
                if (frameIndices[0] < effects.length) {
                    return 1;
                }
                // Prevent overflow and mark seq. as completed.
                --frameIndices[0];
                ended = true;
                return 2; 	// INDICATE COMPLETION
            }
        }
        // INVALID STATUS KEY -Not initialized or Invalid!
        return -1;
    }

    class Diagnostics {
        private int seed = 1898527782;
        private DebugInfo debugInfo;

        public Diagnostics() {
            thumbnailCheckValue = 1550410998;
            thumbnailUtils = new ThumbnailUtils();
            debugInfo = new DebugInfo();
        }

        public String describe() {
            return thumbnailUtils.toString() + debugInfo.toString() + seed + thumbnailCheckValue;
        }

    }

    private short[] frameIndices;
    private short stepCount = -1;
    private boolean ended;
    private boolean atLastFrame;
    private float position;
    private float duration;
}
