/*
 * Holds the content of an input prompt dialog: title, input hint, message, confirm and cancel
 * labels, and a PromptDialog listener for each button. The three-argument constructor fills a
 * default Chinese title and labels and leaves the cancel listener null. The seven-argument one
 * copies each value as given.
 */
package net.melvono.base.bean;

import net.melvono.base.dialog.PromptDialog;

public class BasePrompt {

    private String title;
    private String hint;
    private String msg;
    private String ok;
    private PromptDialog.OnButtonClickListener okListener;
    private String cancel;
    private PromptDialog.OnButtonClickListener cancelListener;

    /**
     * Hint comes before message. Both are String, so passing them in the wrong order compiles and
     * silently swaps them.
     */
    public BasePrompt(String hint, String msg, PromptDialog.OnButtonClickListener okListener) {
        this.title = "提示";
        this.hint = hint;
        this.msg = msg;
        this.ok = "确定";
        this.okListener = okListener;
        this.cancel = "取消";
        this.cancelListener = null;
    }

    /**
     * The order is title, hint, msg, then each button label followed by its listener.
     */
    public BasePrompt(String title, String hint, String msg, String ok, PromptDialog.OnButtonClickListener okListener, String cancel, PromptDialog.OnButtonClickListener cancelListener) {
        this.title = title;
        this.hint = hint;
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

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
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

    public PromptDialog.OnButtonClickListener getOkListener() {
        return okListener;
    }

    public void setOkListener(PromptDialog.OnButtonClickListener okListener) {
        this.okListener = okListener;
    }

    public String getCancel() {
        return cancel;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public PromptDialog.OnButtonClickListener getCancelListener() {
        return cancelListener;
    }

    public void setCancelListener(PromptDialog.OnButtonClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }
}
