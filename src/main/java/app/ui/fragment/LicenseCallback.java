package app.ui.fragment;

import android.app.AlertDialog;

import com.mivabex.sdk.LicenseManager;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.UIFragmentBase;

/**
 * 授权回调处理
 * 
 * 功能说明：
 * 1. failed(int errorCode): 授权失败回调，处理授权相关错误或记录错误日志，
 *    然后在UI线程执行失败处理
 * 2. success(): 授权成功回调，在UI线程执行打开文件任务
 */
public class LicenseCallback implements LicenseManager.Callback {
    final public AlertDialog dialog;

    final public UIFragmentBase base;

    public LicenseCallback(UIFragmentBase base, AlertDialog dialog) {
        this.base = base;
        this.dialog = dialog;
    }

    /**
     * Errors whose message contains "license" (any case) go to onLicenseError; others are only
     * logged. Either way the failure ends with DismissAndFinishRunnable on the UI thread.
     */
    @Override
    public void failed(int errorCode) {
        String message = OFDException.getErrorMessage(errorCode);
        if (message.toLowerCase().contains("License".toLowerCase())) {
            this.base.onLicenseError(errorCode);
        } else {
            LogUtil.e(UIFragmentBase.getLogTag(), "errorMessage=" + message);
        }
        this.base.getActivity().runOnUiThread(new DismissAndFinishRunnable(this));
    }

    /**
     * Both outcomes go through runOnUiThread, because the tasks they post dismiss the dialog and
     * touch the activity.
     */
    @Override
    public void success() {
        this.base.getActivity().runOnUiThread(new OpenFileAfterLicenseTask(this));
    }
}
