/*
 * Holds one suggestion record as mutable state spread over many private fields, each read by a
 * getter and replaced by a setter, with no logic between them. Besides the record content it has
 * fields for acceptance, feedback, review and evaluation, and fields named keyword, stateIn,
 * selfAscField, selfDescField, timeCreateStart and timeCreateEnd. The class treats all of these
 * alike and does nothing to relate them, so any ordering of times or consistency between states is
 * up to callers.
 */
package net.quamebex.glznqzd.bean.news;

import java.util.List;

/**
 * @类名称 Suggestion
 * @类描述
 * 提意见
 */

public class Suggestion {

    /**
     * acceptTime, evaluationTime, feedbackTime, feedbackLimitTime and reviewTime are held as
     * Strings, so no format is enforced and comparing them needs parsing by the caller.
     */
    private String       acceptTime;
    /**
     * acceptTimes is an Integer and acceptTime a String; despite the shared prefix they are
     * separate fields, each with its own setter.
     */
    private Integer      acceptTimes;
    private String       acceptUserAvatarUrl;
    /**
     * acceptUserId and estateId are Strings while id, reviewerId and userCreated are Integer and
     * orgId is Long, so ids in this class are not all of one type.
     */
    private String       acceptUserId;
    private String       acceptUserName;
    private String       acceptUserNickName;
    private String       acceptUserPhone;
    private String       address;
    /**
     * Holds the list reference given to setAttachmentUrls; no copy is made, so the caller and this
     * object share one list.
     */
    private List<String> attachmentUrls;
    private String       avatarUrl;
    private String       content;
    private String       estateId;
    private String       estateName;
    private String       evaluationTime;
    /**
     * expired is a boxed Boolean, so it can be null as well as true or false; testing it in an if
     * or unboxing it while null throws NullPointerException.
     */
    private Boolean      expired;
    /**
     * feedbackContent, feedbackLimitTime and feedbackTime are set separately; nothing here ties a
     * feedback time to the limit.
     */
    private String       feedbackContent;
    private String       feedbackLimitTime;
    private String       feedbackTime;
    private Integer      id;
    /**
     * isShowAddr and isThumbUp are Strings here, so any text or null may be stored as the flag
     * value, and nothing maps them to booleans.
     */
    private String       isShowAddr;
    private String       isThumbUp;
    private String       keyword;
    /**
     * latitude and longitude are kept as text, with no numeric parsing or range check.
     */
    private String       latitude;
    private String       longitude;
    private String       name;
    private String       nickName;
    private Long         orgId;
    private String       orgName;
    private String       phone;
    private String       reviewRemarks;
    private String       reviewTime;
    private Integer      reviewerId;
    private String       satisfaction;
    private String       selfAscField;
    private String       selfDescField;
    /**
     * state, stateIn and stateName are three independent Strings; changing one through its setter
     * does not update the others.
     */
    private String       state;
    private String       stateIn;
    private String       stateName;
    /**
     * timeCreateStart and timeCreateEnd are stored as given; nothing checks that the start
     * precedes the end or that either is set.
     */
    private String       timeCreateEnd;
    private String       timeCreateStart;
    private String       timeCreated;
    private String       timeUpdated;
    private String       title;
    /**
     * totalComment, totalRead and totalThumbUp are Integer, so each reads as null until set, and
     * none is derived from any other field.
     */
    private Integer      totalComment;
    private Integer      totalRead;
    private Integer      totalThumbUp;
    private Integer      userCreated;
    private String       userName;

    public String getAcceptTime() {
        return acceptTime;
    }

    public Integer getAcceptTimes() {
        return acceptTimes;
    }

    public String getAcceptUserAvatarUrl() {
        return acceptUserAvatarUrl;
    }

    public String getAcceptUserId() {
        return acceptUserId;
    }

    public String getAcceptUserName() {
        return acceptUserName;
    }

    public String getAcceptUserNickName() {
        return acceptUserNickName;
    }

    public String getAcceptUserPhone() {
        return acceptUserPhone;
    }

    public String getAddress() {
        return address;
    }

