package app.requests;

/**
 * Plain class: only dead helper code refers to it.
 */
public class PendingRequest {
}
