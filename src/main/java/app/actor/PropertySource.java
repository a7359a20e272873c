/*
 * PropertySource gives read access to numeric properties by index, plus a presence check, for
 * objects that can also be reset.
 */
package app.actor;

import app.index.Resettable;

public abstract interface PropertySource extends Resettable
{
    public abstract int getProperty2(int property);

    public abstract int getValue(int findex);

    public abstract boolean hasProperty(int findex);
}
