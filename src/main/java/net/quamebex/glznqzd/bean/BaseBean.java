package net.quamebex.glznqzd.bean;

/**
 * The envelope of every answer of the sub-app's back end: {code, msg, data}. data stays the raw
 * JSON text of the payload, which callers parse again into their own beans. The endpoints of the
 * xft/app APIs answer code "200" on success, those of the ms and access-control APIs code "0";
 * isSuccess accepts either.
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
        return "200".equals(code) || "0".equals(code);
    }
}
