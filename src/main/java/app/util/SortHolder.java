package app.util;

/**
 * Plain class: only dead helper code refers to it.
 */
public class SortHolder {
}
