package factory;

/**
 * Filler type that only dead helper code uses.
 */
public class ComponentState {
}
