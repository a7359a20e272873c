package app.format;

import app.core.Resettable;

/**
 * Supplies tree nodes by id and filters by child flags, and can be reset like other Resettable
 * objects.
 */
public interface TreeNodeFactory extends Resettable {
    public TreeNode getNode(int id);

    public AbstractFilter getChild(int childFlags);
}
