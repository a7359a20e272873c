package provider;

/**
 * Filler type that only dead helper code uses.
 */
public class SizeProvider {
}
