package app.search;

/**
 * Plain class: only dead helper code refers to it.
 */
public class SearchBucket {
}
