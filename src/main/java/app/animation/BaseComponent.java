package app.animation;

/**
 * Arguments of a form's own events (control added, closing).
 */
public class BaseComponent {
}
