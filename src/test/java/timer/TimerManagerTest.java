package timer;

import static org.junit.Assert.assertEquals;

import app.media.AssetResources;
import app.script.EngineStart;

import com.jalvivan.ads.FullscreenAdActivity;
import com.jalvivan.ads.Launch;

import game.runtime.GameEngine;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * A 2 s one-shot timer, made as the game's script makes it (TimerManager.create), has not
 * fired after 1 s of frames; it is saved when the host is destroyed, read back at the next start
 * and fired by that engine's frames. The timers read the wall clock: instrumenting their package
 * puts them on Robolectric's clock, which idling the looper advances.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "timer")
public class TimerManagerTest {
    /** The game's main script (slot 7), under the names of the string table Launch writes. */
    private static String main() {
        EngineStart.tables();
        return AssetResources.appendSlot7(new StringBuilder()).toString();
    }

    @After
    public void removeScript() {
        new File(Launch.root(), main()).delete();
    }

    @Test
    public void savedTimerFiresItsScriptFunctionAfterTheNextStart() throws Exception {
        Launch.write(main(), ("var fired = 0;"
                + "function onTick(timer, type) { fired++; }"
                + "function firedCount() { return fired; }").getBytes("UTF-8"));
        ActivityController<FullscreenAdActivity> first = Launch.start(1280, 720);
        first.get().renderFrame();
        TimerManager.getInstance().create(1, 2, false, "onTick");
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(0, fired());
        first.pause().stop().destroy();

        Launch.start(1280, 720).get().renderFrame();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(1, fired());
    }

    private static int fired() throws Exception {
        return ((Number) GameEngine.getInstance().getScriptEngine().callFunction("firedCount")).intValue();
    }
}
