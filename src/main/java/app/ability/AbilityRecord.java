package app.ability;

/**
 * Plain class: only dead helper code refers to it.
 */
public class AbilityRecord {
}
