/*
 * Declares an empty package-private interface with no members, visible only inside this package.
 */
package com.smaato.sdk.core.gdpr;

interface GdprMarker {
}
