package com.common.runtime.support;

/**
 * Filler type that only dead helper code uses.
 */
public class Sorter {
}
