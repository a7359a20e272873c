/*
 * Declares an empty public class with no state or behaviour.
 */
package app.settings;

public class SettingsSnapshot {
}
