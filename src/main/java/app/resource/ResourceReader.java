/*
 * Declares an empty public class with no fields or methods.
 */
package app.resource;

public class ResourceReader {
}
