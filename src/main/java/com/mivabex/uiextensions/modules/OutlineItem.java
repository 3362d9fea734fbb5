package com.mivabex.uiextensions.modules;

import com.mivabex.sdk.pdf.Bookmark;

/**
 * One entry of the document outline (table of contents), flattened with its depth.
 */
public class OutlineItem {
    public Bookmark mBookmark;
    public String mTitle;
    public int mLevel;
    public int mPageIndex;
    public int mParentPos;
    public boolean mHaveChild;
}
