package app.factory;

/**
 * Helper named only by dead helper code; it holds nothing.
 */
public class FactoryHelper {
}
