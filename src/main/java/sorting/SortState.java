package sorting;

/**
 * Plain class: only dead helper code refers to it.
 */
public class SortState {
}
