package app.data;

/**
 * Plain class: only dead helper code refers to it.
 */
public class Sequence {
}
