package callbacks;

/**
 * Named only by dead helper code; it holds nothing.
 */
public class Callback {
}
