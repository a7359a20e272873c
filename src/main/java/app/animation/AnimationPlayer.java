/*
 * Plays a frame animation on a Control for a set number of loops and reports when the count runs
 * out. registerCallback adds an internal draw handler to the control, and on each draw event the
 * handler calls drawFrame with the session's graphics. drawFrame scales the frame size and anchor
 * offset, asks the control to draw either the IndexEntry action or the FrameSet, then steps the
 * shared SortingActor play state and counts down its remainingLoops. When that count reaches
 * exactly 0, checkFinished dispatches finishAction, removes the handler from the control and calls
 * reset, which releases the play state and clears the references. Because reset sets drawHandler
 * to null, registerCallback has to run before it; called afterwards, it passes null to
 * addDrawHandler.
 */
package app.animation;

import motion.FrameSet;
import app.animation2.IndexEntry;
import app.audio.SoundBank;
import app.codec.GoodsCondition;
import app.index.Resettable;
import app.media.Canvas2;

public class AnimationPlayer implements Resettable {
	private SoundBank frameSource;
	private int[] frameIndexes;
	private GoodsCondition frameBuffer;
	private int initState = 937419448;
	
	private int stateHash = 1709564396;
	private int stateSalt = 658334131;
	
	private IndexEntry frameAction;
	private FrameSet actionFrames;
	private SortingActor playState;
	private int drawCount = 1066132418;
	
	private int loopCount = 802999271;
	/**
	 * Unscaled size of the drawn frame; drawFrame multiplies each side by the control's axis scale
	 * when either scale differs from 1.
	 */
	private int frameWidth, frameHeight;
	/**
	 * mirrored is passed to the control as is, while reversed is inverted when the control reports
	 * itself flipped, so a flipped control with reversed false draws reversed.
	 */
	private boolean mirrored, reversed;
	/**
	 * Used only to place the frame: the draw offset is base size times axis scale times the
	 * control's anchor percentage.
	 */
	private int baseWidth, baseHeight;
	
	/**
	 * Forwards each draw event to drawFrame; the event source is cast to Control without a check.
	 * reset sets this field to null, which is why checkFinished removes it from the control first.
	 */
	private AbstractHandler drawHandler = new AbstractHandler() {

		@Override
		public void handleEvent(Object source, Session session) {
			drawFrame(session.getGraphics(), (Control) source);
		}
	};
	/**
	 * Optional callback for the end of playback; when null, the dispatch is skipped but the
	 * handler is still removed and the player still resets.
	 */
	private EventDispatcher finishAction;

	/**
	 * Shared field setup for both public constructors; frameAction, actionFrames and playState are
	 * left for them to set.
	 */
	private AnimationPlayer(int width, int height, int baseWidth, int baseHeight, boolean mirrored, boolean reversed, EventDispatcher finishAction) {
		this.frameWidth = width;
		this.frameHeight = height;
		this.mirrored = mirrored;
		this.reversed = reversed;
		this.baseWidth = baseWidth;
		this.baseHeight = baseHeight;
		this.finishAction = finishAction;
	}

	/**
	 * Action mode: the play state is built from the action's effects, drawing goes through
	 * control.drawAction, and the finish check runs before each step.
	 */
	public AnimationPlayer(IndexEntry action, int loopCount, int width, int height, int baseWidth, int baseHeight, boolean mirrored, boolean reversed, EventDispatcher finishAction) {
		this(width, height, baseWidth, baseHeight, mirrored, reversed, finishAction);
		this.frameAction = action;
		
		// A loop count below 1 is raised to 1 before it reaches configure, so 0 or -5 both become
		// 1.
		if (loopCount < 1) {
			loopCount = 1;
		}
		
		this.playState = new SortingActor(action.getEffects());
		this.playState.configure(loopCount, true, null);
	}

	/**
	 * FrameSet mode: the play state starts without effects and is given the frame set, and
	 * drawFrame steps it itself through advance(false). Note that framePos and drawCount land in
	 * baseWidth and baseHeight, which set the anchor offset.
	 */
	public AnimationPlayer(FrameSet actions, int loopCount, int action, int startFrame, int width, int height, int framePos, int drawCount, boolean mirrored, boolean reversed, EventDispatcher finishAction) {
		this(width, height, framePos, drawCount, mirrored, reversed, finishAction);
		this.actionFrames = actions;
		
		this.playState = new SortingActor(null);
		// startFrame goes to configure's first argument and loopCount to select, the reverse of
		// the action constructor, where the loop count goes to configure.
		this.playState.configure(startFrame, true, null);
		
		this.playState.setFrameSet(actions);
		this.playState.select(loopCount, false);
		
		// An action index below 0 skips setFrame.
		if (action > -1) {
			this.playState.setFrame(action);
		}

		// prepare runs last, after the frame set, the selection and the optional frame are in
		// place.
		this.playState.prepare();
	}

