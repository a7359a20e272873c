package app.stats;

/**
 * Plain class: only dead helper code refers to it.
 */
public class Counter {
}
