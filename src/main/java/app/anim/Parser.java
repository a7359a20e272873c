/*
 * Declares a public class with no fields, constructors or methods.
 */
package app.anim;

public class Parser {
}
