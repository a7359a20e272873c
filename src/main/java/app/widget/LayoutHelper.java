/*
 * Empty public class in app.widget that declares no members.
 */
package app.widget;

public class LayoutHelper {
}
