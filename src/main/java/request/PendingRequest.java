package request;

/**
 * Filler type that only dead helper code uses.
 */
public class PendingRequest {
}
