/*
 * Builds a flat, depth-first list of OutlineItem entries from the bookmark tree of the document in
 * viewCtrl. The constructor captures the document's first bookmark in rootItem. loadOutline clears
 * the shared outlineItems list and passes that bookmark to buildOutline, which lists the
 * bookmark's children (not the bookmark itself) and recurses into each child. loadState is 1 after
 * construction and drops to 0 once a buildOutline loop completes without an exception.
 */
package app.viewer.controls;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.Bookmark;
import com.mivabex.sdk.pdf.action.Destination;
import com.mivabex.uiextensions.modules.OutlineItem;

import java.util.ArrayList;

/**
 * OFD 문서의 북마크(목차)를 레벨 정보가 포함된 OutlineItem 목록으로 로드하는 로더입니다.
 */
public class OutlineLoader {

    public int loadState = 0;

    public OutlineItem rootItem = new OutlineItem();
    public ArrayList<OutlineItem> topItems = new ArrayList<>();
    /**
     * Flat depth-first list shared by every recursive call and returned by each. Each load starts
     * it empty, so a second load lists every item once.
     */
    public ArrayList<OutlineItem> outlineItems = new ArrayList<>();

    public OFDViewCtrl viewCtrl;
    public int selectedIndex = 0;
    public ArrayList<OutlineItem> pendingItems = new ArrayList<>();

    public OutlineLoader(OFDViewCtrl viewCtrl) {
        this.viewCtrl = viewCtrl;
        loadState = 1;

        try {
            // If this throws, the stack trace is printed and construction still completes, so
            // rootItem.mBookmark may not be a usable bookmark.
            rootItem.mBookmark = viewCtrl.getDoc().getFirstBookmark();
        } catch (OFDException e) {
            e.printStackTrace();
        }
        Bookmark firstSibling = rootItem.mBookmark;
    }

    /**
     * 북마크 트리를 재귀적으로 순회하며 OutlineItem 리스트를 구축합니다.
     */
    public final ArrayList<OutlineItem> buildOutline(Bookmark parentBookmark, int parentPos, int level) {
        // A null start bookmark makes loadOutline return null.
        if (parentBookmark == null) {
            return null;
        }
        try {
            Bookmark currentChild = parentBookmark.getFirstChild();
            while (currentChild != null) {
                OutlineItem item = new OutlineItem();
                item.mHaveChild = currentChild.hasChild();
                item.mParentPos = parentPos;
                item.mTitle = currentChild.getTitle();
                item.mBookmark = currentChild;
                item.mLevel = level;

                Destination dest = currentChild.getDestination();
                if (dest != null) {
                    item.mPageIndex = dest.getPageIndex();
                }

                // The item is added before the recursive call, so its index (outlineItems.size() -
                // 1) becomes each child's mParentPos. For example, children A (with child A1) and
                // B give A at index 0 (level 0), A1 at index 1 (parent 0, level 1) and B at index
                // 2 (level 0).
                outlineItems.add(item);
                // 재귀적으로 자식 북마크 탐색
                if (buildOutline(item.mBookmark, outlineItems.size() - 1, item.mLevel + 1) == null) {
                    // The recursive call always gets a non-null bookmark, so it returns null only
                    // from the out-of-memory path, and that null then ends every level.
                    return null;
                }
                Bookmark nextChild = currentChild.getNextSibling();
                currentChild = nextChild;
            }
            // Every call whose loop completes resets this, including recursive calls on leaf
            // bookmarks.
            loadState = 0;

        } catch (OFDException e) {
            // 10: 메모리 부족 오류
            if (e.getLastError() == OFDException.e_errOutOfMemory) {
                viewCtrl.recoverForOOM();
                return null;
            }
        }

        LogUtil.d("OutlineSupprot2", "mShowOutlineList.size====" + outlineItems.size());

        // Any other OFDException is swallowed here, so the caller gets the items collected so far.
        return outlineItems;
    }

    /**
     * 전체 문서의 목차 북마크를 로드합니다.
     */
    public ArrayList<OutlineItem> loadOutline() {
        outlineItems = new ArrayList<>();
        return buildOutline(rootItem.mBookmark, 0, 0);
    }

}
