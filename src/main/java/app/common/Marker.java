/*
 * Declares an empty public class; instances carry no data or behavior.
 */
package app.common;

public class Marker {
}
