/*
 * Declares an empty public class with no fields, methods or state.
 */
package app.config;

public class ConfigHolder {
}
