package com.mivabex.sdk;

/**
 * The view's state that the layers, tasks and the reader's screens read and set.
 */
public class ViewStatus {
    /** Page size used while a page's real size is not known yet (A4 in points). */
    public static int mDefPageWidth = 595;
    public static int mDefPageHeight = 842;

    public int mPageLayoutMode = OFDViewCtrl.PAGELAYOUTMODE_CONTINUOUS;
    public int mRotation = 0;
    public boolean mNightMode = false;
    public boolean isSlideTurnPage = false;
    public boolean isPageTurning = false;
    public boolean isOpened = false;
}
