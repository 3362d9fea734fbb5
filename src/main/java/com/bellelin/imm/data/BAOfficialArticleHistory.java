/*
 * Data holder for an official account's article history, nested three levels deep. The root's data
 * holds block_list, and each block has an ID, a publish time and its article_list. Each article
 * repeats a block ID and publish time of its own. Callers walk from the root to data, then to each
 * block, then to each article. The data object and every list start null, so each level needs a
 * null check before use, and all values are plain strings.
 */
package com.bellelin.imm.data;

import java.util.List;

/**
 * The web server's history of an official account's articles, by block (JSON).
 */
public class BAOfficialArticleHistory {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Only wraps block_list, which starts null.
     */
    public static class DataBean {
        private List<BlockListBean> block_list;

        public List<BlockListBean> getBlock_list() {
            return block_list;
        }

        public void setBlock_list(List<BlockListBean> block_list) {
            this.block_list = block_list;
        }

        /**
         * One block: the articles grouped under one block_id and one publish_time.
         */
        public static class BlockListBean {
            private String block_id;
            /**
             * Text, not a number or date, so ordering or formatting blocks by time means parsing
             * it first.
             */
            private String publish_time;
            private List<ArticleListBean> article_list;

            public String getBlock_id() {
                return block_id;
            }

            public void setBlock_id(String block_id) {
                this.block_id = block_id;
            }

            public String getPublish_time() {
                return publish_time;
            }

            public void setPublish_time(String publish_time) {
                this.publish_time = publish_time;
            }

            public List<ArticleListBean> getArticle_list() {
                return article_list;
            }

            public void setArticle_list(List<ArticleListBean> article_list) {
                this.article_list = article_list;
            }

            /**
             * Carries its own block_id and publish_time next to those of the enclosing block, so
             * an article taken out of the list still names the block it came from.
             */
            public static class ArticleListBean {
                private String article_id;
                private String article_title;
                private String article_intro;
                private String article_cover;
                private String publish_time;
                private String block_id;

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

                public String getPublish_time() {
                    return publish_time;
                }

                public void setPublish_time(String publish_time) {
                    this.publish_time = publish_time;
                }

                public String getBlock_id() {
                    return block_id;
                }

                public void setBlock_id(String block_id) {
                    this.block_id = block_id;
                }
            }
        }
    }
}
