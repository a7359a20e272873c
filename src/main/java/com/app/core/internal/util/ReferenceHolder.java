package com.app.core.internal.util;

/**
 * Filler type that only dead helper code uses.
 */
public class ReferenceHolder {
}
