/*
 * Empty public class in app.state that declares no members.
 */
package app.state;

public class StateSource {
}
