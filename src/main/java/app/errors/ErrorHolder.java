package app.errors;

/**
 * Plain class: only dead helper code refers to it.
 */
public class ErrorHolder {
}
