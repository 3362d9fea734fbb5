// Stand-in for the document engine's reading bookmark (outside renderer library): a titled mark on
// a page with the time it was made, kept by the document.
package com.mivabex.sdk.pdf;

import com.mivabex.sdk.common.DateTime;
import com.mivabex.sdk.common.OFDException;

public class ReadingBookmark {
    private String title;
    private int pageIndex;
    private final DateTime created;
    private DateTime modified;

    ReadingBookmark(String title, int pageIndex) {
        this.title = title;
        this.pageIndex = pageIndex;
        this.created = DateTime.now();
        this.modified = created;
    }

    public String getTitle() throws OFDException {
        return title;
    }

    public void setTitle(String title) throws OFDException {
        this.title = title;
        modified = DateTime.now();
    }

    public int getPageIndex() throws OFDException {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) throws OFDException {
        this.pageIndex = pageIndex;
    }

    /** The creation time (true) or the last modification time (false). */
    public DateTime getDateTime(boolean creation) throws OFDException {
        return creation ? created : modified;
    }

    public void setDateTime(DateTime dateTime, boolean creation) throws OFDException {
        if (!creation) {
            modified = dateTime;
        }
    }
}
