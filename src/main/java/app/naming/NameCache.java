package app.naming;

/**
 * Named only by dead helper code; it holds nothing.
 */
public class NameCache {
}
