/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package app.manager;

public class ViewManager {
}
