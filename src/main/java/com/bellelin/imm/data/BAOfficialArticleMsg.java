/*
 * Data holder for one official-account article message. It holds the sending account's ID, name,
 * icon, intro and department, the menu_name and block_id the message belongs to, and a list of
 * articles. Unlike the history form, each ArticleListBean here also carries the full
 * article_content and an original_link, but no publish time or block ID of its own. All fields
 * start null, are plain text and are never validated.
 */
package com.bellelin.imm.data;

import java.util.List;

/**
 * An official account's article message: the account, the menu and block it belongs to, and its articles (JSON in the message body).
 */
public class BAOfficialArticleMsg {
    private String account_id;
    private String account_name;
    private String account_icon;
    private String account_intro;
    private String dept_name;
    /**
     * Names the menu the message belongs to; block_id beside it is the same kind of key that the
     * history's blocks and articles carry.
     */
    private String menu_name;
    private String block_id;
    /**
     * A list, so callers loop over it or index into it rather than assume a single article; it
     * starts null.
     */
    private List<ArticleListBean> article_list;

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getAccount_icon() {
        return account_icon;
    }

    public void setAccount_icon(String account_icon) {
        this.account_icon = account_icon;
    }

    public String getAccount_intro() {
        return account_intro;
    }

    public void setAccount_intro(String account_intro) {
        this.account_intro = account_intro;
    }

    public String getDept_name() {
        return dept_name;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    public String getMenu_name() {
        return menu_name;
    }

    public void setMenu_name(String menu_name) {
        this.menu_name = menu_name;
    }

    public String getBlock_id() {
        return block_id;
    }

    public void setBlock_id(String block_id) {
        this.block_id = block_id;
    }

    public List<ArticleListBean> getArticle_list() {
        return article_list;
    }

    public void setArticle_list(List<ArticleListBean> article_list) {
        this.article_list = article_list;
    }

    /**
     * An article as delivered in a message: besides title, intro and cover, it holds the body text
     * in article_content and the source address in original_link.
     */
    public static class ArticleListBean {
        private String article_id;
        private String article_title;
        private String article_intro;
        private String article_cover;
        private String article_content;
        /**
         * Held as a String; nothing here checks that it is a well-formed link.
         */
        private String original_link;

        public String getArticle_id() {
            return article_id;
        }

        public void setArticle_id(String article_id) {
            this.article_id = article_id;
        }

        public String getArticle_title() {
            return article_title;
        }

        public void setArticle_title(String article_title) {
            this.article_title = article_title;
        }

        public String getArticle_intro() {
            return article_intro;
        }

        public void setArticle_intro(String article_intro) {
            this.article_intro = article_intro;
        }

        public String getArticle_cover() {
            return article_cover;
        }

        public void setArticle_cover(String article_cover) {
            this.article_cover = article_cover;
        }

        public String getArticle_content() {
            return article_content;
        }

        public void setArticle_content(String article_content) {
            this.article_content = article_content;
        }

        public String getOriginal_link() {
            return original_link;
        }

        public void setOriginal_link(String original_link) {
            this.original_link = original_link;
        }
    }
}
