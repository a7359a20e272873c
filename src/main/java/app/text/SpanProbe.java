/*
 * Declares a final, memberless class; nothing can subclass it or call into it.
 */
package app.text;

public final class SpanProbe {}
