/*
 * Callback receiving a sensor type code and its array of float readings.
 */
package app.media;

public interface SensorListener {
	void onSensorChanged(int sensorType, float[] values);
}
