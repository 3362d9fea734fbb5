/*
 * Stores one screen's settings: a title and subtitle, a background image address, a window text
 * and three int settings, each with a plain getter and setter.
 */
package net.quamebex.glznqzd.bean.sound;

public class OneScreen {
    private String backgroundImgUrl;
    /**
     * everyType, switchType and winEnabled are ints that read 0 when not set; no range is
     * enforced, so the setters accept any int.
     */
    private int everyType;
    private String subTitle;
    private int switchType;
    private String title;
    private String winContent;
    /**
     * winEnabled is an int, not a boolean, so callers decide which values they treat as on.
     */
    private int winEnabled;

    public String getBackgroundImgUrl() {
        return this.backgroundImgUrl;
    }

    public int getEveryType() {
        return this.everyType;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public int getSwitchType() {
        return this.switchType;
    }

    public String getTitle() {
        return this.title;
    }

    public String getWinContent() {
        return this.winContent;
    }

    public int getWinEnabled() {
        return this.winEnabled;
    }

    public void setBackgroundImgUrl(String backgroundImgUrl) {
        this.backgroundImgUrl = backgroundImgUrl;
    }

    public void setEveryType(int everyType) {
        this.everyType = everyType;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setSwitchType(int switchType) {
        this.switchType = switchType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWinContent(String winContent) {
        this.winContent = winContent;
    }

    public void setWinEnabled(int winEnabled) {
        this.winEnabled = winEnabled;
    }
}
