package net.quamebex.glznqzd.myinterface;

/**
 * Receives the article flag as a String, not a boolean.
 */
public interface OnPageChangeListener {
    /**
     * 返回判断是否是文章详情，如果是，在就关闭，不是不用做处理
     *
     * @param isArticle 是否是文章
     */
    void change(String isArticle);

}
