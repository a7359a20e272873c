/* Stand-in for Google Play services / Play Games (served only as an AAR): the members the program calls. */
package com.google.android.gms.common.api;

/**
 * An OAuth scope a client asks for.
 */
public final class Scope {
    public Scope(String uri) {
    }
}
