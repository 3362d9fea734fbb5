/*
 * Describes one main service entry by its icon address, a login flag, a name and an address, all
 * stored as strings.
 */
package net.quamebex.glznqzd.bean.home;

/**
 * @className net.quamebex.glznqzd.bean.home.MainService
 */
public class MainService {

    // 图标的地址
    private String iconUrl;

    // 需要登录的标志
    private String isLogin;

    // 服务名
    private String name;

    // 服务地址
    private String url;

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * The login flag is a string; callers compare its text and must handle null.
     */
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
