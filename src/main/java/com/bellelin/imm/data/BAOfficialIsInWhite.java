package com.bellelin.imm.data;


/**
 * The web server's answer whether the user is on an official account's white list (JSON).
 */
public class BAOfficialIsInWhite {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String is_white;

        public String getIs_white() {
            return is_white;
        }

        public void setIs_white(String is_white) {
            this.is_white = is_white;
        }
    }
}
