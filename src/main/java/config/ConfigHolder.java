/*
 * Empty public class, distinct from the same-named class in package com.support.config.store.
 */
package config;

public class ConfigHolder {
}
