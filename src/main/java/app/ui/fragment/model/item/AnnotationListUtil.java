/*
 * Turns a flat list of annotation nodes into trees. groupOverlapping links nodes pairwise with
 * isStartAtEndOf and isEndAtStartOf, and setArrowIcon picks each node's arrow from its child and
 * expansion state.
 */
package app.ui.fragment.model.item;

import com.mivabex.uiextensions.R;

import java.util.ArrayList;
import java.util.List;

public class AnnotationListUtil {
    // Links every pair of adjoining nodes as parent and child, sets their arrow icons and returns the roots.
    public static List<TreeNode> groupOverlapping(List<TreeNode> treenodes) {
        List<TreeNode> roots = new ArrayList<TreeNode>();
        int size = treenodes.size();
        for (int i = 0; i < size; i++) {
            TreeNode node1 = treenodes.get(i);
            // Each pair is tested once, since j starts after i. The first test wins, so a pair
            // matching both tests only makes node1 the parent of node2.
            for (int j = i + 1; j < size; j++) {
                TreeNode node2 = treenodes.get(j);
                if (node1.isStartAtEndOf(node2)) {
                    node1.getChildren().add(node2);
                    node2.setParent(node1);
                } else if (node1.isEndAtStartOf(node2)) {
                    node2.getChildren().add(node1);
                    node1.setParent(node2);
                }
            }
        }
        for (int i = 0; i < size; i++) {
            TreeNode node = treenodes.get(i);
            if (node.isRoot()) {
                roots.add(node);
            }
            setArrowIcon(node);
        }
        // This empties the caller's list in place, so the input list must not be reused after the
        // call.
        treenodes.clear();
        return roots;
    }

    /**
     * Expanded nodes with children get a down arrow, collapsed ones a left arrow, and leaves get
     * -1.
     */
    public static void setArrowIcon(TreeNode node){
        if (!node.isLeaf()) {
            if (node.isExpanded()) {
                node.setIconRes(R.drawable.outline_arrow_down);

            } else {
                node.setIconRes(R.drawable.outline_arrow_left);
            }
        } else {
            node.setIconRes(-1);
        }
    }
}
