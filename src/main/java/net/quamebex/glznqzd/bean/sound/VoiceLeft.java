/*
 * Holds one entry with an id, a pid, label and value fields, cover fields, date strings, a sort
 * value, a count, a remark, a module string and a selection flag. Each field has a plain getter
 * and setter, with isSelect as the boolean getter. The children list is untyped, so the element
 * type is known only to whoever fills it.
 */
package net.quamebex.glznqzd.bean.sound;

import java.util.List;

public class VoiceLeft {
    /**
     * children is a wildcard list, so its elements come back typed only as Object and callers must
     * cast them; nothing but null can be added to it through this type.
     */
    private List<?> children;
    private int count;
    private String cover;
    private String coverUrl;
    /**
     * createDate and updateDate are plain strings, not date objects, so any parsing or ordering by
     * time is up to the caller.
     */
    private String createDate;
    private String dictLabel;
    private String dictTypeId;
    private String dictValue;
    private String id;
    private String module;
    private String pid;
    private String remark;
    /**
     * select starts false and is read through isSelect, the boolean getter form, rather than
     * getSelect.
     */
    private boolean select;
    /**
     * sort is an int that reads 0 when not set; nothing here sorts by it.
     */
    private int sort;
    private String updateDate;

    public List<?> getChildren() {
        return this.children;
    }

    public int getCount() {
        return this.count;
    }

    public String getCover() {
        return this.cover;
    }

    public String getCoverUrl() {
        return this.coverUrl;
    }

    public String getCreateDate() {
        return this.createDate;
    }

    public String getDictLabel() {
        return this.dictLabel;
    }

    public String getDictTypeId() {
        return this.dictTypeId;
    }

    public String getDictValue() {
        return this.dictValue;
    }

    public String getId() {
        return this.id;
    }

    public String getModule() {
        return this.module;
    }

    public String getPid() {
        return this.pid;
    }

    public String getRemark() {
        return this.remark;
    }

    public int getSort() {
        return this.sort;
    }

    public String getUpdateDate() {
        return this.updateDate;
    }

    public boolean isSelect() {
        return this.select;
    }

    /**
     * Accepts any list, for example a List<VoiceLeft>, but that element type is lost to callers of
     * getChildren, who get List<?>.
     */
    public void setChildren(List<?> children) {
        this.children = children;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDictLabel(String dictLabel) {
        this.dictLabel = dictLabel;
    }

    public void setDictTypeId(String dictTypeId) {
        this.dictTypeId = dictTypeId;
    }

    public void setDictValue(String dictValue) {
        this.dictValue = dictValue;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
