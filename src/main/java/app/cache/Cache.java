package app.cache;

/**
 * Plain class: only dead helper code refers to it.
 */
public class Cache {
}
