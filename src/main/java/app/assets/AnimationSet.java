package app.assets;

/**
 * Plain class: only dead helper code refers to it.
 */
public class AnimationSet {
}
