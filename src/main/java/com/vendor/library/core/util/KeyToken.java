package com.vendor.library.core.util;

/**
 * Helper named only by dead helper code; it holds nothing.
 */
public class KeyToken {
}
