/*
 * Shows a received OA document as an editable PDF and drives its approval workflow. onCreate
 * copies the task values that CoreDataUtils parses from the intent JSON. init then builds the
 * toolbar, picks which action buttons show, downloads or reuses the PDF for a UIFragmentCommon
 * viewer, and fetches the signature image on a worker thread. Saves are asynchronous, so
 * savePdfForSubmit records why a save began and onDocSaved continues that flow. Submitting uploads
 * the saved file, then posts uploadMap with the next node and handlers. Other buttons post
 * workflow requests with OkHttp on worker threads and report back through runOnUiThread.
 */
package com.jalsavio.liboa;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.PDFDoc;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.sdk.utils.AppStorageManager;
import com.mivabex.uiextensions.Params;
import com.mivabex.uiextensions.UIFragment;
import com.mivabex.uiextensions.UIFragmentCommon;
import com.mivabex.uiextensions.annots.freetext.TypeWriterCallback;
import com.mivabex.uiextensions.annots.freetext.typewriter.TypewriterModule;
import com.mivabex.uiextensions.annots.ink.InkModule;
import com.mivabex.uiextensions.annots.stamp.StampModule;
import com.mivabex.uiextensions.controls.propertybar.PropertyBar;
import com.mivabex.uiextensions.fragment.bean.PageThumbnailItem;
import com.mivabex.uiextensions.fragment.bean.ThumbNailInfo;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;
import com.mivabex.uiextensions.inksign.InkSignModule;
import com.mivabex.uiextensions.utils.ThumbnailCreator;
import com.github.barteksc.pdfviewer.PDFView;
import com.jalsavio.liboa.utils.CoreDataUtils;
import com.jalsavio.liboa.utils.DownloadUtil;
import com.jalsavio.liboa.utils.ImageTextUtils;
import com.jalsavio.liboa.utils.JsonUtil;
import quamebex.framework.mdp_app_framework.ShareUtil;
import com.jalsavio.liboa.vo.PersonVO;

import es.voghdev.pdfviewpager.library.VerticalPdfViewPager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * View.OnClickListener is implemented for only two buttons, take-back (ll_pdf6) and send-back
 * (ll_pdf7). Every other control in initView gets its own anonymous listener.
 */
