/*
 * Holds the same five values as HomeBanner: picture address, jump address, start and end time, and
 * an Integer srcR. It only stores and returns them.
 */
package net.quamebex.glznqzd.bean.home;

/**
 * @className net.quamebex.glznqzd.bean.home.ImageItem
 */
public class ImageItem {
    /**
     * endTime : 截止时间
     */
    private Integer endTime;
    /**
     * picUrl : 图片地址
     */
    private String picUrl;
    private Integer srcR;
    /**
     * startTime is kept as text while endTime is an Integer, so any check that a moment falls
     * between them must convert one side first.
     */
    private String startTime;
    /**
     * url : 跳转的地址
     */
    private String url;

    public Integer getEndTime() {
        return endTime;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public Integer getSrcR() {
        return srcR;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getUrl() {
        return url;
    }

    public void setEndTime(Integer endTime) {
        this.endTime = endTime;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setSrcR(Integer srcR) {
        this.srcR = srcR;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
