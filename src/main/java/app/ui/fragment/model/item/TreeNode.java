/*
 * Abstract base for an expandable tree. Each node links to its parent and children, tracks whether
 * it is expanded along with a matching arrow icon, and leaves bounds, adjacency tests and the
 * title to subclasses. getLevel finds depth by walking parent links once and then caching the
 * result. setExpanded keeps iconRes in step with the expanded flag.
 */
package app.ui.fragment.model.item;

import com.mivabex.uiextensions.R;

import java.util.ArrayList;
import java.util.List;

public abstract class TreeNode<T> {
    public TreeNode parent;
    public List<TreeNode> children = new ArrayList<>();
    public boolean expanded = false;
    /**
     * A value of -1 means the depth is not yet computed. Nothing here resets it, so calling
     * setParent after the first getLevel leaves the old depth.
     */
    public int cachedLevel =-1;
    public int iconRes;
    public int position;
    public ArrayList<Integer> itemIds;

    abstract public String getTitle();

    public abstract boolean isStartAtEndOf(TreeNode node);

    public abstract boolean isEndAtStartOf(TreeNode node);

    public abstract T getStart();

    public abstract T getEnd();

    public List<TreeNode> getChildren() {
        return children;
    }

    public boolean isRoot() {
        return parent == null;
    }

    // Depth of this node (1 for a root), computed once and cached
    public int getLevel() {
        // A root yields 1, its child 2 and a grandchild 3. Each parent's depth is cached along the
        // way.
        if (cachedLevel == -1){
            int level = 0;
            if (parent != null) {
                level = parent.getLevel() + 1;
            }else {
                level = 1;
            }
            cachedLevel = level;
            return cachedLevel;
        }else {
            return cachedLevel;
        }
    }
    public int getIconRes() {
        return iconRes;
    }
    public int getPosition() {
        return position;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isLeaf() {
        // Children start as an empty list, so a node counts as a leaf until children are added.
        return children.size() <= 0;
    }

    public void setParent(TreeNode parent) {
        this.parent = parent;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // The arrow points down when expanded and left when collapsed.
        if (expanded){
            iconRes = R.drawable.outline_arrow_down;
        }else {
            iconRes = R.drawable.outline_arrow_left;
        }
    }

    public ArrayList<Integer> getItemIds() {
        return itemIds;
    }

    public void setItemIds(ArrayList<Integer> itemIds) {
        this.itemIds = itemIds;
    }
}
