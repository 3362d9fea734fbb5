/*
 * Single-method callback that takes the isArticle flag as a string.
 */
package net.quamebex.glznqzd.myinterface;

/**
 * 切换页面后给旧页面还原
 */
public interface IsArticleDetail {
    void isArticle(String isArticle);
}
