/*
 * Models a category tree in which each KnowType node holds its own id, a parentId, a name, a
 * first-level flag and audit strings for creator, modifier, organisation, status and tenant. Child
 * nodes hang off knowTypeList, so one object can carry a whole subtree. Code that walks the tree
 * recurses through getKnowTypeList, and a null list ends the walk at that node.
 */
package net.quamebex.glznqzd.bean.home;

import java.util.List;

/**
 * @className net.quamebex.glznqzd.bean.home.KnowType
 * @Description 实用分类
 */
public class KnowType {
    /**
     *  知识类目名称
     */
    private String columnName;
    /**
     * 创建者
     */
    private String gmtCreator;
    /**
     *  创建人姓名
     */
    private String gmtCrtname;

    /**
     *  修改人姓名
     */
    private String gmtMfyname;

    /**
     * 修改人
     */
    private String gmtModifiedby;

    /**
     * 组织编码
     */
    private String gmtOrgcode;

    /**
     * 状态
     */
    private String gmtStatus;

    /**
     * 属于租户
     */
    private String gmtTenant;

    /**
     * 类目id
     */
    private String id;

    /**
     * 是否是一级类目
     */
    private String isInittype;

    /**
     * 子列表
     */
    private List<KnowType>knowTypeList;

    /**
     * 父级Id
     */
    private String parentId;

    public String getColumnName() {
        return columnName;
    }

    public String getGmtCreator() {
        return gmtCreator;
    }

    public String getGmtCrtname() {
        return gmtCrtname;
    }

    public String getGmtMfyname() {
        return gmtMfyname;
    }

    public String getGmtModifiedby() {
        return gmtModifiedby;
    }

    public String getGmtOrgcode() {
        return gmtOrgcode;
    }

    public String getGmtStatus() {
        return gmtStatus;
    }

    public String getGmtTenant() {
        return gmtTenant;
    }

    public String getId() {
        return id;
    }

    /**
     * isInittype is a string flag; nothing here checks it against parentId, so a node may claim
     * first-level status while still having a parent id.
     */
    public String getIsInittype() {
        return isInittype;
    }

    /**
     * Returns the stored child list itself, which is null for a node whose list was never set.
     * Recursive walks must treat null as a leaf. No check stops a node from being placed in its
     * own subtree, and doing so would make such a walk loop forever.
     */
    public List<KnowType> getKnowTypeList() {
        return knowTypeList;
    }

    public String getParentId() {
        return parentId;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public void setGmtCreator(String gmtCreator) {
        this.gmtCreator = gmtCreator;
    }

    public void setGmtCrtname(String gmtCrtname) {
        this.gmtCrtname = gmtCrtname;
    }

    public void setGmtMfyname(String gmtMfyname) {
        this.gmtMfyname = gmtMfyname;
    }

    public void setGmtModifiedby(String gmtModifiedby) {
        this.gmtModifiedby = gmtModifiedby;
    }

    public void setGmtOrgcode(String gmtOrgcode) {
        this.gmtOrgcode = gmtOrgcode;
    }

    public void setGmtStatus(String gmtStatus) {
        this.gmtStatus = gmtStatus;
    }

    public void setGmtTenant(String gmtTenant) {
        this.gmtTenant = gmtTenant;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsInittype(String isInittype) {
        this.isInittype = isInittype;
    }

    public void setKnowTypeList(List<KnowType> knowTypeList) {
        this.knowTypeList = knowTypeList;
    }

    /**
     * Nothing checks that parentId matches the id of the node whose knowTypeList holds this one;
     * the two links are set independently.
     */
    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
