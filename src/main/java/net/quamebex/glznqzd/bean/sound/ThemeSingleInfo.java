/*
 * Serializable data holder for one theme with plain accessors. It declares no serialVersionUID, so
 * any change to its fields changes the derived one.
 */
package net.quamebex.glznqzd.bean.sound;

import java.io.Serializable;
import java.util.List;

/**
 * A theme of a compilation: its id, title, text, article type and pictures.
 */
public class ThemeSingleInfo implements Serializable {
    private String id;
    private String title;
    private String body;
    private String articleType;
    /**
     * The field is declared as List, but serialization needs the actual list object to be
     * Serializable as well. An ArrayList is, while some wrapper or view lists are not.
     */
    private List<String> pics;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getArticleType() {
        return articleType;
    }

    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }
}
