/*
 * Empty public class in app.sprite that declares no members.
 */
package app.sprite;

public class SpriteHolder {
}
