/*
 * Declares an empty public class; it carries no state or behavior.
 */
package com.kfaf.core.data;

public class CipherSource {
}
