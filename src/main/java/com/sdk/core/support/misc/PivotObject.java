package com.sdk.core.support.misc;

/**
 * Named only by dead helper code; it holds nothing.
 */
public class PivotObject {
}
