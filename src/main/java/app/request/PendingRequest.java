package app.request;

/** Junk-only filler type: plain class for dead helper code. */
public class PendingRequest {
}
