package process;

/**
 * Filler type that only dead helper code uses.
 */
public class ProcessState {
}
