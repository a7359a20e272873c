/*
 * Empty public class in app.store, with no state or behaviour.
 */
package app.store;

public class CacheStore {
}
