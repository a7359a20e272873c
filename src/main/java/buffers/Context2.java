package buffers;

/**
 * Named only by dead helper code; it holds nothing.
 */
public class Context2 {
}
