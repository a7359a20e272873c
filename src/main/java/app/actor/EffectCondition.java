/*
 * EffectCondition is a test over a pair of ItemData values that answers whether they match.
 */
package app.actor;

import app.data.ItemData;

public interface EffectCondition
{
    boolean matches(ItemData first, ItemData second);
}
