package net.quamebex.android.mztapp.bean;
/**
 * Content of a web-login QR code (after AESOperator.aesDecrypt): DATA_TYPE 1 is a login code,
 * DATA_VALUE the code sent back to the server, DATA_URL an optional address to post to.
 */
public class ARCode {
    private int DATA_TYPE;
    private String DATA_VALUE;
    private String DATA_URL;

    public int getDATA_TYPE() {
        return DATA_TYPE;
    }

    public void setDATA_TYPE(int DATA_TYPE) {
        this.DATA_TYPE = DATA_TYPE;
    }

    public String getDATA_VALUE() {
        return DATA_VALUE;
    }

    public void setDATA_VALUE(String DATA_VALUE) {
        this.DATA_VALUE = DATA_VALUE;
    }

    public String getDATA_URL() {
        return DATA_URL;
    }

    public void setDATA_URL(String DATA_URL) {
        this.DATA_URL = DATA_URL;
    }
}
