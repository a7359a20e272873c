package settings;

/**
 * Filler type that only dead helper code uses.
 */
public class ConfigHolder {
}
