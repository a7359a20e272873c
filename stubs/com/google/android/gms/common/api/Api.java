/* Stand-in for Google Play services / Play Games (served only as an AAR): the members the program calls. */
package com.google.android.gms.common.api;

/**
 * A service API a client is built with.
 */
public final class Api {
    public Api(String name) {
    }
}
