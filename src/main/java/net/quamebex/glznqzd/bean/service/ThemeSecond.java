/*
 * Holds one second-level theme with a name, icon url, link and two flags, filled and read only
 * through setters and getters that neither validate nor convert.
 */
package net.quamebex.glznqzd.bean.service;

public class ThemeSecond {

    private String iconUrl;// 主题图标
    /**
     * isBind and isLogin are Strings, not booleans, so callers test them by comparing text and
     * must allow for null, since every field starts null until set.
     */
    private String isBind;// 是否绑定
    private String isLogin;// 是否需要登录
    private String name;// 主题名称
    private String url;// 链接

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIsBind() {
        return isBind;
    }

    public String getIsLogin() {
        return isLogin;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIsBind(String isBind) {
        this.isBind = isBind;
    }

    public void setIsLogin(String isLogin) {
        this.isLogin = isLogin;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
