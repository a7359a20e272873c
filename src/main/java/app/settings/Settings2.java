/*
 * Empty public class in app.settings; it declares no members.
 */
package app.settings;

public class Settings2 {
}
