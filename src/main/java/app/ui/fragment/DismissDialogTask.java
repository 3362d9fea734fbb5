/*
 * Runnable that dismisses the fragment's progress dialog, read from the field when it runs rather
 * than when it is created.
 */
package app.ui.fragment;

import android.app.AlertDialog;

import com.mivabex.uiextensions.UIFragment;

/**
 * 关闭弹窗任务
 * 
 * 功能说明：
 * 1. 关闭对话框
 */
public class DismissDialogTask implements Runnable {
    /** 展示弹窗的Fragment */
    public final UIFragment fragment;

    /**
     * 构造函数
     * 
     * @param fragment Fragment
     */
    public DismissDialogTask(UIFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // 关闭对话框
        AlertDialog progressDialog = fragment.progressDialog;
        // A null dialog means there is nothing to close.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