    public List<String> getAttachmentUrls() {
        return attachmentUrls;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getContent() {
        return content;
    }

    public String getEstateId() {
        return estateId;
    }

    public String getEstateName() {
        return estateName;
    }

    public String getEvaluationTime() {
        return evaluationTime;
    }

    public Boolean getExpired() {
        return expired;
    }

    public String getFeedbackContent() {
        return feedbackContent;
    }

    public String getFeedbackLimitTime() {
        return feedbackLimitTime;
    }

    public String getFeedbackTime() {
        return feedbackTime;
    }

    /**
     * Returns null on a new instance because id is a boxed Integer; unboxing that result throws
     * NullPointerException.
     */
    public Integer getId() {
        return id;
    }

    public String getIsShowAddr() {
        return isShowAddr;
    }

    public String getIsThumbUp() {
        return isThumbUp;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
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

    public String getReviewRemarks() {
        return reviewRemarks;
    }

    public String getReviewTime() {
        return reviewTime;
    }

    public Integer getReviewerId() {
        return reviewerId;
    }

    /**
     * satisfaction is a String, so this class imposes no scale or range on its values.
     */
    public String getSatisfaction() {
        return satisfaction;
    }

    public String getSelfAscField() {
        return selfAscField;
    }

    public String getSelfDescField() {
        return selfDescField;
    }

    public String getState() {
        return state;
    }

    public String getStateIn() {
        return stateIn;
    }

    public String getStateName() {
        return stateName;
    }

    public String getTimeCreateEnd() {
        return timeCreateEnd;
    }

    public String getTimeCreateStart() {
        return timeCreateStart;
    }

    public String getTimeCreated() {
        return timeCreated;
    }

    public String getTimeUpdated() {
        return timeUpdated;
    }

    public String getTitle() {
        return title;
    }

    public Integer getTotalComment() {
        return totalComment;
    }

    public Integer getTotalRead() {
        return totalRead;
    }

    public Integer getTotalThumbUp() {
        return totalThumbUp;
    }

    public Integer getUserCreated() {
        return userCreated;
    }

    public String getUserName() {
        return userName;
    }

    public void setAcceptTime(String acceptTime) {
        this.acceptTime = acceptTime;
    }

    public void setAcceptTimes(Integer acceptTimes) {
        this.acceptTimes = acceptTimes;
    }

    public void setAcceptUserAvatarUrl(String acceptUserAvatarUrl) {
        this.acceptUserAvatarUrl = acceptUserAvatarUrl;
    }

    public void setAcceptUserId(String acceptUserId) {
        this.acceptUserId = acceptUserId;
    }

    public void setAcceptUserName(String acceptUserName) {
        this.acceptUserName = acceptUserName;
    }

    public void setAcceptUserNickName(String acceptUserNickName) {
        this.acceptUserNickName = acceptUserNickName;
    }

    public void setAcceptUserPhone(String acceptUserPhone) {
        this.acceptUserPhone = acceptUserPhone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Keeps the caller's list rather than a copy. Adding to that list after this call also changes
     * what getAttachmentUrls returns, and passing null makes that getter return null.
     */
    public void setAttachmentUrls(List<String> attachmentUrls) {
        this.attachmentUrls = attachmentUrls;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEstateId(String estateId) {
        this.estateId = estateId;
    }

    public void setEstateName(String estateName) {
        this.estateName = estateName;
    }

    public void setEvaluationTime(String evaluationTime) {
        this.evaluationTime = evaluationTime;
    }

    /**
     * Accepts null as well as true or false, so callers of getExpired must handle three outcomes.
     */
    public void setExpired(Boolean expired) {
        this.expired = expired;
    }

    public void setFeedbackContent(String feedbackContent) {
        this.feedbackContent = feedbackContent;
    }

    public void setFeedbackLimitTime(String feedbackLimitTime) {
        this.feedbackLimitTime = feedbackLimitTime;
    }

    public void setFeedbackTime(String feedbackTime) {
        this.feedbackTime = feedbackTime;
    }

    /**
     * Accepts any Integer, including null and negative values; no uniqueness or range is checked
     * here.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public void setIsShowAddr(String isShowAddr) {
        this.isShowAddr = isShowAddr;
    }

    public void setIsThumbUp(String isThumbUp) {
        this.isThumbUp = isThumbUp;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * orgId is the only Long field, so values wider than int fit here but not in the Integer ids.
     */
    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setReviewRemarks(String reviewRemarks) {
        this.reviewRemarks = reviewRemarks;
    }

    public void setReviewTime(String reviewTime) {
        this.reviewTime = reviewTime;
    }

    public void setReviewerId(Integer reviewerId) {
        this.reviewerId = reviewerId;
    }

    public void setSatisfaction(String satisfaction) {
        this.satisfaction = satisfaction;
    }

    public void setSelfAscField(String selfAscField) {
        this.selfAscField = selfAscField;
    }

    public void setSelfDescField(String selfDescField) {
        this.selfDescField = selfDescField;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStateIn(String stateIn) {
        this.stateIn = stateIn;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    /**
     * Overwrites the previous value outright; setting timeCreateEnd does not read or adjust
     * timeCreateStart.
     */
    public void setTimeCreateEnd(String timeCreateEnd) {
        this.timeCreateEnd = timeCreateEnd;
    }

    public void setTimeCreateStart(String timeCreateStart) {
        this.timeCreateStart = timeCreateStart;
    }

    public void setTimeCreated(String timeCreated) {
        this.timeCreated = timeCreated;
    }

    public void setTimeUpdated(String timeUpdated) {
        this.timeUpdated = timeUpdated;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalComment(Integer totalComment) {
        this.totalComment = totalComment;
    }

    public void setTotalRead(Integer totalRead) {
        this.totalRead = totalRead;
    }

    public void setTotalThumbUp(Integer totalThumbUp) {
        this.totalThumbUp = totalThumbUp;
    }

    public void setUserCreated(Integer userCreated) {
        this.userCreated = userCreated;
    }

    /**
     * userName is independent of name, nickName and acceptUserName; setting it leaves those
     * unchanged.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }
}