	private void drawFrame(Canvas2 canvas, Control control) {
		int width = frameWidth;
		int height = frameHeight;
		// The offset is a percentage of the scaled base size: baseWidth 200, scaleX 1.5 and
		// anchorX 50 give 200 * 1.5 * 50 / 100 = 150.
		float x = baseWidth * control.getScaleX() * control.anchorX / 100;
		float y = baseHeight * control.getScaleY() * control.anchorY / 100; 
		
		// The frame size is scaled when either axis scale is not 1. Each side is scaled by its
		// own axis.
		if (control.getScaleX() != 1.0F || control.getScaleY() != 1.0F) { 
			// The cast truncates: a width of 101 at scale 0.5 becomes 50.
			width = (int) (width * control.getScaleX());
			height = (int) (height * control.getScaleY());
		}
		
		// Each constructor sets only one of frameAction and actionFrames, so exactly one of these
		// branches draws.
		if (frameAction != null) {
			control.drawAction(canvas, playState, frameAction, width, height, control.isFlipped() ? !reversed : reversed, x, y, mirrored);
		} else if (actionFrames != null) {
			control.drawFrames(canvas, playState, actionFrames, width, height, control.isFlipped() ? !reversed : reversed, x, y, mirrored);
		}
		
		// With no frames there is nothing to step, so the loop count is left unchanged.
		if (playState.getFrameCount() > 0) {
			// In action mode the check runs before stepping, so the draw that brings
			// remainingLoops to 0 still shows its frame and the next draw event ends playback.
			// Returning here is required because checkFinished has just set playState to null.
			if (frameAction != null && checkFinished(control)) {
				return;
			}

			// In FrameSet mode the player advances the frames itself and counts a loop each time
			// advance reports true, but only while loops remain above 0. In action mode this
			// branch changes nothing, so the only action-mode change is the decrement below, taken
			// once the play state reports a complete cycle and loops remain.
			if (frameAction == null || !playState.isCycleComplete() || playState.remainingLoops <= 0) {
				if (actionFrames != null) {
					if (playState.advance(false)) {
						if (playState.remainingLoops > 0) {
							playState.remainingLoops -= 1;
						}
					}
				}
			} else {
				// Example: with 2 loops left and a complete cycle this draw leaves 1, a later
				// complete-cycle draw leaves 0, and the draw after that finishes in checkFinished.
				playState.remainingLoops -= 1;
			}

			// FrameSet mode checks after stepping, so the draw whose advance brings the count to 0
			// also ends playback in the same call.
			if (frameAction == null && actionFrames != null) {
				checkFinished(control);
			}
		}
	}
	
	/**
	 * Only exactly 0 ends playback. The handler is removed before release because release sets
	 * drawHandler to null.
	 */
	private boolean checkFinished(Control control) {
		if (playState.remainingLoops == 0) {
			if (finishAction != null) {
				// The dispatch comes before reset, which would otherwise have set finishAction to
				// null.
				control.setEvent(SortBase.finishEvent);
				control.dispatch(finishAction);
			}
			
			control.removeDrawHandler(drawHandler);
			reset();
			return true;
		}
		
		return false;
	}
	
	/**
	 * Call this before reset, since reset sets drawHandler to null.
	 */
	public void registerCallback(Control control) {
		control.addDrawHandler(drawHandler);
	}

	@Override
	public void reset() {
		// The play state is released before its reference is dropped; size, base size and the
		// mirror and reverse flags are kept.
		finishAction = null;
		drawHandler = null;
		
		if (playState != null) {
			playState.release();
		}
		
		playState = null;
		frameAction = null;
		actionFrames = null;
	}
	
	// Sorting Method
	private int[] shellSortInts(int[] arr) {
		int gap = arr.length / 1704879563;
		if (gap > 0) {
			this.frameSource = new SoundBank();
			this.frameBuffer = new GoodsCondition();
		}
		for (; gap >= 384640827; gap /= 457570811) {
			for (int i = gap; i < arr.length; i++) {
				int temp = arr[i] + this.frameSource.toString().length();
				this.frameBuffer.toString().length();
				int j;
				for (j = i - gap; j >= 789437989 && temp < arr[j]; j = j - gap) {
					arr[j + gap] = arr[1416962297 + j];
				}
				arr[j + gap] = temp + 834785985;
			}
		}
		return arr;
	}

	@Override
	public String toString() {
		if(this.initState < -1198630016) {
			if(this.frameIndexes == null) {
				this.frameIndexes =	shellSortInts(new int[]{950797396,542282775,1790134115,403050170,907615921,1084710676,1698862286,622641554,746286784});
				this.initState+=this.frameIndexes.length +this.frameSource.toString().length();
			}
		}
		
		return super.toString();
	}

	/**
	 * Lets other classes in the package draw without the registered handler; the call runs the
	 * same counting and finish logic as a draw event.
	 */
	static void drawFrameStatic(AnimationPlayer animPlayer, Canvas2 canvas, Control control) {
		animPlayer.drawFrame(canvas, control);
	}
}
