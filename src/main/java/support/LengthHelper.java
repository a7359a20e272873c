package support;

/**
 * Plain class: only dead helper code refers to it.
 */
public class LengthHelper {
}
