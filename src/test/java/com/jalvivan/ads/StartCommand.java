/*
 * Prints a report of the launcher after its first second instead of asserting anything, so only an
 * exception fails it. It starts the launcher with a 1280x720 display config and advances the main
 * looper by 1000 ms of frames. It then prints the orientation, the whole view tree and the
 * engine's frame count, device size and virtual size. Last, it draws the game view into a bitmap,
 * counts the distinct colours on a grid and writes the bitmap as a PNG.
 */
package com.jalvivan.ads;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.backends.android.AndroidApplication;

import game.runtime.GameEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (README): creates the real launcher under Robolectric with a 1280 x 720
 * display config, runs one second of frames and prints what the screen shows: the view tree, the
 * orientation, the engine's frame state and a summary of the last frame, saved as
 * target/start-screen.png. Run: mvn test -Dtest=StartCommand -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartCommand {

    @Test
    public void start() throws Exception {
        FullscreenAdActivity activity = Launch.start(1280, 720).get();
        // Moves the looper's clock ahead by 1000 ms, running every frame callback that falls due
        // in that time.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        GameEngine engine = GameEngine.getInstance();

        System.out.println("== launcher " + activity.getClass().getName());
        // Only 0 prints as landscape; any other value, -1 included, prints as portrait.
        System.out.println("requested orientation: "
                + (activity.getRequestedOrientation() == 0 ? "landscape" : "portrait"));
        // Starting at the decor view also prints the window frames around the content.
        print(activity.getResources(), activity.getWindow().getDecorView(), "");
        System.out.println("engine: frames " + engine.frameCounter + ", device " + engine.getDeviceWidth() + "x"
                + engine.getDeviceHeight() + ", virtual " + engine.getVirtualWidth() + "x" + engine.getVirtualHeight()
                + " (frame loop " + (1000 / AndroidApplication.FRAME_MS) + " fps)");

        View game = activity.getGameView();
        // createBitmap rejects a width or height of zero, so a view that has not been laid out
        // still gives a 1x1 bitmap.
        Bitmap shot = Bitmap.createBitmap(Math.max(1, game.getWidth()), Math.max(1, game.getHeight()),
                Bitmap.Config.ARGB_8888);
        game.draw(new Canvas(shot));
        Set<Integer> colours = new HashSet<>();
        // Every fourth pixel is sampled in both directions, so a 320x470 view gives 80 x 118
        // samples and the count can miss colours between them.
        for (int y = 0; y < shot.getHeight(); y += 4) {
            for (int x = 0; x < shot.getWidth(); x += 4) {
                colours.add(shot.getPixel(x, y));
            }
        }
        // A relative path, resolved against the working directory; mkdirs creates the folder when
        // it is missing.
        File out = new File("target/start-screen.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream png = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("game view " + shot.getWidth() + "x" + shot.getHeight() + ": " + colours.size()
                + " distinct colours, saved to " + out.getPath());
    }

    /**
     * Prints one line per view and recurses into groups, indenting two more spaces per level.
     */
    private static void print(Resources res, View view, String indent) {
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                // Ids with a resource entry print as @name; ids without one fall back to # and the
                // raw number.
                id = " @" + res.getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                id = " #" + view.getId();
            }
        }
        // Any visibility other than VISIBLE is marked hidden.
        System.out.println(indent + view.getClass().getSimpleName() + id + " " + view.getWidth() + "x"
                + view.getHeight() + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(res, group.getChildAt(i), indent + "  ");
            }
        }
    }
}
