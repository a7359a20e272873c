package buffer;

/**
 * Plain class: only dead helper code refers to it.
 */
public class Buffer {
}
