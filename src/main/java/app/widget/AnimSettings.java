/*
 * Declares an empty public class; it has no members at all.
 */
package app.widget;

public class AnimSettings {
}
