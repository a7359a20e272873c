/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package app.items;

public class ItemBase {
}
