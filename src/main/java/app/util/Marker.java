/*
 * Empty public class in app.util, with no state or behaviour.
 */
package app.util;

public class Marker {
}
