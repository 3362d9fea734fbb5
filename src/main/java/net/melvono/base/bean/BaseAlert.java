/*
 * Holds the content of a one-button alert: title, message, button text and an optional AlertDialog
 * listener. The shorter constructors fill a default Chinese title and button text.
 */
package net.melvono.base.bean;

import net.melvono.base.dialog.AlertDialog;

public class BaseAlert {

    private String title;
    private String msg;
    private String ok;
    private AlertDialog.OnButtonClickListener listener;

    /**
     * Message-only form; the listener is left null.
     */
    public BaseAlert(String msg) {
        this.title = "提示";
        this.msg = msg;
        this.ok = "好的";
        this.listener = null;
    }

    /**
     * Same defaults as the message-only form, but keeps the given listener.
     */
    public BaseAlert(String msg, AlertDialog.OnButtonClickListener listener) {
        this.title = "提示";
        this.msg = msg;
        this.ok = "好的";
        this.listener = listener;
    }

    /**
     * Every value is taken as given, nulls included, with no defaults applied.
     */
    public BaseAlert(String title, String msg, String ok, AlertDialog.OnButtonClickListener listener) {
        this.title = title;
        this.msg = msg;
        this.ok = ok;
        this.listener = listener;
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

    public AlertDialog.OnButtonClickListener getListener() {
        return listener;
    }

    public void setListener(AlertDialog.OnButtonClickListener listener) {
        this.listener = listener;
    }
}
