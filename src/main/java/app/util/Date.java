/*
 * Empty public class in app.util that declares no members.
 */
package app.util;

public class Date {
}
