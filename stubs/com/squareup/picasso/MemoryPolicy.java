/* Stand-in for Picasso 2.7+ (served only as an AAR): the members the program calls. */
package com.squareup.picasso;

public enum MemoryPolicy {
    NO_CACHE,
    NO_STORE
}
