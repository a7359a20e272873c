/*
 * Declares an empty public class that keeps no state and defines nothing.
 */
package app.collections;

public class RunBuffer {
}
