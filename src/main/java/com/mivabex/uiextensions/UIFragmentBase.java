/*
 * Base fragment for the document screens: it holds the launch parameters, a presenter and flags
 * for the view and file-open state. onCreate sets up logging, builds the presenter, registers the
 * subclass's interface with it, checks the params, then shows a progress dialog while the license
 * is checked. Opening goes through openFile. It asks for storage permission and calls the
 * presenter once per cleared fileOpened flag. reOpenFile and onDetach clear that flag. setParams
 * must be called before onCreate, which reads params without a null check.
 */
package com.mivabex.uiextensions;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.mivabex.sdk.MRSDK;
import com.mivabex.sdk.MyPermissionManager;
import com.mivabex.sdk.common.Library;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;

import app.ui.fragment.LicenseCallback;
import app.reader.ui.settings.ProgressDialogHelper;
import app.ofd.freetext.util.PrefsHelper;

import java.io.File;
import java.util.Objects;

/**
 * 各个UIFragment的父类，封装管理一些控制参数
 */
public abstract class UIFragmentBase extends BaseFragment{
    public static String TAG = "UIFragmentBase";
    public static String getLogTag() {
        return TAG;
    }
    public UIFragmentPresenter presenter;
    /**
     * Set through setParams before onCreate; onCreate, the subclasses' onCreateView and
     * isOfdDocument all read it.
     */
    public Params params;
    public boolean permissionGranted = false;
    /**
     * When true, each onResume calls openFile; the fileOpened guard keeps repeat resumes from
     * opening the document again.
     */
    public boolean openFileOnResume = false;
    public boolean viewCreated = false;
    public String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    public static boolean isViewCreated(UIFragmentBase frag) {
        return frag.viewCreated;
    }
    /**
     * Volatile so a change is seen across threads; it is set before the presenter call, so a
     * failed open still leaves it true.
     */
    public volatile boolean fileOpened = false;
    public abstract UIFragmentInter getFragmentInter();
    public abstract void onLicenseError(int errCode);
    /**
     * 判断文档是否为OFD格式
     */
    public boolean isOfdDocument() {
        // Fails fast with a NullPointerException carrying this message when setParams was never
        // called.
        Objects.requireNonNull(params,  "params is null !!!");
        // In-memory bytes win over the path: with bytes present, only format code 1 counts as OFD,
        // whatever the path says.
        if (params.getFileBytes() != null){
            int type = params.getFileBytesFormat();
            return type == 1;
        }
        else{
            String filePath = params.getFilePath();
            File file = new File(filePath);
            // Path case is case-insensitive, e.g. "/sdcard/Report.OFD" gives name "report.ofd",
            // which ends with ".ofd", so true.
            String fileName = file.getName().toLowerCase();
            return fileName.endsWith(".ofd");
        }
    }
    /**
     * 配置屏幕方向
     */
    public void applyScreenOrientation() {
        // -1 means nothing stored, and the orientation is then left alone; any other stored value
        // goes to the activity unchanged.
        int screenOrientation = PrefsHelper.getInt(getActivity(), "TTS_SCREEN_ORIENTATION_SETTING", -1);
        if (screenOrientation != -1) {
            getActivity().setRequestedOrientation(screenOrientation);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtil.d(TAG, "onAttach() is called!");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MRSDK.setLocalLog(getActivity(), params.isDebug());
        LogUtil.init(getActivity());
        // The presenter must exist here, because the subclasses' onCreateView calls
        // presenter.setCtrler on it.
        presenter = new UIFragmentPresenter(getActivity());
        presenter.registerUIFragmentInter(getFragmentInter());
        presenter.checkParams(getActivity(), params);
        // The dialog is shown before the license check starts and is passed, with this fragment,
        // to the check's callback.
        AlertDialog progressDialog = ProgressDialogHelper.showProgressDialog(getActivity());
        progressDialog.show();
        Library.checkLicense(getActivity(), params.getSn(), params.getIp(), params.getPort(), new LicenseCallback(this, progressDialog));
    }
    @Override
    public void onDestroy() {
        // Unregisters whatever getFragmentInter returns now, so a subclass should return the same
        // instance it returned in onCreate.
        presenter.unRegisterUIFragmentInter(getFragmentInter());
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.d(TAG, "onDetach() is called!");
        if (true) {
            fileOpened = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (openFileOnResume) {
            LogUtil.d(TAG, "openFile() is called！onResume");
            openFile();
        }
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
    }
    /**
     * 打开文档
     */
    public synchronized void openFile(){
        LogUtil.d(TAG, "openFile() is called！isFileOpened=" + fileOpened);
        // Permission is requested on every call, even when the document is already open, and the
        // result overwrites permissionGranted.
        permissionGranted = MyPermissionManager.instance().requestPermission(getActivity(), storagePermissions);
        if (permissionGranted) {
            if (!fileOpened) {
                fileOpened = true;
                // The method is synchronized, so two callers cannot both pass the fileOpened
                // check; if the presenter reports failure, the hosting activity is finished.
                boolean res = this.presenter.openFile(getActivity(), params);
                if (!res) {
                    getActivity().finish();
                }
            }
        } else {
            Log.e(TAG, "----- 无存储读写权限 --------");
        }
    }

    /**
     * 重新打开文档
     */
    public void reOpenFile(){
        LogUtil.d(TAG, "reOpenFile() is called!");
        // Clearing the flag first lets openFile pass its guard and call the presenter again.
        fileOpened = false;
        openFile();
    }
    public void setParams(Params param) {
        this.params = param;
    }
}
