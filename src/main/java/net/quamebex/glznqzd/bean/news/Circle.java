/*
 * Carries the data of one circle record as mutable fields behind getter and setter pairs. The
 * setters store what they are given and the getters hand it back unchanged, with no derivation or
 * checks in between. Counts are boxed Integer, so an unset count reads as null rather than 0.
 */
package net.quamebex.glznqzd.bean.news;

import java.util.List;

/**
 * 邻里圈
 */
public class Circle {

    /**
     * Holds whatever list reference was last passed to setAvatarUrlList, including null; the class
     * never creates a list of its own.
     */
    private List<String>  avatarUrlList;
    private String        gmtCreate;
    private Integer       gmtCreator;
    private String        gmtCrtname;
    private Integer       id;
    private String        introduce;
    /**
     * Reading manageCount, memberCount, noteCount, pvNum or uvNum into an int unboxes it, which
     * throws NullPointerException while the field is still unset or was set to null.
     */
    private Integer       manageCount;
    private Integer       memberCount;
    /**
     * memberRange is a primitive long, so it defaults to 0 and cannot be null, unlike the Integer
     * counts around it.
     */
    private long          memberRange;
    private String        name;
    private Integer       noteCount;
    private String        orgName;
    private String        picUrl;
    private Integer       pvNum;
    private String        type;
    private String        typeName;
    private Integer       uvNum;
    private List<String>  filesPreview;

    public List<String> getAvatarUrlList() {
        return avatarUrlList;
    }

    public List<String> getFilesPreview() {
        return filesPreview;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public Integer getGmtCreator() {
        return gmtCreator;
    }

    public String getGmtCrtname() {
        return gmtCrtname;
    }

    public Integer getId() {
        return id;
    }

    public String getIntroduce() {
        return introduce;
    }

    public Integer getManageCount() {
        return manageCount;
    }

    public Integer getMemberCount() {
        return memberCount;
    }

    /**
     * Returns the primitive directly, so calling this before setMemberRange yields 0 rather than
     * failing.
     */
    public long getMemberRange() {
        return memberRange;
    }

    public String getName() {
        return name;
    }

    public Integer getNoteCount() {
        return noteCount;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public Integer getPvNum() {
        return pvNum;
    }

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public Integer getUvNum() {
        return uvNum;
    }

    /**
     * Stores the reference itself, not a copy. A list that is passed here and edited afterward
     * changes what getAvatarUrlList returns, and a null argument makes that getter return null.
     */
    public void setAvatarUrlList(List<String> avatarUrlList) {
        this.avatarUrlList = avatarUrlList;
    }

    /**
     * The same reference sharing as in setAvatarUrlList applies to filesPreview: the caller and
     * this object hold one list.
     */
    public void setFilesPreview(List<String> filesPreview) {
        this.filesPreview = filesPreview;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setGmtCreator(Integer gmtCreator) {
        this.gmtCreator = gmtCreator;
    }

    public void setGmtCrtname(String gmtCrtname) {
        this.gmtCrtname = gmtCrtname;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setManageCount(Integer manageCount) {
        this.manageCount = manageCount;
    }

    public void setMemberCount(Integer memberCount) {
        this.memberCount = memberCount;
    }

    public void setMemberRange(long memberRange) {
        this.memberRange = memberRange;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNoteCount(Integer noteCount) {
        this.noteCount = noteCount;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPvNum(Integer pvNum) {
        this.pvNum = pvNum;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setUvNum(Integer uvNum) {
        this.uvNum = uvNum;
    }
}
