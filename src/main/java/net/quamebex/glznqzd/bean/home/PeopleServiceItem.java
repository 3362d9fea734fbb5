/*
 * Holds one grid entry's two texts and three drawable resource ids behind plain accessors, one
 * icon field more than the community-life entry.
 */
package net.quamebex.glznqzd.bean.home;

/**
 * One entry of the people-service grid: a title, a subtitle and its icons.
 */
public class PeopleServiceItem {
    private String title;
    private String subTitle;
    /**
     * srcImageR, srcImageR_LB and srcImageR_R each stay 0 until set. Since 0 is never a valid
     * resource id, 0 marks an icon that was never given.
     */
    private int srcImageR;
    private int srcImageR_LB;
    private int srcImageR_R;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getSrcImageR() {
        return srcImageR;
    }

    public void setSrcImageR(int srcImageR) {
        this.srcImageR = srcImageR;
    }

    public int getSrcImageR_LB() {
        return srcImageR_LB;
    }

    public void setSrcImageR_LB(int srcImageR_LB) {
        this.srcImageR_LB = srcImageR_LB;
    }

    public int getSrcImageR_R() {
        return srcImageR_R;
    }

    public void setSrcImageR_R(int srcImageR_R) {
        this.srcImageR_R = srcImageR_R;
    }
}
