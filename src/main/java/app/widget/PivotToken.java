/*
 * Declares an empty public class with no fields or methods.
 */
package app.widget;

public class PivotToken {
}