public class OaReceivePdfActivity extends AppCompatActivity implements View.OnClickListener{
    PDFView pdfView;
    /**
     * pdfView2 and pdfView3 each render only page 0 of the loaded file. Tapping either one calls
     * toFirst, which jumps the main viewer back to the first page.
     */
    PDFView pdfView2;
    PDFView pdfView3;
    /**
     * Records the last navigation button pressed: "1" for previous page, "2" for next page.
     */
    String operate = "";
    String fileId;
    /**
     * Horizontal 0–100 bar shown while the PDF downloads. getMergePdfFile feeds it percentages and
     * dismisses it on success or failure.
     */
    ProgressDialog progressDialog;
    /**
     * Shared busy dialog for network actions. Its title is reset before each show, and the
     * response handlers or onDocOpened dismiss it.
     */
    ProgressDialog openDialog;
    RelativeLayout rlPdfWindow;
    RelativeLayout rlPdfWindow2;
    LinearLayout cotPage;
    ImageView tvPre;
    ImageView tvNext;
    ImageView tvUpload;
    VerticalPdfViewPager pdfViewPager;
    private UIFragmentCommon uiFragment;
    private Params params;
    private LinearLayout ll_pdf1;
    private LinearLayout ll_pdf2;
    private LinearLayout ll_pdf3;
    private LinearLayout ll_pdf4;
    private LinearLayout ll_pdf5;
    private LinearLayout ll_pdf6;
    private LinearLayout ll_pdf7;
    private LinearLayout ll_pdf8;
    private LinearLayout ll_pdf9;
    private LinearLayout ll_pdf10;
    private LinearLayout ll_pdf11;
    private LinearLayout ll_pdf12;
    private LinearLayout ll_pdf13;
    private LinearLayout ll_pdf14;
    private LinearLayout ll_pdf15;
    private LinearLayout ll_pdf16;
    private LinearLayout ll_pdf17;
    private LinearLayout ll_pdf18;
    private ImageView iv_more;
    private ImageView iv_pdf1;
    private ImageView iv_pdf2;
    private ImageView iv_pdf3;
    private ImageView iv_pdf9;
    private ImageView iv_pdf10;
    private LinearLayout ll_operate;
    RelativeLayout rlPageView;
    /**
     * Mirrors the viewer's undo availability as reported through the undoEnable callback. It is
     * cleared when a page leaves the view, after typewriter image mode, and after leaving
     * typewriter mode.
     */
    boolean undoEnable =  false;
    /**
     * When true, the next onDocSaved ends the activity. myBack sets it just before its final
     * silent save.
     */
    boolean isfinish = false;
    /**
     * Absolute path of the PDF on disk. upLoadData uploads this file, and the two page-0 previews
     * load from it.
     */
    String filepath = "";
    /**
     * Directory name handed to DownloadUtil, both for the cached PDF and for the signature PNG.
     */
    private String downloadDir = "Download";
    private String fileUrl;
    private String uniqueUsername;
    protected OFDViewCtrl.IDocEventListener3 iDocEventListener;
    private String fileName;
    private String indocId;
    private String taskId;
    private String tacheKey;
    private String jbmpExeId;
    private String authorization;
    private String leader;
    private String refresh_token;
    private String uploadOssUrl;
    private String oaReceivePass;
    private String oaTakeBack;
    private String oaSendBack;
    private String oaGetBackNode;
    /**
     * Workflow position string from CoreDataUtils. The values "0" and "1" decide which of the
     * take-back, send-back, hang-up, delete and end buttons initData shows.
     */
    private String index;
    private String status;
    /**
     * Set once the user picks the pen, the typewriter or the signature. If it is still false at
     * submit time, showWriteAdviceDialog asks for confirmation before uploading.
     */
    private boolean isWriteAdvice =  false;
    /**
     * Records why the pending save was started; onDocSaved reads it and resets it to -1. Values: 1
     * submit, 2 back, 3 send work, 4 delete the last annotation on the current page. -1 means no
     * flow is waiting on a save.
     */
    private int savePdfForSubmit = -1;
    /**
     * Set by the save-state 3 branch so the next person-picker result forces nextNode to
     * IN_DOC_GKSRYCB. onActivityResult clears it when it is consumed.
     */
    private boolean isSendWork =  false;
    /**
     * Signature image downloaded by initSignPic. It stays null until a fetch succeeds, and the
     * signature button refuses to enter signature mode while it is null.
     */
    private Bitmap signBitmap = null;
    /**
     * Index into the parallel CoreDataUtils lists nodeKey and nodeName, chosen in
     * selectNodePeople. uploadData resets it to 0 to match the dialog's preselected first item.
     */
    int yourChoice = -1;
    /**
     * Request body for the pass endpoint. initUploadData creates it, the node and person steps
     * fill in nextNode, handleUser and orgList, and confirm posts it.
     */
    private Map<String,Object> uploadMap = null;
    /**
     * Holds the most recent prompt dialog. The delayed handler message dismisses whatever it holds
     * and finishes the activity.
     */
    private AlertDialog normalDialog = null;
    /**
     * Request code for PersonSelectActivity2. onActivityResult tells a normal selection
     * (RESULT_OK) from a distribution selection (result code 33333) by the result code.
     */
    private int RequestToSelectPeople =  200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_detail);

        // permitAll lifts StrictMode checks for the main thread.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // parseData fills the CoreDataUtils singleton, and the fields below are copies of its
        // values. Reassigning fileId here after an upload therefore does not change the
        // singleton's fileId.
        CoreDataUtils.getInstance().parseData(getIntent().getStringExtra("json"));
        fileUrl = CoreDataUtils.getInstance().fileUrl;
        uniqueUsername = CoreDataUtils.getInstance().uniqueUsername;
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
        // A non-main leader at IN_DOC_GKSRYY may not pick IN_DOC_GKSRYCB. Its entry is removed
        // from nodeKey, and the same index is removed from nodeName, so the two parallel lists
        // stay aligned. Only the first match is removed, and any exception, for example from null
        // lists, is ignored.
        if(!"mainLeader".equals(leader) && "IN_DOC_GKSRYY".equals(tacheKey)){
            try {
                for (int i =0;i<CoreDataUtils.getInstance().nodeKey.size();i++){
                    if("IN_DOC_GKSRYCB".equals(CoreDataUtils.getInstance().nodeKey.get(i))){
                        CoreDataUtils.getInstance().nodeKey.remove(i);
                        CoreDataUtils.getInstance().nodeName.remove(i);
                        break;
                    }
                }
            }catch (Exception e){

            }
        }
        // init must run after the copies above, because initView and initData branch on taskId,
        // tacheKey, index and leader.
        init();
        setSoftKeyBoardListener();

    }
    /**
     * Returns a filtered copy scaled three times in each direction. For example, a 100×40 bitmap
     * becomes 300×120.
     */
    private static Bitmap big(Bitmap bitmap) {
        Matrix matrix=new Matrix();
        matrix.postScale(3, 3); //长和宽放大缩小的比例
        return Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
    }

    /**
     * Both dialogs are created in initView during onCreate, so they exist here. Dismissing them
     * before the activity goes away keeps their windows from outliving it.
     */
    @Override
    protected void onDestroy() {
        progressDialog.dismiss();
        openDialog.dismiss();
        super.onDestroy();
    }

    /**
     * initView runs outside the try, so its exceptions propagate out of onCreate. If initData
     * throws, the message is logged and initSignPic is skipped, leaving the screen without a
     * signature fetch.
     */
    private void init() {
        initView();
        try {
            initData();
            initSignPic();
        } catch (Exception e) {
            Log.d("ssmess", "onCreate: " + e.getMessage());
        }
    }

    /**
     * Works on a worker thread. It posts to the signature endpoint, and when code is "0" and
     * data.fileId is non-empty it downloads that image into signBitmap. It then draws today's
     * yyyy-MM-dd date on it, writes the result as 01.png in the download directory, and points
     * params at that file with a 420×100 display size. Any failure is printed and leaves the
     * previous signature state unchanged.
     */
    private void initSignPic() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each request in this class builds its own client with connection retry and
                    // 180-second connect, read and write timeouts; the same settings recur in most
                    // calls below.
                    OkHttpClient client = new OkHttpClient.Builder()
                            .retryOnConnectionFailure(true)
                            .connectTimeout(180, TimeUnit.SECONDS)
                            .readTimeout(180, TimeUnit.SECONDS)
                            .writeTimeout(180, TimeUnit.SECONDS)
                            .build();
                    // The signature endpoint receives an empty form body; the user is identified
                    // only by the Authorization and refresh-token headers.
                    RequestBody requestBody = new FormBody.Builder()
                            .build();
                    final Request request = new Request.Builder()
                            .addHeader("Authorization", authorization)
                            .addHeader("refresh-token", refresh_token)
                            .url(CoreDataUtils.getInstance().oaHostUrl + "/kong/kong-gateway/attendance-center/oasignature/getSignature")
                            .post(requestBody)
                            .build();
                    Response response = client.newCall(request).execute();
                    String ret = response.body().string();
                    Map<String, Object> map = JsonUtil.getMapForJson(ret);
                    if ("0".equals(map.get("code").toString())) {
                        Map<String, Object> data = JsonUtil.getMapForJson(map.get("data").toString());
                        if (data.get("fileId") != null && !data.get("fileId").toString().isEmpty()) {
                            signBitmap = DownloadUtil.returnBitMap(CoreDataUtils.getInstance().oaHostUrl + "/kong/kong-gateway/api-netdisc/oss/preview/" + data.get("fileId").toString());
                            Bitmap bitmap1 = signBitmap;
                            bitmap1 = ImageTextUtils.drawTextToBitmap(OaReceivePdfActivity.this, bitmap1, new SimpleDateFormat("yyyy-MM-dd").format(new Date()).toString());
                            // The file name is fixed, so each successful fetch overwrites the
                            // previous signature PNG. signBitmap keeps the undated download, while
                            // the dated copy is what goes to disk.
                            File myCaptureFile1 = new File(DownloadUtil.isExistDir(downloadDir, OaReceivePdfActivity.this) + "/01" + ".png");
                            BufferedOutputStream bos1 = null;
                            try {
                                bos1 = new BufferedOutputStream(new FileOutputStream(myCaptureFile1));
                                bitmap1.compress(Bitmap.CompressFormat.PNG, 100, bos1);
                                bos1.flush();
                                bos1.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // params is created in showPdf, so this step needs showPdf to have
                            // run. If params is still null, the NullPointerException lands in the
                            // outer catch and no path is set. showPdf calls initSignPic again
                            // whenever signBitmap is already set, so its fresh Params also
                            // receives the path.
                            params.setSignPicShowHeight(100);
                            params.setSignPicShowWidth(420);
                            params.setSignPicPath(DownloadUtil.isExistDir(downloadDir, OaReceivePdfActivity.this) + "/01" + ".png");
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void initView() {
        // Annotations modified before this moment count as pre-existing and are never stamped with
        // uniqueUsername; the 5-second margin moves the threshold back. Example: opened at
        // 10:00:05, the threshold is 10:00:00. An annotation modified at 09:59:59 is skipped,
        // while one modified at 10:00:00 is stamped, because before() is strict.
        uniqueIdCurrentDate = new Date(System.currentTimeMillis() - 5000);
        openDialog = new ProgressDialog(this);
        openDialog.setTitle("正在提交流程，请稍等。");
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("文件加载中...");
        // Horizontal style with a maximum of 100 lets onDownloading pass its percentages straight
        // to setProgress.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        ll_pdf1 = findViewById(R.id.ll_pdf1);
        ll_pdf2 = findViewById(R.id.ll_pdf2);
        ll_pdf3 = findViewById(R.id.ll_pdf3);
        ll_pdf4 = findViewById(R.id.ll_pdf4);
        ll_pdf5 = findViewById(R.id.ll_pdf5);
        ll_pdf6 = findViewById(R.id.ll_pdf6);
        ll_pdf7 = findViewById(R.id.ll_pdf7);
        ll_pdf8 = findViewById(R.id.ll_pdf8);
        ll_pdf9 = findViewById(R.id.ll_pdf9);
        ll_pdf10 = findViewById(R.id.ll_pdf10);
        ll_pdf11 = findViewById(R.id.ll_pdf11);
        ll_operate = findViewById(R.id.ll_operate);
        ll_pdf12 = findViewById(R.id.ll_pdf12);
        ll_pdf13 = findViewById(R.id.ll_pdf13);
        ll_pdf14 = findViewById(R.id.ll_pdf14);
        ll_pdf15 = findViewById(R.id.ll_pdf15);
        ll_pdf16 = findViewById(R.id.ll_pdf16);
        ll_pdf17 = findViewById(R.id.ll_pdf17);
        ll_pdf18 = findViewById(R.id.ll_pdf18);
        iv_pdf1 = findViewById(R.id.iv_pdf1);
        iv_pdf2 = findViewById(R.id.iv_pdf2);
        iv_pdf3 = findViewById(R.id.iv_pdf3);
        iv_pdf9 = findViewById(R.id.iv_pdf9);
        iv_pdf10 = findViewById(R.id.iv_pdf10);
        cotPage = findViewById(R.id.cot_page);
        tvPre = findViewById(R.id.tv_pre);
        tvNext = findViewById(R.id.tv_next);
        tvUpload = findViewById(R.id.tv_upload);
        rlPdfWindow = findViewById(R.id.rl_pdf_window);
        rlPdfWindow2 = findViewById(R.id.rl_pdf_window2);
        pdfView = findViewById(R.id.pdfView);
        pdfView2 = findViewById(R.id.pdfView2);
        pdfView3 = findViewById(R.id.pdfView3);
        rlPageView = findViewById(R.id.rlPageView);
        iv_more = findViewById(R.id.iv_more);
        // The more menu runs one of three workflow calls, chosen by the index MoreDialog reports:
        // 1 monitorEnd, 2 monitorDelete, 3 otherHangUp. The same requests back the ll_pdf14,
        // ll_pdf13 and ll_pdf12 buttons, which also show the busy dialog around them.
        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MoreDialog(OaReceivePdfActivity.this, new MoreDialog.CallBackListener() {
                    @Override
                    public void onConfirm(int i) {
                        if(i==1){
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // These summary endpoints take a JSON array holding one
                                        // object, with procType "4" and the record id from
                                        // CoreDataUtils.
                                        String url = CoreDataUtils.getInstance().oaHostUrl + "/kong/kong-gateway/document-center/summary/monitorEnd";
                                        JSONArray jsonArray = new JSONArray();
                                        Map<String, String> map = new HashMap<>();
                                        map.put("procType", "4");
                                        map.put("id", CoreDataUtils.getInstance().id);
                                        jsonArray.put(new JSONObject(map));
                                        OkHttpClient client = new OkHttpClient.Builder()
                                                .retryOnConnectionFailure(true)
                                                .connectTimeout(180, TimeUnit.SECONDS)
                                                .readTimeout(180, TimeUnit.SECONDS)
                                                .writeTimeout(180, TimeUnit.SECONDS)
                                                .build();
                                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonArray.toString());
                                        final Request request = new Request.Builder().addHeader("Authorization", authorization).addHeader("refresh-token", refresh_token)
                                                .url(url).post(requestBody).build();
                                        Response response = client.newCall(request).execute();
                                        String ret = response.body().string();
                                        // The body is read on the worker thread; only the toast,
                                        // setResult and finish run on the UI thread. Result code
                                        // 20000 is what this class returns after each workflow
                                        // action that closes the screen.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (response.isSuccessful()) {
                                                    Map<String, Object> map = JsonUtil.getMapForJson(ret);
                                                    if("0".equals(map.get("code").toString())){
                                                        setResult(20000);
                                                        Toast.makeText(OaReceivePdfActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                                                        finish();
                                                    }else {
                                                        Toast.makeText(OaReceivePdfActivity.this, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
                                                    }
                                                } else {
                                                    Toast.makeText(OaReceivePdfActivity.this, "当前网络连接不稳定，请稍后重试！", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }else if(i==2){
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        String url = CoreDataUtils.getInstance().oaHostUrl + "/kong/kong-gateway/document-center/summary/monitorDelete";
                                        JSONArray jsonArray = new JSONArray();
                                        Map<String, String> map = new HashMap<>();
                                        map.put("procType", "4");
                                        map.put("id", CoreDataUtils.getInstance().id);
                                        jsonArray.put(new JSONObject(map));
                                        OkHttpClient client = new OkHttpClient.Builder()
                                                .retryOnConnectionFailure(true)
                                                .connectTimeout(180, TimeUnit.SECONDS)
                                                .readTimeout(180, TimeUnit.SECONDS)
                                                .writeTimeout(180, TimeUnit.SECONDS)
                                                .build();
                                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonArray.toString());
                                        final Request request = new Request.Builder().addHeader("Authorization", authorization).addHeader("refresh-token", refresh_token)
                                                .url(url).post(requestBody).build();
                                        Response response = client.newCall(request).execute();
                                        String ret = response.body().string();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (response.isSuccessful()) {
                                                    Map<String, Object> map = JsonUtil.getMapForJson(ret);
                                                    if("0".equals(map.get("code").toString())){
                                                        setResult(20000);
                                                        Toast.makeText(OaReceivePdfActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                                                        finish();
                                                    }else {
                                                        Toast.makeText(OaReceivePdfActivity.this, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
                                                    }
                                                } else {
                                                    Toast.makeText(OaReceivePdfActivity.this, "当前网络连接不稳定，请稍后重试！", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }else if(i==3){
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Hang-up identifies the record by businessId indocId, the
                                        // workflow execution id and the table name
                                        // OA_DOC_INDOCUMENT, all sent inside a one-element JSON
                                        // array.
                                        String url = CoreDataUtils.getInstance().oaHostUrl + "/kong/kong-gateway/attendance-center/common/otherHangUp";
                                        JSONArray jsonArray = new JSONArray();
                                        Map<String, String> map = new HashMap<>();
                                        map.put("businessId", indocId);
                                        map.put("jbmpExeId", CoreDataUtils.getInstance().jbmpExeId);
                                        map.put("tableName", "OA_DOC_INDOCUMENT");
                                        jsonArray.put(new JSONObject(map));
                                        OkHttpClient client = new OkHttpClient.Builder()
                                                .retryOnConnectionFailure(true)
                                                .connectTimeout(180, TimeUnit.SECONDS)
                                                .readTimeout(180, TimeUnit.SECONDS)
                                                .writeTimeout(180, TimeUnit.SECONDS)
                                                .build();
                                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonArray.toString());
                                        final Request request = new Request.Builder().addHeader("Authorization", authorization).addHeader("refresh-token", refresh_token)
                                                .url(url).post(requestBody).build();
                                        Response response = client.newCall(request).execute();
                                        String ret = response.body().string();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (response.isSuccessful()) {
                                                    Map<String, Object> map = JsonUtil.getMapForJson(ret);
                                                    if("0".equals(map.get("code").toString())){
                                                        setResult(20000);
                                                        Toast.makeText(OaReceivePdfActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                                                        finish();
                                                    }else {
                                                        Toast.makeText(OaReceivePdfActivity.this, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
                                                    }
                                                } else {
                                                    Toast.makeText(OaReceivePdfActivity.this, "当前网络连接不稳定，请稍后重试！", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }
                    }
                }).show();
            }
        });
        //附件
        findViewById(R.id.tv_appendix).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OaReceivePdfActivity.this, WebviewActivity.class);
                String totalFile = "";
                // totalFile is passed only when the intent JSON has that key and its value is
                // neither the text "null" nor empty; otherwise the parameter stays empty. The
                // intent JSON is parsed again for every lookup.
                if (Boolean.valueOf(JsonUtil.getMapForJson(getIntent().getStringExtra("json")).get("totalFile") != null && !"null".equals(JsonUtil.getMapForJson(getIntent().getStringExtra("json")).get("totalFile").toString()) && !TextUtils.isEmpty(JsonUtil.getMapForJson(getIntent().getStringExtra("json")).get("totalFile").toString()))) {
                    totalFile = JsonUtil.getMapForJson(getIntent().getStringExtra("json")).get("totalFile").toString();
                }
                // replace strips the "bearer " prefix so the web page receives the bare token; for
                // example, "bearer abc" becomes "abc". The appendix page also gets the
                // CoreDataUtils accessory value as fileId.
                intent.putExtra("url", CoreDataUtils.getInstance().oaHostUrl
                                + "oa-h52/#/appendix-demo?token="
                                + authorization.replace("bearer ", "") + "&fileId="
                                + CoreDataUtils.getInstance().accessory+"&totalFile="+totalFile);
                intent.putExtra("title", "附件");
                startActivity(intent);
            }
        });
        // Toggles the operations panel ll_operate and stores the choice under glznoa/operateStatus
        // (1 open, 0 closed), so initData can reopen it next time. A null tag counts as closed.
        ll_pdf9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((ll_pdf9.getTag() != null && (Boolean) ll_pdf9.getTag())) {
                    ShareUtil.setInt(OaReceivePdfActivity.this, "glznoa", "operateStatus", 0);
                    ll_pdf9.setTag(false);
                    iv_pdf9.setImageResource(R.drawable.icon_operate_open);
                    ll_operate.setVisibility(View.GONE);
                } else {
                    ShareUtil.setInt(OaReceivePdfActivity.this, "glznoa", "operateStatus", 1);
                    ll_pdf9.setTag(true);
                    iv_pdf9.setImageResource(R.drawable.icon_operate_close);
                    ll_operate.setVisibility(View.VISIBLE);
                }
            }
        });
        ll_pdf8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the process history page for this indocId and execution id inside a
                // RecordDialog, passing the token without its bearer prefix.
                RecordDialog recordDialog = new RecordDialog(OaReceivePdfActivity.this, CoreDataUtils.getInstance().oaHostUrl + "oa-h52/#/process?moudle=ReceiveDocument&businessId=" + indocId + "&jbpmExeid=" + jbmpExeId + "&token=" + authorization.replace("bearer ", ""));
                recordDialog.show();
            }
        });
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
        // Submit starts with a save. Once the save completes, onDocSaved sees savePdfForSubmit 1
        // and opens showWriteAdviceDialog.
        ll_pdf5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePdfForSubmit = 1;
                uiFragment.save();
            }
        });
        // closeEdit runs here before any document is open, resetting the three tool tags to false
        // and all tool icons to their unselected images. uiFragment is still null at this point,
        // which closeEdit checks for.
        closeEdit();
        ll_pdf10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signature mode needs a fetched signature. Without signBitmap it shows a long
                // hint and leaves the current tool untouched.
                if (signBitmap == null) {
                    Toast.makeText(OaReceivePdfActivity.this, "暂无可使用签字，请在签名模板中重新签字！", Toast.LENGTH_LONG).show();
                    return;
                }
                isWriteAdvice = true;
                // The other tools are switched off before switchSignPicModel, so only the
                // signature icon shows as selected.
                closeEdit();
                iv_pdf10.setImageResource(R.drawable.ic_pdf10_check);
                uiFragment.getUIFragmentPresenter().switchSignPicModel(params);
            }
        });
        // Opens the signature template page with request code 10000. onActivityResult fetches the
        // signature again when that page returns RESULT_OK.
        ll_pdf11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OaReceivePdfActivity.this, WebviewActivity.class);
                intent.putExtra("url", CoreDataUtils.getInstance().oaHostUrl
                                + "oa-h52/#/sign-page?token="
                                + authorization.replace("bearer ", ""));
                intent.putExtra("title", "签名模板");
                intent.putExtra("jsClose", true);
                startActivityForResult(intent, 10000);
            }
        });
        // ll_pdf1, ll_pdf2 and ll_pdf3 act as one exclusive group. Each tag holds whether that
        // tool is active, a null tag counts as off, and tapping the active tool again turns every
        // tool off through closeEdit. The pen draws black at width 2.5 and turns setStylusEnable
        // off on the view control.
        ll_pdf1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isWriteAdvice = true;
                if (ll_pdf1.getTag() != null && (Boolean) ll_pdf1.getTag()) {
                    closeEdit();
                } else {
                    ll_pdf1.setTag(true);
                    ll_pdf2.setTag(false);
                    ll_pdf3.setTag(false);
                    iv_pdf1.setImageResource(R.drawable.ic_pdf1_check);
                    iv_pdf2.setImageResource(R.drawable.ic_pdf2);
                    iv_pdf3.setImageResource(R.drawable.ic_pdf3);
                    InkModule inkModule = (InkModule) uiFragment.getUiExtensionsManager().getModuleByName("Ink Module");
                    inkModule.setThickness(2.5f);
                    inkModule.setColor(Color.BLACK);
                    uiFragment.getUIFragmentPresenter().switchPencilModel();
                    uiFragment.getOfdViewCtrl().setStylusEnable(false);
                }
            }
        });
        ll_pdf2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isWriteAdvice = true;
                // Leaving typewriter mode saves without the loading dialog before ending edit
                // mode, so typed text is written to the file. Entering it switches the presenter
                // to typewriter mode with the fragment's current Params.
                if (ll_pdf2.getTag() != null && (Boolean) ll_pdf2.getTag() == true) {
                    params.setShowSaveLoadingDialog(false);
                    uiFragment.save();
                    undoEnable = false;
                    closeEdit();
                } else {
                    ll_pdf1.setTag(false);
                    ll_pdf2.setTag(true);
                    ll_pdf3.setTag(false);
                    iv_pdf1.setImageResource(R.drawable.ic_pdf1);
                    iv_pdf2.setImageResource(R.drawable.ic_pdf2_check);
                    iv_pdf3.setImageResource(R.drawable.ic_pdf3);
                    uiFragment.getUIFragmentPresenter().switchTypeWriterModel(uiFragment.getParams());
                    uiFragment.getUIFragmentPresenter().isContinueCreate(true);
                }
            }
        });
        // The eraser does not set isWriteAdvice, so erasing alone still triggers the
        // unsigned-opinion prompt at submit.
        ll_pdf3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ll_pdf3.getTag() != null && (Boolean) ll_pdf3.getTag()) {
                    closeEdit();
                } else {
                    ll_pdf1.setTag(false);
                    ll_pdf2.setTag(false);
                    ll_pdf3.setTag(true);
                    iv_pdf1.setImageResource(R.drawable.ic_pdf1);
                    iv_pdf2.setImageResource(R.drawable.ic_pdf2);
                    iv_pdf3.setImageResource(R.drawable.ic_pdf3_check);
                    uiFragment.getUIFragmentPresenter().switchEraserModel();
                }
            }
        });
        // Both navigation buttons jump first and then apply onPageChanged's rule. On page 0 both
        // preview windows are hidden and, when a task exists, pen and typewriter are shown. On any
        // other page rlPdfWindow shows for a task, otherwise rlPdfWindow2.
        tvPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operate = "1";
                uiFragment.getOfdViewCtrl().gotoPrevPage();
                closeEdit();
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
        });
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operate = "2";
                uiFragment.getOfdViewCtrl().gotoNextPage();
                closeEdit();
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
        });
        // Deleting the last annotation also goes through a save; onDocSaved case 4 removes the
        // annotation only after that save reports back.
        ll_pdf4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePdfForSubmit = 4;
                uiFragment.save();
            }
        });

        // Take-back (ll_pdf6) and send-back (ll_pdf7) are dispatched by the activity's own onClick
        // by view id.
        ll_pdf6.setOnClickListener(this);

        ll_pdf7.setOnClickListener(this);

        // Same hang-up request as the more menu's option 3, but with the busy dialog shown first
        // and dismissed once the body is read.
        ll_pdf12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog.setTitle("操作中。。。");
                openDialog.show();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String url = CoreDataUtils.getInstance().oaHostUrl + "/kong/kong-gateway/attendance-center/common/otherHangUp";
                            JSONArray jsonArray = new JSONArray();
                            Map<String, String> map = new HashMap<>();
                            map.put("businessId", indocId);
                            map.put("jbmpExeId", CoreDataUtils.getInstance().jbmpExeId);
                            map.put("tableName", "OA_DOC_INDOCUMENT");
                            jsonArray.put(new JSONObject(map));
                            OkHttpClient client = new OkHttpClient.Builder()
                                    .retryOnConnectionFailure(true)
                                    .connectTimeout(180, TimeUnit.SECONDS)
                                    .readTimeout(180, TimeUnit.SECONDS)
                                    .writeTimeout(180, TimeUnit.SECONDS)
                                    .build();
                            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonArray.toString());
                            final Request request = new Request.Builder().addHeader("Authorization", authorization).addHeader("refresh-token", refresh_token)
                                    .url(url).post(requestBody).build();
                            Response response = client.newCall(request).execute();
                            String ret = response.body().string();
                            openDialog.dismiss();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (response.isSuccessful()) {
                                        Map<String, Object> map = JsonUtil.getMapForJson(ret);
                                        if("0".equals(map.get("code").toString())){
                                            setResult(20000);
                                            Toast.makeText(OaReceivePdfActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                                            finish();
                                        }else {
                                            Toast.makeText(OaReceivePdfActivity.this, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(OaReceivePdfActivity.this, "当前网络连接不稳定，请稍后重试！", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();


            }
        });

        // Same request as the more menu's option 2 (monitorDelete), wrapped in the busy dialog.
        ll_pdf13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog.setTitle("操作中。。。");
                openDialog.show();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String url = CoreDataUtils.getInstance().oaHostUrl + "/kong/kong-gateway/document-center/summary/monitorDelete";
                            JSONArray jsonArray = new JSONArray();
                            Map<String, String> map = new HashMap<>();
                            map.put("procType", "4");
                            map.put("id", CoreDataUtils.getInstance().id);
                            jsonArray.put(new JSONObject(map));
                            OkHttpClient client = new OkHttpClient.Builder()
                                    .retryOnConnectionFailure(true)
                                    .connectTimeout(180, TimeUnit.SECONDS)
                                    .readTimeout(180, TimeUnit.SECONDS)
                                    .writeTimeout(180, TimeUnit.SECONDS)
                                    .build();
                            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonArray.toString());
                            final Request request = new Request.Builder().addHeader("Authorization", authorization).addHeader("refresh-token", refresh_token)
                                    .url(url).post(requestBody).build();
                            Response response = client.newCall(request).execute();
                            String ret = response.body().string();
                            openDialog.dismiss();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (response.isSuccessful()) {
                                        Map<String, Object> map = JsonUtil.getMapForJson(ret);
                                        if("0".equals(map.get("code").toString())){
                                            setResult(20000);
                                            Toast.makeText(OaReceivePdfActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                                            finish();
                                        }else {
                                            Toast.makeText(OaReceivePdfActivity.this, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(OaReceivePdfActivity.this, "当前网络连接不稳定，请稍后重试！", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

            }
        });

        // Same request as the more menu's option 1 (monitorEnd), wrapped in the busy dialog.
        ll_pdf14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog.setTitle("操作中。。。");
                openDialog.show();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String url = CoreDataUtils.getInstance().oaHostUrl + "/kong/kong-gateway/document-center/summary/monitorEnd";
                            JSONArray jsonArray = new JSONArray();
                            Map<String, String> map = new HashMap<>();
                            map.put("procType", "4");
                            map.put("id", CoreDataUtils.getInstance().id);
                            jsonArray.put(new JSONObject(map));
                            OkHttpClient client = new OkHttpClient.Builder()
                                    .retryOnConnectionFailure(true)
                                    .connectTimeout(180, TimeUnit.SECONDS)
                                    .readTimeout(180, TimeUnit.SECONDS)
                                    .writeTimeout(180, TimeUnit.SECONDS)
                                    .build();
                            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonArray.toString());
                            final Request request = new Request.Builder().addHeader("Authorization", authorization).addHeader("refresh-token", refresh_token)
                                    .url(url).post(requestBody).build();
                            Response response = client.newCall(request).execute();
                            String ret = response.body().string();
                            openDialog.dismiss();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (response.isSuccessful()) {
                                        Map<String, Object> map = JsonUtil.getMapForJson(ret);
                                        if("0".equals(map.get("code").toString())){
                                            setResult(20000);
                                            Toast.makeText(OaReceivePdfActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                                            finish();
                                        }else {
                                            Toast.makeText(OaReceivePdfActivity.this, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(OaReceivePdfActivity.this, "当前网络连接不稳定，请稍后重试！", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

            }
        });
        // ll_pdf15 and ll_pdf17 open the feedback-reply page with type 2 and type 1; ll_pdf16
        // opens the feedback-records page with type 2. All three pass the CoreDataUtils id, taskId
        // and the token without its bearer prefix.
        ll_pdf15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordDialog recordDialog = new RecordDialog(OaReceivePdfActivity.this, CoreDataUtils.getInstance().oaHostUrl + "oa-h52/#/feedback-reply?id=" + CoreDataUtils.getInstance().id + "&type=2&taskId=" + taskId + "&token=" + authorization.replace("bearer ", ""));
                recordDialog.show();
            }
        });
        ll_pdf16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordDialog recordDialog = new RecordDialog(OaReceivePdfActivity.this, CoreDataUtils.getInstance().oaHostUrl + "oa-h52/#/feedback-records?id=" + CoreDataUtils.getInstance().id + "&type=2&taskId=" + taskId + "&token=" + authorization.replace("bearer ", ""));
                recordDialog.show();
            }
        });
        ll_pdf17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordDialog recordDialog = new RecordDialog(OaReceivePdfActivity.this, CoreDataUtils.getInstance().oaHostUrl + "oa-h52/#/feedback-reply?id=" + CoreDataUtils.getInstance().id + "&type=1&taskId=" + taskId + "&token=" + authorization.replace("bearer ", ""));
                recordDialog.show();
            }
        });
        // Opens the distribution picker. Its selection returns with result code 33333 and is sent
        // by confirmFF.
        ll_pdf18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSelectDeptFF();
            }
        });
        // These checks read flags from the raw intent JSON. isShowFF "true" shows distribution. A
        // userOrgCode equal to the fixed org code shows feedback records. tacheKey XGDWCB with the
        // same gmtOrgcode shows feedback reply. A non-empty outDocId and outProcessingTime,
        // fromOrgCode equal to that org code, and any step other than START show ll_pdf17.
        if (JsonUtil.getMapForJson(getIntent().getStringExtra("json")).get("isShowFF") != null && "true".equals(JsonUtil.getMapForJson(getIntent().getStringExtra("json")).get("isShowFF").toString())) {
            ll_pdf18.setVisibility(View.VISIBLE);
        }
        if (JsonUtil.getMapForJson(getIntent().getStringExtra("json")).get("userOrgCode") != null && "350102003002".equals(JsonUtil.getMapForJson(getIntent().getStringExtra("json")).get("userOrgCode").toString())) {
            ll_pdf16.setVisibility(View.VISIBLE);
        }
        // toString() is called here without a null check. gmtOrgcode must therefore be present
        // whenever tacheKey is XGDWCB, and outDocId must always be present in the intent JSON.
        // outProcessingTime and fromOrgCode are read only after the earlier conditions pass.
        if ("XGDWCB".equals(tacheKey) && "350102003002".equals(JsonUtil.getMapForJson(getIntent().getStringExtra("json")).get("gmtOrgcode").toString())) {
            ll_pdf15.setVisibility(View.VISIBLE);
        }
        // A literal "null" string for outProcessingTime counts as missing, as it does for
        // totalFile.
        if (!TextUtils.isEmpty(JsonUtil.getMapForJson(getIntent().getStringExtra("json")).get("outDocId").toString())
                && !TextUtils.isEmpty(JsonUtil.getMapForJson(getIntent().getStringExtra("json")).get("outProcessingTime").toString())
                && !"null".equals(JsonUtil.getMapForJson(getIntent().getStringExtra("json")).get("outProcessingTime").toString())
                && "350102003002".equals(JsonUtil.getMapForJson(getIntent().getStringExtra("json")).get("fromOrgCode").toString())
                && !"START".equals(tacheKey)) {
            ll_pdf17.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Styles a radio button as a centred 12sp text label with the given id. A transparent
     * ColorDrawable replaces the check circle, and tapping the button shows its text in a toast. A
     * null button is ignored.
     */
    private void setRaidBtnAttribute(RadioButton codeBtn, String text, int id) {
        if (codeBtn == null) {
            return;
        }
        codeBtn.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));//去掉默认图片
        codeBtn.setId(id);
        codeBtn.setText(text);
        codeBtn.setTextSize(12f);
        codeBtn.setGravity(Gravity.CENTER);
        codeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(OaReceivePdfActivity.this, codeBtn.getText().toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected void initData() {
        // With a task, the first open of each fileId stores "now minus 5 seconds" under
        // PdfOpenTime. Later opens read that stored time back into currentDate, and a value that
        // fails to parse is replaced by a fresh one.
        if (!TextUtils.isEmpty(taskId)) {
            String dateStr = ShareUtil.getString(OaReceivePdfActivity.this, "PdfOpenTime", fileId, "");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            if (TextUtils.isEmpty(dateStr)) {
                currentDate = new Date(System.currentTimeMillis() - 5000);
                ShareUtil.setString(OaReceivePdfActivity.this, "PdfOpenTime", fileId, sdf.format(currentDate));
            } else {
                try {
                    currentDate = sdf.parse(dateStr);
                } catch (ParseException dateParseEx) {
                    currentDate = new Date(System.currentTimeMillis() - 5000);
                    ShareUtil.setString(OaReceivePdfActivity.this, "PdfOpenTime", fileId, sdf.format(currentDate));
                }
            }
        }
        // Without a taskId the document is read-only. Pen, typewriter, eraser, delete-last,
        // submit, panel toggle and signature buttons are all hidden.
        if (TextUtils.isEmpty(taskId)) {
            ll_pdf1.setVisibility(View.GONE);
            ll_pdf2.setVisibility(View.GONE);
            ll_pdf3.setVisibility(View.GONE);
            ll_pdf4.setVisibility(View.GONE);
            ll_pdf5.setVisibility(View.GONE);
            ll_pdf9.setVisibility(View.GONE);
            ll_pdf10.setVisibility(View.GONE);
        } else {
            // The panel reopens only when the stored status is 1; otherwise the layout's own
            // default visibility applies.
            if (ShareUtil.getInt(OaReceivePdfActivity.this, "glznoa", "operateStatus", 0) == 1) {
                ll_pdf9.setTag(true);
                iv_pdf9.setImageResource(R.drawable.icon_operate_close);
                ll_operate.setVisibility(View.VISIBLE);
            }
        }
        // index and tacheKey pick the workflow buttons. Example: index "0" at IN_DOC_LDPS shows
        // send-back. Index "0" at START or IN_DOC_FZXZ shows hang-up, delete and end instead.
        // Index "1" outside IN_DOC_FZXZ shows take-back and hides send-back.
        if ("0".equals(index) && !"START".equals(tacheKey) && !"IN_DOC_FZXZ".equals(tacheKey)) {
            ll_pdf7.setVisibility(View.VISIBLE);
        }
        if ("0".equals(index) && ("START".equals(tacheKey) || "IN_DOC_FZXZ".equals(tacheKey))) {
            ll_pdf12.setVisibility(View.VISIBLE);
            ll_pdf13.setVisibility(View.VISIBLE);
            ll_pdf14.setVisibility(View.VISIBLE);
        }
        if (!"IN_DOC_FZXZ".equals(tacheKey) && "1".equals(index)) {
            ll_pdf6.setVisibility(View.VISIBLE);
            ll_pdf7.setVisibility(View.GONE);
        }
        // Opens the cached PDF at once or starts its download; either way showPdf builds the
        // viewer.
        getMergePdfFile();
    }

    /**
     * Sizes rlPageView and pdfView to 80% of the screen width wide and 110% of it tall. On a
     * 1080-pixel-wide screen both become 864×1188. Both views' layout params must be
     * LinearLayout.LayoutParams, or the cast fails.
     */
    public void resetLayout() {
        LinearLayout.LayoutParams linearParams = null;
        DisplayMetrics dm = new DisplayMetrics();
        dm = getResources().getDisplayMetrics();
        linearParams = (LinearLayout.LayoutParams) rlPageView.getLayoutParams();
        linearParams.width = (int) (dm.widthPixels * 0.8);
        linearParams.height = (int) (dm.widthPixels * 1.1);
        rlPageView.setLayoutParams(linearParams);

        linearParams = (LinearLayout.LayoutParams) pdfView.getLayoutParams();
        linearParams.width = (int) (dm.widthPixels * 0.8);
        linearParams.height = (int) (dm.widthPixels * 1.1);
        pdfView.setLayoutParams(linearParams);
    }

    /**
     * Resets the tool group. It ends the viewer's edit mode when a viewer exists, marks pen,
     * typewriter and eraser inactive, and restores all four tool icons, including the signature
     * one. It leaves isWriteAdvice unchanged.
     */
    private void closeEdit() {
        if (uiFragment != null) {
            uiFragment.endEditMode();
        }
        ll_pdf1.setTag(false);
        ll_pdf2.setTag(false);
        ll_pdf3.setTag(false);
        iv_pdf1.setImageResource(R.drawable.ic_pdf1);
        iv_pdf2.setImageResource(R.drawable.ic_pdf2);
        iv_pdf3.setImageResource(R.drawable.ic_pdf3);
        iv_pdf10.setImageResource(R.drawable.ic_pdf10);

    }

    /**
     * The cached copy is looked up in the download directory under the name DownloadUtil derives
     * from fileUrl. A file downloaded on an earlier visit is reopened without any network use.
     */
    private void getMergePdfFile() {
        try {
            File myCaptureFile = new File(DownloadUtil.isExistDir(downloadDir, this), DownloadUtil.getNameFromUrl(fileUrl));
            if (myCaptureFile.exists()) {
                showPdf(myCaptureFile.getAbsolutePath());
            } else {
                progressDialog.show();
                // On success the progress bar is dismissed and the file is opened on the UI
                // thread. On failure a network toast is shown and the activity finishes, because
                // it has no document to display.
                DownloadUtil.get().download(this, fileUrl, downloadDir, new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(File file) {
                        Log.i("注意", "下载成功");
                        progressDialog.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showPdf(file.getAbsolutePath());
                            }
                        });
                    }

                    @Override
                    public void onDownloading(int progress) {
                        Log.i("注意", progress + "%");
                        progressDialog.setProgress(progress);
                    }

                    @Override
                    public void onDownloadFailed() {
                        progressDialog.dismiss();
                        Toast.makeText(OaReceivePdfActivity.this, "当前网络连接不稳定，请稍后重试！", Toast.LENGTH_SHORT).show();
                        finish();
                        Log.i("注意", "下载失败");
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Open time of this fileId, kept per file in PdfOpenTime by initData.
     */
    private Date currentDate;
    /**
     * Threshold for stamping annotations with uniqueUsername, set in initView to activity start
     * minus 5 seconds.
     */
    private Date uniqueIdCurrentDate;
    /**
     * Builds a new Params and a new UIFragmentCommon for the file at path, and wires the viewer
     * callbacks inside onViewCreated. It then adds the fragment to R.id.ofdviewer and loads page 0
     * into both preview PDFViews. Every call creates a fresh fragment and a fresh Params.
     */
    private void showPdf(String path) {
        filepath = path;
        FragmentManager fm = this.getSupportFragmentManager();
        uiFragment = new UIFragmentCommon();
        // Both values are read from the shared-preferences file named here. An empty SN is
        // replaced by the fixed placeholder string passed to setSn.
        String MIVABEX_KEY = ShareUtil.getString(getApplicationContext(), "FlutterSharedPreferences", "flutter.MIVABEX_KEY", "");
        String MIVABEX_SN = ShareUtil.getString(getApplicationContext(), "FlutterSharedPreferences", "flutter.MIVABEX_SN", "");
        params = new Params();
        params.setDebug(true);
        params.setSn(MIVABEX_SN.isEmpty() ? "YOUR_FOXIT_SN" : MIVABEX_SN);
        params.setFilePath(path);
        params.setSaveAutoClose(false);
        // An empty fileId falls back to the id "1".
        params.setId(TextUtils.isEmpty(fileId) ? "1" : fileId);
        params.setNavigationEnable(true);
        params.setBookmarkEnable(true);
        params.setReadModuleEnable(true);
        params.setSearchEnable(true);
        params.setColor(Color.RED);
        params.setThickness(2.5f);
        params.setShowSaveLoadingDialog(true);
        params.setPropertyMore(false);
        params.setTextReflowEnable(false);
        params.setAnnotSelectTolerance(20);
        // Params is new at this point, so a signature that was already fetched must be applied
        // again. initSignPic fetches it again and sets the sign picture path on this Params.
        if (signBitmap != null) {
            initSignPic();
        }
        // Each typewriter text change runs the stamping pass, but only when a task exists. Every
        // annotation on the current page whose modified time is not before uniqueIdCurrentDate
        // gets uniqueUsername as its unique ID. Any exception stops the pass silently.
        params.setTypewriterCallback(new TypeWriterCallback() {
            @Override
            public void onTextChanged(String s, boolean b, Bitmap bitmap) {
                Log.d("ssmess", "onTextChanged: "+s);
                if (!TextUtils.isEmpty(taskId)) {
                    try {
                        int annotCount = uiFragment.getOfdViewCtrl().getDoc().getPage(uiFragment.getOfdViewCtrl().getCurrentPage()).getAnnotCount();
                        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        if (annotCount > 0) {
                            //遍历当前页的Annots
                            for (int i = 0; i < annotCount; i++) {
                                Annot annot = uiFragment.getOfdViewCtrl().getDoc().getPage(uiFragment.getOfdViewCtrl().getCurrentPage()).getAnnot(i);
                                //设置Annot的唯一值
                                Date annoDateTemp = sdf.parse(annot.getModifiedDateTime().getYear() + "-" + annot.getModifiedDateTime().getMonth() + "-" + annot.getModifiedDateTime().getDay() + " " + annot.getModifiedDateTime().getHour() + ":" + annot.getModifiedDateTime().getMinute()  + ":" + annot.getModifiedDateTime().getSecond());
                                // The modified time is rebuilt as text without zero padding, for
                                // example 9:5:3, which the delimited yyyy-MM-dd HH:mm:ss pattern
                                // still parses. Annotations older than the threshold keep whatever
                                // unique ID they had.
                                if (annoDateTemp.before(uniqueIdCurrentDate)) {
                                    continue;
                                }
                                annot.setUniqueID(uniqueUsername);
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }
        });
        uiFragment.setParams(params);
        uiFragment.setUiFragmentCallback(new UIFragment.UIFragmentCallback() {
            @Override
            public void onMenuChange(boolean isTheme) {

            }

            // Runs once the fragment's view exists, the earliest point where getOfdViewCtrl and
            // the extension modules can be used. Every viewer listener and module setting is
            // installed here.
            @Override
            public void onViewCreated() {

                uiFragment.getOfdViewCtrl().setBackgroundColor(Color.WHITE);
                // The ink-sign module gets the same black, 2.5-wide stroke as the pen tool.
                InkSignModule inkSignModule = (InkSignModule) uiFragment.getUiExtensionsManager().getModuleByName("InkSign Module");
                inkSignModule.setThickness(2.5f);
                inkSignModule.setColor(Color.BLACK);
                //画图事件
                uiFragment.getOfdViewCtrl().registerDrawEventListener(new OFDViewCtrl.IDrawEventListener() {
                    @Override
                    public void onDraw(int i, Canvas canvas) {
                        Log.e("onDraw", "" + i);
                    }
                });
                //页面事件
                uiFragment.getOfdViewCtrl().registerPageEventListener(new OFDViewCtrl.IPageEventListener() {
                    @Override
                    public void onPageVisible(int i) {
                        Log.d("TAG", "onPageVisible: ");
                    }

                    // When a page leaves the view and a task exists, the document is saved without
                    // the loading dialog. That page's new annotations are then stamped, using the
                    // page index i passed in rather than the current page.
                    @Override
                    public void onPageInvisible(int i) {
                        Log.d("TAG", "onPageInvisible: ");
                        undoEnable = false;
                        if (!TextUtils.isEmpty(taskId)) {
                            params.setShowSaveLoadingDialog(false);
                            uiFragment.save();
                            try {
                                int annotCount = uiFragment.getOfdViewCtrl().getDoc().getPage(i).getAnnotCount();
                                SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                if (annotCount > 0) {
                                    //遍历该页的Annots
                                    for (int i2 = 0; i2 < annotCount; i2++) {
                                        Annot annot = uiFragment.getOfdViewCtrl().getDoc().getPage(i).getAnnot(i2);
                                        //设置Annot的唯一值
                                        Date annoDateTemp = sdf.parse(annot.getModifiedDateTime().getYear() + "-" + annot.getModifiedDateTime().getMonth() + "-" + annot.getModifiedDateTime().getDay() + " " + annot.getModifiedDateTime().getHour() + ":" + annot.getModifiedDateTime().getMinute()  + ":" + annot.getModifiedDateTime().getSecond());
                                        if (annoDateTemp.before(uniqueIdCurrentDate)) {
                                            continue;
                                        }
                                        annot.setUniqueID(uniqueUsername);
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }

                    }

                    // With a task, edit mode ends on every page change. The preview windows follow
                    // the same page-0 rule as the navigation buttons.
                    @Override
                    public void onPageChanged(int i, int i1) {
                        if(!TextUtils.isEmpty(taskId)){
                            closeEdit();
                        }
                        Log.d("TAG", "onPageChanged: ");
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
                // The presenter reports undo availability through undoEnable, which this listener
                // stores; switchTypeWriterImgModelDone clears it.
                uiFragment.getUIFragmentPresenter().registerUIFragmentInter(new UIFragmentInter() {
                    @Override
                    public void inkSignDone(int mode) {
                        Log.d("ssmess", "inkSignDone: " + "切换手写模式");
                    }

                    @Override
                    public void switchTypeWriterModelDone(int mode, boolean isContinueCreate) {
                        super.switchTypeWriterModelDone(mode, isContinueCreate);
                        Log.d("ssmess", "inkSignDone: " + "切换打字机模式");
                    }

                    @Override
                    public void switchTypeWriterImgModelDone(int mode, boolean isEdit, boolean isDrawImg ) {
                        super.switchTypeWriterImgModelDone(mode, isEdit, isDrawImg);
                        Log.d("ssmess", "inkSignDone: " + "切换打字机图片模式");
                        undoEnable = false;
                    }

                    @Override
                    public void switchSignPicModelDone() {
                        super.switchSignPicModelDone();
                    }

                    @Override
                    public void undoEnable(boolean enable) {
                        Log.d("ssmess", "undoEnable: "+enable);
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
                        // The busy dialog is dismissed as soon as a document opens, and again when
                        // one is about to close.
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
                    }

                    @Override
                    public void onDocWillSave(PDFDoc pdfDoc) {
                        Log.e("IDocEventListener3", "onDocWillSave: ");
                    }

                    // Central continuation for saves. savePdfForSubmit is reset to -1 before each
                    // branch acts, so a save started inside a branch (as in case 4 or myBack)
                    // cannot rerun that branch. Case 2 returns early, so the isfinish flag that
                    // myBack sets takes effect only on the following save.
                    @Override
                    public void onDocSaved(PDFDoc pdfDoc, Object o, int i) {
                        Log.e("IDocEventListener3", "onDocSaved: ");
                        if (savePdfForSubmit == 1) {
                            savePdfForSubmit = -1;
                            showWriteAdviceDialog(tvUpload);
                        } else if (savePdfForSubmit == 2) {
                            savePdfForSubmit = -1;
                            myBack();
                            return;
                        } else if (savePdfForSubmit == 3) {
                            // Send work marks isSendWork, so the picker result forces nextNode to
                            // IN_DOC_GKSRYCB. It then opens the person picker for that node
                            // without a node title.
                            isSendWork = true;
                            savePdfForSubmit = -1;
                            gotoSelectPeople("", "IN_DOC_GKSRYCB");
                        } else if (savePdfForSubmit == 4) {
                            savePdfForSubmit = -1;
                            try {
                                //获取文档当前页的Annot个数
                                int annotCount = uiFragment.getOfdViewCtrl().getDoc().getPage(uiFragment.getOfdViewCtrl().getCurrentPage()).getAnnotCount();

                                Log.d("清除笔迹", "onDocOpened----------annotCount===" + annotCount);
                                if (annotCount > 0) {
                                    //删除最后一个Annot
                                    Annot deleteAnnot = null;
                                    // Removes the annotation at the highest index on the current
                                    // page, then saves without the loading dialog so the removal
                                    // is written to the file.
                                    if (annotCount - 1 >= 0) {
                                        deleteAnnot = uiFragment.getOfdViewCtrl().getDoc().getPage(uiFragment.getOfdViewCtrl().getCurrentPage()).getAnnot(annotCount - 1);
                                        uiFragment.getOfdViewCtrl().getDoc().getPage(uiFragment.getOfdViewCtrl().getCurrentPage()).removeAnnot(deleteAnnot);
                                    }
                                    params.setShowSaveLoadingDialog(false);
                                    uiFragment.save();
                                    //清除最后一个Annot的笔迹立即生效 这里需要主动刷新ViewCtrl
                                    RectF rectF = new RectF();
                                    // The redraw covers the whole page view, grown by 10 pixels on
                                    // each side. For an 800×1100 page view, (0,0,800,1100) becomes
                                    // (-10,-10,810,1110) before refresh and invalidate run.
                                    rectF.left = 0;
                                    rectF.top = 0;
                                    rectF.right = uiFragment.getOfdViewCtrl().getPageViewWidth(uiFragment.getOfdViewCtrl().getCurrentPage());
                                    rectF.bottom = uiFragment.getOfdViewCtrl().getPageViewHeight(uiFragment.getOfdViewCtrl().getCurrentPage());
                                    Rect rect = new Rect();
                                    rectF.roundOut(rect);
                                    int space = 10;
                                    rect.inset(-space, -space);
                                    uiFragment.getOfdViewCtrl().refresh(uiFragment.getOfdViewCtrl().getCurrentPage(), rect);
                                    uiFragment.getOfdViewCtrl().invalidate(AppDmUtil.rectFToRect(rectF));
                                    uiFragment.getOfdViewCtrl().invalidate();
                                    closeEdit();
                                }
                            } catch (OFDException e) {
                                e.printStackTrace();
                            }
                        }
                        // isfinish, set by myBack, ends the activity after its final save has been
                        // reported.
                        if (isfinish) {
                            finish();
                        }
                    }

                    @Override
                    public void onDocSaved(PDFDoc pdfDoc, int i) {
                        Log.e("IDocEventListener3", "onDocSaved: ");
                    }
                });
                uiFragment.getOfdViewCtrl().setPageLayoutMode(2);
                // After a signature image is placed, whether it succeeds or fails, the signature
                // icon returns to its unselected state.
                final StampModule stampModule = (StampModule) uiFragment.getUiExtensionsManager().getModuleByName("Sign Image Module");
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
                // Typewriter text uses the first font in PropertyBar's list, at size 16.
                TypewriterModule typewriterModule = (TypewriterModule) uiFragment.getUiExtensionsManager().getModuleByName("Typewriter Module");
                typewriterModule.setFontName(PropertyBar.PB_FONTNAMES[0]);
                typewriterModule.setFontSize(16f);
            }
        });
        // Fragment transactions commit asynchronously, so onViewCreated above runs later, not
        // before this method returns.
        fm.beginTransaction().add(R.id.ofdviewer, uiFragment).commit();
        Log.d("ssmess", "showPdf: " + "显示");
        // Both previews load page 0 of the same file with swipe, double tap and annotation
        // rendering turned off, so each stays a fixed image of the first page.
        pdfView2.fromFile(new File(filepath)).defaultPage(0).enableSwipe(false).enableDoubletap(false)
                .fitEachPage(true)
                .enableAnnotationRendering(false).load();
        pdfView3.fromFile(new File(filepath)).defaultPage(0).enableSwipe(false).enableDoubletap(false)
                .fitEachPage(true)
                .enableAnnotationRendering(false).load();
    }

    /**
     * Decodes Base64 text to bytes and then to a Bitmap. Invalid Base64 makes decode throw, which
     * returns null, and bytes that are not an image make BitmapFactory return null as well.
     */
    public static Bitmap convertStringToIcon(String st) {
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray = Base64.decode(st, Base64.DEFAULT);
            bitmap =
                    BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    private void allowPdf(final String fileName) {
        File myCaptureFile = new File("/storage/emulated/0/gloa/", fileName + ".pdf");
        if (myCaptureFile.exists()) {
            showPdf(myCaptureFile.getAbsolutePath());
        } else {
            downloadFile(fileName);
        }
    }

    private void downloadFile(String filename) {
    }

    /**
     * Jumps the viewer to page 0 and ignores any failure, such as a tap that arrives before
     * showPdf has created uiFragment.
     */
    public void toFirst(View view) {
        try {
            uiFragment.getOfdViewCtrl().gotoPage(0);
        } catch (Exception e) {

        }
    }

    /**
     * Back handling starts with a save; onDocSaved case 2 then calls myBack. The view argument is
     * not read, which is why onKeyDown can pass null.
     */
    public void fh(View view) {
            savePdfForSubmit = 2;
            uiFragment.save();
    }

    /**
     * Without a task nothing needs saving, so the activity finishes at once. Otherwise it sets
     * isfinish and saves without the loading dialog, so the next onDocSaved finishes the activity;
     * if save throws, it finishes directly. It then stamps the current page's new annotations with
     * uniqueUsername.
     */
    private void myBack() {
        if(TextUtils.isEmpty(taskId)){
            finish();
            return;
        }
        try {
            isfinish = true;
            params.setShowSaveLoadingDialog(false);
            uiFragment.save();
        } catch (Exception e) {
            finish();
            return;
        }
        try {
            //获取文档当前页的Annot个数
            int annotCount = uiFragment.getOfdViewCtrl().getDoc().getPage(uiFragment.getOfdViewCtrl().getCurrentPage()).getAnnotCount();
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            if (annotCount > 0) {
                //遍历当前页的Annots
                for (int i = 0; i < annotCount; i++) {
                    Annot annot = uiFragment.getOfdViewCtrl().getDoc().getPage(uiFragment.getOfdViewCtrl().getCurrentPage()).getAnnot(i);
                    //设置Annot的唯一值
                    Date annoDateTemp = sdf.parse(annot.getModifiedDateTime().getYear() + "-" + annot.getModifiedDateTime().getMonth() + "-" + annot.getModifiedDateTime().getDay() + " " + annot.getModifiedDateTime().getHour() + ":" + annot.getModifiedDateTime().getMinute()  + ":" + annot.getModifiedDateTime().getSecond());
                    if (annoDateTemp.before(uniqueIdCurrentDate)) {
                        continue;
                    }
                    annot.setUniqueID(uniqueUsername);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * If no pen, typewriter or signature was used, asks a yes/no question before submitting: yes
     * calls uploadData, no only closes the dialog. When isWriteAdvice is set, it submits straight
     * away.
     */
    private void showWriteAdviceDialog(final View v) {
        if (!isWriteAdvice) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        uploadData(v);
                    } else {
                        dialog.dismiss();
                    }
                }
            };

            android.app.AlertDialog dlg = builder.create();
            dlg.setTitle(R.string.dialog_title);
            dlg.setMessage("还未签署意见，是否确认提交？");
            dlg.setButton(DialogInterface.BUTTON_POSITIVE, "是", listener);
            dlg.setButton(DialogInterface.BUTTON_NEGATIVE, "否", listener);
            dlg.show();
        } else {
            uploadData(v);
        }
    }

    /**
     * Saves without the loading dialog and stamps the current page's new annotations. It then
     * starts a fresh uploadMap holding indocId, taskId, tacheKey and the current fileId as pdfId;
     * callers add nextNode and handleUser afterwards.
     */
    private void initUploadData() {
        params.setShowSaveLoadingDialog(false);
        uiFragment.save();
        try {
            //获取文档当前页的Annot个数
            int annotCount = uiFragment.getOfdViewCtrl().getDoc().getPage(uiFragment.getOfdViewCtrl().getCurrentPage()).getAnnotCount();
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            if (annotCount > 0) {
                //遍历当前页的Annots
                for (int i = 0; i < annotCount; i++) {
                    Annot annot = uiFragment.getOfdViewCtrl().getDoc().getPage(uiFragment.getOfdViewCtrl().getCurrentPage()).getAnnot(i);
                    //设置Annot的唯一值
                    Date annoDateTemp = sdf.parse(annot.getModifiedDateTime().getYear() + "-" + annot.getModifiedDateTime().getMonth() + "-" + annot.getModifiedDateTime().getDay() + " " + annot.getModifiedDateTime().getHour() + ":" + annot.getModifiedDateTime().getMinute()  + ":" + annot.getModifiedDateTime().getSecond());
                    if (annoDateTemp.before(uniqueIdCurrentDate)) {
                        continue;
                    }
                    annot.setUniqueID(uniqueUsername);
                }
            }
        } catch (Exception e) {

        }

        // The new map replaces any earlier one, so nextNode, handleUser and orgList from a
        // previous attempt are dropped.
        uploadMap = new HashMap<>();
        uploadMap.put("indocId", indocId);
        uploadMap.put("taskId", taskId);
        uploadMap.put("tacheKey", tacheKey);
        uploadMap.put("pdfId", fileId);

    }

    /**
     * Decides the next workflow node before uploading, checking in this order. A node list of
     * exactly END, or a tacheKey containing END, submits directly. With node names and either a
     * main leader or a step other than IN_DOC_GKSRYY, a main leader at IN_DOC_GKSRYY or
     * IN_DOC_LDPS gets the default-handler confirmation for IN_DOC_GKSRYCB, and everyone else
     * picks a node. Otherwise a non-main leader at IN_DOC_GKSRYY goes to IN_DOC_ZHKGD with its
     * default handlers, and all remaining cases submit with an empty nextNode.
     */
    public void uploadData(final View view) {
        initUploadData();
        uploadMap.put("nextNode", "");
        // Matches selectNodePeople's preselected first item, so pressing OK without tapping an
        // item chooses index 0.
        yourChoice = 0;
        if (CoreDataUtils.getInstance().nodeKey != null && CoreDataUtils.getInstance().nodeKey.size() == 1 && "END".equals(CoreDataUtils.getInstance().nodeKey.get(0))) {
            upLoadData();
        } else if (tacheKey != null && tacheKey.toString().contains("END")) {
            upLoadData();
        } else if (!CoreDataUtils.getInstance().nodeName.isEmpty() && ("mainLeader".equals(leader) || !"IN_DOC_GKSRYY".equals(tacheKey))) {
            if ("mainLeader".equals(leader) && ("IN_DOC_GKSRYY".equals(tacheKey) || "IN_DOC_LDPS".equals(tacheKey))) {
                showConfirmSuccess("IN_DOC_GKSRYCB");
            } else {
                selectNodePeople();
            }
        } else {
            // Every non-main leader at IN_DOC_GKSRYY lands here, whatever nodes remain, because
            // the test above excludes that pair. An empty nodeName list also reaches this else.
            if (!"mainLeader".equals(leader) && "IN_DOC_GKSRYY".equals(tacheKey)) {
                uploadMap.put("nextNode", "IN_DOC_ZHKGD");
                openDialog.setTitle("加载中...");
                openDialog.show();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Default handlers come from getNodeDefaultUserAndSelectUser with process
                        // IN_DOC, the target node and the CoreDataUtils id. The request carries
                        // the X-Username header in addition to both tokens.
                        String url = CoreDataUtils.getInstance().oaHostUrl + "/kong/kong-gateway/attendance-center/common/getNodeDefaultUserAndSelectUser/" + "IN_DOC" + "/" + "IN_DOC_ZHKGD" + "/" + CoreDataUtils.getInstance().id;
                        OkHttpClient httpClient = new OkHttpClient.Builder()
                                .retryOnConnectionFailure(true)
                                .connectTimeout(180, TimeUnit.SECONDS)
                                .readTimeout(180, TimeUnit.SECONDS)
                                .writeTimeout(180, TimeUnit.SECONDS)
                                .build();
                        Request request = new Request.Builder()
                                .addHeader("X-Username", CoreDataUtils.getInstance().uniqueUsername)
                                .addHeader("Authorization", CoreDataUtils.getInstance().authorization)
                                .addHeader("refresh-token", CoreDataUtils.getInstance().refresh_token)
                                .url(url).get().build();
                        try {
                            Response response = httpClient.newCall(request).execute();
                            String json = response.body().string();
                            openDialog.dismiss();
                            Map<String, Object> map = JsonUtil.getMapForJson(json);
                            String jsonStr = map.get("data").toString();
                            // Every occurrence of the text userId is renamed to id before the JSON
                            // is mapped onto PersonVO.
                            jsonStr = jsonStr.replace("userId", "id");
                            jsonStr = JsonUtil.toString(jsonStr, "optionalUser");
                            List<PersonVO> personVOList = JsonUtil.listFromJson(jsonStr, PersonVO.class);
                            String tran = "";
                            // Usernames are joined with commas and no trailing comma; for example,
                            // users u1 and u2 give "u1,u2". That string becomes handleUser.
                            for (int i = 0; i < personVOList.size(); i++) {
                                tran = tran + personVOList.get(i).getUserName() + ((i == personVOList.size() - 1) ? "" : ",");
                            }
                            String name = "";
                            for (int i = 0; i < personVOList.size(); i++) {
                                name = name + personVOList.get(i).getName() + ((i == personVOList.size() - 1) ? "" : ",");
                            }
                            // When no default handler comes back, the user has to choose the node,
                            // and then the person, by hand.
                            if (tran.isEmpty()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        selectNodePeople();
                                    }
                                });
                            } else {
                                String finalTran = tran;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        uploadMap.put("handleUser", finalTran);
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
                                    Toast.makeText(OaReceivePdfActivity.this, "当前网络连接不稳定，请稍后重试！", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }).start();

            } else {
                upLoadData();
            }

        }
    }

    /**
     * Lists CoreDataUtils nodeName in a single-choice dialog with the first item checked. nodeName
     * and nodeKey are parallel lists, so the chosen index also selects the node key.
     */
    public void selectNodePeople() {
        String[] items = CoreDataUtils.getInstance().nodeName.toArray(new String[CoreDataUtils.getInstance().nodeName.size()]);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("下一环节");
        builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                yourChoice = i;
            }
        });

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // -1 is only the field's starting value; uploadData sets it to 0 before this
                // dialog opens.
                if (yourChoice != -1) {
                    uploadMap.put("nextNode", CoreDataUtils.getInstance().nodeKey.get(yourChoice));
                    // For the fixed user org code with next node XGDWCB, the picker opens in
                    // department mode. END submits without a handler, and any other node opens the
                    // person picker. userOrgCode must be present in the intent JSON, since
                    // toString() is called on it here.
                    if ("350102003002".equals(JsonUtil.getMapForJson(getIntent().getStringExtra("json")).get("userOrgCode").toString()) && "XGDWCB".equals(uploadMap.get("nextNode"))) {
                        gotoSelectDept(CoreDataUtils.getInstance().nodeName.get(yourChoice), CoreDataUtils.getInstance().nodeKey.get(yourChoice));
                    } else if ("END".equals(CoreDataUtils.getInstance().nodeKey.get(yourChoice))) {
                        upLoadData();
                    } else {
                        gotoSelectPeople(CoreDataUtils.getInstance().nodeName.get(yourChoice), CoreDataUtils.getInstance().nodeKey.get(yourChoice));
                    }

                } else {
                    Toast.makeText(OaReceivePdfActivity.this, "请选择下一环节", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.show();
    }

    /**
     * Saves again, then uploads the file at filepath to uploadOssUrl. Only a response with code
     * "0" continues: the returned data.id replaces fileId and uploadMap's pdfId, so confirm sends
     * the id of the uploaded copy. Any other response, or an upload failure, dismisses the busy
     * dialog and shows the network toast.
     */
    public void upLoadData() {
        uiFragment.save();
        openDialog.setTitle("正在提交流程，请稍等。");
        openDialog.show();
        DownloadUtil.get().upLoadFile(uploadOssUrl, filepath, new DownloadUtil.OnUploadListener() {
            @Override
            public void onUploadSuccess(String ret) {
                Map<String, Object> map = JsonUtil.getMapForJson(ret);
                if("0".equals(map.get("code").toString())){
                    Log.d("OaReceivePdfActivity", ret);
                    Map<String, Object> map1 = JsonUtil.getMapForJson(map.get("data").toString());
                    fileId = map1.get("id").toString();
                    uploadMap.put("pdfId", fileId);
                    confirm(uploadMap);
                }else {
                    openDialog.dismiss();
                    Log.d("OaReceivePdfActivity", "fail");
                    Toast.makeText(OaReceivePdfActivity.this, "当前网络连接不稳定，请稍后重试！", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onUploadFailed() {
                openDialog.dismiss();
                Log.d("OaReceivePdfActivity", "fail");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(OaReceivePdfActivity.this, "当前网络连接不稳定，请稍后重试！", Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });
    }

    /**
     * Posts the map as a JSON object to oaReceivePass on a worker thread. A code of "0" shows the
     * server's msg through showSuccess, which finishes the activity, and sets result 20000; any
     * other code shows the msg in a toast. An IOException dismisses the busy dialog and shows the
     * network toast on the UI thread.
     */
    public void confirm(final Map map) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(map);
                    OkHttpClient client = new OkHttpClient.Builder()
                            .retryOnConnectionFailure(true)
                            .connectTimeout(180, TimeUnit.SECONDS)
                            .readTimeout(180, TimeUnit.SECONDS)
                            .writeTimeout(180, TimeUnit.SECONDS)
                            .build();
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
                    final Request request = new Request.Builder().addHeader("Authorization", authorization).addHeader("refresh-token", refresh_token)
                            .url(oaReceivePass).post(requestBody).build();
                    Response response = client.newCall(request).execute();
                    String ret = response.body().string();
                    openDialog.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (response.isSuccessful()) {
                                Map<String, Object> map = JsonUtil.getMapForJson(ret);
                                if("0".equals(map.get("code").toString())){
                                    showSuccess(map.get("msg").toString());
                                    setResult(20000);
                                }else {
                                    Toast.makeText(OaReceivePdfActivity.this, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(OaReceivePdfActivity.this, "当前网络连接不稳定，请稍后重试！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            openDialog.dismiss();
                            Toast.makeText(OaReceivePdfActivity.this, "当前网络连接不稳定，请稍后重试！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Handles the two buttons registered with this. Send-back (ll_pdf7) first loads the nodes the
     * task can be returned to, shows them in MyDialog, then posts taskId, the typed opinion and
     * the chosen targetNode to oaSendBack. Take-back (ll_pdf6) makes a single GET to oaTakeBack
     * with the execution id, the table name and indocId in the path.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_pdf7) {
            try {
                openDialog.setTitle("加载中...");
                openDialog.show();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                try {
                // This lookup uses a default OkHttpClient rather than the 180-second timeouts used
                // by the other calls, and it passes currentTaskId as a query parameter.
                OkHttpClient httpClient = new OkHttpClient();
                Request request = new Request.Builder().addHeader("Authorization", authorization).addHeader("refresh-token", refresh_token)
                        .url(oaGetBackNode + "?currentTaskId=" + taskId).build();
                Response response = httpClient.newCall(request).execute();
                String json = response.body().string();
                Map<String, Object> map = JsonUtil.getMapForJson(json);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                try {
                openDialog.dismiss();
                // Only a code value equal to the String "0" passes this test. Any other response
                // simply closes the busy dialog without a message.
                if ("0".equals(map.get("code"))) {
                    List<Map<String, Object>> data = JsonUtil.getlistForJson(map.get("data").toString());
                    // MyDialog receives the returned node list as data and reports back the chosen
                    // node id and the typed opinion.
                    MyDialog myDialog = new MyDialog(OaReceivePdfActivity.this, new MyDialog.CallBackListener() {
                        @Override
                        public void onConfirm(String nodeId, String input) {
                            try {
                                openDialog.setTitle("退回中...");
                                openDialog.show();
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Map<String, Object> schemas = new HashMap<>();
                                            schemas.put("taskId", taskId);
                                            schemas.put("opinion", input);
                                            schemas.put("targetNode", nodeId);
                                            JSONObject jsonObject = new JSONObject(schemas);
                                            OkHttpClient client = new OkHttpClient.Builder()
                                                    .retryOnConnectionFailure(true)
                                                    .connectTimeout(180, TimeUnit.SECONDS)
                                                    .readTimeout(180, TimeUnit.SECONDS)
                                                    .writeTimeout(180, TimeUnit.SECONDS)
                                                    .build();
                                            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
                                            final Request request = new Request.Builder().addHeader("Authorization", authorization).addHeader("refresh-token", refresh_token)
                                                    .url(oaSendBack).post(requestBody).build();
                                            Response response = client.newCall(request).execute();
                                            String ret = response.body().string();
                                            Map<String, Object> map = JsonUtil.getMapForJson(ret);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    openDialog.dismiss();
                                                    if ("0".equals(map.get("code"))) {
                                                        Toast.makeText(OaReceivePdfActivity.this, "退回成功", Toast.LENGTH_SHORT).show();
                                                        setResult(20000);
                                                        finish();
                                                    } else {
                                                        Toast.makeText(OaReceivePdfActivity.this, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            });
                                        } catch (Exception e) {
                                            openDialog.dismiss();
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();

                            } catch (Exception e) {
                                openDialog.dismiss();
                                e.printStackTrace();
                            }
                        }
                    }, data);
                    myDialog.show();
                } else {
                    openDialog.dismiss();
                }
                } catch (Exception e) {
                    openDialog.dismiss();
                    e.printStackTrace();
                }
                    }
                });
                } catch (Exception e) {
                    openDialog.dismiss();
                    e.printStackTrace();
                }
                    }
                }).start();
            } catch (Exception e) {
                openDialog.dismiss();
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.ll_pdf6) {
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
                            final Request request = new Request.Builder().addHeader("Authorization", authorization).addHeader("refresh-token", refresh_token)
                                    .url(oaTakeBack + "/" + jbmpExeId + "/OA_DOC_INDOCUMENT/" + indocId).build();
                            Response response = client.newCall(request).execute();
                            String ret = response.body().string();
                            Map<String, Object> map = JsonUtil.getMapForJson(ret);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    openDialog.dismiss();
                                    if ("0".equals(map.get("code").toString())) {
                                        Toast.makeText(OaReceivePdfActivity.this, "取回成功", Toast.LENGTH_SHORT).show();
                                        setResult(20000);
                                        finish();
                                    } else {
                                        Toast.makeText(OaReceivePdfActivity.this, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            openDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }).start();
            } catch (Exception e) {
                openDialog.dismiss();
                e.printStackTrace();
            }
        }
    }

    /**
     * Message dialog whose OK button only closes it. It is used after distribution, which leaves
     * the screen open.
     */
    private void showSuccessNoFinish(String s) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        normalDialog = builder.setTitle("提示")
                .setMessage(s)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                normalDialog.dismiss();
                            }
                        }).create();
        normalDialog.show();
    }

    /**
     * Message dialog whose OK button closes it and finishes the activity. A handler message sent
     * 5000 ms later also dismisses normalDialog and finishes, so the screen closes even without a
     * tap.
     */
    private void showSuccess(String s) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        normalDialog = builder.setTitle("提示")
                .setMessage(s)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                normalDialog.dismiss();
                                finish();
                            }
                        }).create();
        normalDialog.show();

        handler.sendEmptyMessageDelayed(0, 5000);
    }

    /**
     * Created during activity construction on the main thread, so it runs on the main looper. It
     * dismisses whatever normalDialog currently holds before finishing.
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
     * Fetches the default handlers for targetNode and, if any exist, asks the user to confirm
     * submission to them by display name. An empty list falls back to selectNodePeople, and a
     * failure shows the network toast. The "+" button opens the person picker for targetNode
     * instead.
     */
    private void showConfirmSuccess(final String targetNode) {
        openDialog.setTitle("加载中...");
        openDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = CoreDataUtils.getInstance().oaHostUrl + "/kong/kong-gateway/attendance-center/common/getNodeDefaultUserAndSelectUser/" + "IN_DOC" + "/" + targetNode + "/" + CoreDataUtils.getInstance().id;
                OkHttpClient httpClient = new OkHttpClient.Builder()
                        .retryOnConnectionFailure(true)
                        .connectTimeout(180, TimeUnit.SECONDS)
                        .readTimeout(180, TimeUnit.SECONDS)
                        .writeTimeout(180, TimeUnit.SECONDS)
                        .build();
                Request request = new Request.Builder()
                        .addHeader("X-Username", CoreDataUtils.getInstance().uniqueUsername)
                        .addHeader("Authorization", CoreDataUtils.getInstance().authorization)
                        .addHeader("refresh-token", CoreDataUtils.getInstance().refresh_token)
                        .url(url).get().build();
                try {
                    Response response = httpClient.newCall(request).execute();
                    String json = response.body().string();
                    openDialog.dismiss();
                    Map<String, Object> map = JsonUtil.getMapForJson(json);
                    String jsonStr = map.get("data").toString();
                    jsonStr = jsonStr.replace("userId", "id");
                    jsonStr = JsonUtil.toString(jsonStr, "optionalUser");
                    List<PersonVO> personVOList = JsonUtil.listFromJson(jsonStr, PersonVO.class);
                    String tran = "";
                    for (int i = 0; i < personVOList.size(); i++) {
                        tran = tran + personVOList.get(i).getUserName() + ((i == personVOList.size() - 1) ? "" : ",");
                    }
                    String name = "";
                    for (int i = 0; i < personVOList.size(); i++) {
                        name = name + personVOList.get(i).getName() + ((i == personVOList.size() - 1) ? "" : ",");
                    }
                    if (tran.isEmpty()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                selectNodePeople();
                            }
                        });
                    } else {
                        String finalName = name;
                        String finalTran = tran;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog.Builder builder = new AlertDialog.Builder(OaReceivePdfActivity.this);
                                normalDialog = builder.setTitle("提示")
                                        .setMessage("\n将提交至：\n" + finalName + "办理\n\n\n")
                                        .setPositiveButton("确定",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // The current step overrides targetNode:
                                                        // IN_DOC_GKSRYY becomes IN_DOC_ZHKGD and IN_DOC_LDPS
                                                        // becomes IN_DOC_ZHKFF, the same mapping
                                                        // onActivityResult applies when isTran is false.
                                                        // Example: at IN_DOC_LDPS with targetNode
                                                        // IN_DOC_GKSRYCB, nextNode ends up as IN_DOC_ZHKFF.
                                                        uploadMap.put("nextNode", targetNode);
                                                        if ("IN_DOC_GKSRYY".equals(tacheKey)) {
                                                            uploadMap.put("nextNode", "IN_DOC_ZHKGD");
                                                        } else if ("IN_DOC_LDPS".equals(tacheKey)) {
                                                            uploadMap.put("nextNode", "IN_DOC_ZHKFF");
                                                        }
                                                        uploadMap.put("handleUser", finalTran);
                                                        normalDialog.dismiss();
                                                        upLoadData();
                                                    }
                                                })
                                        .setNegativeButton("  +  ", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                gotoSelectPeople("", targetNode);
                                                normalDialog.dismiss();
                                            }
                                        })
                                        .create();
                                normalDialog.show();
                                // getButton returns the button only after show(), so the enlarged
                                // 25sp text for "+" is set last.
                                normalDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(25);
                            }
                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    openDialog.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(OaReceivePdfActivity.this, "当前网络连接不稳定，请稍后重试！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();

    }

    /**
     * Opens PersonSelectActivity2 in distribution mode, forwarding FFFW, FFFW_ParentOrgId and
     * FFFW_ParentOrgIdOptional from the intent JSON. A missing key, or the text "null", becomes an
     * empty extra.
     */
    private void gotoSelectDeptFF() {
        Intent intent = new Intent(this, PersonSelectActivity2.class);
        if (JsonUtil.getMapForJson(getIntent().getStringExtra("json")).get("FFFW") != null && !"null".equals(JsonUtil.getMapForJson(getIntent().getStringExtra("json")).get("FFFW").toString())) {
            intent.putExtra("FFFW", JsonUtil.getMapForJson(getIntent().getStringExtra("json")).get("FFFW").toString());
        } else {
            intent.putExtra("FFFW", "");
        }
        if (JsonUtil.getMapForJson(getIntent().getStringExtra("json")).get("FFFW_ParentOrgId") != null && !"null".equals(JsonUtil.getMapForJson(getIntent().getStringExtra("json")).get("FFFW_ParentOrgId").toString())) {
            intent.putExtra("FFFW_ParentOrgId", JsonUtil.getMapForJson(getIntent().getStringExtra("json")).get("FFFW_ParentOrgId").toString());
        } else {
            intent.putExtra("FFFW_ParentOrgId", "");
        }
        if (JsonUtil.getMapForJson(getIntent().getStringExtra("json")).get("FFFW_ParentOrgIdOptional") != null && !"null".equals(JsonUtil.getMapForJson(getIntent().getStringExtra("json")).get("FFFW_ParentOrgIdOptional").toString())) {
            intent.putExtra("FFFW_ParentOrgIdOptional", JsonUtil.getMapForJson(getIntent().getStringExtra("json")).get("FFFW_ParentOrgIdOptional").toString());
        } else {
            intent.putExtra("FFFW_ParentOrgIdOptional", "");
        }
        intent.putExtra("isFF", true);
        startActivityForResult(intent, RequestToSelectPeople);
    }

    /**
     * Opens the picker with selectDept set to true. An empty node name or node key is left out of
     * the intent.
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
     * Opens the same picker without department mode. An empty nodeName, as in send work, just
     * omits the title extra.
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
     * Posts the distribution map as JSON to the passRound endpoint on a worker thread. On success
     * it shows the msg without closing the screen. Only IOException is caught, and it is printed.
     */
    public void confirmFF(final Map map) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(map);
                    OkHttpClient client = new OkHttpClient.Builder()
                            .retryOnConnectionFailure(true)
                            .connectTimeout(180, TimeUnit.SECONDS)
                            .readTimeout(180, TimeUnit.SECONDS)
                            .writeTimeout(180, TimeUnit.SECONDS)
                            .build();
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
                    final Request request = new Request.Builder().addHeader("Authorization", authorization).addHeader("refresh-token", refresh_token)
                            .url(CoreDataUtils.getInstance().oaHostUrl + "/kong/kong-gateway/document-center/oaoutdocpassround/passRound").post(requestBody).build();
                    Response response = client.newCall(request).execute();
                    String ret = response.body().string();
                    openDialog.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (response.isSuccessful()) {
                                Map<String, Object> map = JsonUtil.getMapForJson(ret);
                                if("0".equals(map.get("code").toString())){
                                    showSuccessNoFinish(map.get("msg").toString());
                                }else {
                                    Toast.makeText(OaReceivePdfActivity.this, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(OaReceivePdfActivity.this, "当前网络连接不稳定，请稍后重试！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestToSelectPeople) {
            if (resultCode == RESULT_OK && data != null) {
                String people = data.getStringExtra("people");
                // Paths that reach the picker without uploadData, such as send work from
                // onDocSaved case 3, have no uploadMap yet, so it is built here.
                if (uploadMap == null) {
                    initUploadData();
                }
                if (isSendWork) {
                    isSendWork = false;
                    uploadMap.put("nextNode", "IN_DOC_GKSRYCB");
                }
                // The people value returned by the picker becomes handleUser, replacing any
                // default handlers set earlier.
                uploadMap.put("handleUser", people);
                // For a main leader at IN_DOC_GKSRYY or IN_DOC_LDPS, the picker's isTran flag
                // selects IN_DOC_GKSRYCB. Otherwise the step maps to IN_DOC_ZHKGD or IN_DOC_ZHKFF,
                // overriding even the send-work value set just above.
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
                // orgList from the department picker is attached only for the fixed org code with
                // next node XGDWCB, the same case in which selectNodePeople opened department
                // mode.
                if ("350102003002".equals(JsonUtil.getMapForJson(getIntent().getStringExtra("json")).get("userOrgCode").toString()) && "XGDWCB".equals(uploadMap.get("nextNode"))) {
                    ArrayList<HashMap<String, String>> orgList = (ArrayList<HashMap<String, String>>) data.getSerializableExtra("orgList");
                    uploadMap.put("orgList", orgList);
                }
                upLoadData();
            }else if (resultCode == 33333 && data != null){
                ArrayList<HashMap<String, String>> orgList = (ArrayList<HashMap<String, String>>) data.getSerializableExtra("orgList");
                if(orgList.size()<1){
                    Toast.makeText(this, "请至少选择一项", Toast.LENGTH_SHORT).show();
                    return;
                }
                // This local params map shadows the viewer's Params field for the rest of this
                // branch.
                Map<String,Object> params =  new HashMap<>();
                List<Map<String,String>> cyOrgList =  new ArrayList<>();
                List<String> pesonName =  new ArrayList<>();
                List<String> pesonAccount =  new ArrayList<>();
                List<String> pesonId =  new ArrayList<>();
                // Entries that have an orgCode are organisations; the rest are people, and each
                // person list is sent as its List.toString text. Example: [{name A, orgCode X},
                // {name B, id 7, userName b}] gives orgList [{cyOrgName A, cyOrgCode X}],
                // personName "[B]", personId "[7]" and accounts "[b]".
                for(int i =  0; i<orgList.size();i++){
                    if(!TextUtils.isEmpty(orgList.get(i).get("orgCode"))){
                        Map<String,String> ccOrg =  new HashMap<>();
                        ccOrg.put("cyOrgName",orgList.get(i).get("name"));
                        ccOrg.put("cyOrgCode",orgList.get(i).get("orgCode"));
                        cyOrgList.add(ccOrg);
                    }else {
                        pesonName.add(orgList.get(i).get("name"));
                        pesonId.add(orgList.get(i).get("id"));
                        pesonAccount.add(orgList.get(i).get("userName"));
                    }
                }
                params.put("outDocId",CoreDataUtils.getInstance().id);
                params.put("personName",pesonName.toString());
                //流水号
                params.put("personId",pesonId.toString());
                //账号
                params.put("accounts",pesonAccount.toString());
                params.put("orgList",cyOrgList);
                params.put("fileType","2");
                confirmFF(params);
            }
        } else if (requestCode == 10000) {
            if (resultCode == RESULT_OK) {
                initSignPic();
            }

        }
    }

    /**
     * The first back press (repeat count 0) is consumed and routed through fh, so the document is
     * saved and its annotations stamped before leaving. Held-key repeats fall through to the
     * default handling.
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
     * Requests a thumbnail of page 0 at the viewer's current size, cached as thumbnail_img_0.png
     * under the thumbnail cache path for this file. The callback only logs the resulting image
     * path.
     */
    private void getThumbNailByIndex() {
        String path = "";
        path = AppStorageManager.getThumbnailCacheFilePath(this, params.getFilePath()) + "/thumbnail_img_" + 0 + ".png";
        ThumbNailInfo thumbNailInfo = null;
        thumbNailInfo = new ThumbNailInfo();
        thumbNailInfo.setImagePath(path);
        thumbNailInfo.setPageIndex(0);
        thumbNailInfo.setWith(uiFragment.getOfdViewCtrl().getWidth());
        thumbNailInfo.setHeight(uiFragment.getOfdViewCtrl().getHeight());
        uiFragment.getUIFragmentPresenter().getThumbnailByPageIndex(thumbNailInfo, uiFragment.getOfdViewCtrl(), new ThumbnailCreator.Callback() {

            @Override
            public void onDone(PageThumbnailItem item) {
                Log.e("缩略图地址=====", item.getImagePath());
            }
        });
    }

    private void setSoftKeyBoardListener() {
    }

    public void onMenuChange(boolean isTheme) {
    }

    public void onViewCreated() {
    }
}
