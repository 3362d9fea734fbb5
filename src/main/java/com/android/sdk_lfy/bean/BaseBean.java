package com.android.sdk_lfy.bean;

/**
 * The envelope of the micro-app server's answers: code "0" is success, data is the payload (JSON).
 */
public class BaseBean {

    private String code;
    private String msg;
    private String data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return "0".equals(code);
    }
}
