/*
 * Holds one entry with an icon, id, name, sort key and two links, internetUrl and routeUrl, beside
 * a urlType; the class does not choose between the links, and nothing is validated.
 */
package net.quamebex.glznqzd.bean.sound;

public class DistrictItem {

    private String iconUrl;
    private String id;
    // 网页的链接
    private String internetUrl;
    // 标题名称
    private String name;
    // 页面路由
    private String routeUrl;
    /**
     * A String, so ordering by it is lexical: "10" sorts before "9" unless the value is parsed to
     * a number first.
     */
    private String sort;
    // 链接类型
    private String urlType;
    public String getIconUrl() {
        return iconUrl;
    }
    public String getId() {
        return id;
    }
    public String getInternetUrl() {
        return internetUrl;
    }
    public String getName() {
        return name;
    }
    public String getRouteUrl() {
        return routeUrl;
    }
    public String getSort() {
        return sort;
    }
    public String getUrlType() {
        return urlType;
    }
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
    public void setId(String id) {
        this.id = id;
    }
    public void setInternetUrl(String internetUrl) {
        this.internetUrl = internetUrl;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setRouteUrl(String routeUrl) {
        this.routeUrl = routeUrl;
    }
    public void setSort(String sort) {
        this.sort = sort;
    }
    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }
}
