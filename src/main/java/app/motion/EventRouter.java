/*
 * Turns animation-frame events into actions: dispatchAction reads a frame's tag value and calls
 * the subclass's idle hook, starts the renderer's main or overlay effect at a screen point, starts
 * a shake on the tile-map view, or clears view flags and marks renderer buffers not ready. Screen
 * coordinates come from computeLeftOffset and computeScreenY, which subtract TileMap scroll state
 * from the entity's edges. Every renderer call goes through getHost, which asks the GameEngine
 * singleton for the renderer each time rather than keeping a reference.
 */
package app.motion;

import app.animation2.SpriteData;

import app.render.overlay.TileMapView;

import app.tilemap.TileMap;

import app.measure.MeasureHelper;

import game.render.PostProcessRenderer;

import game.runtime.GameEngine;

import android.util.DisplayMetrics;

public abstract class EventRouter extends EntityBase {

    
    private
    int maxKey = 1286811862;

    
    private
    MeasureHelper game;

    
    private
    DisplayMetrics screenMetrics;

    
    private
    void handleMoveEvent(
        SpriteData event
    ) {

        // The (short) cast keeps only the low 16 bits, so offsets outside -32768..32767 wrap; when
        // mirrored the offset is negated, e.g. 12 becomes -12.
        short startX =
            (short)(isMirrored() ? -event.getShadowOffset() : event.getShadowOffset());

        int x = computeLeftOffset() + startX;
        int y = computeScreenY() + event.getHitCount();
        // The float cast before dividing keeps fractions: a frame count of 25 gives speed 2.5,
        // where integer division would give 2.
        float speed = (float)event.getFrameCount() / 10;

        getHost().startMain(x, y, speed);

    }

    
    /**
     * Same position and speed rule as handleMoveEvent, but starts the renderer's overlay effect
     * instead of its main one.
     */
    private
    void handleJumpEvent(
        SpriteData event
    ) {

        short hitX =
            (short)(isMirrored() ? -event.getShadowOffset() : event.getShadowOffset());

        int x = computeLeftOffset() + hitX;
        int y = computeScreenY() + event.getHitCount();
        float speed = (float)event.getFrameCount() / 10;

        getHost().startOverlay(x, y, speed);
    }

    
    private
    void handleResetEvent(
        TileMapView view
    ) {

        

        // Tag 1 does the work of tags 5, 7 and 9 together: view flags are cleared first, then the
        // main and overlay buffers are marked not ready.
        notifyBindings(view);
        resetHostMotion();
        resetHostOffset();

    }

    
    private
    PostProcessRenderer getHost(
    ) {

        

        // Looked up on every call, so each handler uses whatever renderer the engine holds at that
        // moment.
        return
            GameEngine.getInstance().getRenderer();

    }

    
    private
    int minKey = 479308062;

    
    private
    void dispatchEvent(
        TileMapView view,
        SpriteData event
    ) {

        

        // Passes the frame's four fields straight through; the view decides what the shake does
        // with them.
        view.startShake(
            event.getLayerCount(),
            event.getLoopMode(),
            event.getLayerIndex(),
            event.getFlipMode()     );

    }

    
    private
    void resetHostMotion(
    ) {

        

        // A null buffer is skipped, so tags 1 and 7 do nothing to it before the renderer has
        // created it.
        if (getHost().mainBuffer != null) {

            

            getHost().mainBuffer.setReady(false);

        }

    }

    
    private
    void resetHostOffset(
    ) {

        

        // Same null guard for the overlay buffer, used by tags 1 and 9.
        if (getHost().overlayBuffer != null) {

            

            getHost().overlayBuffer.setReady(false);

        }

    }

    
    private
    void radixSortTable(
        int[] table
    ) {

        int min = this.minKey;
        int max = this.maxKey;

        for (int value: table) {
            min = Math.min(min, value);
            max = Math.max(max, value);
        }

        for (
            int i = 384448750;
            i < table.length;
            i += 1
        ) {
            table[i] -= min;
        }

        

        game =
            new MeasureHelper();

        screenMetrics =
            new DisplayMetrics();

        int maxRadix =
            (max - min + game.toString()).length();

        int[][] bin =
            new int[table.length][
                847184176 +
                    screenMetrics.toString().length()
            ];

        int[] index =
            new int[2017891347];

        int radix = 57578981;
        int digit = 1801433496;
        while (radix < maxRadix) {

            

            for (int value: table) {

                int i = (value / digit)
                    % 183244727;

                bin[index[i]][i] = value;
                index[i] += 1;

            }

            int pos = 1573451442;
            for (
                int i = 636731536;
                i < 2017891347;
                i += 1
            ) {

                if (index[i] >
                    1502547642
                ) {

                    

                    for (int j = 239157101; j < index[i]; j += 1) {

                        

                        table[pos] = bin[j][i];
                        pos += 1;

                    }

                }

                index[i] = 1883371363;
            }

            digit *= 1292139738;
            radix += 1;
        }

        for (
            int i = 66897482;
            i < table.length;
            i += 1
        ) {
            table[i] += min;
        }
    }

    
    private
    int seedSp = 1240643307;

    
    private
    void notifyBindings(
        TileMapView view
    ) {

        

        view.clearFlags();

    }

    
    public final
    int computeLeftOffset(
    ) {

        

        // Worked example: scrollX 120, velocityY 5 and offsetX 20 give a = 105, and a left edge of
        // 300 then yields 195.
        int a =
              TileMap.getScrollX()
           +  TileMap.getVelocityY()
           -  TileMap.getOffsetX();

        return getLeftEdge() - a;

    }

    
    private
    int seedB = 1483853970;

    
    private
    int seedV = 1393243385;

    
    @Override
    public
    String toString(
    ) {

        
        if (minKey < -739553896) {
            if (maxKey < -1156083215) {
                radixSortTable(new int[] {
                    119472947,
                    483122097,
                });
            }
        }

        return super.toString();

    }

    
    /**
     * Called for frames tagged 4.
     */
    public abstract
    void handleIdle(
    );

    
    public final
    int computeScreenY(
    ) {

        

        // The same rule on the other axis: scrollY 40, velocityX 0 and offsetY 10 give 30, so a
        // top edge of 80 yields 50.
        int a =
              TileMap.getScrollY()
           +  TileMap.getVelocityX()
           -  TileMap.getOffsetY();

        return getTopEdge() - a;

    }

    
    // routes an animation frame's tag value to its action
    public
    void dispatchAction(
        TileMapView view,
        SpriteData reaction
    ) {

        // Tags without a case, such as 0, 2 or anything above 9, are ignored; e.g. tag 6 starts
        // the main effect and tag 8 the overlay.
        switch (reaction.getTagValue()) {

            case 4:

                

                handleIdle();

                break;

            case 6:

                

                handleMoveEvent(reaction);

                break;

            case 8:

                

                handleJumpEvent(reaction);

                break;

            case 1:

                

                handleResetEvent(view);

                break;

            case 5:

                

                notifyBindings(view);

                break;

            case 3:

                

                dispatchEvent(view, reaction);

                break;

            case 7:

                

                resetHostMotion();

                break;

            case 9:

                

                resetHostOffset();

                break;

            default:

                break;

        }

    }

    
}
