/*
 * Shows a bottom-anchored dialog that starts recording MP3 audio to a fixed file in app storage as
 * soon as it is created, and stops recording whenever the dialog is dismissed. The stop button
 * dismisses the dialog, shows a loading dialog, then uploads the file on a background thread as a
 * multipart POST to a speech-recognition gateway path. The response decides whether the callback
 * gets recognized text with true or a message with false. Recorder errors only produce a toast and
 * never reach the callback.
 */
package com.jalsavio.liboa;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.jalsavio.liboa.record.MP3Recorder;
import com.jalsavio.liboa.record.RecordStatus;
import com.jalsavio.liboa.record.port.RecordListener;
import com.jalsavio.liboa.utils.CoreDataUtils;
import com.jalsavio.liboa.utils.JsonUtil;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RecordMp3Dialog extends Dialog {

    /**
     * Called from the upload worker thread, not the UI thread, so implementations must switch
     * threads before touching views.
     */
    private RecordCallBackListener recordCallBackListener;
    private RecordListener listener;
    /**
     * Null until onStartRecord runs, and set back to null by onStopRecord.
     */
    private MP3Recorder recorder;
    /**
     * Created by the stop button and dismissed by the upload thread on both success and failure.
     */
    private LoadingDialog openDialog;

    public interface RecordCallBackListener {
        /**
         * When flag is true the first argument holds recognized text. When it is false, it holds a
         * server or network error message.
         */
        public void onConfirm(String json,boolean flag);
    }

    public RecordMp3Dialog(Context context,RecordCallBackListener recordCallBackListener) {
        super(context, R.style.NoTitleDialog);
        this.recordCallBackListener = recordCallBackListener;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //创建Dialog的视图
        setContentView(R.layout.fragment_test);
        setCanceledOnTouchOutside(false);
        // Ties the recorder's lifetime to the dialog, so closing by either button, or any other
        // dismissal, stops and releases it.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                onStopRecord();
            }
        });

        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Must be assigned before onStartRecord, because the recorder is built with this listener
        // and would otherwise receive null.
        listener = new RecordListener() {
            @Override
            public void onRecordMayUsed() {
                onErrorCallBack(20, "RECORD_HAS_USED");
            }

            @Override
            public void onIOExecption() {
                onErrorCallBack(15, "IO_EXCEPTION");
            }

            @Override
            public void onRecorderStatusChange(RecordStatus status) {
            }

            @Override
            public void onComplete() {
                System.out.println("record complete");
            }

            @Override
            public void onPermissionError() {
                onErrorCallBack(10, "mic permission error");
            }

            @Override
            public void onFileNotFound() {
                onErrorCallBack(5, "FILE NOT FOUNT");
            }
        };
        // The same path is used for each dialog, and the stop handler uploads from exactly this
        // path.
        String filePath = getContext().getApplicationContext().getFilesDir().getAbsolutePath()
                + "/record2text2.mp3";
        onStartRecord(filePath);
        findViewById(R.id.mp3_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
        // Dismissing first runs the dismiss listener, which stops the recorder, before the file is
        // sent.
        findViewById(R.id.mp3_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
                RecordMp3Dialog.this.openDialog = new LoadingDialog(getContext(),"请求中");
                openDialog.show();
                audioInteractService(filePath);
            }
        });
    }

    /**
     * Builds a new client per call, with 180-second connect, read and write timeouts. It sends the
     * audio as the "file" part plus two fixed JSON form fields, and takes auth headers and the
     * host from the CoreDataUtils singleton.
     */
    private void audioInteractService(String filePath){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //执行业务
                    OkHttpClient client = new OkHttpClient.Builder()
                            .retryOnConnectionFailure(true)
                            .connectTimeout(180, TimeUnit.SECONDS)
                            .readTimeout(180, TimeUnit.SECONDS)
                            .writeTimeout(180, TimeUnit.SECONDS)
                            .build();

                    File file = new File(filePath);
                    RequestBody requestBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("file", file.getName(),
                                    RequestBody.create(MediaType.parse("application/octet-stream"), file))
                            .addFormDataPart("business", "{\"language\":\"zh_cn\",\"domain\":\"iat\",\"accent\":\"mandarin\",\"dwa\":\"wpgs\"}")
                            .addFormDataPart("data", "{\"format\":\"audio/L16;rate=16000\",\"encoding\":\"lame\"}")
                            .build();
                    Request request = new Request.Builder()
                            .addHeader("Authorization", CoreDataUtils.getInstance().authorization)
                            .addHeader("refresh-token", CoreDataUtils.getInstance().refresh_token)
                            .url(CoreDataUtils.getInstance().oaHostUrl + "kong/kong-gateway/audio-interact-service/iat-api/v2/iat")
                            .post(requestBody)
                            .build();
                    Call call = client.newCall(request);

                    // Blocks this worker thread until the server answers or a timeout is hit.
                    Response response = call.execute();
                    String res = response.body().string();
                    openDialog.dismiss();
                    Map map = JsonUtil.getMapForJson(res);
                    // Only code "0" counts as success. The "data" value is turned back into a
                    // string and parsed a second time. A success with a null or empty result, or a
                    // failure without "msg", produces no callback at all.
                    if("0".equals(map.get("code").toString())){
                        Map dataMap = JsonUtil.getMapForJson(map.get("data").toString());
                        if (dataMap.get("result") != null && !dataMap.get("result").toString().isEmpty()) {
                            RecordMp3Dialog.this.recordCallBackListener.onConfirm((String)dataMap.get("result"),true);
                        }
                    }else if(map.get("msg") != null){
                        RecordMp3Dialog.this.recordCallBackListener.onConfirm(map.get("msg").toString(),false);
                    }
                } catch (Exception e) {
                    openDialog.dismiss();
                    e.printStackTrace();
                    RecordMp3Dialog.this.recordCallBackListener.onConfirm("当前网络连接不稳定，请稍后重试！",false);
                }
            }
        }).start();
    }

    public void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Reuses an existing recorder by breaking its current recording and pointing it at the new
     * file. Otherwise it creates one bound to the listener.
     */
    private void onStartRecord(String filePath) {
        Log.d("RecordMp3Plugin", "record = " + filePath);
        File file = new File(filePath);
        if (recorder != null) {
            recorder.breakRecord();
            recorder.setRecordFile(file);
            recorder.start();
        } else {
            recorder = new MP3Recorder(file, listener);
            recorder.start();
        }
    }

    private void onResumeRecord() {
        if (recorder != null) {
            recorder.resume();
        }
    }

    private void onPauseRecord() {
        if (recorder != null) {
            recorder.pause();
        }
    }

    /**
     * Nulling after stop makes a second dismissal a no-op, and lets the next start create a fresh
     * recorder.
     */
    private void onStopRecord() {
        if (recorder != null) {
            recorder.stop();
            recorder = null;
        }
    }

    /**
     * The numeric code appears only in the toast text and is not passed to the callback.
     */
    private void onErrorCallBack(int code, String error) {
        Log.d("RecordMp3", "error = " + error);
        showToast("错误： " + error + "  code： " + code);
    }

    /**
     * Annotated so that page script can call it if this object is registered on a WebView.
     */
    @JavascriptInterface
    public void closeDialog() {
        this.dismiss();
    }
}
