/*
 * Declares an empty public class with no fields or methods.
 */
package app.sprite;

public class SpriteSheet {
}
