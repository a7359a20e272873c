/*
 * Declares an empty public class with no fields or methods.
 */
package app.sensor;

public class SensorHandler {
}
