package invoker;

/**
 * Filler type that only dead helper code uses.
 */
public class ConfigInvoker {
}
