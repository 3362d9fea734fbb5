/*
 * Holds a service entry's icon URL, name and login flag; every field is a String with no default,
 * so any value never set reads back as null.
 */
package net.quamebex.glznqzd.bean;

public class MainService {

    private String iconUrl;
    private String isLogin;
    private String name;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIsLogin() {
        return isLogin;
    }

    public String getName() {
        return name;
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

}
