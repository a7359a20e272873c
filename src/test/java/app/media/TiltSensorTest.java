/*
 * Checks two device features of the host. A game script is written to the script slot and
 * registers a tilt handler through the host. Sensor events sent through the shadow SensorManager
 * should then reach the script according to the mode it asked for, and stop reaching it once the
 * activity is paused. A second test checks that VibratorHelper reaches the shadow vibrator except
 * while the SDK level is set to 27.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Vibrator;

import com.jalvivan.ads.FullscreenAdActivity;
import com.jalvivan.ads.Launch;

import app.script.EngineStart;
import app.script.JsScriptEngine;

import game.runtime.GameEngine;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TiltSensorTest {

    /**
     * The game's script: its tilt handler, made by the script API's registry, is what it hands the
     * host's tilt sensor, in the mode that it asks for.
     */
    private static final String GAME_SCRIPT = "var engine = Packages.game.runtime.GameEngine.getInstance();\n"
            + "var registry = new Packages.app.script.ScriptRegistry(engine.getScriptEngine());\n"
            + "var got = [];\n"
            + "function tilt(type, values) { got.push(type + ':' + values[0]); }\n"
            + "function listen(mode) { engine.getApplication().queueRequest(mode, registry.getContext('tilt')); }\n"
            + "function seen() { return got.join(' '); }\n"
            + "listen(0);\n";

    /** The host's tilt sensor forwards only strong samples in mode 0, every sample in mode 1, none once paused. */
    @Test
    public void tiltSamplesReachTheGameScriptByMode() throws Exception {
        // The accelerometer is added before the host starts, so the host finds a sensor when it
        // registers its listener.
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(manager).addSensor(accelerometer);
        EngineStart.tables();
        // The storage root outlives the test, so the script file is deleted in finally.
        File script = Launch.write(AssetResources.appendSlot7(new StringBuilder()).toString(), GAME_SCRIPT.getBytes("UTF-8"));
        try {
            ActivityController<FullscreenAdActivity> launch = Launch.start(1280, 720);
            // One frame is rendered before any sample is sent; the expected output relies on
            // listen(0) having already run.
            launch.get().renderFrame();
            JsScriptEngine js = GameEngine.getInstance().getScriptEngine();

            // Mode 0: the sample of 5 is dropped, and 25 is recorded as "0:25".
            send(manager, accelerometer, 5f);
            send(manager, accelerometer, 25f);
            // Switching to mode 1 lets the weak sample of 5 through, recorded as "1:5"; the prefix
            // is the mode the handler reports.
            js.callFunction("listen", 1);
            send(manager, accelerometer, 5f);
            assertEquals("0:25 1:5", String.valueOf(js.callFunction("seen")));

            launch.pause();
            // After pause the sample of 30 is not recorded, so the output is unchanged.
            send(manager, accelerometer, 30f);
            assertEquals("0:25 1:5", String.valueOf(js.callFunction("seen")));
        } finally {
            script.delete();
        }
    }

    private static void send(SensorManager manager, Sensor sensor, float x) {
        // Only x varies; y and z are always 0, so the script sees x as values[0].
        SensorEvent event = SensorEventBuilder.newBuilder().setSensor(sensor)
                .setValues(new float[]{x, 0f, 0f}).build();
        shadowOf(manager).sendSensorEventToListeners(event);
    }

    /** Vibration reaches the vibrator, but never on API 27. */
    @Test
    public void vibrationExceptOnApi27() throws Exception {
        Launch.start(1280, 720);
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        // At the runtime's own SDK level the 50 ms request reaches the vibrator.
        VibratorHelper.vibrate(50);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(50, shadowOf(vibrator).getMilliseconds());

        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 27);
        try {
            VibratorHelper.vibrate(80);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // The duration is still 50, so the 80 ms request made at level 27 never reached the
        // vibrator.
        assertEquals(50, shadowOf(vibrator).getMilliseconds());
    }
}
