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

import java.util.ArrayList;
import java.util.List;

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

    /** J13: the host's tilt sensor forwards only strong samples in mode 0, every sample in mode 1, none once paused. */
    @Test
    public void tiltSamplesReachTheListenerByMode() throws Exception {
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(manager).addSensor(accelerometer);
        ActivityController<FullscreenAdActivity> launch = Launch.start(1280, 720);
        FullscreenAdActivity host = launch.get();
        final List<String> got = new ArrayList<>();
        SensorListener listener = new SensorListener() {
            @Override
            public void onSensorChanged(int type, float[] values) {
                got.add(type + ":" + values[0]);
            }
        };

        host.queueRequest(0, listener);
        send(manager, accelerometer, 5f);
        send(manager, accelerometer, 25f);
        host.queueRequest(1, listener);
        send(manager, accelerometer, 5f);
        assertEquals(List.of("0:25.0", "1:5.0"), got);

        launch.pause();
        send(manager, accelerometer, 30f);
        assertEquals(2, got.size());
    }

    private static void send(SensorManager manager, Sensor sensor, float x) {
        SensorEvent event = SensorEventBuilder.newBuilder().setSensor(sensor)
                .setValues(new float[]{x, 0f, 0f}).build();
        shadowOf(manager).sendSensorEventToListeners(event);
    }

    /** J13: vibration reaches the vibrator, but never on API 27. */
    @Test
    public void vibrationExceptOnApi27() throws Exception {
        Launch.start(1280, 720);
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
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
        assertEquals(50, shadowOf(vibrator).getMilliseconds());
    }
}
