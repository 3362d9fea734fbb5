/*
 * Shows a workflow PDF in an embedded annotation viewer so the current handler can mark it up and
 * then submit, send back or take back the task. onCreate copies the values parsed from the
 * intent's "json" extra out of the CoreDataUtils singleton. init then wires the toolbar, reuses or
 * downloads the local file, builds the viewer fragment in showPdf and, on worker threads, loads
 * the common-opinion phrases and the user's signature image. Toolbar actions that need a saved
 * file set savePdfForSubmit and call save, and the viewer's onDocSaved callback runs the chosen
 * follow-up and clears the flag. Submission runs uploadData, then a node or people choice
 * (dialogs, or PersonSelectActivity2 through onActivityResult), then upLoadData, which uploads the
 * file and lets confirm post uploadMap. Annotations modified at or after uniqueIdCurrentDate are
 * stamped with the user's unique name before saves and submission, and with an empty taskId the
 * editing buttons are hidden and the file is only viewed.
 */
package com.jalsavio.liboa;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.LicenseManager;
import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.PDFDoc;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.uiextensions.Params;
import com.mivabex.uiextensions.UIFragment;
import com.mivabex.uiextensions.UIFragmentCommon;
import com.mivabex.uiextensions.annots.freetext.TypeWriterCallback;
import com.mivabex.uiextensions.annots.freetext.callout.CallOutModule;
import com.mivabex.uiextensions.annots.freetext.typeWriterImg.TypeWriterImageModule;
import com.mivabex.uiextensions.annots.freetext.typewriter.TypewriterModule;
import com.mivabex.uiextensions.annots.ink.InkModule;
import com.mivabex.uiextensions.annots.stamp.StampModule;
import com.mivabex.uiextensions.controls.propertybar.PropertyBar;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;
import com.mivabex.uiextensions.inksign.InkSignModule;
import com.github.barteksc.pdfviewer.PDFView;
import com.jalsavio.liboa.utils.CoreDataUtils;
import com.jalsavio.liboa.utils.DownloadUtil;
import com.jalsavio.liboa.utils.ImageTextUtils;
import com.jalsavio.liboa.utils.JsonUtil;
import quamebex.framework.mdp_app_framework.ShareUtil;
import com.jalsavio.liboa.vo.PersonVO;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as View.OnClickListener only for the send-back (ll_pdf7) and take-back (ll_pdf6) ids tested
 * in onClick; every other control gets its own anonymous listener in initView.
 */
public class OaSendPdfActivity extends AppCompatActivity implements View.OnClickListener {

    PDFView pdfView;
    /**
     * pdfView2 and pdfView3 are second renderings of the same local file through a separate PDF
     * view, both fixed at page 0 with swipe and double tap off; a tap on either sends the main
     * viewer back to page 0 through toFirst.
     */
    PDFView pdfView2;
    PDFView pdfView3;
    /**
     * rlPdfWindow appears when a task is open and the main viewer leaves page 0, rlPdfWindow2 in
     * the same case without a task; onPageChanged switches them and a tap on either returns to
     * page 0.
     */
    RelativeLayout rlPdfWindow;
    LinearLayout cotPage;
    RelativeLayout rlPageView;
    private LinearLayout ll_pdf1;
    private LinearLayout ll_pdf2;
    private LinearLayout ll_pdf3;
    private LinearLayout ll_pdf4;
    private LinearLayout ll_pdf5;
    private LinearLayout ll_pdf10;
    private LinearLayout ll_pdf11;
    ImageView tvUpload;
    private UIFragmentCommon uiFragment;

    private LinearLayout ll_operate;
    private ImageView iv_pdf1;
    private ImageView iv_pdf2;
    private ImageView iv_pdf3;
    private ImageView iv_pdf10;
    private ImageView iv_pdf9;

    /**
     * Server id of the PDF. It is the viewer document id, the key for the stored open time, and
     * the pdfId in uploadMap; after a successful upload it is replaced by the id the upload
     * service returns, so confirm posts the new file.
     */
    String fileId;
    String operate = "";
    String filepath = "";
    /**
     * Mirrors the viewer's own undo availability as reported through undoEnable(boolean); it is
     * forced to false after explicit saves, page changes and image typewriter mode switches.
     */
    boolean undoEnable = false;
    RelativeLayout rlPdfWindow2;

    private String fileUrl;
    private String uniqueUsername;
    private String indocId;
    private String taskId;
    /**
     * First time this task's file was opened on this device, read from or written to the
     * PdfOpenTime preference in initData.
     */
    private Date currentDate;
    /**
     * Threshold for tagging annotations as this user's: any annotation whose modified time is not
     * before it gets setUniqueID(uniqueUsername).
     */
    private Date uniqueIdCurrentDate;
    private String name;
    private String tacheKey;
    private String leader;
    private String jbmpExeId;
    private String authorization;
    private String refresh_token;
    private String uploadOssUrl;
    private String oaReceivePass;
    private String oaTakeBack;
    private String oaSendBack;
    private String oaGetBackNode;
    private String status;
    private String index;
    private String fileName;
    private String downloadDir = "Download";

    /**
     * Horizontal 0 to 100 dialog driven by the download percentage in getMergePdfFile.
     */
    ProgressDialog progressDialog;

    /**
     * Shared busy dialog for every network step and document open; its title is changed before
     * each show to name the running action.
     */
    ProgressDialog openDialog;

    /**
     * Becomes true once the user picks pencil, typewriter or signature image;
     * showWriteAdviceDialog then finishes without asking.
     */
    private boolean isWriteAdvice = false;
    /**
     * Follow-up to run in onDocSaved after a save: 1 confirm-and-leave dialog, 2 back out through
     * myBack, 3 pick people for IN_DOC_GKSRYCB, 4 remove the newest annotation on the current
     * page; -1 means no follow-up.
     */
    private int savePdfForSubmit = -1;
    /**
     * Set by follow-up 3 so onActivityResult forces nextNode to IN_DOC_GKSRYCB for the people
     * chosen; cleared when used.
     */
    private boolean isSendWork = false;

    private Params params;
    /**
     * While true, a confirmed single tap on the document opens adviceSelect to place an opinion at
     * the tap point; toggled by ll_pdf3.
     */
    private boolean isUnWriteAdvice = false;
    /**
     * Raw signature image from the server, without the date stamp; a non-null value is what
     * unlocks the ll_pdf10 signature button.
     */
    private Bitmap signBitmap = null;

    /**
     * Runs once from onCreate after the request fields are set. initView is outside the try, so a
     * failure there ends the activity, while failures in file loading, opinion loading or
     * signature loading are only logged; the last two start their own threads and return at once.
     */
    private void init() {
        initView();
        try {
            initData();
            getAllAdvices();
            initSignPic();
        } catch (Exception e) {
            Log.d("ssmess", "onCreate: " + e.getMessage());
        }
    }

