package app.ui.fragment;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.UIFragmentBase;

/**
 * 授权成功后打开文件任务
 * 
 * 功能说明：
 * 1. 关闭提示对话框
 * 2. 初始化MRSDK
 * 3. 设置需要打开文件的标志
 * 4. 如果视图已创建，直接调用打开文件方法
 */
public class OpenFileAfterLicenseTask implements Runnable {
    public final LicenseCallback callback;

    /**
     * 构造函数
     * 
     * @param callback LicenseCallback实例
     */
    public OpenFileAfterLicenseTask(LicenseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // 关闭提示对话框
        this.callback.dialog.dismiss();
        // openFileOnResume is set before the view check. If the view is not yet created the flag
        // stays set for later; otherwise openFile also runs right away.
        try {
            // 初始化MRSDK
            this.callback.base.presenter.initMRSDK(this.callback.base.getActivity(), this.callback.base.params);
            // 设置需要打开文件的标志
            this.callback.base.openFileOnResume = true;
            // 如果视图已加载，则直接调用打开文件函数
            if (UIFragmentBase.isViewCreated(this.callback.base)) {
                LogUtil.d(UIFragmentBase.getLogTag(), "openFile() 视图已创建，执行打开文档操作");
                this.callback.base.openFile();
            }
        } catch (OFDException ex) {
            // On failure the flag is cleared so the file is not opened later. The activity is
            // finished in every failure case.
            this.callback.base.openFileOnResume = false;
            int errorCode = ex.getLastError();
            // Only a nonzero error whose message contains "license" (any case) goes to
            // onLicenseError. Everything else is logged with its stack trace.
            if (errorCode != 0 && ex.getMessage().toLowerCase().contains("License".toLowerCase())) {
                this.callback.base.onLicenseError(errorCode);
                LogUtil.e(UIFragmentBase.getLogTag(), "reason=" + this.callback.base.getString(R.string.license_sn_error_cache_tips));
            } else {
                LogUtil.exception(UIFragmentBase.getLogTag(), ex);
            }
            this.callback.base.getActivity().finish();
        }
    }
}
