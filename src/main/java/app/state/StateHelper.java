/*
 * Declares an empty public class; it has no members at all.
 */
package app.state;

public class StateHelper {
}
