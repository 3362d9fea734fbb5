/*
 * Shows one attachment passed in the launching Intent and lets the user download, open, preview or
 * stop a transfer for it. An attachment whose ID is "ID_APP" is fetched over HTTP through the
 * inner MyCancelableFileDownload. Every other attachment registers this activity with the shared
 * download and upload managers, keyed by the attachment ID, and unregisters it in onDestroy.
 * Progress and result callbacks copy status and path into the held attachment and swap the status
 * button for the progress row and back. When the "fileprotect" config is "1", a finished download
 * is encrypted, and when "userdisableacceptfile" is also "1" files open in the in-app reader.
 */
package com.bellelin.imm.ui.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.filetransfer.download.BAFileDLManager;
import com.bellelin.basdk.filetransfer.download.BIFileDldListener;
import com.bellelin.basdk.filetransfer.upload.BAFileULManager;
import com.bellelin.basdk.filetransfer.upload.BIFileULDListener;
import com.bellelin.imm.R;
import com.bellelin.imm.upgrade.BAUpgrade;
import com.bellelin.imm.util.BAFileUtil;
import com.bellelin.imm.util.BAHttpFileDL;
import com.bellelin.imm.util.BAStaticPath;
import com.bellelin.imm.util.BAToastUtils;
import com.bellelin.imm.util.BAUtil;
import com.bellelin.imm.util.FileEnDecryptManager;

import java.io.File;
import java.io.IOException;

public class BAAttachDetailActivity extends BABaseActivity implements View.OnClickListener, BIFileDldListener,BIFileULDListener {

    /**
     * Extra key under which the caller puts a Parcelable BAAttach; onCreate reads it without
     * checking that it is present.
     */
    public static final String INTENT_KEY_ATTACH = "attach";
    public static final String INTENT_KEY_ATTACH_ID = "attachID";

    @BindView(R.id.iv_attach_type_icon)
    ImageView ivAttachTypeIcon;// 文件图片
    @BindView(R.id.tv_attach_name)
    TextView tvAttachName; // 文件名称
    @BindView(R.id.tv_attach_size)
    TextView tvAttachSize;// 文件大小
    @BindView(R.id.tv_attach_detail_info)
    TextView tvAttachDetailInfo; // 文件路径
    @BindView(R.id.tv_stop_btn)
    ImageView tvStopBtn;
    @BindView(R.id.tv_progress_info)
    TextView tvProgressInfo;
    @BindView(R.id.pb_progress_bar)
    ProgressBar pbProgressBar;
    @BindView(R.id.ll_progress_info)
    RelativeLayout llProgressInfo;
    @BindView(R.id.tv_attach_status)
    TextView tvAttachStatus; // 按钮（打开/下载）

