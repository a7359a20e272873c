/*
 * Declares an empty public class with no fields or methods of its own.
 */
package store;

public class StateHolder {
}
