/*
 * Represents one question-and-answer record: the question text, its answer, a keyword, reply
 * content and image, and bookkeeping values for creator, updater and dates. It can also carry a
 * list of RepArticle objects alongside a separate repArticle string. Like the other beans, it only
 * stores what its setters receive, and no field is filled or checked by the class itself.
 */
package net.quamebex.glznqzd.bean.ai;

import java.util.List;

/**
 * @className net.quamebex.glznqzd.bean.ai.ServiceQuestion
 */
public class ServiceQuestion {
    /**
     *答案
     */
    private String answer;
    private String crtname;
    private String repArticle;
    /**
     * valid is a string flag rather than a boolean; callers compare its text and must allow for
     * null.
     */
    private String valid;
    private String repContent;
    /**
     * Nested article entries. Nothing here relates this list to the single repArticle string
     * above, and the list stays null until setArticleAiDtoList is called.
     */
    private List<RepArticle> articleAiDtoList;


    /**
     * Both dates are kept as raw strings with no parsing, so comparing them as text gives a
     * correct order only if every value uses the same fixed-width format.
     */
    private String createDate;
    private String updateDate;

    private String repImg;

    /**
     * id
     */
    private String id;

    /**
     * 问题
     */
    private String issue;

    private String keyword;

    private String updateName;


    private String relationId;

    private String returnType;

    private String themeType;


    /**
     * creator, updater, crtname and updateName are four independent strings. The bean never
     * derives any of them from another or fills them in automatically.
     */
    private String creator;

    private String updater;


    public String getAnswer() {
        return answer;
    }

    /**
     * Returns the same list object that setArticleAiDtoList stored, not a copy, so adding or
     * removing entries through the result changes this bean's contents too.
     */
    public List<RepArticle> getArticleAiDtoList() {
        return articleAiDtoList;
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

    public String getId() {
        return id;
    }

    public String getIssue() {
        return issue;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getRelationId() {
        return relationId;
    }

    public String getRepArticle() {
        return repArticle;
    }

    public String getRepContent() {
        return repContent;
    }

    public String getRepImg() {
        return repImg;
    }

    public String getReturnType() {
        return returnType;
    }

    public String getThemeType() {
        return themeType;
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

    public String getValid() {
        return valid;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    /**
     * Stores the given reference as-is and accepts null. The caller keeps sharing the list, so
     * later changes it makes also show up here.
     */
    public void setArticleAiDtoList(List<RepArticle> articleAiDtoList) {
        this.articleAiDtoList = articleAiDtoList;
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

    public void setId(String id) {
        this.id = id;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public void setRepArticle(String repArticle) {
        this.repArticle = repArticle;
    }

    public void setRepContent(String repContent) {
        this.repContent = repContent;
    }

    public void setRepImg(String repImg) {
        this.repImg = repImg;
    }

    public void setReturnType(String returnType) {
        this.returnType = returnType;
    }

    public void setThemeType(String themeType) {
        this.themeType = themeType;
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

    public void setValid(String valid) {
        this.valid = valid;
    }
}
