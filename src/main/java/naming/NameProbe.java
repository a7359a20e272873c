/*
 * Declares an empty public class with no fields or methods.
 */
package naming;

public class NameProbe {
}
