package app.sort;

/**
 * Plain class: only dead helper code refers to it.
 */
public class Sorter {
}
