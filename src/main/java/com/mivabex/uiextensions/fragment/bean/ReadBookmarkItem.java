package com.mivabex.uiextensions.fragment.bean;

import app.ui.fragment.model.item.FileItem2;

/**
 * A reading bookmark in the side list: its title, when it was made, and its page.
 */
public class ReadBookmarkItem extends FileItem2 {
    private String title;
    private String dateTime;
    private int pageIndex;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDateTime() { return dateTime; }
    public void setDateTime(String dateTime) { this.dateTime = dateTime; }
    public int getPageIndex() { return pageIndex; }
    public void setPageIndex(int pageIndex) { this.pageIndex = pageIndex; }
}
