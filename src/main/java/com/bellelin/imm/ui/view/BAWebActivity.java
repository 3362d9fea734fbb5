/*
 * Opens a web page or a PDF whose address comes from the "HomeUrl" extra or the intent's data. PDF
 * links are served from the download folder, downloaded first if missing, then handed to
 * BAPdfActivity while this activity finishes. Other links load in a BAWebFragment added to the
 * layout. A receiver registered in onCreate hides the waiting dialog when the page-loaded
 * broadcast arrives, and finish returns the fragment's close parameters as the result.
 */
package com.bellelin.imm.ui.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import com.bellelin.basdk.utilites.BALogger;
import com.bellelin.imm.R;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.ui.fragment.BAWebFragment;
import com.bellelin.imm.ui.widget.BADownloadDialog;
import com.bellelin.imm.util.BAHttpFileDL;
import com.bellelin.imm.util.BAStaticPath;

import java.io.File;

/**
 * Web显示页。
 *
 */
public class BAWebActivity extends BABaseActivity {

    protected BAWebFragment webFragment;
    protected String url;
    protected String title;
    /**
     * Created on first use by getDownloadDialog and reused for every progress update.
     */
    private BADownloadDialog downloadDialog;

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only loadingPageOK is registered, so this is the only action handled.
            if (intent.getAction().equals("com.bellelin.imm.loadingPageOK")) {
                // 收到此消息时隐藏等待对话框
                getWaitingDialog().dismiss();
            }

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 注册收到"页面加载ok"消息的Receiver
        regist();
        // 设置显示视图
        setContentView(R.layout.im_activity_webview);
        // 将fragment添加到本Actvity中
        commitFragment();

        // 显示加载等待对话框
        getWaitingDialog().show();
    }

    /**
     * 初始化fragment并添加到父页面
     */
    private void commitFragment() {
        // 构造Fragment
        webFragment = new BAWebFragment();
        // 获取url
        url = getIntent().getStringExtra("HomeUrl");
        title = getIntent().getStringExtra("Title");
        // The extra takes precedence; the intent's data string is used only when the extra is
        // empty.
        if (TextUtils.isEmpty(url)) {
            url = getIntent().getDataString();
        }
        // Only the two case forms "pdf" and "PDF" are matched, checked on the trimmed address.
        if (url.trim().endsWith("pdf") || url.trim().endsWith("PDF")) {
            int lastIndex = url.lastIndexOf("/");
            // The file name is the text after the last '/': ".../docs/a.pdf" gives "a.pdf", stored
            // as DOWNLOAD_FOLDER + "a.pdf". If that file already exists, the download is skipped.
            String fileName = url.substring(lastIndex+1);
            String filePath = BAStaticPath.DOWNLOAD_FOLDER + fileName;
            try {
                File file = new File(filePath);
                if (file.exists()) {
                    toPdfActivity(filePath);
                } else {
                    BAHttpFileDL.downloadFile(url, filePath, new BAHttpFileDL.onFileDownloadListener() {
                        @Override
                        public void onDownloading(final int percent) {
                            getDownloadDialog().setPercent(percent);
                        }

                        @Override
                        public void onDownloadOK(String path) {
                            getDownloadDialog().dismiss();
                            BALogger.d("onDownloadOK file download ok");
                            // Opens the viewer and finishes this activity, which also sets the
                            // result in finish.
                            toPdfActivity(path);
                        }

                        @Override
                        public void onDownloadFailed() {
                            getDownloadDialog().dismiss();
                            String userName = BALoginInfos.getInstance().getUserName();
                            Log.e("onDownloadFailed", "file download failed, userName = " + userName + "   fileName = " + fileName);
                            getWaitingDialog().dismiss();
                            // On failure the activity closes; no web fragment was added on this
                            // branch, so no close parameters are returned.
                            finish();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 设置Fragment要显示的页面
            webFragment.setHomePage(url);
            // 隐藏Fragment后退键
            webFragment.hideBackBtn(false);
            // 设置fragment的标题
            webFragment.setOriginalTitleName("" + title);

            // 将Fragment添加到Actvity中
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // The fragment goes into R.id.ll_fragment of im_activity_webview, so setContentView
            // must run before commitFragment.
            fragmentTransaction.add(R.id.ll_fragment, webFragment);
            fragmentTransaction.commit();
        }

    }

    /**
     * 结束当前Activity。
     */
    @Override
    public void finish() {
        // 关闭当前Activiy时,传回App网页部分的请求的关闭参数
        Intent intent = new Intent();
        // 传回关闭参数
        if (webFragment != null)
            intent.putExtra("CloseParams", webFragment
                    .getCloseParams());
        // 设置页面传回结果
        setResult(Activity.RESULT_OK, intent);
        // 关闭当前Activiy
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 监听后退键
     */
    @Override
    public void onBackPressed() {
        // The fragment gets the first chance; a true return means it handled the back press and
        // the default behaviour is skipped.
        if(webFragment!=null){
            if( webFragment.onBackPressed()){
                //优先处理Fragment上的事物，如果fragment不需要处理back键，则执行默认的back过程。
                return;
            }
        }
        super.onBackPressed();

    }

    /**
     * 获取自定义的进度显示框
     */
    protected BADownloadDialog getDownloadDialog() {
        if (downloadDialog == null) {
            downloadDialog = new BADownloadDialog(this);
        }
        return downloadDialog;
    }

    private void toPdfActivity(String filePath) {
        Intent i = new Intent(this, BAPdfActivity.class);
        i.putExtra("path", filePath);
        this.startActivity(i);
        // Finishing goes through the overridden finish, so the caller still receives RESULT_OK.
        finish();
    }

    /**
     * 注册接受页面加载完毕的消息
     */
    private void regist() {
        // 注册页面加载ok消息
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bellelin.imm.loadingPageOK");
        // Registered before the layout and fragment exist, so the page-loaded broadcast can be
        // received as soon as loading starts. It is unregistered in onDestroy.
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销消息接收
        unregisterReceiver(receiver);
    }

}
