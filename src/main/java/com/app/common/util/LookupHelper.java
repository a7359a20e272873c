/*
 * Empty public class with no fields or methods of its own.
 */
package com.app.common.util;

public class LookupHelper {
}
