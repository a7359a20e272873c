/*
 * Declares an empty public class with no fields or methods.
 */
package app.ticker;

public class TickerHelper {
}
