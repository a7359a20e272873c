package measure;

/**
 * Helper named only by dead helper code; it holds nothing.
 */
public class LengthHelper {
}
