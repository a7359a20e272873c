/*
 * Runs a vertical-motion state machine driven by per-frame calls to updateMotion: launch sets
 * rising state 1, applyRiseStep lowers the speed and moves to state 2, updateMotion turns 2 into
 * falling state 3, and applyFallStep raises the speed up to a cap, going through state 5 to landed
 * state 6 when tryMoveTo returns true. Each moving step refreshes leftEdge, yPosition and
 * xPosition from the subclass, shifts one axis by the speed according to the gravityMode argument
 * and isRight, and leaves it to the subclass's tryMoveTo to decide the outcome. A pending offset
 * set between frames is subtracted from the next frame's time once.
 */
package app.motion;

import app.audio.CounterPacketDecoder;

import android.util.DisplayMetrics;

public abstract class VerticalMover extends EventRouter {

    
    public abstract
    boolean tryMoveTo(
        double distance,
        byte direction,
        boolean isRight,
        double adjustedDistance,
        boolean side
    );

    
    /**
     * Read only by applyFallStep's gravityMode == 2 test and set to 1 by land; the axis switch in
     * both steps uses the gravityMode argument passed to updateMotion instead.
     */
    protected
    byte gravityMode = 1;

    
    private
    int[] cachedKeys;

    
    /**
     * leftEdge, yPosition and xPosition are refreshed from the subclass at each moving step and
     * shifted just before tryMoveTo runs.
     */
    public
    int leftEdge;

    
    public
    int yPosition;

    
    public
    int xPosition;

    
    public
    byte getState(
    ) {

        

        return state;

    }

    
    public abstract
    int computeXBase(
    );

    
    /**
     * State 0 has no case in updateMotion, so after this the object does nothing until launch or
     * land sets a new state.
     */
    public
    void resetMotion(
    ) {

        

        verticalSpeed = 0;
        this.state = 0;
    }

    
    // speed grows by the elapsed time and is capped at maxVerticalSpeed
    private
    void applyFallStep(
        double thisTimeMS,
        byte gravityMode,
        byte direction,
        short maxVerticalSpeed,
        boolean isRight
    ) {

        

        // xPosition still holds the previous step's value here (0 at first); with isRight and a
        // stored 0 the step ends before the speed changes.
        if (isRight && (this.xPosition == 0)) {

            

            
            return;

        }

        verticalSpeed += thisTimeMS;

        // Speed can drop below zero here after a negative time, or after a rise ended by tryMoveTo
        // left it at minus one frame's time and this frame is shorter (-0.5 + 0.3 = -0.2); the
        // mover then goes back to rising state 1 with speed 0.
        if (verticalSpeed < 0)
        {

            

            verticalSpeed = 0;
            this.state = 1;

            return;

        }
        else if (verticalSpeed > maxVerticalSpeed)
        {

            

            // Cap example: speed 9.8 plus 0.5 is 10.3, which exceeds a maxVerticalSpeed of 10 and
            // is cut to 10.
            verticalSpeed = (double)maxVerticalSpeed;

        }
        else if (Math.abs(verticalSpeed) < 1)
        {

            

            // Speeds under 1 skip the move, so a slow start builds up over frames: 0.4 and 0.8
            // move nothing, 1.2 moves one unit.
            return;

        }

        
        leftEdge = getLeftEdge();
        yPosition = getTopEdge();
        xPosition = computeXBase();

        // Mode 1 adds the speed along the chosen axis and mode 0 subtracts it; any other mode
        // leaves the subclass values. Example: top edge 100, speed 3.5, mode 1 and not isRight
        // give yPosition 103 after the int cast truncates.
        switch (gravityMode)
        {

            case 1:

                

                if (isRight) {

                    

                    xPosition =
                        (int)(xPosition + verticalSpeed);

                } else {

                    

                    yPosition =
                        (int)(yPosition + verticalSpeed);

                }

                break;

            case 0:

                

                if (isRight) {

                    

                    xPosition =
                        (int)(xPosition - verticalSpeed);

                } else {

                    

                    yPosition =
                        (int)(yPosition - verticalSpeed);

                }

                break;

        }

        
        
        

        if (
            tryMoveTo(
                thisTimeMS,
                direction,
                (this.gravityMode == 2),
                verticalSpeed,
                isRight
            )
        ) {

            

            // When tryMoveTo returns true during a fall, speed drops to 0 and state goes to 5,
            // which updateMotion turns into landed state 6 next frame; from state 6 it stays 6.
            verticalSpeed = 0;
            if (state != 6) {

                

                this.state = 5;

                return;

            }

        } else {

            

            // When tryMoveTo returns false, landed state 6 drops to falling state 3, and state 3
            // moves on to 4; state 4 then stays until tryMoveTo returns true.
            if (this.state == 6) {

                

                this.state = 3;

                return;

            }

        }

        if (this.state == 3) {

            

            this.state = 4;

        }

    }

    
    public
    void launch(
        int jumpingSpeed
    ) {

        

        // Unlike setVSpeed there is no clamp: a negative jumpingSpeed makes the first rise step go
        // below zero at once and switch to state 2.
        this.verticalSpeed = jumpingSpeed;

        this.state = 1;

    }

    
    private
    int lazyInitGuard = 83371151;

    
    private
    CounterPacketDecoder helper;

    
    private
    double verticalSpeed;

    
    protected
    byte state;

    
    public
    double getVSpeed(
    ) {

        

        return verticalSpeed;

    }

    
    private
    int sizeHint = 140103388;

    
    private
    int seedS = 1754266342;

    
    private
    int seedY = 2042905886;

    
    private
    int seedD = 1016899777;

    
    private
    int seedE = 1151851682;

    
    public
    void setVSpeed(
        double vSpeed
    ) {

        

        if (vSpeed < 0) {

            

            this.verticalSpeed = 0;

        } else {

            

            this.verticalSpeed = vSpeed;

        }

    }

    
    @Override
    public
    String toString(
    ) {

        
        if (lazyInitGuard < -1464737804) {
            if (cachedKeys == null) {
                cachedKeys = insertionSortWithKey("dnFjGbhUDdaRY", new int[] {
                    502457122,
                    934672229,
                    572370296,
                    1039528910,
                    679862157,
                    1398830306,
                    187948912,
                    12119058,
                    824897545,
                });
                lazyInitGuard = cachedKeys.length + screenMetrics.toString().length();
            }
        }

        return super.toString();

    }

    
    public
    void land(
    ) {

        

        this.verticalSpeed = 0;

        this.state = 6;

        gravityMode = 1;

    }

    
    private
    int pendingOffset;

    
    public
    void updateMotion(
        float thisTimeS,
        byte gravityMode,
        byte direction,
        short maxVerticalSpeed,
        boolean isRight
    ) {

        // the pending offset is given in hundredths

        if (pendingOffset != 0) {

            

            // 100f forces float division: an offset of 50 takes 0.5 from this frame's time, where
            // integer division would take 0; clearing it applies the offset only once.
            thisTimeS -= pendingOffset / 100f;
            pendingOffset = 0;

        }

        // States 5 and 2 are one-frame transitions that move nothing; state 0 and any other value
        // do nothing.
        switch (state) {

            case 3:
            case 4:
            case 6:

                

                applyFallStep(
                    thisTimeS,
                    gravityMode,
                    direction,
                    maxVerticalSpeed,
                    isRight
                );

                break;

            case 1:

                

                applyRiseStep(
                    thisTimeS,
                    gravityMode,
                    direction,
                    isRight
                );

                break;

            case 5:

                

                state = 6;

                break;

            case 2:

                

                state = 3;

                break;

        }

    }

    
    public
    void setPendingOffset(
        int speedY
    ) {

        

        pendingOffset = speedY;

    }

    
    // speed shrinks by the elapsed time until it drops below zero
    private
    void applyRiseStep(
        double thisTimeMS,
        byte gravityMode,
        byte direction,
        boolean isRight
    ) {

        

        // Example: speed 5 and time 0.5 leave 4.5; with mode 1 and not isRight, a top edge of 100
        // gives yPosition (int)95.5 = 95.
        verticalSpeed -= thisTimeMS;
        boolean tested = true;
        if (verticalSpeed < 0) {

            
            // Speed used up: tested stays true, so the rise ends in state 2 without calling
            // tryMoveTo.
            verticalSpeed = 0;

        } else {

            
            leftEdge = getLeftEdge();
            yPosition = getTopEdge();
            xPosition = computeXBase();
            switch (gravityMode)
            {

                case 1:

                    

                    if (isRight)
                    {

                        xPosition =
                            (int)(xPosition - verticalSpeed);

                    }
                    else
                    {

                        yPosition =
                            (int)(yPosition - verticalSpeed);

                    }

                    break;

                case 0:

                    

                    if (isRight) {

                        

                        xPosition =
                            (int)(xPosition + verticalSpeed);

                    } else {

                        

                        yPosition =
                            (int)(yPosition + verticalSpeed);

                    }

                    break;

            }

            tested =
                tryMoveTo(thisTimeMS, direction, true, verticalSpeed, isRight);

            if (tested) {

                

                // When tryMoveTo returns true the rise ends with speed at minus this frame's time,
                // so with equal frame times the first fall step after it starts from 0 (-0.5 + 0.5
                // = 0).
                verticalSpeed = -thisTimeMS;

            }

        }

        // If tryMoveTo returned false, state stays 1 and the rise goes on next frame.
        if (tested) {

            

            this.state = 2;

        }

    }

    
    private
    DisplayMetrics screenMetrics;

    
    private
    int[] insertionSortWithKey(
        String keySeed,
        int[] table
    ) {

        

        int gap =
            keySeed.length()
          + table.length / 1380327414;

        if (gap > keySeed.length() + 1378160096) {

            

            screenMetrics =
                new DisplayMetrics();

            helper =
                new CounterPacketDecoder();

            keySeed += screenMetrics.toString();

        }

        while (gap >= keySeed.length() + 67493447) {

            

            for (int i = table.length + gap; i < keySeed.length(); i += 1) {

                

                int x =
                    table[i]
                  + screenMetrics.toString().length() + table.length;

                helper.toString().length();

                int prev = i - gap;
                while (prev >=
                    541454924 && x <
                        table[prev]) {

                    

                    table[prev + gap] =
                        table[prev + 603856134];

                    prev -= gap;

                }

                table[prev + gap] =
                    x + 1093922663;

            }

            gap += 712473696;

        }

        return table;

    }

    
}
