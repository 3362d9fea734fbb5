/*
 * Data holder for an official account's bottom menus. The root's data holds menu_list, and each
 * menu has a name, a menu_url and a sub_menu_list. Each sub menu adds the account_id, block_id and
 * article_list it points to. Nothing here enforces the three-menu limit or the choice between a
 * URL and sub menus, so a caller deciding how to open a menu must check which field is set. Every
 * list and value starts null.
 */
package com.bellelin.imm.data;

import java.util.List;

/**
 * The bottom menus of an official account (JSON): up to three menus, each with a URL or sub menus.
 */
public class BAOfficialMenuList {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<MenuListBean> menu_list;

        public List<MenuListBean> getMenu_list() {
            return menu_list;
        }

        public void setMenu_list(List<MenuListBean> menu_list) {
            this.menu_list = menu_list;
        }

        /**
         * Holds both menu_url and sub_menu_list; which one applies is left to the caller, so
         * either may be null.
         */
        public static class MenuListBean {
            private String menu_name;
            private String menu_url;
            private List<SubMenuListBean> sub_menu_list;

            public String getMenu_name() {
                return menu_name;
            }

            public void setMenu_name(String menu_name) {
                this.menu_name = menu_name;
            }

            public String getMenu_url() {
                return menu_url;
            }

            public void setMenu_url(String menu_url) {
                this.menu_url = menu_url;
            }

            public List<SubMenuListBean> getSub_menu_list() {
                return sub_menu_list;
            }

            public void setSub_menu_list(List<SubMenuListBean> sub_menu_list) {
                this.sub_menu_list = sub_menu_list;
            }

            public static class SubMenuListBean {
                private String menu_name;
                private String menu_url;
                private String account_id;
                private String block_id;
                /**
                 * Unlike the List<ArticleListBean> fields of the other official-account classes,
                 * article_list here is a single String, so any articles it names must be parsed
                 * separately.
                 */
                private String article_list;

                public String getMenu_name() {
                    return menu_name;
                }

                public void setMenu_name(String menu_name) {
                    this.menu_name = menu_name;
                }

                public String getMenu_url() {
                    return menu_url;
                }

                public void setMenu_url(String menu_url) {
                    this.menu_url = menu_url;
                }

                public String getAccount_id() {
                    return account_id;
                }

                public void setAccount_id(String account_id) {
                    this.account_id = account_id;
                }

                public String getBlock_id() {
                    return block_id;
                }

                public void setBlock_id(String block_id) {
                    this.block_id = block_id;
                }

                public String getArticle_list() {
                    return article_list;
                }

                public void setArticle_list(String article_list) {
                    this.article_list = article_list;
                }
            }
        }
    }
}
