package app.sorting;

/**
 * Plain class: only dead helper code refers to it.
 */
public class SortHelper {
}
