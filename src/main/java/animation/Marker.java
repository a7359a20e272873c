/*
 * Declares Marker, an empty class that holds no fields or methods.
 */
package animation;

public class Marker {
}
