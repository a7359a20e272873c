package app.key;

/**
 * Plain class: only dead helper code refers to it.
 */
public class KeyHolder {
}
