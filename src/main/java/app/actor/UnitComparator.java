/*
 * Declares a two-argument boolean test over ItemStats values.
 */
package app.actor;

import app.data.ItemStats;

public interface UnitComparator {
    boolean compare(ItemStats itemStats, ItemStats itemStats2);
}
