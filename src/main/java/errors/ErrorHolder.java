/*
 * Empty class, separate from the ErrorHolder declared in package error.
 */
package errors;

public class ErrorHolder {
}
