/*
 * Empty public class in app.support that declares no members.
 */
package app.support;

public class ActorState {
}
