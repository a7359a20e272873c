package app.sprite;

/**
 * Filler type that only dead helper code uses.
 */
public class BaseSprite {
}
