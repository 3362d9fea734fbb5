/*
 * Comparator that orders attachment items by ascending mPageIndex, returning 1, -1 or 0 rather
 * than the difference of the two indexes.
 */
package app.annot.threed.collect;

import app.reader.core.fragment.model.business.impl.DocumentController;
import com.mivabex.uiextensions.modules.attachment.RD_AttachmentItem;

import java.util.Comparator;

/**
 * Compare page index between two attachment items.
 *
 */
public class PageIndexComparator implements Comparator<RD_AttachmentItem> {
    public final DocumentController ofdController;

    public PageIndexComparator(DocumentController controller) {
        this.ofdController = controller;
    }

    @Override
    public int compare(RD_AttachmentItem o1, RD_AttachmentItem o2) {
        // Example: items on pages 3 and 1 give 1, so the page 1 item sorts first; items on the
        // same page give 0 and keep their relative order under a stable sort such as
        // Collections.sort.
        if (o1.mPageIndex > o2.mPageIndex)
            return 1;
        else if (o1.mPageIndex < o2.mPageIndex)
            return -1;
        else
            return 0;
    }
}
