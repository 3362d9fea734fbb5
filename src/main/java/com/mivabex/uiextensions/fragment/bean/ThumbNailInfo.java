package com.mivabex.uiextensions.fragment.bean;

/**
 * A request for a page's thumbnail: the page, the image file to write and the image's size.
 */
public class ThumbNailInfo {
    private int pageIndex;
    private String imagePath;
    private int width;
    private int height;

    public int getPageIndex() { return pageIndex; }
    public void setPageIndex(int pageIndex) { this.pageIndex = pageIndex; }
    public String getImagePath() { return imagePath; }
    public void setImagePath(String imagePath) { this.imagePath = imagePath; }
    public int getWith() { return width; }
    public void setWith(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
}
