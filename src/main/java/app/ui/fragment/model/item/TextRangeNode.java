/*
 * Tree node for a text span start to end, with a title, highlight rectangles, a page position, a
 * timestamp and an id list. getStart and getEnd box the int fields. getPosition returns
 * pagePosition instead of the inherited position. The item-id accessors use itemIds2 rather than
 * the inherited itemIds field. The adjacency checks compare one bound against the opposite bound
 * of another node.
 */
package app.ui.fragment.model.item;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class TextRangeNode extends TreeNode<Integer> {
    public int start;
    public int end;
    public String title;
    public List<RectF> rects;
    public int  pagePosition;
    public long timestamp;
    public ArrayList<Integer> itemIds2;

    @Override
    public String getTitle() {
        return title;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * The long arguments are cast to int, so values outside the int range wrap around.
     */
    public TextRangeNode(long start, long end, String title) {
        this.start = (int) start;
        this.end = (int) end;
        this.title = title;
    }

    @Override
    public int getPosition() {
        return pagePosition;
    }

    public void setRects(List<RectF> rects) {
        this.rects = rects;
    }

    @Override
    public Integer getStart() {
        return start;
    }@Override
    public Integer getEnd() {
        return end;
    }

    @Override
    public boolean isStartAtEndOf(TreeNode node) {
        // The other node's end is cast to Integer and unboxed. A non-Integer bound throws
        // ClassCastException, and a null one throws NullPointerException.
        return start == (Integer) node.getEnd();
    }

    public TextRangeNode() {
    }

    public void setPagePosition(int pagePosition) {
        this.pagePosition = pagePosition;
    }

    @Override
    public boolean isEndAtStartOf(TreeNode node) {
        // True when this span ends exactly where the given node begins, such as end 10 against a
        // node starting at 10.
        return end == (Integer) node.getStart();
    }

    @Override
    public ArrayList<Integer> getItemIds() {
        return itemIds2;
    }

    @Override
    public void setItemIds(ArrayList<Integer> itemIds) {
        this.itemIds2 = itemIds;
    }
}
