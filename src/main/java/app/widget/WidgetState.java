/*
 * Empty public class in app.widget, with no state or behaviour.
 */
package app.widget;

public class WidgetState {
}
