package com.bellelin.imm.data;


/**
 * The web server's answer to sharing an article (JSON).
 */
public class BAOfficialArticleShare {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
