/*
 * Builds a flat, depth-first list of OfficeDocItem entries from a document's tag tree, each
 * holding its level, title, page indices and rectangles. The constructor reads the first tag node
 * and sets loadState to 1 only when one exists; getItems walks from that node, and a finished walk
 * sets loadState to 0. The close listener made here clears modified.
 */
package app.ui.modules.tagnode;

import android.content.Context;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.TagNode;
import com.mivabex.uiextensions.modules.officedoc.OfficeDocItem;

import java.util.ArrayList;

public class TagNodeSupport {
    public OFDViewCtrl viewCtrl;
    public Context context;
    public int loadState = 0;
    public OfficeDocItem rootItem;
    public ArrayList<OfficeDocItem> rootItems;
    // Linear list
    public ArrayList<OfficeDocItem> flatItems;
    public int pendingLevel = 0;
    public boolean modified = false;
    public OFDViewCtrl.IDocEventListener listener;

    public TagNodeSupport(Context context, OFDViewCtrl viewCtrl) {
        rootItem = new OfficeDocItem();
        rootItems = new ArrayList<>();
        flatItems = new ArrayList<>();
        pendingLevel = 0;
        listener = new TagNodeDocCloseListener(this);
        this.context = context;
        this.viewCtrl = viewCtrl;

        try {
            rootItem.mTagNode = viewCtrl.getDoc().getFirstTagNode();
        } catch (OFDException e) {
            e.printStackTrace();
        }
        if (rootItem.mTagNode == null) {
            return;
        } else {
            loadState = 1;

        }
    }

    // Walks the tag tree depth-first, appending every node to flatItems.
    public ArrayList<OfficeDocItem> collectItems(TagNode topNode, int curLevel) {
        // A null root gives null rather than an empty list, so getItems returns null when there is
        // no first tag node.
        if (topNode == null) return null;

        try {
            TagNode childNode = topNode.getFirstChild();
            while (childNode != null) {
                OfficeDocItem childItem = new OfficeDocItem();
                childItem.mHaveChild = childNode.hasChild();
                childItem.mTagNode = childNode;
                // Children of the node passed in get curLevel, so the root's children are level 0
                // and their children level 1.
                childItem.mLevel = curLevel;
                childItem.mTitle = childNode.getTitle();
                childItem.mPageIndexArray = childNode.getPageIndexs();
                childItem.mRects = childNode.getRects(viewCtrl.getDoc());
                // getItems starts each walk with an empty flatItems, so every node is listed once.
                flatItems.add(childItem);

                collectItems(childNode, childItem.mLevel + 1);
                childNode = childNode.getNextSibling(childItem.mLevel + 1);
            }
            loadState = 0;
        } catch (OFDException e) {
            LogUtil.exception("TagNodeSupport", e);
            // Only out-of-memory errors ask the view control to recover and return null. Other
            // errors end this level's loop and return the list built so far, leaving loadState
            // unchanged.
            if (e.getLastError() == OFDException.e_errOutOfMemory) {
                viewCtrl.recoverForOOM();
                return null;
            }
        }
        return flatItems;
    }


    public ArrayList<OfficeDocItem> getItems() {
        // Replacing the list rather than clearing it leaves a list returned by an earlier call
        // intact.
        flatItems = new ArrayList<>();
        return collectItems(rootItem.mTagNode, 0);
    }


    public void setModified(boolean modified) {
        this.modified = modified;
    }
}
