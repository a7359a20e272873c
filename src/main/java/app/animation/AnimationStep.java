/*
 * Declares a public class with no fields, constructors or methods.
 */
package app.animation;

public class AnimationStep {
}
