/*
 * Empty public class in app.text that declares no members.
 */
package app.text;

public class TextFormatter {
}
