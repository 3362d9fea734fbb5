/*
 * Holds the content of a two-button confirm dialog: title, message, confirm and cancel labels, and
 * a ConfirmDialog listener for each button. The short constructor needs only the message and
 * confirm listener. It fills a default Chinese title and labels and leaves the cancel listener
 * null. The full constructor copies all six values unchanged.
 */
package net.melvono.base.bean;

import net.melvono.base.dialog.ConfirmDialog;

public class BaseConfirm {

    private String title;//标题
    private String msg;//消息
    private String ok;//确定
    private ConfirmDialog.OnButtonClickListener okListener;
    private String cancel;//取消
    private ConfirmDialog.OnButtonClickListener cancelListener;

    /**
     * With this form, only the confirm button gets a callback.
     */
    public BaseConfirm(String msg, ConfirmDialog.OnButtonClickListener okListener) {
        this.title = "提示";
        this.msg = msg;
        this.ok = "确定";
        this.okListener = okListener;
        this.cancel = "取消";
        this.cancelListener = null;
    }

    /**
     * Each label is followed by its own listener: title, msg, ok, okListener, cancel,
     * cancelListener. Swapping the two String labels still compiles.
     */
    public BaseConfirm(String title, String msg, String ok, ConfirmDialog.OnButtonClickListener okListener, String cancel, ConfirmDialog.OnButtonClickListener cancelListener) {
        this.title = title;
        this.msg = msg;
        this.ok = ok;
        this.okListener = okListener;
        this.cancel = cancel;
        this.cancelListener = cancelListener;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getOk() {
        return ok;
    }

    public void setOk(String ok) {
        this.ok = ok;
    }

    public ConfirmDialog.OnButtonClickListener getOkListener() {
        return okListener;
    }

    public void setOkListener(ConfirmDialog.OnButtonClickListener okListener) {
        this.okListener = okListener;
    }

    public String getCancel() {
        return cancel;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public ConfirmDialog.OnButtonClickListener getCancelListener() {
        return cancelListener;
    }

    public void setCancelListener(ConfirmDialog.OnButtonClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }
}
