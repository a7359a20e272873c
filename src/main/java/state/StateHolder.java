package state;

/**
 * Filler type that only dead helper code uses.
 */
public class StateHolder {
}
