/*
 * Empty class: no fields, methods or constructors beyond the implicit default.
 */
package com.support.config.store;

public class ConfigHolder {
}
