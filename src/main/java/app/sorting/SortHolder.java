/*
 * Empty public class in app.sorting, with no fields or methods.
 */
package app.sorting;

public class SortHolder {
}
