/*
 * Keeps one help record as plain mutable state: private fields, each exposed by a getter that
 * returns it as stored and a setter that overwrites it. There is no validation, no default and no
 * derived value. Every field is a reference type, so a new instance reports null for all of them
 * until set.
 */
package net.quamebex.glznqzd.bean.news;

/**
 * 帮助信息
 */

public class HelpInfo {

    private String  address;
    private String  auditTime;
    private String  avatarUrl;
    private String  classificationId;
    private String  classificationName;
    /**
     * commentNum and totalComment are separate fields with separate setters; nothing here keeps
     * them in step, so each must be set on its own.
     */
    private Integer commentNum;
    private String  content;
    private Integer estateId;
    private String  estateName;
    private String  gmtCreate;
    private Integer gmtCreator;
    private String  gmtCrtname;
    private Integer id;
    /**
     * isShowAddr is stored as an Integer, not a boolean, so any number or null can be held; what
     * the values mean is left to callers.
     */
    private Integer isShowAddr;
    /**
     * orgId is a Long while the other ids here are Integer, so comparing it with them needs an
     * unboxing or widening step.
     */
    private Long    orgId;
    private String  orgName;
    private String  phone;
    /**
     * state and status are distinct Integer fields with their own accessors; setting one leaves
     * the other unchanged.
     */
    private Integer state;
    private Integer status;
    private Integer streetId;
    private String  streetName;
    private Integer thumbUpNum;
    private Integer userId;
    private String  userName;
    private Integer totalComment;

    /**
     * Although listed first, this accessor behaves like the rest: a plain read of the stored
     * Integer, null until setTotalComment runs.
     */
    public Integer getTotalComment() {
        return totalComment;
    }

    public void setTotalComment(Integer totalComment) {
        this.totalComment = totalComment;
    }

    public String getAddress() {
        return address;
    }

    public String getAuditTime() {
        return auditTime;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getClassificationId() {
        return classificationId;
    }

    public String getClassificationName() {
        return classificationName;
    }

    /**
     * Unboxing the result into an int throws NullPointerException if setCommentNum has not run or
     * was given null; the same holds for the other Integer and Long getters.
     */
    public Integer getCommentNum() {
        return commentNum;
    }

    public String getContent() {
        return content;
    }

    public Integer getEstateId() {
        return estateId;
    }

    public String getEstateName() {
        return estateName;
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

    public Integer getIsShowAddr() {
        return isShowAddr;
    }

    public Long getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getPhone() {
        return phone;
    }

    public Integer getState() {
        return state;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getStreetId() {
        return streetId;
    }

    public String getStreetName() {
        return streetName;
    }

    public Integer getThumbUpNum() {
        return thumbUpNum;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * String setters accept null and any text without trimming or checking, and a later call
     * replaces the earlier value.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setAuditTime(String auditTime) {
        this.auditTime = auditTime;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setClassificationId(String classificationId) {
        this.classificationId = classificationId;
    }

    public void setClassificationName(String classificationName) {
        this.classificationName = classificationName;
    }

    public void setCommentNum(Integer commentNum) {
        this.commentNum = commentNum;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEstateId(Integer estateId) {
        this.estateId = estateId;
    }

    public void setEstateName(String estateName) {
        this.estateName = estateName;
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

    /**
     * Stores the value as passed; no range is enforced, so zero, negative numbers and null are all
     * kept.
     */
    public void setIsShowAddr(Integer isShowAddr) {
        this.isShowAddr = isShowAddr;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setStreetId(Integer streetId) {
        this.streetId = streetId;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public void setThumbUpNum(Integer thumbUpNum) {
        this.thumbUpNum = thumbUpNum;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
