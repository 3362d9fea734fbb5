/*
 * Data holder for the official-account list: the outer object wraps a data list, and each DataBean
 * entry carries one account's ID, name, icon, intro, department and follow flag as text. Nothing
 * here parses or checks the values; it only stores what is set.
 */
package com.bellelin.imm.data;

import java.util.List;

/**
 * The web server's list of official (service) accounts (JSON).
 */
public class BAOfficial {
    /**
     * Starts null, so callers must check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String account_id;
        private String account_name;
        private String account_icon;
        private String account_intro;
        private String dept_name;
        /**
         * Kept as a String like every other field here, so the follow state is compared as text
         * rather than read as a boolean.
         */
        private String is_follow;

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

        public String getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(String is_follow) {
            this.is_follow = is_follow;
        }
    }
}
