package app.hashing;

/**
 * Plain class: only dead helper code refers to it.
 */
public class HashHelper {
}
