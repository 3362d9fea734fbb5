package com.mivabex.uiextensions.fragment.bean;

import app.ui.fragment.model.item.FileItem2;

/**
 * A note on a 3D model in the side list, or the header row of its page (with the page's count of
 * notes).
 */
public class ThreeDNoteItem extends FileItem2 {
    private int pageIndex;
    private int count;
    private String text;
    private String userName;
    private String timeStamp;
    private boolean pageDiver;

    public int getPageIndex() { return pageIndex; }
    public void setPageIndex(int pageIndex) { this.pageIndex = pageIndex; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getTimeStamp() { return timeStamp; }
    public void setTimeStamp(String timeStamp) { this.timeStamp = timeStamp; }
    public boolean isPageDiver() { return pageDiver; }
    public void setPageDiver(boolean pageDiver) { this.pageDiver = pageDiver; }
}
