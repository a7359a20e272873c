/*
 * Resettable factory returning a rule for an id and a filter for child flags.
 */
package app.format;

import app.index.Resettable;

public interface TreeNodeFactory extends Resettable {
    public AbstractRule getNode(int id);

    public AbstractFilter getChild(int childFlags);
}
