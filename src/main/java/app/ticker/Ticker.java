package app.ticker;

/**
 * Plain class: only dead helper code refers to it.
 */
public class Ticker {
}
