package app.math;

/**
 * Plain class: only dead helper code refers to it.
 */
public class Accumulator {
}
