package timer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.media.AssetResources;
import app.script.EngineStart;

import game.runtime.GameEngine;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimerManagerTest {
    @Test
    public void elapsedTimerCallsItsJavaScriptFunctionOnce() throws Exception {
        EngineStart.tables();
        EngineStart.write(AssetResources.appendSlot7(new StringBuilder()), ("var fired = 0, lastType = -1;"
                + "function onTick(timer, type) { fired++; lastType = type; }"
                + "function firedCount() { return fired; }"
                + "function firedType() { return lastType; }").getBytes("UTF-8"));
        EngineStart.start();
        TimerManager timers = TimerManager.getInstance();
        timers.create(1, 0, false, "onTick");

        Thread.sleep(210);
        timers.execute();
        Thread.sleep(210);
        timers.execute();

        GameEngine engine = GameEngine.getInstance();
        assertEquals(1, ((Number) engine.getScriptEngine().callFunction("firedCount")).intValue());
        assertEquals(0, ((Number) engine.getScriptEngine().callFunction("firedType")).intValue());
        assertTrue(timers.getTimer(1).isStopped());
    }

    @Test
    public void savedTimersAreReadBackIntoTheManager() throws Exception {
        EngineStart.tables();
        EngineStart.start();
        TimerManager timers = TimerManager.getInstance();
        timers.create(3, 5, true, "a");
        timers.create(4, 7, false, "b");
        byte[] before = bytesOf(timers);

        timers.save();
        timers.stopAll();
        assertTrue(timers.getTimers().isEmpty());
        new TimerState();

        assertArrayEquals(before, bytesOf(timers));
    }

    private static byte[] bytesOf(TimerManager timers) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        timers.getTimer(3).writeTo(out);
        timers.getTimer(4).writeTo(out);
        return bytes.toByteArray();
    }
}
