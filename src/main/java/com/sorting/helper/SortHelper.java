package com.sorting.helper;

/** Junk-only filler type: plain class for dead helper code. */
public class SortHelper {
}