    /**
     * Label most recently assigned through this field; the stop handler writes it back to the
     * button after cancelling a transfer.
     */
    private String status; // 按钮显示的文字
    private BAAttach attach; // 附件
    private String attachID;
    /**
     * Set in onCreate when the ID is "ID_APP"; such attachments skip the transfer managers and go
     * through startDownLoad instead.
     */
    private boolean isAppDownload;//是否是从app download里传过来的
    /**
     * Set on the UI thread by the first HTTP progress callback and cleared on HTTP success or
     * failure; onBackPressed uses it to decide whether to cancel and delete the partial file.
     */
    private boolean isDownloading;//区分是否正在下载
    /**
     * Replaced on each startDownLoad; setting its isCancel flag is how the stop button and back
     * press cancel the HTTP download.
     */
    private MyCancelableFileDownload cancelableFileDownload;//AppDownload的下载任务，用于取消下载

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_attach_detail);
        ButterKnife.bind(this);

        initTitleView(findViewById(R.id.view_attach_detail_title));
        attach = getIntent().getParcelableExtra(INTENT_KEY_ATTACH);
        attachID = attach.getId();
        if (attachID.equals("ID_APP")) {//softWare的ID为ID_APP
            isAppDownload = true;
        } else {
            isAppDownload = false;
        }
        // Listeners are keyed by attachID, so onDestroy must remove them with the same ID.
        if (!isAppDownload) {
            BAFileDLManager.getInstance().addListener(attachID, this);
            BAFileULManager.getInstance().addListener(attachID, this);
        }
        initUI();
        // The title back arrow goes through onBackPressed, so a running app download is cancelled
        // exactly as with the system back key.
        titleBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * A status other than 0 and 2, together with an existing file, counts as openable. In that
     * case the path row is shown and the label is preview or open-with, using the same two config
     * flags as isFileProtect. Otherwise the path row is hidden and the label is download.
     */
    private void initUI() {
        if (attach == null) {
            return;
        }
        titleName.setText(attach.getName());
        // Type 1 gets the folder icon, and clicks on it later show an unsupported-folder toast;
        // other types get an icon chosen from the file name.
        if (attach.getType() == 1) {
            ivAttachTypeIcon.setImageResource(R.drawable.im_file_folder);
        } else {
            ivAttachTypeIcon.setImageResource(BAFileUtil.getFileIconByName(this, attach.getName()));
        }
        tvAttachName.setText(attach.getName());

        tvAttachSize.setText(BAFileUtil.changFileSizeToString(attach.getSize()));

        // The progress row starts hidden; progress callbacks swap it with the status button.
        llProgressInfo.setVisibility(View.GONE);
        tvAttachStatus.setOnClickListener(this);
        tvStopBtn.setOnClickListener(this);

        boolean isFileExist = attach.isFileExist();

        status = "";

        if (attach.getStatus() != 0 && attach.getStatus() != 2 && isFileExist) {
            tvAttachDetailInfo.setText(changPath(attach.getPath()));

             String isEncrypt =   BAIM.getInstance().getLoginInfo().getConfig("fileprotect");
            String everyoneTransfer =  BAIM.getInstance().getLoginInfo().getConfig("userdisableacceptfile");
            if(isEncrypt.equals("1") && everyoneTransfer.equals("1")) {
                status = getString(R.string.im_file_preview);
            }else {
                status = getString(R.string.im_open_file_with_other_app);
            }

        } else {
            tvAttachDetailInfo.setVisibility(View.GONE);
            status = getString(R.string.im_text_download);
        }

        tvAttachStatus.setText(status);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_attach_status) {
            // For app downloads the file must exist and its status must be other than 0 and 2
            // before it is opened; otherwise the HTTP download starts.
            if (isAppDownload) {
                if (attach.isFileExist() && attach.getStatus() != 0 && attach.getStatus() != 2) {
                    openFile();
                } else {
                    startDownLoad();
                }

            } else {
                if (attach.isFileExist()) {
                    if (attach.getType() == 1) {
                        BAToastUtils.showShortToast(R.string.im_unsupported_open_folder);
                    } else {
                        openFile();
                    }

                } else {
                    // API 28 及以上下载到包名目录内
                    String folder;
                    // In both branches the encrypted variant of the folder is chosen when
                    // isFileProtect is true.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        folder = isFileProtect() ? BAStaticPath.PACK_ENCRYPT_ATTACH_FOLDER : BAStaticPath.PACK_ATTACH_FOLDER;
                    } else {
                        folder = isFileProtect() ? BAStaticPath.ENCRYPT_ATTACH_FOLDER : BAStaticPath.ATTACH_FOLDER;
                    }
                    // The name is appended unchanged, so isInsideFolder checks that the resolved
                    // path still lies under the folder before the path is stored and the download
                    // queued.
                    String filePath = folder + attach.getName();
                    if (!isInsideFolder(folder, filePath)) {
                        BAToastUtils.showShortToast(R.string.im_text_download_failed);
                        return;
                    }

                    // The path is stored on the attachment before queuing, so the manager and
                    // later callbacks know where the file goes.
                    attach.setPath(filePath);
                    BAFileDLManager.getInstance().addDownloadFile(attach, this);
                }
            }
        } else if (id == R.id.tv_stop_btn) {
            // Stop is sent to both managers and to any HTTP task, because this handler does not
            // track which transfer is running.
            BAFileDLManager.getInstance().stopDownload(attach);
            BAFileULManager.getInstance().stopUpload(attach);
            if (cancelableFileDownload != null) {
                cancelableFileDownload.isCancel = true;
            }
            // The stop button is disabled for 200 ms. Then the status button and its saved label
            // come back and the stop button is re-enabled.
            view.setEnabled(false);
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvAttachStatus.setVisibility(View.VISIBLE);
                    llProgressInfo.setVisibility(View.GONE);
                    tvAttachStatus.setText(status);
                    view.setEnabled(true);
                }
            }, 200);
        }
    }

    private void openFile() {
        // APK paths go to the installer, protected files go to BAFileReaderActivity through the
        // "filepath" extra, and anything else is opened by BAFileUtil.openFile.
        if (attach.getPath().endsWith(".apk") && !TextUtils.isEmpty(attach.getPath())) {
            BAUpgrade baUpgrade = new BAUpgrade(BAAttachDetailActivity.this);
            baUpgrade.install(attach.getPath());
        } else if (isFileProtect()) {
            Intent intent = new Intent(BAAttachDetailActivity.this, BAFileReaderActivity.class);
            intent.putExtra("filepath", attach.getPath());
            startActivity(intent);
        } else {
            BAFileUtil.openFile(this,attach.getPath());
        }
    }

    /**
     * 判断是否开启文件保护
     * @return
     */
    private boolean isFileProtect() {
        // Both config values must be exactly "1"; any other value turns protection off.
        String isEncrypt =   BAIM.getInstance().getLoginInfo().getConfig("fileprotect");
        String everyoneTransfer =  BAIM.getInstance().getLoginInfo().getConfig("userdisableacceptfile");
        return isEncrypt.equals("1") && everyoneTransfer.equals("1");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same attachID key that onCreate registered with.
        BAFileDLManager.getInstance().removeListener(attachID, this);
        BAFileULManager.getInstance().removeListener(attachID, this);
    }


    @Override
    public void onDownloadFailed(BAAttach attach, int errorCode) {
        // Status and path are copied from the manager's attachment so that later clicks act on the
        // updated state.
        this.attach.setStatus(attach.getStatus());
        this.attach.setPath(attach.getPath());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvAttachStatus.setVisibility(View.VISIBLE);
                llProgressInfo.setVisibility(View.GONE);
                status = getString(R.string.im_text_download);
                tvAttachStatus.setText(status);
            }
        });
    }

    @Override
    public void onDownloading(BAAttach attach, final int percent) {
        // View changes are wrapped in runOnUiThread, which runs them on the UI thread whichever
        // thread delivers the callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvAttachStatus.setVisibility(View.GONE);
                llProgressInfo.setVisibility(View.VISIBLE);
                // For example, percent 42 shows the downloading text followed by "(42%)" and sets
                // the bar to 42.
                String info = getResources().getString(R.string.im_text_downloading_progress) + "(" + percent + "%)";
                tvProgressInfo.setText(info);
                pbProgressBar.setProgress(percent);
            }
        });
    }

    @Override
    public void onDownloadOk(BAAttach attach) {
        this.attach.setStatus(attach.getStatus());
        this.attach.setPath(attach.getPath());
        onDLOK(attach);
    }

    /**
     * Shared by the manager and HTTP success paths. Only the "fileprotect" flag is checked here,
     * not both flags as in isFileProtect. The downloaded file is encrypted on the calling thread
     * before any UI update. If encryption fails, only a toast is shown and the progress row is
     * left as it was.
     */
    private void onDLOK(BAAttach attach) {
        String isEncrypt = BAIM.getInstance().getLoginInfo().getConfig("fileprotect");
        if (isEncrypt.equals("1")) {
            boolean encrypt = FileEnDecryptManager.getInstance().encrypt(new File(attach.getPath()).getAbsolutePath());
            if (encrypt) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isDownloading = false;
                        tvAttachStatus.setVisibility(View.VISIBLE);
                        llProgressInfo.setVisibility(View.GONE);
                        status = getString(R.string.im_file_preview);
                        tvAttachStatus.setText(status);
                        tvAttachDetailInfo.setVisibility(View.VISIBLE);
                        tvAttachDetailInfo.setText(changPath(attach.getPath()));
                        BAToastUtils.showShortToast(R.string.fileEncryptionVerifiedSuccessfully);
                    }
                });

            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BAToastUtils.showShortToast(R.string.fileEncryptionCheckFailed);
                    }
                });
            }
        } else {
            // Without protection the label becomes open-with and the shortened path is shown.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isDownloading = false;
                    tvAttachStatus.setVisibility(View.VISIBLE);
                    llProgressInfo.setVisibility(View.GONE);
                    tvAttachStatus.setText(R.string.im_open_file_with_other_app);
                    tvAttachDetailInfo.setVisibility(View.VISIBLE);
                    tvAttachDetailInfo.setText(changPath(attach.getPath()));
                }
            });
        }
    }

    @Override
    public void onUploadFailed(BAAttach attach, int errorCode) {
        this.attach.setStatus(attach.getStatus());
        this.attach.setPath(attach.getPath());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvAttachStatus.setVisibility(View.VISIBLE);
                llProgressInfo.setVisibility(View.GONE);
                // After a failed upload the label becomes open-with, not download.
                status = getString(R.string.im_open_file_with_other_app);
                tvAttachStatus.setText(status);
            }
        });
    }

    @Override
    public void onUploading(BAAttach attach, final int percent) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the HTTP task was cancelled, the download label is restored instead of
                // showing upload progress.
                if (cancelableFileDownload != null && cancelableFileDownload.isCancel) {
                    tvAttachStatus.setVisibility(View.VISIBLE);
                    llProgressInfo.setVisibility(View.GONE);
                    status = getString(R.string.im_text_download);
                    tvAttachStatus.setText(status);
                } else {
                    tvAttachStatus.setVisibility(View.GONE);
                    llProgressInfo.setVisibility(View.VISIBLE);
                    String info = getResources().getString(R.string.im_text_uploading_progress) + "(" + percent + "%)";
                    tvProgressInfo.setText(info);
                    pbProgressBar.setProgress(percent);
                }

            }
        });
    }

    @Override
    public void onUploadOk(BAAttach attach) {
        // Like onDownloadOk, the manager's status and path are copied before the label becomes
        // open-with.
        this.attach.setStatus(attach.getStatus());
        this.attach.setPath(attach.getPath());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvAttachStatus.setVisibility(View.VISIBLE);
                llProgressInfo.setVisibility(View.GONE);
                status = getString(R.string.im_open_file_with_other_app);
                tvAttachStatus.setText(status);
                tvAttachDetailInfo.setVisibility(View.VISIBLE);
                tvAttachDetailInfo.setText(changPath(attach.getPath()));
            }
        });
    }

    /**
     * Both paths go through getCanonicalPath, which resolves "." and "..", and the target must
     * start with the folder plus a separator. For example, folder "/d/x/" and name "../y" resolve
     * to "/d/x" and "/d/y", so the check fails. The separator also stops "/d/xz" from matching
     * "/d/x". An empty name resolves to the folder itself and is rejected, and an IOException also
     * rejects.
     */
    private boolean isInsideFolder(String folder, String filePath) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(filePath).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Replaces the external storage root wherever it appears with "/SDCard" for display, so
     * "<root>/Download/a.pdf" becomes "/SDCard/Download/a.pdf"; other paths are returned
     * unchanged.
     */
    private String changPath(String path) {
        String sdcardRoot = Environment.getExternalStorageDirectory().toString();
        path = path.replace(sdcardRoot, "/SDCard");
        return path;
    }

    /**
     * The URL is the attachment's extra data after BAUtil.replaceUrlParams, and the file is
     * written to the attachment's current path.
     */
    private void startDownLoad() {
        String extraData = attach.getExtraData();
        cancelableFileDownload = new MyCancelableFileDownload();
        BAHttpFileDL.downloadFile(BAUtil.replaceUrlParams(extraData), attach.getPath(), cancelableFileDownload);
    }


    @Override
    public void onBackPressed() {
        // During an app download, back sets the cancel flag, resets status to 0 and deletes the
        // file at the attachment path before closing; otherwise it only closes.
        if ((isAppDownload) && isDownloading) {
            cancelableFileDownload.isCancel = true;
            attach.setStatus(0);
            File file = new File(attach.getPath());
            file.delete();
            finish();
        } else {
            finish();
        }

    }

    /**
     * HTTP callback object for app downloads; its inherited isCancel flag is set by the stop
     * button and by back press.
     */
    private class MyCancelableFileDownload extends BAHttpFileDL.CancelableFileDownload {

        @Override
        public void onDownloading(final int percent) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isDownloading = true;
                    tvAttachStatus.setVisibility(View.GONE);
                    llProgressInfo.setVisibility(View.VISIBLE);
                    String info = getResources().getString(R.string.im_text_downloading_progress) + "(" + percent + "%)";
                    tvProgressInfo.setText(info);
                    pbProgressBar.setProgress(percent);
                }
            });
        }

        @Override
        public void onDownloadOK(String filePath) {
            // Success sets status 1 and stores the final path before the shared handling in
            // onDLOK.
            attach.setStatus(1);
            attach.setPath(filePath);
            onDLOK(attach);

        }

        @Override
        public void onDownloadFailed() {
            // Failure sets status 2, so the next click on the status button downloads again
            // instead of opening.
            attach.setStatus(2);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isDownloading = false;
                    tvAttachStatus.setVisibility(View.VISIBLE);
                    llProgressInfo.setVisibility(View.GONE);
                    tvAttachStatus.setText(R.string.im_text_download_failed);
                }
            });
        }

    }
}
