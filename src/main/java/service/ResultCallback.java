package service;

/**
 * Callback type of the updater's query call.
 */
public interface ResultCallback {
}
