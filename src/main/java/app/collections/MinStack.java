/*
 * Declares an empty public class with only the implicit default constructor.
 */
package app.collections;

public class MinStack {
}
