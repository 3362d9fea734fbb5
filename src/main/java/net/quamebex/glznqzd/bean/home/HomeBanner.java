/*
 * Describes one home-page carousel image: its picture address, jump address, start and end time,
 * and an Integer srcR. The class only stores and returns these values.
 */
package net.quamebex.glznqzd.bean.home;

/**
 * @className net.quamebex.glznqzd.bean.home.HomeBanner
 * @Description 首页轮播图
 */
public class HomeBanner {
    /**
     * 截止时间
     */
    private Integer endTime;

    /**
     * 图片地址
     */

    private String picUrl;
    private Integer srcR;

    /**
     * 起始时间
     */
    private String startTime;

    /**
     * 跳转的地址
     */
    private String url;

    /**
     * endTime is an Integer, while startTime is a String, so the two cannot be compared directly.
     * An unset endTime is null, and unboxing it to int would throw NullPointerException.
     */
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
