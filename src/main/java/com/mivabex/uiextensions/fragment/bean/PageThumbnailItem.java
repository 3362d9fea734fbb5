package com.mivabex.uiextensions.fragment.bean;

import app.ui.fragment.model.item.FileItem2;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.utils.GlideHelper;

/**
 * A page in a thumbnail list: its index, the file of its image and the image's size, the turn
 * (in quarter turns) shown for it, and whether it is checked or bookmarked.
 */
public class PageThumbnailItem extends FileItem2 {
    private int pageIndex;
    private String imagePath;
    private int width;
    private int height;
    private int tranForm;
    private int tranFormNum;
    private boolean checked;
    private boolean bookmark;
    private GlideHelper glideHelper;
    private OFDViewCtrl ofdViewCtrl;

    public int getPageIndex() { return pageIndex; }
    public void setPageIndex(int pageIndex) { this.pageIndex = pageIndex; }
    public String getImagePath() { return imagePath; }
    public void setImagePath(String imagePath) { this.imagePath = imagePath; }
    public void setWith(int width) { this.width = width; }
    public void setHeight(int height) { this.height = height; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public OFDViewCtrl getOfdViewCtrl() { return ofdViewCtrl; }
    public int getTranForm() { return tranForm; }
    public void setTranForm(int tranForm) { this.tranForm = tranForm; }
    public int getTranFormNum() { return tranFormNum; }
    public void setTranFormNum(int tranFormNum) { this.tranFormNum = tranFormNum; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
    public boolean isBookmark() { return bookmark; }
    public void setBookmark(boolean bookmark) { this.bookmark = bookmark; }
    public GlideHelper getGlideHelper() { return glideHelper; }
    public void setGlideHelper(GlideHelper glideHelper) { this.glideHelper = glideHelper; }
    public void setOfdViewCtrl(OFDViewCtrl ofdViewCtrl) { this.ofdViewCtrl = ofdViewCtrl; }

    /** A page can be checked (to turn or remove it) while the document is open in the view. */
    public boolean canChecked(OFDViewCtrl viewCtrl) {
        return viewCtrl != null && viewCtrl.getDoc() != null && pageIndex >= 0 && pageIndex < viewCtrl.getPageCount();
    }
}
