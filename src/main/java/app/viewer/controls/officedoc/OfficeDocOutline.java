/*
 * Builds a flat, depth-first list of the outline nodes of the document shown by an OFDViewCtrl.
 * The constructor takes the document's first office node as the root and sets status to 1 when
 * that node exists. getItems clears allItems and calls collectItems, which recurses through the
 * children. The root's children get level 0, and each deeper item gets one more than its parent.
 * On an OFDException the walk returns null; on an out-of-memory error it first asks the view
 * control to recover.
 */
package app.viewer.controls.officedoc;

import android.content.Context;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.OfficeNode;
import com.mivabex.uiextensions.modules.officedoc.OfficeDocItem;

import java.util.ArrayList;

public class OfficeDocOutline {
    public ArrayList<OfficeDocItem> allItems;
    public boolean docOpen;
    public OFDViewCtrl.IDocEventListener docListener;
    public Context mContext;
    public int outlineCount;
    public OfficeDocItem rootItem;
    public int status;
    public ArrayList<OfficeDocItem> topItems;
    public OFDViewCtrl viewCtrl;

    // Walks the node tree depth-first, appending every descendant of the given node to allItems.
    public ArrayList<OfficeDocItem> collectItems(OfficeNode node, int level) {
        if(node == null) {
            return null;
        }
        OfficeNode current;
        OfficeDocItem item;
        try {
            for(current = node.getFirstChild(); current != null; current = current.getNextSibling(item.mLevel + 1)) {
                item = new OfficeDocItem();
                item.mHaveChild = current.hasChild();
                item.mOfficeNode = current;
                item.mLevel = level;
                item.mTitle = current.getTitle();
                item.mPageIndexArray = current.getPageIndexs();
                LogUtil.d("OfficeDoc", "current.getTitle()====" + current.getTitle());
                item.mRects = current.getRects(this.viewCtrl.getDoc());
                this.allItems.add(item);
                // The child's subtree is appended right after the child, which gives the
                // depth-first order. A null result at any depth makes every enclosing call return
                // null, so a failure aborts the whole walk.
                if(collectItems(current, item.mLevel + 1) == null) {
                    return null;
                }
            }

            // Each level that finishes sets status to 0, so after a successful getItems it is 0,
            // not the 1 set by the constructor.
            this.status = 0;
        } catch(OFDException e) {
            // Error code 10: out of memory
            if(e.getLastError() == OFDException.e_errOutOfMemory) {
                this.viewCtrl.recoverForOOM();
                return null;
            }
            e.printStackTrace();
            return null;
        }

        // Other exception codes are logged and also return null instead of a partial list.
        return this.allItems;
    }

    public OfficeDocOutline(Context context, OFDViewCtrl ofdViewCtrl) {
        this.mContext = null;
        this.status = 0;
        this.viewCtrl = null;
        this.outlineCount = 0;
        this.docOpen = false;
        // rootItem represents the document root: only its mOfficeNode is set, and the children of
        // that node become the level-0 items.
        this.rootItem = new OfficeDocItem();
        this.topItems = new ArrayList();
        this.allItems = new ArrayList();
        this.docListener = new DocCloseListener(this);
        this.mContext = context;
        this.viewCtrl = ofdViewCtrl;

        try {
            this.rootItem.mOfficeNode = ofdViewCtrl.getDoc().getFirstOfficeNode();
        } catch(OFDException e) {
            e.printStackTrace();
        }

        // When the first office node is null, status stays 0, and getItems later returns null
        // because collectItems rejects a null node.
        if(this.rootItem.mOfficeNode == null) {
            return;
        }

        this.status = 1;
    }

    /**
     * Each call starts with an empty allItems, so every node is listed once.
     */
    public ArrayList<OfficeDocItem> getItems() {
        this.allItems = new ArrayList();
        return this.collectItems(this.rootItem.mOfficeNode, 0);
    }

    public void setDocOpen(boolean docOpen) {
        this.docOpen = docOpen;
    }
}
