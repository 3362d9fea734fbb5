/*
 * Opens a local file in a TbsReaderView, with fallbacks to the photo and GIF viewers. onCreate
 * calls initRender, which shows a waiting dialog and starts a background thread that reads the
 * "filepath" extra. Paths under the encrypted attachment folder are first copied into the cache
 * directory, and the copy is passed to FileEnDecryptManager before opening. Other paths are opened
 * directly. Each UI change made from that thread goes back through runOnUiThread. onDestroy
 * deletes the cache copy and stops the reader.
 */
package com.bellelin.imm.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellelin.imm.R;
import com.bellelin.imm.application.IMLibsUtils;
import com.bellelin.imm.ui.widget.BAWaitingDialog;
import com.bellelin.imm.util.AntiShakeUtils;
import com.bellelin.imm.util.BAStaticPath;
import com.bellelin.imm.util.BAToastUtils;
import com.bellelin.imm.util.FileEnDecryptManager;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 文件详情界面
 */
public class BAFileReaderActivity extends BABaseActivity {
    /**
     * Created anew by each openFile call and stopped in onDestroy.
     */
    TbsReaderView readerView;
    @BindView(R.id.fl_view)
    FrameLayout frameLayout;
    /**
     * Cache copy of an encrypted file. It is set only on the encrypted path and deleted in
     * onDestroy.
     */
    private File tempFile;
    private BAWaitingDialog waitingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_file_reader);
        ButterKnife.bind(this);
        initTitleView(findViewById(R.ViewIds.view_attach_detail_title));
        initRender();
        // Tells the user whether the X5 kernel initialised, as recorded in
        // IMLibsUtils.isX5InitSuccess.
        String mess = IMLibsUtils.isX5InitSuccess ? getString(R.string.success) : getString(R.string.fail);
        BAToastUtils.showShortToast(getString(R.string.offlineFileKernelLoading) + mess);

        // The debug button is wired up but hidden. INVISIBLE still keeps its space in the title
        // layout.
        titleRightFun1.setVisibility(View.INVISIBLE);
        titleRightFun1.setText(getString(R.string.tbsdebug));
        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //防抖动
                if (AntiShakeUtils.isInvalidClick(view)) return;
                Intent intent = new Intent(BAFileReaderActivity.this, BAWebActivity.class);
                intent.putExtra("HomeUrl", "http://debugtbs.qq.com");
                intent.putExtra("Title", "TBS DEBUG");
                startActivity(intent);
            }
        });
    }

    private void initRender() {
        waitingDialog = new BAWaitingDialog(BAFileReaderActivity.this);
        waitingDialog.setTip(getString(R.string.decryption));
        waitingDialog.show();
        // File copying and the FileEnDecryptManager step run off the main thread, so a large file
        // does not block the UI while the dialog is shown.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception in this block goes to the catch below. That includes a missing
                    // extra, where contains is called on null. The catch dismisses the dialog and
                    // shows an error toast.
                    String filepath = getIntent().getStringExtra("filepath");
                    // Only paths containing the encrypted attachment folder take the copy step;
                    // every other path is opened as it is.
                    if (filepath.contains(BAStaticPath.ENCRYPT_ATTACH_FOLDER)) {
                        File file = new File(filepath);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                titleName.setText(file.getName());
                            }
                        });
                        // The copy is named after the source file and placed in the cache
                        // directory. FileEnDecryptManager then works on the copy, never on the
                        // file in the attachment folder.
                        tempFile = new File(getCacheDir(), file.getName());
                        copyFile(file, tempFile);
                        // A true result opens the copy. A false result dismisses the dialog and
                        // shows an error toast.
                        if (FileEnDecryptManager.getInstance().encrypt(tempFile.getAbsolutePath())) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!tempFile.getPath().isEmpty()) {
                                        waitingDialog.dismiss();
                                        openFile(tempFile.getPath());
                                        BAToastUtils.showShortToast(R.string.decryptionSuccess);
                                    } else {
                                        BAToastUtils.showShortToast(R.string.im_can_not_open_file);
                                    }
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    waitingDialog.dismiss();
                                    BAToastUtils.showShortToast(R.string.im_can_not_open_file);
                                }
                            });
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                waitingDialog.dismiss();
                                openFile(filepath);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            waitingDialog.dismiss();
                            BAToastUtils.showShortToast(R.string.im_can_not_open_file);
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        // deleteDir handles the copy whether it is a plain file or a directory.
        if (tempFile != null) {
            deleteDir(tempFile);
        }

        if (readerView != null) {
            readerView.onStop();
        }
        super.onDestroy();
    }

    private void openFile(String filepath) {
        readerView = new TbsReaderView(this, new TbsReaderView.ReaderCallback() {
            @Override
            public void onCallBackAction(Integer actionType, Object args_1, Object args_2) {

            }
        });
        Bundle bundle = new Bundle();
        bundle.putString("filePath", filepath);
        // Scratch folder named "temp" inside the cache directory, passed to the reader with the
        // file path.
        bundle.putString("tempPath", getCacheDir() + File.separator + "temp");
        // The lowercase extension is what decides the route. For example, "/a/Report.PDF" gives
        // "pdf", and a name with no dot gives "".
        String type = getFileType(filepath).toLowerCase();
        // preOpen reports whether the reader supports this type. Only then is the file opened in
        // it.
        boolean readerViewRet = readerView.preOpen(type, false);
        if (readerViewRet) {
            readerView.openFile(bundle);
        } else {
            // Unsupported types that look like images go to the photo viewer as a one-item list.
            // GIFs go to the GIF viewer. In both cases this screen then finishes.
            if (type.contains("jpg") || type.contains("png") || type.contains("jpeg") || type.contains("tmp")) {
                //图片详情
                Intent intent = new Intent(BAFileReaderActivity.this, BAPhotoViewActivity.class);//查看大图
                ArrayList<String> list = new ArrayList<>();
                list.add(filepath);
                intent.putStringArrayListExtra("source_image", list);
                startActivity(intent);
                finish();
            } else if (type.contains("gif")) {
                Intent intent = new Intent(BAFileReaderActivity.this, BAGifViewActivity.class);//查看gif
                intent.putExtra("source_image", filepath);
                startActivity(intent);
                finish();
            } else {
                BAToastUtils.showShortToast(getString(R.string.fileFormatsAreNotSupported));
            }
        }
        // The reader view is added to the layout on every route, including the fallbacks.
        frameLayout.addView(readerView);
    }

    // 获取文件类型
    private String getFileType(String name) {
        // Returns the text after the last dot, or "" for an empty name or a name without a dot.
        // For example, "x.tar.gz" gives "gz".
        String type = "";
        if ((TextUtils.isEmpty(name))) {
            return type;
        }
        int index = name.lastIndexOf('.');
        if (index <= -1) {
            return type;
        }
        type = name.substring(index + 1);
        return type;
    }

    /**
     * 文件复制
     *
     * @param srcFile  要复制的文件
     * @param destFile 目标文件
     */
    private void copyFile(File srcFile, File destFile) throws Exception {
        // Open and read errors are printed here and then passed on to the caller.
        try (
            // 源文件
            FileInputStream fis = new FileInputStream(srcFile);
            // 目标文件
            FileOutputStream fos = new FileOutputStream(destFile)) {
            // Copies in 8192-byte chunks. The last read may be shorter, so only len bytes are
            // written each time. Both streams are closed by try-with-resources.
            byte[] bufferArr = new byte[8192];// 缓冲数组
            int len;
            while ((len = fis.read(bufferArr)) != -1) {
                fos.write(bufferArr, 0, len);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * 删除文件；若为目录，先删除其中的文件
     */
    private static boolean deleteDir(File dir) {
        // A null argument returns false without touching the disk.
        if (dir == null) {
            return false;
        }

        // For a plain file the loop is skipped and only dir.delete runs.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            // 删除目录中的直接子项
            for (int i = 0; i < children.length; i++) {
                File f = new File(dir + File.separator + children[i]);
                f.delete();
            }
        }
        return dir.delete();
    }
}
