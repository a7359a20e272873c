package toggle;

/**
 * Filler type that only dead helper code uses.
 */
public class ToggleState {
}