    /**
     * Fetches the user's saved signature on a new thread. It downloads the image, writes today's
     * date onto it, stores the result as 01.png in the download directory and points params at
     * that file, so the signature-picture mode stamps the dated image. Any network, parsing or
     * file failure is caught and printed, leaving signBitmap as it was.
     */
    private void initSignPic() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient client = new OkHttpClient.Builder()
                            .retryOnConnectionFailure(true)
                            .connectTimeout(180, TimeUnit.SECONDS)
                            .readTimeout(180, TimeUnit.SECONDS)
                            .writeTimeout(180, TimeUnit.SECONDS)
                            .build();
                    // The signature lookup is a POST with an empty form body; the user is
                    // identified only through the Authorization and refresh-token headers.
                    Request request = new Request.Builder()
                            .addHeader("Authorization", authorization)
                            .addHeader("refresh-token", refresh_token)
                            .url(CoreDataUtils.getInstance().oaHostUrl + "/kong/kong-gateway/attendance-center/oasignature/getSignature")
                            .post(new FormBody.Builder().build())
                            .build();
                    Response response = client.newCall(request).execute();
                    String responseStr = response.body().string();
                    Map<String, Object> retMap = JsonUtil.getMapForJson(responseStr);
                    // A response counts as success only when its code field prints as "0"; any
                    // other code leaves signBitmap and params untouched.
                    if ("0".equals(retMap.get("code").toString())) {
                        Map<String, Object> dataMap = JsonUtil.getMapForJson(retMap.get("data").toString());
                        if (dataMap.get("fileId") != null && !dataMap.get("fileId").toString().isEmpty()) {
                            // The preview URL takes the token as an access_token query parameter,
                            // so the "bearer " prefix is stripped from the Authorization value
                            // first.
                            signBitmap = DownloadUtil.returnBitMap(CoreDataUtils.getInstance().oaHostUrl + "/kong/kong-gateway/api-netdisc/oss/preview/" + dataMap.get("fileId").toString() + "?access_token=" + authorization.replace("bearer ", ""));

                            // Draws today's date in yyyy-MM-dd form onto the signature. signBitmap
                            // keeps the undated image while only the dated copy is written to
                            // disk.
                            Bitmap newBit = ImageTextUtils.drawTextToBitmap(OaSendPdfActivity.this, signBitmap, new SimpleDateFormat("yyyy-MM-dd").format(new Date()).toString());

                            // The same file name is used on every call, so a new signature after
                            // returning from the template page overwrites the previous one.
                            File file = new File(DownloadUtil.isExistDir(downloadDir, OaSendPdfActivity.this) + "/01.png");

                            try {
                                BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(file));
                                // PNG is lossless, so the quality value 100 does not change the
                                // output.
                                newBit.compress(Bitmap.CompressFormat.PNG, 100, stream);
                                stream.flush();
                                stream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            // Placed signatures are shown 420 wide by 100 high. showPdf applies
                            // the same three settings to a new Params when signBitmap is already
                            // set at that point, so the values agree whichever of the two runs
                            // later.
                            params.setSignPicShowHeight(100);
                            params.setSignPicShowWidth(420);
                            params.setSignPicPath(DownloadUtil.isExistDir(downloadDir, OaSendPdfActivity.this) + "/01.png");
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }).start();
    }

    private void initView() {
        // Taken 5 seconds before the screen opens to allow for clock rounding. For example, if the
        // screen opens at 10:00:05 the threshold is 10:00:00, so an annotation modified at
        // 10:02:00 is tagged and one from an earlier session is not.
        uniqueIdCurrentDate = new Date(System.currentTimeMillis() - 5000);
        openDialog = new ProgressDialog(this);
        openDialog.setTitle("正在提交流程，请稍等。");
        progressDialog = new ProgressDialog(OaSendPdfActivity.this);
        progressDialog.setTitle("文件加载中...");
        // Horizontal style with max 100 so onDownloading can pass the percentage straight to
        // setProgress.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        ll_pdf1 = findViewById(R.id.ll_pdf1);
        ll_pdf2 = findViewById(R.id.ll_pdf2);
        ll_pdf3 = findViewById(R.id.ll_pdf3);
        ll_pdf4 = findViewById(R.id.ll_pdf4);
        ll_pdf5 = findViewById(R.id.ll_pdf5);
        ll_pdf10 = findViewById(R.id.ll_pdf10);
        ll_pdf11 = findViewById(R.id.ll_pdf11);

        ll_operate = findViewById(R.id.ll_operate);
        iv_pdf1 = findViewById(R.id.iv_pdf1);
        iv_pdf2 = findViewById(R.id.iv_pdf2);
        iv_pdf3 = findViewById(R.id.iv_pdf3);
        iv_pdf9  = findViewById(R.id.iv_pdf9);
        iv_pdf10  = findViewById(R.id.iv_pdf10);
        cotPage = findViewById(R.id.cot_page);
        tvUpload = findViewById(R.id.tv_upload);
        rlPdfWindow = findViewById(R.id.rl_pdf_window);
        rlPdfWindow2 = findViewById(R.id.rl_pdf_window2);
        pdfView = findViewById(R.id.pdfView);
        pdfView2 = findViewById(R.id.pdfView2);
        pdfView3 = findViewById(R.id.pdfView3);
        rlPageView = findViewById(R.id.rlPageView);
        // All four preview and overlay views share one action: jump the main viewer to page 0.
        pdfView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toFirst(v);
            }
        });
        pdfView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toFirst(v);
            }
        });
        rlPdfWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toFirst(v);
            }
        });
        rlPdfWindow2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toFirst(v);
            }
        });
        // The on-screen back control goes through fh, the same save-then-leave path as the
        // hardware back key.
        ll_pdf5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fh(null);
            }
        });
        // Runs before uiFragment exists, so only the tag and icon resets take effect; after this
        // every toggle tag holds false rather than null.
        closeEdit();

        ll_pdf10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Signature mode needs the image fetched by initSignPic; without it the user is
                // sent to the signature template page (ll_pdf11) by the toast text.
                if(signBitmap == null){
                    Toast.makeText(OaSendPdfActivity.this, "暂无可使用签字，请在签名模板中重新签字！", Toast.LENGTH_LONG).show();
                }else{
                    isWriteAdvice = true;
                    closeEdit();
                    iv_pdf10.setImageResource(R.drawable.ic_pdf10_check);
                    // Enters the viewer's signature-picture mode with the shared params, whose
                    // sign path and size were set when the signature loaded.
                    uiFragment.getUIFragmentPresenter().switchSignPicModel(params);
                }
            }
        });

        ll_pdf11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the signature template web page; request code 10000 makes onActivityResult
                // reload the signature when the page returns RESULT_OK.
                Intent intent = new Intent(OaSendPdfActivity.this, WebviewActivity.class);
                // The page receives the bare token, with the "bearer " prefix removed as in
                // initSignPic.
                intent.putExtra("url", CoreDataUtils.getInstance().oaHostUrl+"oa-h52/#/sign-page?token="+authorization.replace("bearer ", ""));
                intent.putExtra("title", "签名模板");
                intent.putExtra("jsClose", true);
                startActivityForResult(intent,10000);
            }
        });

        ll_pdf1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Set on every tap, including the tap that leaves pencil mode, so any use of
                    // the pencil counts as having written an opinion.
                    isWriteAdvice = true;
                    // The tag is the pencil's on/off state: a second tap while it is true leaves
                    // edit mode, any other tap switches the three toggle tags and icons to pencil.
                    if (ll_pdf1.getTag() != null && (Boolean) ll_pdf1.getTag()) {
                        closeEdit();
                    } else {

                        ll_pdf1.setTag(true);
                        ll_pdf2.setTag(false);
                        ll_pdf3.setTag(false);

                        iv_pdf1.setImageResource(R.drawable.ic_pdf1_check);
                        iv_pdf2.setImageResource(R.drawable.ic_pdf2);
                        iv_pdf3.setImageResource(R.drawable.ic_pdf33);
                        // Configures the viewer's ink tool before switching to it: black, 2.5
                        // thick, proportional scaling only. Stylus-only input is then turned off
                        // so finger strokes also draw.
                        InkModule crayonInkModule = (InkModule) uiFragment.getUiExtensionsManager().getModuleByName("Ink Module");
                        crayonInkModule.setThickness(2.5f);
                        crayonInkModule.setColor(Color.BLACK);
                        crayonInkModule.setProportionalScaleOnly(true);
                        uiFragment.getUIFragmentPresenter().switchPencilModel();
                        uiFragment.getOfdViewCtrl().setStylusEnable(false);
                    }
                }
        });

        ll_pdf2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    isWriteAdvice = true;
                    // A second tap on the typewriter saves the document without the loading dialog
                    // before leaving edit mode; the viewer's undo state no longer applies after
                    // that save.
                    if (ll_pdf2.getTag() != null && (Boolean) ll_pdf2.getTag()) {
                        params.setShowSaveLoadingDialog(false);  // 设置在文档保存时是否显示Loading对话框。
                        uiFragment.save();
                        undoEnable = false;
                        closeEdit();
                    } else {
                        ll_pdf1.setTag(false);
                        ll_pdf2.setTag(true);
                        ll_pdf3.setTag(false);

                        iv_pdf1.setImageResource(R.drawable.ic_pdf1);
                        iv_pdf2.setImageResource(R.drawable.ic_pdf2_check);
                        iv_pdf3.setImageResource(R.drawable.ic_pdf33);
                        // Switches to typewriter mode; the TypeWriterCallback set in showPdf
                        // clears this tag again after text is entered, so the next tap re-enters
                        // the mode instead of saving.
                        uiFragment.getUIFragmentPresenter().switchTypeWriterModel(uiFragment.getParams());
                        uiFragment.getUIFragmentPresenter().isContinueCreate(false);
                    }
            }
        });

        ll_pdf3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opinion insertion does not use a viewer edit mode. It only raises
                // isUnWriteAdvice so the next confirmed single tap opens adviceSelect, and a
                // second tap on the button turns it off.
                if (ll_pdf3.getTag() != null && (Boolean) ll_pdf3.getTag()) {
                    closeEdit();
                    isUnWriteAdvice = false;
                } else {
                    // Leaves any pencil or typewriter mode before arming insertion, so the tap
                    // reaches the tap listener rather than an editing tool.
                    closeEdit();
                    ll_pdf1.setTag(false);
                    ll_pdf2.setTag(false);
                    ll_pdf3.setTag(true);

                    iv_pdf1.setImageResource(R.drawable.ic_pdf1);
                    iv_pdf2.setImageResource(R.drawable.ic_pdf2);
                    iv_pdf3.setImageResource(R.drawable.ic_pdf33_check);

                    isUnWriteAdvice = true;

                    showToast("单击文档任意位置插入意见");
                }
            }
        });

        ll_pdf4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the newest annotation happens after the save completes: onDocSaved sees
                // 4 and deletes the last annotation on the current page.
                savePdfForSubmit = 4;
                uiFragment.save();
            }
        });
    }
    /**
     * Fallback phrases for commonAdviceSelect until getAllAdvices replaces them with the user's
     * saved opinions.
     */
    String[] strs = {"意见1", "意见2"};

    protected void initData() {
        // The open time is kept per fileId and only when a task is open. The first visit stores
        // now minus 5 seconds in yyyy-MM-dd HH:mm:ss form, later visits reuse it, and an
        // unparsable stored value is replaced as if it were the first visit.
        if (!TextUtils.isEmpty(taskId)) {
            String openTime = ShareUtil.getString(OaSendPdfActivity.this, "PdfOpenTime", fileId, "");
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            if (TextUtils.isEmpty(openTime)) {
                currentDate = new Date(System.currentTimeMillis() - 5000);
                ShareUtil.setString(OaSendPdfActivity.this, "PdfOpenTime", fileId, formatter.format(currentDate));
            } else {
                try {
                    currentDate = formatter.parse(openTime);
                } catch (ParseException e) {
                    currentDate = new Date(System.currentTimeMillis() - 5000);
                    ShareUtil.setString(OaSendPdfActivity.this, "PdfOpenTime", fileId, formatter.format(currentDate));
                }
            }
        }

        // Without a task the screen is read-only, so the pencil, typewriter, opinion, remove, back
        // and signature buttons are hidden.
        if (TextUtils.isEmpty(taskId)) {
            ll_pdf1.setVisibility(View.GONE);
            ll_pdf2.setVisibility(View.GONE);
            ll_pdf3.setVisibility(View.GONE);
            ll_pdf4.setVisibility(View.GONE);
            ll_pdf5.setVisibility(View.GONE);
            ll_pdf10.setVisibility(View.GONE);
        }


        // Runs after the buttons are set up because a file already on disk is shown synchronously
        // from here.
        getMergePdfFile();

    }

    /**
     * Returns the toolbar to its idle state: the viewer leaves any edit mode and the pencil,
     * typewriter, opinion and signature icons revert to unchecked.
     */
    private void closeEdit() {
        // The fragment is only created in showPdf, so early calls from initView skip the viewer
        // step.
        if(uiFragment != null) {
            uiFragment.endEditMode();
        }
        ll_pdf1.setTag(false);
        ll_pdf2.setTag(false);
        ll_pdf3.setTag(false);

        iv_pdf1.setImageResource(R.drawable.ic_pdf1);
        iv_pdf2.setImageResource(R.drawable.ic_pdf2);
        iv_pdf3.setImageResource(R.drawable.ic_pdf33);
        iv_pdf10.setImageResource(R.drawable.ic_pdf10);
    }


    /**
     * Gets a local copy of fileUrl: a file already in the download directory under the URL-derived
     * name is shown directly, otherwise it is downloaded first. The local path is stored under
     * "flutter." + taskId + "localFileUrl" in the FlutterSharedPreferences store. Exceptions are
     * swallowed, leaving the screen without a document.
     */
    private void getMergePdfFile() {
        try {
            // The local name comes from the URL, so the same URL always maps to the same cached
            // file and a file is reused across visits.
            File file = new File(DownloadUtil.isExistDir(downloadDir, this), DownloadUtil.getNameFromUrl(fileUrl));
            if (file.exists()) {
                showPdf(file.getAbsolutePath());
                ShareUtil.setString(OaSendPdfActivity.this, "FlutterSharedPreferences", "flutter."+taskId+"localFileUrl", file.getAbsolutePath());
            } else {
                progressDialog.show();
                // The download runs asynchronously; the listener below drives the progress dialog
                // and, on success, opens the viewer.
                DownloadUtil.get().download(OaSendPdfActivity.this, fileUrl, downloadDir, new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(File file) {
                        Log.i("注意", "下载成功");
                        progressDialog.dismiss();
                        // The preference write and showPdf, which adds the viewer fragment, are
                        // posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ShareUtil.setString(OaSendPdfActivity.this, "FlutterSharedPreferences","flutter."+taskId+"localFileUrl",file.getAbsolutePath());
                                showPdf(file.getAbsolutePath());
                            }
                        });
                    }

                    @Override
                    public void onDownloading(int progress) {
                        Log.i("注意", progress + "%");
                        // Receives percentages, matching the dialog's max of 100.
                        progressDialog.setProgress(progress);
                    }

                    @Override
                    public void onDownloadFailed() {
                        progressDialog.dismiss();
                        Toast.makeText(OaSendPdfActivity.this, "当前网络连接不稳定，请稍后重试！", Toast.LENGTH_SHORT).show();
                        finish();
                        Log.i("注意", "下载失败");
                    }
                });

            }
        } catch (Exception e) {
        }

    }

    /**
     * Builds the viewer for the local file: a fresh Params with display and tool defaults and a
     * typewriter callback, a fragment callback that configures modules and listeners once the view
     * exists, and the fragment transaction into R.id.ofdviewer. It also loads the same file into
     * the two page-0 preview views. A new call replaces uiFragment and params with new instances.
     */
    private void showPdf(String filepath) {
        // Stored for upLoadData, which uploads this same path after the viewer has saved into it.
        this.filepath = filepath;
        FragmentManager fragmentManager = getSupportFragmentManager();
        uiFragment = new UIFragmentCommon();
        ShareUtil.getString(getApplicationContext(), "FlutterSharedPreferences", "flutter.MIVABEX_KEY", "");
        String sn = ShareUtil.getString(getApplicationContext(), "FlutterSharedPreferences", "flutter.MIVABEX_SN", "");
        params = new Params();
        // Copies the signature settings when initSignPic finished before the file was ready;
        // otherwise initSignPic sets them on this Params when it completes.
        if (signBitmap != null) {
            try {
                params.setSignPicShowHeight(100);
                params.setSignPicShowWidth(420);
                params.setSignPicPath(DownloadUtil.isExistDir(downloadDir, OaSendPdfActivity.this) + "/01.png");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 选读项
        params.setDebug(true);
        // When no SN is stored under "flutter.MIVABEX_SN", the fixed literal is passed instead.
        params.setSn(sn.isEmpty() ? "YOUR_SDK_SN" : sn);
        params.setFilePath(filepath);
        params.setSaveAutoClose(false);
        // Without a server file id the viewer document id falls back to "1".
        params.setId(TextUtils.isEmpty(fileId) ? "1" : fileId);
        params.setNavigationEnable(true);
        params.setBookmarkEnable(true);
        params.setReadModuleEnable(true);
        params.setSearchEnable(true);
        // 设置默认预设画笔，画笔颜色，线条宽度
        params.setColor(Color.RED);
        params.setThickness(2.5f);
        // 设置在文档保存时是否显示Loading对话框。
        params.setShowSaveLoadingDialog(true);
        params.setPropertyMore(false);
        params.setTextReflowEnable(false);
        // Widens the touch area for picking an existing annotation to 20.
        params.setAnnotSelectTolerance(20);

        // After typed text is committed, tags this session's annotations on the current page, then
        // resets the typewriter toggle so the next ll_pdf2 tap starts a new entry rather than
        // saving.
        params.setTypewriterCallback(new TypeWriterCallback() {
            @Override
            public void onTextChanged(String s, boolean b, Bitmap bitmap) {
                Log.d("ssmess", "onTextChanged: " + s);
                // Tagging only applies to task documents; view-only screens skip straight to the
                // toggle reset.
                if (!TextUtils.isEmpty(taskId)) {
                    try {
                        int annotCount = uiFragment.getOfdViewCtrl().getDoc().getPage(uiFragment.getOfdViewCtrl().getCurrentPage()).getAnnotCount();
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        if (annotCount > 0) {
                            for (int index = 0; index < annotCount; index++) {
                                Annot annot = uiFragment.getOfdViewCtrl().getDoc().getPage(uiFragment.getOfdViewCtrl().getCurrentPage()).getAnnot(index);
                                // The annotation's date-time fields are joined into text and
                                // parsed with the yyyy-MM-dd HH:mm:ss pattern; SimpleDateFormat
                                // accepts unpadded fields, so an hour of 9 parses like 09.
                                Date eventDate = formatter.parse(annot.getModifiedDateTime().getYear() + "-" + annot.getModifiedDateTime().getMonth() + "-" + annot.getModifiedDateTime().getDay() + " " + annot.getModifiedDateTime().getHour() + ":" + annot.getModifiedDateTime().getMinute() + ":" + annot.getModifiedDateTime().getSecond());
                                // Annotations modified at or after the threshold are tagged; older
                                // ones keep whatever unique id they already had.
                                if (!eventDate.before(uniqueIdCurrentDate)) {//是本次点击编辑产生的笔迹
                                    annot.setUniqueID(uniqueUsername);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // An exception returns before the reset below, so ll_pdf2 keeps its active
                        // tag and icon.
                        return;
                    }
                }
                ll_pdf2.setTag(false);

                iv_pdf2.setImageResource(R.drawable.ic_pdf2);
            }
        });
        uiFragment.setParams(params);
        // 可选，监听UIExtensionsManager状态变化并作出响应。
        uiFragment.setUiFragmentCallback(new UIFragment.UIFragmentCallback() {

            @Override
            public void onViewCreated() {
                // Double tap zooms at most to factor 6, on a white background behind the pages.
                uiFragment.getOfdViewCtrl().setDoubleTapZoomMax(6);
                uiFragment.getOfdViewCtrl().setBackgroundColor(Color.WHITE);
                // 设置默认线宽
                InkSignModule inkSignModule = (InkSignModule) uiFragment.getUiExtensionsManager().getModuleByName("InkSign Module");
                inkSignModule.setThickness(2.5f);
                inkSignModule.setColor(Color.BLACK);

                // 设置默认字号
                TypewriterModule typewriterModule = (TypewriterModule) uiFragment.getUiExtensionsManager().getModuleByName("Typewriter Module");
                typewriterModule.setFontSize(16f);
                // Only fills in a font when the module has none, and the call out module gets the
                // same treatment below.
                if(TextUtils.isEmpty(typewriterModule.getCurrentFontName())) {
                    typewriterModule.setFontName(PropertyBar.PB_FONTNAMES[3]);
                }

                CallOutModule callOutModule = (CallOutModule) uiFragment.getUiExtensionsManager().getModuleByName("Call out Module");
                if(TextUtils.isEmpty(callOutModule.getCurrentFontName())) {
                    callOutModule.setFontName(PropertyBar.PB_FONTNAMES[3]);
                }
                // Sets the typewriter font to index 3 whatever the check above found, so the
                // conditional only matters for the call out module.
                typewriterModule.setFontName(PropertyBar.PB_FONTNAMES[3]);

                uiFragment.getOfdViewCtrl().registerDrawEventListener(new OFDViewCtrl.IDrawEventListener() {
                    @Override
                    public void onDraw(int nPageIndex, Canvas canvas) {
                        Log.e("onDraw", "" + nPageIndex);
                    }
                });

                uiFragment.getOfdViewCtrl().registerPageEventListener(new OFDViewCtrl.IPageEventListener() {
                    @Override
                    public void onPageVisible(int i) {
                        Log.d("TAG", "onPageVisible: ");

                    }

                    // When a page scrolls out of view on a task document, the file is saved
                    // without the loading dialog and this session's annotations on the page that
                    // left view are tagged.
                    @Override
                    public void onPageInvisible(int i) {
                        Log.d("TAG", "onPageInvisible: ");
                        undoEnable = false;
                        if (!TextUtils.isEmpty(taskId)) {

                            params.setShowSaveLoadingDialog(false);  // 设置在文档保存时是否显示Loading对话框。

                            // Saving here also fires onDocSaved; with savePdfForSubmit at -1 that
                            // callback does nothing further.
                            uiFragment.save();

                            try {
                                int annotCount = uiFragment.getOfdViewCtrl().getDoc().getPage(i).getAnnotCount();
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                if (annotCount > 0) {
                                    for (int index = 0; index < annotCount; index++) {
                                        Annot annot = uiFragment.getOfdViewCtrl().getDoc().getPage(i).getAnnot(index);
                                        Date eventDate = formatter.parse(annot.getModifiedDateTime().getYear() + "-" + annot.getModifiedDateTime().getMonth() + "-" + annot.getModifiedDateTime().getDay() + " " + annot.getModifiedDateTime().getHour() + ":" + annot.getModifiedDateTime().getMinute() + ":" + annot.getModifiedDateTime().getSecond());
                                        if (!eventDate.before(uniqueIdCurrentDate)) {//是本次点击编辑产生的笔迹
                                            annot.setUniqueID(uniqueUsername);
                                        }
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }
                    }

                    @Override
                    public void onPageChanged(int i, int i1) {
                        if (!TextUtils.isEmpty(taskId)) {
                            closeEdit();
                        }
                        Log.d("TAG", "onPageChanged: ");
                        // On page 0 the overlays are hidden and, for a task, pencil and typewriter
                        // are made visible again.
                        if (uiFragment.getOfdViewCtrl().getCurrentPage() == 0) {
                            rlPdfWindow.setVisibility(View.INVISIBLE);
                            rlPdfWindow2.setVisibility(View.INVISIBLE);
                            if (!TextUtils.isEmpty(taskId)) {
                                ll_pdf1.setVisibility(View.VISIBLE);
                                ll_pdf2.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (!TextUtils.isEmpty(taskId)) {
                                rlPdfWindow.setVisibility(View.VISIBLE);
                            } else {
                                rlPdfWindow2.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onPageJumped() {
                        Log.d("TAG", "onPageJumped: ");
                    }
                });
                // Presenter callbacks mostly log mode changes. The undo callback keeps undoEnable
                // in step with the viewer, and switching to image typewriter mode clears it.
                uiFragment.getUIFragmentPresenter().registerUIFragmentInter(new UIFragmentInter() {

                    @Override
                    public void inkSignDone(int i) {
                        Log.d("ssmess", "inkSignDone: 切换手写模式");

                    }

                    @Override
                    public void switchTypeWriterModelDone(int i, boolean b) {
                        super.switchTypeWriterModelDone(i, b);
                        Log.d("ssmess", "inkSignDone: 切换打字机模式");

                    }

                    @Override
                    public void switchTypeWriterImgModelDone(int i, boolean b, boolean b1) {
                        super.switchTypeWriterImgModelDone(i, b, b1);
                        Log.d("ssmess", "inkSignDone: 切换打字机图片模式");
                        undoEnable = false;
                    }

                    @Override
                    public void switchSignPicModelDone() {
                        super.switchSignPicModelDone();
                    }

                    @Override
                    public void undoEnable(boolean enable) {
                        Log.d("ssmess", "undoEnable: " + enable);
                        undoEnable = enable;
                    }
                });


                uiFragment.getOfdViewCtrl().registerDocEventListener(new OFDViewCtrl.IDocEventListener3() {
                    @Override
                    public void onDocWillOpen() {
                        Log.e("IDocEventListener3", "onDocWillOpen: ");
                    }

                    @Override
                    public void onDocOpened(PDFDoc pdfDoc, int i) {
                        openDialog.dismiss();
                        Log.e("IDocEventListener3", "onDocOpened: ");
                    }

                    @Override
                    public void onDocWillClose(PDFDoc pdfDoc) {
                        openDialog.dismiss();
                        Log.e("IDocEventListener3", "onDocWillClose: ");
                    }

                    @Override
                    public void onDocClosed(PDFDoc pdfDoc, int i) {
                        Log.e("IDocEventListener3", "onDocClosed: ");
                        // A close caused by myBack through onBackPressed ends the activity; other
                        // closes leave it open.
                        if (isfinish == true) {
                            finish();
                        }
                    }

                    @Override
                    public void onDocWillSave(PDFDoc pdfDoc) {
                        Log.e("IDocEventListener3", "onDocWillSave: ");
                    }

                    @Override
                    public void onDocSaved(PDFDoc pdfDoc, int i) {
                        Log.e("IDocEventListener3", "onDocSaved: ");

                    }

                    // Dispatches the follow-up recorded in savePdfForSubmit once a save completes.
                    // Each branch resets the flag first, so saves started inside a branch (such as
                    // in case 4) arrive here with -1 and do not loop.
                    @Override
                    public void onDocSaved(PDFDoc pdfDoc, Object o, int i) {
                        Log.e("IDocEventListener3", "onDocSaved: ");
                        if (savePdfForSubmit == 1) {
                            savePdfForSubmit = -1;
                            showWriteAdviceDialog(tvUpload);
                        } else if (savePdfForSubmit == 2) {
                            savePdfForSubmit = -1;
                            myBack();
                        } else if (savePdfForSubmit == 3) {
                            isSendWork = true;
                            savePdfForSubmit = -1;
                            gotoSelectPeople("","IN_DOC_GKSRYCB");
                        } else if (savePdfForSubmit == 4) {
                            savePdfForSubmit = -1;
                            try {
                                int annotCount = uiFragment.getOfdViewCtrl().getDoc().getPage(uiFragment.getOfdViewCtrl().getCurrentPage()).getAnnotCount();
                                Log.d("清除笔迹", "onDocOpened----------annotCount===" + annotCount);
                                if (annotCount > 0) {
                                    // The highest index is treated as the newest. For example,
                                    // with 3 annotations the one at index 2 is removed.
                                    int index = annotCount - 1;
                                    if (index >= 0) {
                                        Annot annot = uiFragment.getOfdViewCtrl().getDoc().getPage(uiFragment.getOfdViewCtrl().getCurrentPage()).getAnnot(index);
                                        uiFragment.getOfdViewCtrl().getDoc().getPage(uiFragment.getOfdViewCtrl().getCurrentPage()).removeAnnot(annot);
                                    }

                                    params.setShowSaveLoadingDialog(false);  // 设置在文档保存时是否显示Loading对话框。
                                    // Second save after the removal; savePdfForSubmit is already
                                    // -1, so its onDocSaved callback ends without action.
                                    uiFragment.save();

                                    RectF rectF = new RectF();
                                    rectF.left = 0;
                                    rectF.top = 0;
                                    rectF.right = uiFragment.getOfdViewCtrl().getPageViewWidth(uiFragment.getOfdViewCtrl().getCurrentPage());
                                    rectF.bottom = uiFragment.getOfdViewCtrl().getPageViewHeight(uiFragment.getOfdViewCtrl().getCurrentPage());
                                    Rect rect = new Rect();
                                    rectF.roundOut(rect);
                                    // Grows the whole-page refresh rectangle by 10 pixels on every
                                    // side before redrawing, then invalidates the page area and
                                    // the full view so the removed annotation disappears at once.
                                    rect.inset(-10, -10);
                                    uiFragment.getOfdViewCtrl().refresh(uiFragment.getOfdViewCtrl().getCurrentPage(), rect);
                                    uiFragment.getOfdViewCtrl().invalidate(AppDmUtil.rectFToRect(rectF));
                                    uiFragment.getOfdViewCtrl().invalidate();

                                    closeEdit();
                                }
                            } catch (OFDException e) {
                                e.printStackTrace();
                            }
                        }


                    }
                });
                //双击事件
                uiFragment.getOfdViewCtrl().
                        registerDoubleTapEventListener(iDoubleTapEventListener);

                uiFragment.getOfdViewCtrl().setPageLayoutMode(2);

                // Whether placing the signature image succeeds or fails, the signature button's
                // icon returns to unchecked.
                StampModule stampModule = (StampModule) uiFragment.getUiExtensionsManager().getModuleByName("Sign Image Module");
                stampModule.setCallback(new StampModule.Callback() {
                    @Override
                    public void onSucc() {
                        LogUtil.d("TAGStampModule", "签名图片 添加成功！！！");
                        iv_pdf10.setImageResource(R.drawable.ic_pdf10);
                    }

                    @Override
                    public void onFail() {
                        LogUtil.d("TAGStampModule", "签名图片 添加失败！！！");
                        iv_pdf10.setImageResource(R.drawable.ic_pdf10);
                    }
                });
            }

            @Override
            public void onMenuChange(boolean b) {

            }

        });
        // 将 fragment 添加到 activity 中
        fragmentManager.beginTransaction()
                .add(R.id.ofdviewer, uiFragment)
                .commit();
        Log.d("ssmess", "showPdf: 显示");
        // Both preview views show page 0 of the same file with annotations not rendered, so they
        // show the underlying page 0 content.
        pdfView2.fromFile(new File(this.filepath))
                .defaultPage(0)
                .enableSwipe(false)
                .enableDoubletap(false)
                .fitEachPage(true)
                .enableAnnotationRendering(false)
                .load();
        pdfView3.fromFile(new File(this.filepath))
                .defaultPage(0)
                .enableSwipe(false)
                .enableDoubletap(false)
                .fitEachPage(true)
                .enableAnnotationRendering(false)
                .load();
    }


    /**
     * @param string 图片base64编码
     * @return
     */
    //把base64转换成bitmap
    public static Bitmap convertStringToIcon(String string) {
        // Decodes standard Base64 text into a bitmap. Any exception, such as invalid Base64,
        // yields null. Decoded bytes that do not form an image also give null through
        // decodeByteArray.
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(string, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                    bitmapArray.length);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Jumps the main viewer to page 0. Exceptions, including taps before uiFragment exists, are
     * ignored.
     */
    public void toFirst(View view) {
        try {
            uiFragment.getOfdViewCtrl().gotoPage(0);
        } catch (Exception e) {

        }
    }

    /**
     * Starts the leave sequence: saving first, then onDocSaved sees 2 and calls myBack, so the
     * user's marks are written before the screen closes.
     */
    public void fh(View view) {
        savePdfForSubmit = 2;

        uiFragment.save();
    }

    /**
     * Leaves the screen after the save from fh. Without a task it finishes directly. With a task
     * it marks isfinish and asks the fragment to go back so that onDocClosed finishes the
     * activity, then tags this session's annotations on the current page.
     */
    private void myBack() {
        if (TextUtils.isEmpty(taskId)) {
            finish();
        } else {
            try {
                isfinish = true;
                params.setShowSaveLoadingDialog(false);  // 设置在文档保存时是否显示Loading对话框。
                // onDocClosed checks isfinish, which is set just above, to finish the activity
                // once the document closes.
                uiFragment.onBackPressed();
            } catch (Exception e) {
                // If the fragment cannot go back, the activity finishes immediately and skips the
                // tagging below.
                finish();
                return;
            }
            try {
                int annotCount = uiFragment.getOfdViewCtrl().getDoc().getPage(uiFragment.getOfdViewCtrl().getCurrentPage()).getAnnotCount();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                if (annotCount > 0) {
                    for (int index = 0; index < annotCount; index++) {
                        Annot annot = uiFragment.getOfdViewCtrl().getDoc().getPage(uiFragment.getOfdViewCtrl().getCurrentPage()).getAnnot(index);
                        Date eventDate = formatter.parse(annot.getModifiedDateTime().getYear() + "-" + annot.getModifiedDateTime().getMonth() + "-" + annot.getModifiedDateTime().getDay() + " " + annot.getModifiedDateTime().getHour() + ":" + annot.getModifiedDateTime().getMinute() + ":" + annot.getModifiedDateTime().getSecond());
                        if (!eventDate.before(uniqueIdCurrentDate)) {//是本次点击编辑产生的笔迹
                            annot.setUniqueID(uniqueUsername);
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Runs as follow-up 1 after a save. A user who already used a writing tool leaves at once;
     * otherwise a yes/no dialog asks before leaving, and "no" only closes the dialog.
     */
    private void showWriteAdviceDialog(View view) {
        if (isWriteAdvice) {
            finish();
        } else {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        finish();
                    } else {
                        dialog.dismiss();
                    }
                }
            };
            android.app.AlertDialog alertDialog = builder.create();
            alertDialog.setTitle(R.string.dialog_title);
            alertDialog.setMessage("还未签署意见，是否确认保存？");
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "是", listener);
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "否", listener);
            alertDialog.show();
        }
    }

    /**
     * Prepares submission: saves without the loading dialog, tags this session's annotations on
     * the current page, then starts a new uploadMap with the document, task, step and file ids.
     * Any earlier map, with its nextNode or handleUser, is replaced.
     */
    private void initUploadData() {
        params.setShowSaveLoadingDialog(false);  // 设置在文档保存时是否显示Loading对话框。
        uiFragment.save();
        try {
            int annotCount = uiFragment.getOfdViewCtrl().getDoc().getPage(uiFragment.getOfdViewCtrl().getCurrentPage()).getAnnotCount();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            if (annotCount > 0) {
                for (int index = 0; index < annotCount; index++) {
                    Annot annot = uiFragment.getOfdViewCtrl().getDoc().getPage(uiFragment.getOfdViewCtrl().getCurrentPage()).getAnnot(index);
                    Date eventDate = formatter.parse(annot.getModifiedDateTime().getYear() + "-" + annot.getModifiedDateTime().getMonth() + "-" + annot.getModifiedDateTime().getDay() + " " + annot.getModifiedDateTime().getHour() + ":" + annot.getModifiedDateTime().getMinute() + ":" + annot.getModifiedDateTime().getSecond());
                    if (!eventDate.before(uniqueIdCurrentDate)) {//是本次点击编辑产生的笔迹
                        annot.setUniqueID(uniqueUsername);
                    }
                }
            }
        } catch (Exception e) {

        }
        // pdfId is the pre-upload id here; upLoadData overwrites it with the id of the uploaded
        // file before confirm sends the map.
        uploadMap = new HashMap<>();
        uploadMap.put("indocId", indocId);
        uploadMap.put("taskId", taskId);
        uploadMap.put("tacheKey", tacheKey);
        uploadMap.put("pdfId", fileId);
    }

    /**
     * Chooses how the next workflow step is picked before uploading. A single END node or an END
     * step uploads directly. A main leader at GKSRYY or LDPS gets the default-handler
     * confirmation. Otherwise, with nodes known (and not a non-leader at GKSRYY), the user picks a
     * node. A non-leader at GKSRYY is routed to IN_DOC_ZHKGD with its default handlers, and
     * anything else uploads with an empty nextNode.
     */
    public void uploadData(View view) {

        initUploadData();
        // Starts with no next node and choice 0, matching the preselected first row in
        // selectNodePeople.
        uploadMap.put("nextNode", "");
        yourChoice = 0;
        // A node list holding only "END" means the flow ends here, so no person needs to be
        // chosen.
        if (CoreDataUtils.getInstance().nodeKey != null && CoreDataUtils.getInstance().nodeKey.size() == 1 && "END".equals(CoreDataUtils.getInstance().nodeKey.get(0))) {
            upLoadData();
        } else if (tacheKey != null && tacheKey.toString().contains("END")) {
            upLoadData();
        } else {
            // Example: leader "mainLeader", tacheKey "IN_DOC_LDPS" and a non-empty node list enter
            // this branch and then the inner confirmation for IN_DOC_GKSRYCB; a non-leader at
            // "IN_DOC_LDPS" gets the node picker instead.
            if (!CoreDataUtils.getInstance().nodeName.isEmpty() && ("mainLeader".equals(leader) || !"IN_DOC_GKSRYY".equals(tacheKey))) {
                if ("mainLeader".equals(leader) && ("IN_DOC_GKSRYY".equals(tacheKey) || "IN_DOC_LDPS".equals(tacheKey))) {
                    showConfirmSuccess("IN_DOC_GKSRYCB");
                } else {
                    selectNodePeople();
                }
            } else {
                // A non-leader at GKSRYY always goes to IN_DOC_ZHKGD, and the default handlers are
                // fetched for that node.
                if (!"mainLeader".equals(leader) && "IN_DOC_GKSRYY".equals(tacheKey)) {
                    uploadMap.put("nextNode", "IN_DOC_ZHKGD");
                    openDialog.setTitle("加载中...");
                    openDialog.show();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String url = CoreDataUtils.getInstance().oaHostUrl + "/kong/kong-gateway/attendance-center/common/getNodeDefaultUserAndSelectUser/IN_DOC/IN_DOC_ZHKGD/" + CoreDataUtils.getInstance().id;
                            OkHttpClient client = new OkHttpClient.Builder()
                                    .retryOnConnectionFailure(true)
                                    .connectTimeout(180, TimeUnit.SECONDS)
                                    .readTimeout(180, TimeUnit.SECONDS)
                                    .writeTimeout(180, TimeUnit.SECONDS)
                                    .build();
                            Request request = new Request.Builder()
                                    .addHeader("X-Username", CoreDataUtils.getInstance().uniqueUsername)
                                    .addHeader("Authorization", CoreDataUtils.getInstance().authorization)
                                    .addHeader("refresh-token", CoreDataUtils.getInstance().refresh_token)
                                    .url(url)
                                    .get()
                                    .build();
                            try {
                                String responseStr = client.newCall(request).execute().body().string();
                                openDialog.dismiss();
                                Map<String, Object> map = JsonUtil.getMapForJson(responseStr);
                                // Every "userId" in the data text is renamed to "id" before the
                                // optionalUser list is read into PersonVO objects.
                                List<PersonVO> list1 = JsonUtil.listFromJson(JsonUtil.toString(map.get("data").toString().replace("userId", "id"), "optionalUser"), PersonVO.class);
                                String userStr1 = "";
                                // Joins user names with commas and no trailing comma. Two people
                                // with user names a and b give "a,b" and one gives "a".
                                for (int i = 0; i < list1.size(); i++) {
                                    userStr1 += list1.get(i).getUserName() + (i != list1.size() - 1 ? "," : "");
                                }
                                String userStr2 = "";
                                for (int i = 0; i < list1.size(); i++) {
                                    userStr2 += list1.get(i).getName() + (i != list1.size() - 1 ? "," : "");
                                }
                                // With no default handler the user falls back to picking a node
                                // and people by hand.
                                if (userStr1.isEmpty()) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            selectNodePeople();
                                        }
                                    });
                                } else {
                                    final String finalUserStr1 = userStr1;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            uploadMap.put("handleUser", finalUserStr1);
                                            upLoadData();
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                openDialog.dismiss();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(OaSendPdfActivity.this, "当前网络连接不稳定，请稍后重试！", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    }).start();
                } else {
                    // Reached when the node list is empty and the step is not a non-leader at
                    // GKSRYY; the upload goes ahead with nextNode still empty.
                    upLoadData();
                }
            }
        }
    }

    /**
     * Holds whichever confirmation dialog is showing, either the success notice or the
     * default-handler prompt, so button handlers and the delayed handler can dismiss it.
     */
    private AlertDialog normalDialog = null;

    /**
     * Lets the user choose the next node. nodeName supplies the labels and nodeKey, at the same
     * index, the value stored as nextNode. Depending on that key and the user's organisation code,
     * the flow then opens department selection, uploads directly for END, or opens people
     * selection.
     */
    public void selectNodePeople() {
        String[] items = CoreDataUtils.getInstance().nodeName.toArray(new String[CoreDataUtils.getInstance().nodeName.size()]);
        AlertDialog.Builder singleChoiceDialog = new AlertDialog.Builder(this);
        singleChoiceDialog.setTitle("下一环节");
        // 第二个参数是默认的选项
        singleChoiceDialog.setSingleChoiceItems(items, 0,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Records the highlighted row; the positive button reads it, so a dialog
                        // confirmed without touching the list uses the preset choice.
                        yourChoice = which;
                    }
                });
        singleChoiceDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (yourChoice != -1) {
                            uploadMap.put("nextNode", CoreDataUtils.getInstance().nodeKey.get(yourChoice));
                            // The intent's "json" extra is parsed again to read userOrgCode; only
                            // that exact code combined with node XGDWCB switches to department
                            // selection, whose orgList is added in onActivityResult.
                            if ("350102003002".equals(JsonUtil.getMapForJson(getIntent().getStringExtra("json")).get("userOrgCode").toString())&&"XGDWCB".equals(uploadMap.get("nextNode"))) {
                                gotoSelectDept(CoreDataUtils.getInstance().nodeName.get(yourChoice), CoreDataUtils.getInstance().nodeKey.get(yourChoice));
                            } else {
                                // The END node needs no handler, so the upload starts straight
                                // away.
                                if ("END".equals(CoreDataUtils.getInstance().nodeKey.get(yourChoice))) {
                                    upLoadData();
                                } else {
                                    gotoSelectPeople(CoreDataUtils.getInstance().nodeName.get(yourChoice), CoreDataUtils.getInstance().nodeKey.get(yourChoice));
                                }
                            }
                        } else {
                            Toast.makeText(OaSendPdfActivity.this, "请选择下一环节", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        singleChoiceDialog.show();
    }


    /**
     * Saves, then uploads the local file to uploadOssUrl. A code of "0" makes the returned data id
     * the new fileId and pdfId before confirm posts uploadMap; any other code or a failed upload
     * dismisses the busy dialog and shows the network toast.
     */
    public void upLoadData() {
        uiFragment.save();
        openDialog.setTitle("正在提交流程，请稍等。");
        openDialog.show();

        // Uploads the path held in filepath, which is the file the viewer saves into.
        DownloadUtil.get().upLoadFile(uploadOssUrl, filepath, new DownloadUtil.OnUploadListener() {
            @Override
            public void onUploadSuccess(final String responseStr) {


                Map<String, Object> retMap = JsonUtil.getMapForJson(responseStr);
                if ("0".equals(retMap.get("code").toString())) {
                    Log.d("OaReceivePdfActivity", responseStr);
                    Map<String, Object> data = JsonUtil.getMapForJson(retMap.get("data").toString());
                    // From here on the screen refers to the uploaded copy, so any later submit
                    // also sends this id.
                    fileId = data.get("id").toString();
                    uploadMap.put("pdfId", fileId);

                    confirm(uploadMap);
                } else {
                    openDialog.dismiss();
                    Log.d("OaReceivePdfActivity", "fail");
                    Toast.makeText(OaSendPdfActivity.this, "当前网络连接不稳定，请稍后重试！", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onUploadFailed() {
                openDialog.dismiss();
                Log.d("OaReceivePdfActivity", "fail");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(OaSendPdfActivity.this, "当前网络连接不稳定，请稍后重试！", Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });

    }

    /**
     * Posts the map as JSON to oaReceivePass on a new thread. A successful HTTP status with code
     * "0" shows the server message and sets result 20000; a non-zero code shows the server
     * message, and an HTTP error or IOException shows the network toast.
     */
    public void confirm(final Map<String, Object> map) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Keys and values of uploadMap become the JSON body, including orgList when
                    // department selection added it.
                    JSONObject jsonObject = new JSONObject(map);
                    OkHttpClient client = new OkHttpClient.Builder()
                            .retryOnConnectionFailure(true)
                            .connectTimeout(180, TimeUnit.SECONDS)
                            .readTimeout(180, TimeUnit.SECONDS)
                            .writeTimeout(180, TimeUnit.SECONDS)
                            .build();
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
                    Request request = new Request.Builder()
                            .addHeader("Authorization", authorization)
                            .addHeader("refresh-token", refresh_token)
                            .url(oaReceivePass)
                            .post(requestBody)
                            .build();
                    final Response response = client.newCall(request).execute();
                    final String responseStr = response.body().string();
                    // The busy dialog is closed from the worker thread before the result is
                    // examined on the UI thread.
                    openDialog.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (response.isSuccessful()) {
                                Map<String, Object> retMap = JsonUtil.getMapForJson(responseStr);
                                if ("0".equals(retMap.get("code").toString())) {
                                    showSuccess(retMap.get("msg").toString());
                                    // 20000 is the same result code the send-back and take-back
                                    // paths set, and showSuccess finishes the activity.
                                    setResult(20000);
                                } else {
                                    Toast.makeText(OaSendPdfActivity.this, retMap.get("msg").toString(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(OaSendPdfActivity.this, "当前网络连接不稳定，请稍后重试！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    openDialog.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(OaSendPdfActivity.this, "当前网络连接不稳定，请稍后重试！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Loads the user's saved opinions on a new thread: page 1 of up to 9999 records with
     * collectType "1", sorted by gmtCreate ascending. Their collectName values replace strs, or
     * the server message or network toast is shown; an IOException is only printed.
     */
    public void getAllAdvices() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("current", 1);
                        jsonObject.put("size", 9999);
                        JSONArray jsonArray = new JSONArray();
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("asc", true);
                        jsonObject1.put("column", "collectSort");
                        JSONObject jsonObject2 = new JSONObject();
                        jsonObject2.put("asc", true);
                        jsonObject2.put("column", "gmtCreate");
                        jsonArray.put(jsonObject2);
                        jsonObject.put("orderItems", jsonArray);
                        JSONObject collectType = new JSONObject();
                        collectType.put("collectType", "1");
                        jsonObject.put("condition", collectType);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    OkHttpClient client = new OkHttpClient.Builder()
                            .retryOnConnectionFailure(true)
                            .connectTimeout(180, TimeUnit.SECONDS)
                            .readTimeout(180, TimeUnit.SECONDS)
                            .writeTimeout(180, TimeUnit.SECONDS)
                            .build();
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
                    Request request = new Request.Builder()
                            .addHeader("Authorization", authorization)
                            .addHeader("refresh-token", refresh_token)
                            .url(CoreDataUtils.getInstance().oaHostUrl + "/kong/kong-gateway/document-center/oacollect/page")
                            .post(requestBody)
                            .build();
                    final Response response = client.newCall(request).execute();
                    final String responseStr = response.body().string();
                    // Also closes any busy dialog that is showing when this response arrives.
                    openDialog.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (response.isSuccessful()) {
                                Map<String, Object> retMap = JsonUtil.getMapForJson(responseStr);
                                if ("0".equals(retMap.get("code").toString())) {
                                    try {
                                        // Any problem reading records keeps the previous phrases
                                        // in strs.
                                        JSONArray jarr = ((JSONObject) retMap.get("data")).getJSONArray("records");
                                        String[] collectName = new String[jarr.length()];
                                        for (int j = 0; j < jarr.length(); j++) {
                                            collectName[j] = jarr.getJSONObject(j).getString("collectName");
                                        }
                                        strs = collectName;
                                    } catch (Exception e) {

                                    }
                                } else {
                                    Toast.makeText(OaSendPdfActivity.this, retMap.get("msg").toString(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(OaSendPdfActivity.this, "当前网络连接不稳定，请稍后重试！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Request body for the workflow confirm, built by initUploadData and filled with nextNode,
     * handleUser and, for department selection, orgList as the user moves through the dialogs.
     */
    private Map<String, Object> uploadMap = null;
    /**
     * Index into nodeName and nodeKey picked in selectNodePeople; -1 means nothing chosen and
     * blocks the positive button.
     */
    int yourChoice = -1;

    @Override
    public void onClick(View v) {
        // Send-back: first the list of nodes it can go back to is fetched on a worker thread.
        // MyDialog then collects the target node and an opinion, and the posting happens on a
        // worker thread.
        if (v.getId() == R.id.ll_pdf7) {//退回

            try {
                openDialog.setTitle("加载中...");
                openDialog.show();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                try {
                OkHttpClient client = new OkHttpClient();
                //创建一个Request
                final Request request = new Request.Builder()
                        .addHeader("Authorization", authorization)
                        .addHeader("refresh-token", refresh_token)
                        .url(oaGetBackNode + "?currentTaskId=" + taskId)
                        .build();
                //创建一个Call
                Call call = client.newCall(request);
                //执行请求
                Response response = call.execute();
                String responseStr = response.body().string();
                Map<String, Object> retMap = JsonUtil.getMapForJson(responseStr);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                try {
                openDialog.dismiss();
                // The raw map value is compared, so only a code stored as the String "0" counts as
                // success; anything else closes the busy dialog silently.
                if ("0".equals(retMap.get("code"))) {
                    List<Map<String, Object>> listMap = JsonUtil.getlistForJson(retMap.get("data").toString());
                    // MyDialog gets the node list and reports the chosen node id and the typed
                    // opinion back through onConfirm.
                    new MyDialog(OaSendPdfActivity.this, new MyDialog.CallBackListener() {
                        //回调函数，点击确定按钮会触发此方法
                        @Override
                        public void onConfirm(String nodeId, String input) {
                            try {
                                openDialog.setTitle("退回中...");
                                openDialog.show();
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Send-back body: this task, the typed opinion and the
                                            // chosen target node. Success sets result 20000 and
                                            // finishes.
                                            Map<String, Object> map = new HashMap<>();
                                            map.put("taskId", taskId);
                                            map.put("opinion", input);
                                            map.put("targetNode", nodeId);
                                            JSONObject jsonObject = new JSONObject(map);
                                            OkHttpClient client = new OkHttpClient.Builder()
                                                    .retryOnConnectionFailure(true)
                                                    .connectTimeout(180, TimeUnit.SECONDS)
                                                    .readTimeout(180, TimeUnit.SECONDS)
                                                    .writeTimeout(180, TimeUnit.SECONDS)
                                                    .build();
                                            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
                                            Request request = new Request.Builder()
                                                    .addHeader("Authorization", authorization)
                                                    .addHeader("refresh-token", refresh_token)
                                                    .url(oaSendBack)
                                                    .post(requestBody)
                                                    .build();
                                            Response response = client.newCall(request).execute();
                                            String responseStr = response.body().string();
                                            Map<String, Object> retMap = JsonUtil.getMapForJson(responseStr);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    openDialog.dismiss();
                                                    // As in the node lookup, success needs the code
                                                    // value to equal the String "0".
                                                    if ("0".equals(retMap.get("code"))) {
                                                        Toast.makeText(OaSendPdfActivity.this, "退回成功", Toast.LENGTH_SHORT).show();
                                                        setResult(20000);
                                                        finish();
                                                    } else {
                                                        Toast.makeText(OaSendPdfActivity.this, retMap.get("msg").toString(), Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            });
                                        } catch (Exception e1) {
                                            openDialog.dismiss();
                                            e1.printStackTrace();
                                        }
                                    }
                                }).start();
                            } catch (Exception e2) {
                                openDialog.dismiss();
                                e2.printStackTrace();
                            }
                        }
                    }, listMap).show();
                } else {
                    openDialog.dismiss();
                }
                } catch (Exception e2) {
                    openDialog.dismiss();
                    e2.printStackTrace();
                }
                    }
                });
                } catch (Exception e2) {
                    openDialog.dismiss();
                    e2.printStackTrace();
                }
                    }
                }).start();
            } catch (Exception e2) {
                openDialog.dismiss();
                e2.printStackTrace();
            }
        } else if (v.getId() == R.id.ll_pdf6) {//取回
            // Take back: calls oaTakeBack with path segments for jbmpExeId, the OA_DOC_INDOCUMENT
            // type and indocId, and on code "0" sets result 20000 and finishes; other codes show
            // the server message.
            try {
                openDialog.setTitle("取回中...");
                openDialog.show();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            OkHttpClient client = new OkHttpClient.Builder()
                                    .retryOnConnectionFailure(true)
                                    .connectTimeout(180, TimeUnit.SECONDS)
                                    .readTimeout(180, TimeUnit.SECONDS)
                                    .writeTimeout(180, TimeUnit.SECONDS)
                                    .build();
                            //创建一个Request
                            final Request request = new Request.Builder()
                                    .addHeader("Authorization", authorization)
                                    .addHeader("refresh-token", refresh_token)
                                    .url(oaTakeBack + "/" + jbmpExeId + "/OA_DOC_INDOCUMENT/" + indocId)
                                    .build();
                            //创建一个Call
                            Call call = client.newCall(request);
                            //执行请求
                            Response response = call.execute();
                            final String responseStr = response.body().string();
                            final Map<String, Object> retMap = JsonUtil.getMapForJson(responseStr);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    openDialog.dismiss();
                                    // Here the code is compared through toString, so a numeric 0
                                    // also counts as success.
                                    if ("0".equals(retMap.get("code").toString())) {
                                        Toast.makeText(OaSendPdfActivity.this, "取回成功", Toast.LENGTH_SHORT).show();
                                        setResult(20000);
                                        finish();
                                    } else {
                                        Toast.makeText(OaSendPdfActivity.this, retMap.get("msg").toString(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            openDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }).start();
            } catch (Exception e2) {
                openDialog.dismiss();
                e2.printStackTrace();
            }
        }
    }

    /**
     * Shows the server's success message. Confirming, or the handler 5 seconds later, dismisses it
     * and finishes the activity.
     */
    private void showSuccess(String msg) {
        normalDialog = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        normalDialog.dismiss();
                        finish();
                    }
                }).create();
        normalDialog.show();
        // Empty message 0 to the handler; after 5 seconds it closes the dialog and finishes even
        // without a tap.
        handler.sendEmptyMessageDelayed(0, 5000);
    }

    /**
     * Fetches the default handlers for nodeKey and asks the user to confirm them. No handlers fall
     * back to selectNodePeople. "+" opens people selection for the same node instead, and the
     * positive button uploads with the defaults.
     */
    private void showConfirmSuccess(String nodeKey) {
        openDialog.setTitle("加载中...");
        openDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Path segments are the IN_DOC flow, the node key and the user id from
                // CoreDataUtils; headers come from the singleton too.
                String url = CoreDataUtils.getInstance().oaHostUrl + "/kong/kong-gateway/attendance-center/common/getNodeDefaultUserAndSelectUser/IN_DOC/" + nodeKey + "/" + CoreDataUtils.getInstance().id;
                OkHttpClient client = new OkHttpClient.Builder()
                        .retryOnConnectionFailure(true)
                        .connectTimeout(180, TimeUnit.SECONDS)
                        .readTimeout(180, TimeUnit.SECONDS)
                        .writeTimeout(180, TimeUnit.SECONDS)
                        .build();
                Request request = new Request.Builder()
                        .addHeader("X-Username", CoreDataUtils.getInstance().uniqueUsername)
                        .addHeader("Authorization", CoreDataUtils.getInstance().authorization)
                        .addHeader("refresh-token", CoreDataUtils.getInstance().refresh_token)
                        .url(url)
                        .get()
                        .build();
                try {
                    String responseStr = client.newCall(request).execute().body().string();
                    openDialog.dismiss();
                    Map<String, Object> map = JsonUtil.getMapForJson(responseStr);
                    List<PersonVO> list1 = JsonUtil.listFromJson(JsonUtil.toString(map.get("data").toString().replace("userId", "id"), "optionalUser"), PersonVO.class);
                    String userStr1 = "";
                    for (int i = 0; i < list1.size(); i++) {
                        userStr1 += list1.get(i).getUserName() + (i != list1.size() - 1 ? "," : "");
                    }
                    String userStr2 = "";
                    for (int i = 0; i < list1.size(); i++) {
                        userStr2 += list1.get(i).getName() + (i != list1.size() - 1 ? "," : "");
                    }
                    if (userStr1.isEmpty()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                selectNodePeople();
                            }
                        });
                    } else {
                        final String finalUserStr1 = userStr1;
                        final String finalUserStr2 = userStr2;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The message lists display names (userStr2), while handleUser
                                // receives the user names (userStr1) in the same order.
                                normalDialog = new AlertDialog.Builder(OaSendPdfActivity.this)
                                        .setTitle("提示")
                                        .setMessage("\n将提交至：\n" + finalUserStr2 + "办理\n\n\n")
                                        .setNegativeButton("  +  ", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Choosing other people goes through
                                                // PersonSelectActivity2, and onActivityResult then
                                                // sets handleUser and the leader-specific nextNode.
                                                gotoSelectPeople("", nodeKey);
                                                normalDialog.dismiss();
                                            }
                                        })
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The node asked for is stored first, then a
                                                // step-specific node replaces it: GKSRYY goes on to
                                                // IN_DOC_ZHKGD and LDPS to IN_DOC_ZHKFF.
                                                uploadMap.put("nextNode", nodeKey);
                                                if ("IN_DOC_GKSRYY".equals(tacheKey)) {
                                                    uploadMap.put("nextNode", "IN_DOC_ZHKGD");
                                                } else if ("IN_DOC_LDPS".equals(tacheKey)) {
                                                    uploadMap.put("nextNode", "IN_DOC_ZHKFF");
                                                }
                                                uploadMap.put("handleUser", finalUserStr1);
                                                normalDialog.dismiss();
                                                upLoadData();
                                            }
                                        }).create();
                                normalDialog.show();
                                // The negative button only exists once the dialog is shown, so its
                                // "+" label is enlarged after show.
                                normalDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(25.0f);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    openDialog.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(OaSendPdfActivity.this, "当前网络连接不稳定，请稍后重试！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Same as gotoSelectPeople plus selectDept true. The result comes back under the same request
     * code, so onActivityResult also reads orgList in this case.
     */
    private void gotoSelectDept(String nodeName, String nodeKey) {
        Intent intent = new Intent(this, PersonSelectActivity2.class);
        if (!TextUtils.isEmpty(nodeName)) {
            intent.putExtra("nodeName", nodeName);
        }
        if (!TextUtils.isEmpty(nodeKey)) {
            intent.putExtra("nodeKey", nodeKey);
        }
        intent.putExtra("selectDept", true);
        startActivityForResult(intent, RequestToSelectPeople);
    }

    /**
     * Opens the people picker for a node; empty node name or key extras are omitted.
     */
    private void gotoSelectPeople(String nodeName, String nodeKey) {
        Intent intent = new Intent(this, PersonSelectActivity2.class);
        if (!TextUtils.isEmpty(nodeName)) {
            intent.putExtra("nodeName", nodeName);
        }
        if (!TextUtils.isEmpty(nodeKey)) {
            intent.putExtra("nodeKey", nodeKey);
        }
        startActivityForResult(intent, RequestToSelectPeople);
    }


    /**
     * Request code shared by the people and department pickers.
     */
    private int RequestToSelectPeople = 200;

    /**
     * Completes submission after the pickers and reloads the signature after the template page.
     * Picker results are ignored unless they are RESULT_OK with data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestToSelectPeople) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String userStr = data.getStringExtra("people");
                    // The send-work path from onDocSaved case 3 may arrive before any map exists,
                    // so one is built here, which also saves and tags annotations.
                    if (uploadMap == null) {
                        initUploadData();
                    }
                    // Case 3 always targets IN_DOC_GKSRYCB with the people just chosen.
                    if(isSendWork){
                        isSendWork = false;
                        uploadMap.put("nextNode", "IN_DOC_GKSRYCB");
                    }
                    uploadMap.put("handleUser", userStr);
                    // For a main leader at GKSRYY or LDPS the picker's isTran flag decides the
                    // node: true sends to IN_DOC_GKSRYCB, false keeps the step's own next node.
                    if ("mainLeader".equals(leader) && ("IN_DOC_GKSRYY".equals(tacheKey) || "IN_DOC_LDPS".equals(tacheKey))) {
                        if (Boolean.valueOf(data.getBooleanExtra("isTran", false))) {
                            uploadMap.put("nextNode", "IN_DOC_GKSRYCB");
                        } else {
                            if ("IN_DOC_GKSRYY".equals(tacheKey)) {
                                uploadMap.put("nextNode", "IN_DOC_ZHKGD");
                            } else if ("IN_DOC_LDPS".equals(tacheKey)) {
                                uploadMap.put("nextNode", "IN_DOC_ZHKFF");
                            }
                        }
                    }
                    // Only the organisation code checked in selectNodePeople with node XGDWCB adds
                    // the picked organisations to the request.
                    if ("350102003002".equals(JsonUtil.getMapForJson(getIntent().getStringExtra("json")).get("userOrgCode").toString())&&"XGDWCB".equals(uploadMap.get("nextNode"))) {
                        ArrayList orgList=(ArrayList) data.getSerializableExtra("orgList");
                        uploadMap.put("orgList", orgList);

                    }
                    upLoadData();
                }
            }
        } else if (requestCode == 10000) {
            // The template page reported a change, so the signature and its dated PNG are fetched
            // again.
            if (resultCode == RESULT_OK) {
                initSignPic();
            }
        }
    }

    /**
     * The first back key event saves and leaves through fh; held-key repeats are consumed only by
     * the default handling below.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            fh(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Created on the main thread when the activity is built, so messages run there; it acts only
     * when showSuccess has created normalDialog.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (normalDialog != null) {
                normalDialog.dismiss();
                finish();
            }
        }
    };

    /**
     * Loads layout and request data in an order init depends on. The CoreDataUtils singleton is
     * filled from the intent's "json" extra, every value this screen uses is copied into fields,
     * and only then does init wire views and load the file.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_send);
        // Lets network I/O run on the main thread. Every request in this class runs on its own
        // Thread.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // Must run before the copies below, which read the values this call parses.
        CoreDataUtils.getInstance().parseData(getIntent().getStringExtra("json"));

        fileUrl = CoreDataUtils.getInstance().fileUrl;
        uniqueUsername = CoreDataUtils.getInstance().uniqueUsername;
        name = CoreDataUtils.getInstance().name;
        fileId = CoreDataUtils.getInstance().fileId;
        fileName = CoreDataUtils.getInstance().fileName;
        indocId = CoreDataUtils.getInstance().indocId;
        taskId = CoreDataUtils.getInstance().taskId;
        tacheKey = CoreDataUtils.getInstance().tacheKey;
        leader = CoreDataUtils.getInstance().leader;
        jbmpExeId = CoreDataUtils.getInstance().jbmpExeId;
        authorization = CoreDataUtils.getInstance().authorization;
        refresh_token = CoreDataUtils.getInstance().refresh_token;
        uploadOssUrl = CoreDataUtils.getInstance().uploadOssUrl;
        oaReceivePass = CoreDataUtils.getInstance().oaReceivePass;
        oaTakeBack = CoreDataUtils.getInstance().oaTakeBack;
        oaSendBack = CoreDataUtils.getInstance().oaSendBack;
        oaGetBackNode = CoreDataUtils.getInstance().oaGetBackNode;
        status = CoreDataUtils.getInstance().status;
        index = CoreDataUtils.getInstance().index;

        init();
    }

    /**
     * Set only by myBack so onDocClosed can tell a deliberate leave from other closes.
     */
    boolean isfinish = false;

    /**
     * Dismisses both dialogs so they are not left attached to a destroyed window.
     */
    @Override
    protected void onDestroy() {
        progressDialog.dismiss();
        openDialog.dismiss();
        super.onDestroy();
        // the viewer fragment only exists once the file has been loaded
        if (uiFragment != null) {
            uiFragment.getOfdViewCtrl().unregisterDoubleTapEventListener(iDoubleTapEventListener);
        }
    }

    protected OFDViewCtrl.IDocEventListener3 iDocEventListener;//文档事件监听器

    /**
     * Tap listener registered on the viewer in showPdf and removed in onDestroy. Only confirmed
     * single taps do anything, and only while opinion insertion is armed; every method returns
     * false.
     */
    private OFDViewCtrl.IDoubleTapEventListener iDoubleTapEventListener = new OFDViewCtrl.IDoubleTapEventListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            if (isUnWriteAdvice) {
                adviceSelect(motionEvent);
            }
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent motionEvent) {
            return false;
        }
    };

    /**
     * Offers the two ways to supply an opinion for the tapped spot. Voice input first needs
     * RECORD_AUDIO; without it permission is requested with code 110 and this tap ends, so the
     * user must tap again after granting.
     */
    public void adviceSelect(MotionEvent e) {
        final String[] ss = {"常用意见", "语音输入"};
        new android.app.AlertDialog.Builder(OaSendPdfActivity.this).setItems(ss, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    commonAdviceSelect(e);
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    if (ContextCompat.checkSelfPermission(OaSendPdfActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(OaSendPdfActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 110);
                    } else {
                        RecordMp3Dialog recordDialog = new RecordMp3Dialog(OaSendPdfActivity.this, new RecordMp3Dialog.RecordCallBackListener() {
                            @Override
                            public void onConfirm(final String input, final boolean success) {
                                if (success) {
                                    // The tap point is converted in place from display coordinates
                                    // to coordinates on the page found under it, then passed with
                                    // that page index to insertTypeWriterContent.
                                    PointF pt = new PointF(e.getX(), e.getY());
                                    int pageIndex = uiFragment.getOfdViewCtrl().getPageIndex(pt);
                                    uiFragment.getOfdViewCtrl().convertDisplayViewPtToPageViewPt(pt, pt, pageIndex);

                                    Calendar calender = Calendar.getInstance();
                                    int year = calender.get(Calendar.YEAR);
                                    int month = calender.get(Calendar.MONTH) + 1;
                                    int day = calender.get(Calendar.DAY_OF_MONTH);
                                    // Indents the signature line by two spaces per character
                                    // beyond the fourth. A 10-character opinion gets 12 spaces,
                                    // and 4 or fewer get none, before "name    year.month.day"
                                    // with unpadded month and day.
                                    String str = "";
                                    for (int i = 0; i < (input.length() - 4); i++) {
                                        str += "  ";
                                    }
                                    insertTypeWriterContent(input + "\n" + str + name + "    " + year + "." + month + "." + day, pageIndex, pt);
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showToast(input);
                                        }
                                    });

                                }
                            }
                        });
                        recordDialog.show();
                    }
                }
            }
        }).create().show();
    }

    /**
     * Shows the current strs list and inserts the chosen phrase at the tapped point with the same
     * indented name-and-date line as voice input.
     */
    public void commonAdviceSelect(final MotionEvent e) {
        new android.app.AlertDialog.Builder(OaSendPdfActivity.this).setItems(strs, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PointF pt = new PointF(e.getX(), e.getY());
                int pageIndex = uiFragment.getOfdViewCtrl().getPageIndex(pt);
                uiFragment.getOfdViewCtrl().convertDisplayViewPtToPageViewPt(pt, pt, pageIndex);

                Calendar calender = Calendar.getInstance();
                int year = calender.get(Calendar.YEAR);
                int month = calender.get(Calendar.MONTH) + 1;
                int day = calender.get(Calendar.DAY_OF_MONTH);
                String str = "";
                // Calendar.MONTH counts from 0, hence the +1 above; padding uses the chosen
                // phrase's length, so a 6-character phrase gets 4 spaces.
                for (int i = 0; i < (strs[which].length() - 4); i++) {
                    str += "  ";
                }
                insertTypeWriterContent(strs[which] + "\n" + str + name + "    " + year + "." + month + "." + day, pageIndex, pt);
                dialog.dismiss();
            }
        }).create().show();
    }

    public void showToast(final String str) {
        Toast.makeText(OaSendPdfActivity.this, str, Toast.LENGTH_LONG).show();
    }


    /**
     * Places a text-image annotation through the image typewriter module in black, size 16, font
     * index 3. A pageIndex of -1, when the tap lay on no page, falls back to the centre of the
     * current page. Insertion needs the annotation_type_writer license, and viewer exceptions are
     * printed.
     */
    private void insertTypeWriterContent(final String content, final int pageIndex, final PointF point) {
        TypeWriterImageModule module = (TypeWriterImageModule) uiFragment.getUiExtensionsManager().getModuleByName("Typewriter image Module");
        try {
            module.setColor(Color.BLACK);
            module.setFontSize(16f);
            module.setFontName(PropertyBar.PB_FONTNAMES[3]);
            int targetPageIndex = pageIndex;
            PointF targetPoint = point;
            // Centre in page-view units. For a page that converts to 800 by 1100, the point is
            // (400, 550).
            if (pageIndex == -1) {
                targetPageIndex = uiFragment.getOfdViewCtrl().getCurrentPage();
                PDFPage pdfPage = uiFragment.getOfdViewCtrl().getDoc().getPage(targetPageIndex);
                RectF rectF = new RectF(0, 0, pdfPage.getWidth(), pdfPage.getHeight());


                uiFragment.getOfdViewCtrl().convertPdfRectToPageViewRect(rectF, rectF, targetPageIndex);
                float w = rectF.width();
                float h = rectF.height();

                targetPoint = new PointF(w / 2, h / 2);
            }

            // Without the annotation_type_writer license nothing is inserted and a toast reports
            // the module as not authorised.
            if (LicenseManager.isAuthorized("annotation_type_writer")) {
                module.insert(targetPageIndex, content, targetPoint);
            } else {
                showToast("未授权的模块");
            }
        } catch (OFDException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty. The fragment callback in showPdf has its own onMenuChange and onViewCreated.
     */
    public void onMenuChange(boolean b) {

    }

    public void onViewCreated() {

    }

}
