package app.lookup;

/**
 * Plain class: only dead helper code refers to it.
 */
public class NameProbe {
}
