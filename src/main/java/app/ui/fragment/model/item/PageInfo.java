/*
 * A page entry that extends FileItem2. It overrides the page-index accessors and adds a bounds
 * rectangle, an icon resource id and a raw byte payload. Its getters return the stored references
 * as they are, so changing the returned RectF or array changes this item.
 */
package app.ui.fragment.model.item;

import android.graphics.RectF;

public class PageInfo extends FileItem2 {
    public int pageIndex;

    public RectF bounds;
    public int iconRes;

    public byte[] data;

    public int getIconRes() {
        return iconRes;
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public RectF getBounds() {
        return bounds;
    }

    public void setBounds(RectF bounds) {
        this.bounds = bounds;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }
}
