/*
 * Declares an empty final class with no members or behavior.
 */
package app.actor;

public final class EmptyMarker {
}
