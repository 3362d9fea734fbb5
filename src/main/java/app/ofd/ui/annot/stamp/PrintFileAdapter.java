/*
 * Describes the presenter's pending ink on one page as a stamp group. Line width, color, opacity
 * and title are read from the presenter on every call. Each render buffer in the presenter's undo
 * list becomes one stamp item, carrying its clip rect and cache key. The bounds are the union of
 * those clip rects when the list is non-empty. Otherwise they are the presenter's dirty rect,
 * scaled and converted to PDF coordinates.
 */
package app.ofd.ui.annot.stamp;

import app.annot.stamp.*;
import app.ofd.ext.annot.stamp.InkPsiHost;
import android.graphics.RectF;

import app.stamp.ui.StampGroup;
import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.common.DateTime;

import java.util.ArrayList;

public class PrintFileAdapter implements StampGroup {
    public final int pageIndex;
    public final InkPsiHost presenter;

    public PrintFileAdapter(InkPsiHost presenters, int pageIndex){
        this.presenter = presenters;
        this.pageIndex = pageIndex;
    }
    @Override
    public float getLineWidth() {
        return  InkPsiHost.getThickness(presenter);
    }

    @Override
    public int getColor() {
        return  InkPsiHost.getColor(presenter);
    }

    @Override
    public String getUniqueId() {
        return AppDmUtil.randomUUID(null);
    }

    @Override
    public DateTime getModifiedDate() {
        return null;
    }

    public String getAuthor() {
        return null;
    }

    @Override
    public String getIntent() {
        return null;
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public int getType() {
        return 13;
    }

    @Override
    public int getOpacity() {
        return AppDmUtil.opacity100To255( InkPsiHost.getOpacity(presenter));
    }

    @Override
    public ArrayList<ImageItem> getStampItems() {
        ArrayList<ImageItem> items = new ArrayList<ImageItem>();
        // A null or empty undo list yields an empty item list.
        if ( InkPsiHost.getUndoList(presenter)!=null &&  InkPsiHost.getUndoList(presenter).size()>0){
            for (int i = 0; i < InkPsiHost.getUndoList(presenter).size(); i++) {
                RenderBuffer item = InkPsiHost.getUndoList(presenter).get(i);
                ImageItem imageItem = new ImageItem();
                imageItem.rect = item.clipRect;
                // Every buffer is included, even one whose cache key is null.
                imageItem.path = item.cacheKey;
                items.add(imageItem);
            }
        }

        return items;
    }

    @Override
    public String getContents() {
        return null;
    }

    @Override
    public String getTitle() {
        return  InkPsiHost.getInkFilePath(presenter);
    }

    @Override
    public int getFlags() {
        return 0;
    }

    @Override
    public RectF getBounds() {
        if ( InkPsiHost.getUndoList(presenter)!=null &&  InkPsiHost.getUndoList(presenter).size()>0) {
            RenderBuffer itemFirst = InkPsiHost.getUndoList(presenter).get(0);
            RectF rectFFl = itemFirst.clipRect;
            // The union starts from a copy, so union and set below never modify the first buffer's
            // own clip rect.
            RectF rectF = new RectF(rectFFl);
            // grow to cover every undo item, snapped outward to whole pixels
            for (int i = 0; i <  InkPsiHost.getUndoList(presenter).size(); i++) {
                RenderBuffer item = InkPsiHost.getUndoList(presenter).get(i);
                RectF fl = new RectF(item.clipRect);
                float left = fl.left, top =  fl.top, right =  fl.right, bottom =  fl.bottom;
                // Unioning two opposite corners stretches the rect to cover this item's whole clip
                // rect.
                rectF.union(left, top);
                rectF.union( right,   bottom);
                // Snapping after each union rounds outward, so 10.3, 5.7, 40.2, 60.1 becomes 10,
                // 5, 41, 61.
                rectF.set((int) Math.floor(rectF.left), (int) Math.floor(rectF.top), (int) Math.ceil(rectF.right), (int) Math.ceil(rectF.bottom));
            }
            return rectF;
        } else {
            // With no undo items, the dirty rect is copied and multiplied by the page scale, so
            // 100, 50 at scale 2 becomes 200, 100. It is then converted in place from page-view to
            // PDF coordinates for this page.
            RectF bounds = new RectF( InkPsiHost.getDirtyRect(presenter));
            bounds.set( bounds.left * InkPsiHost.getPageScale(presenter), bounds.top *  InkPsiHost.getPageScale(presenter),
                    bounds.right *  InkPsiHost.getPageScale(presenter), bounds.bottom *  InkPsiHost.getPageScale(presenter));
            InkPsiHost.getViewController(presenter).convertPageViewRectToPdfRect(bounds, bounds, pageIndex);
            return bounds;
        }
    }
}
