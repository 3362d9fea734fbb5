/*
 * Holds one recommended carousel entry with its id, child id, name, display picture fields,
 * address, parameters, ordering, state and audit values for creator, updater and dates. Every
 * field is a string that the setters store unchanged, and nothing is derived, defaulted or
 * checked. Two picture fields, pic and picUrl, live side by side, and which one a screen reads is
 * decided outside this class.
 */
package net.quamebex.glznqzd.bean.home;

/**
 * @className net.quamebex.glznqzd.bean.home.RecommendBanner
 * @Description 推荐轮播图
 */
public class RecommendBanner {

    private String childId;
    // 创建时间
    private String createDate;
    // 创建者
    private String creator;

    private String crtname;

    private String dict;

    private String id;

    /**
     * isExternal is a string flag, not a boolean; its text must be compared by the caller, and it
     * is null if never set.
     */
    private String isExternal;

    private String name;

    /**
     * Ordering is text, so a direct string sort puts "10" before "9"; parse it to a number for
     * numeric order.
     */
    private String ordering;

    /**
     * params is kept as one raw string; this class neither splits nor parses it.
     */
    private String params;

    /**
     * pic and picUrl are independent values, and setting one never fills the other.
     */
    private String pic;

    private String picUrl;

    private String state;

    /**
     * Update and creation dates are unparsed strings, so comparing them as text gives a correct
     * order only when every value uses the same fixed-width format.
     */
    private String updateDate;

    private String updateName;

    private String updater;

    private String url;

    public String getChildId() {
        return childId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCreator() {
        return creator;
    }

    public String getCrtname() {
        return crtname;
    }

    public String getDict() {
        return dict;
    }

    public String getId() {
        return id;
    }

    public String getIsExternal() {
        return isExternal;
    }

    public String getName() {
        return name;
    }

    public String getOrdering() {
        return ordering;
    }

    public String getParams() {
        return params;
    }

    public String getPic() {
        return pic;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getState() {
        return state;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUpdateName() {
        return updateName;
    }

    public String getUpdater() {
        return updater;
    }

    public String getUrl() {
        return url;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setCrtname(String crtname) {
        this.crtname = crtname;
    }

    public void setDict(String dict) {
        this.dict = dict;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsExternal(String isExternal) {
        this.isExternal = isExternal;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrdering(String ordering) {
        this.ordering = ordering;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUpdateName(String updateName) {
        this.updateName = updateName;
    }

    public void setUpdater(String updater) {
        this.updater = updater;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
