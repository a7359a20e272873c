package ext.hashing;

/**
 * Plain class: only dead helper code refers to it.
 */
public class ValueHasher {
}
