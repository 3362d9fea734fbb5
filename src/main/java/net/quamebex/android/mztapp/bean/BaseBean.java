package net.quamebex.android.mztapp.bean;
/**
 * Envelope of every MZT service answer: {success, code, msg, data}. code "-1"/"-2" are the session
 * errors handled by ErrorCode; data is kept as its raw JSON text.
 */
public class BaseBean {
    private boolean success;
    private String code;
    private String msg;
    private String data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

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
}
