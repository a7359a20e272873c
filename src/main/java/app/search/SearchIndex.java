package app.search;

/**
 * Filler type that only dead helper code uses.
 */
public class SearchIndex {
}
