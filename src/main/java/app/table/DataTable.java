package app.table;

/**
 * Plain class: only dead helper code refers to it.
 */
public class DataTable {
}
