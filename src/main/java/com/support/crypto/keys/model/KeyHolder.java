/*
 * Public class with no members; only the implicit constructor exists.
 */
package com.support.crypto.keys.model;

public class KeyHolder {
}
