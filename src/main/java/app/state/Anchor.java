/*
 * Empty public class in app.state, with no state or behaviour.
 */
package app.state;

public class Anchor {
}
