/*
 * Shows an AR landmark scene and manages its loading screen, progress bar, exit and background
 * music. The landmark id from the intent goes to EzArInsight.loadLandmarkDataByCid together with
 * an ArDataCallback, either directly or after a permission request. That callback shows the
 * loading layout, scales download progress onto the bar and, once unzipping ends, passes the local
 * path to arWorldView.doArShowView. After that, onUnityLoading fills the rest of the bar and
 * onUnityLoadingComplete hides the loading layout. The download and scene-loading phases share the
 * downloaded and progressScale fields, which ProgressDelayRunnable also reads and writes. Music
 * pause and resume go through a Messenger bound to MediaMusicService.
 */
package com.module.zhanting.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ContentLoadingProgressBar;

import com.bumptech.glide.Glide;
import com.quarevex.base.BaseFragmentActivity;
import com.quarevex.base.Config;
import com.quarevex.base.FileUtils2;
import com.quarevex.base.PreferenceUtils;
import com.module.zhanting.R;
import com.module.zhanting.service.MediaMusicService;
import com.module.zhanting.utils.DLog;
import com.netease.insightar.EzArInsight;
import com.netease.insightar.EzArWorldView;
import com.netease.insightar.ar.callback.OnArInsightUnityLoadingCallback;
import com.netease.insightar.callback.OnArInsightCaptureFileSavedCallback;
import com.netease.insightar.callback.OnArInsightDataCallback;
import com.netease.insightar.callback.OnArInsightResultListener;
import com.netease.insightar.entity.EzArAlgResult;
import com.netease.insightar.entity.EzArLandmark;
import com.netease.insightar.entity.EzArRenderResult;
import com.netease.insightar.entity.message.ExecuteScript3dEventMessage;
import com.netease.insightar.entity.message.IAr3dEventMessage;
import com.netease.insightar.entity.message.OpenUrl3dEventMessage;
import com.netease.insightar.entity.message.Screenshot3dEventMessage;
import com.netease.insightar.entity.message.Share3dEventMessage;
import com.netease.insightar.exception.ArResourceNotFoundException;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity registers itself with arWorldView as the result, capture and unity-loading listener
 * between onStart and onStop, so all three callback groups below arrive only in that window.
 */
public class ZTARWorldActivity extends BaseFragmentActivity implements OnArInsightResultListener,
        OnArInsightCaptureFileSavedCallback, OnArInsightUnityLoadingCallback {

    public static final int placeholder = 0;
    public EzArWorldView arWorldView;
    public RelativeLayout loadingLayout;
    public ImageView backButton;
    public TextView progressText;
    public ContentLoadingProgressBar progressBar;
    public LinearLayout textLoadingLayout;
    public TextView tipText;
    /**
     * Read from the LANDMARK_ID extra in initViews and passed to every loadLandmarkDataByCid call.
     * It is null when the extra is absent.
     */
    public String landmarkId;
    /**
     * Set when the music service connects and cleared on disconnect and in onDestroy. Every send
     * below first checks it for null, so commands issued before the connection completes are
     * dropped.
     */
    public Messenger messenger;
    /**
     * Created in bindMusic during onCreate. A non-null value is what makes onDestroy unbind.
     */
    public ServiceConnection musicConnection;
    /**
     * Set to true only by ArDataCallback.onDownloadSucc. ProgressDelayRunnable reads it to decide
     * whether the download phase still gets a share of the bar.
     */
    public boolean downloaded = false;
    // Share of the progress bar taken by the download phase
    public float progressScale = 0f;
    /**
     * Set by pauseMusic and cleared by resumeMusic. While it is true, onResume does not restart
     * the music, so a pause made from the scene survives the activity going to the background and
     * coming back.
     */
    public boolean musicPaused = false;

    /**
     * True only when the permission is currently granted to the given context.
     */
    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Config.enabled is switched on here and switched off only at the end of exitWithAnimation.
     * onPause and onResume send music commands only while it is true. bindMusic starts the service
     * binding, and the messenger arrives later through the connection callback.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        fullScreen = true;
        super.onCreate(bundle);
        Config.enabled = true;
        bindMusic();
    }

    @Override
    public final void initViews() {
        Intent intent = getIntent();
        String userToken = "";
        if (intent != null) {
            userToken = intent.getStringExtra("USER_TOKEN");
        }
        String userId = "";
        if (intent != null) {
            userId = intent.getStringExtra("USER_ID");
        }
        String userPhone = "";
        if (intent != null) {
            userPhone = intent.getStringExtra("USER_PHONE");
        }
        String activityChannels = "";
        if (intent != null) {
            activityChannels = intent.getStringExtra("ACTIVITY_CHANNELS");
        }
        String channelId = "";
        if (intent != null) {
            channelId = intent.getStringExtra("CHANNEL_ID");
        }
        // Config.userToken is the value handed back to the AR script when it asks for AR_tokenGet.
        Config.userToken = intent.getStringExtra("USER_TOKEN");
        // USER_LABEL defaults to 1 and CHECK_AR to true when the extras are missing.
        int userLabel = intent.getIntExtra("USER_LABEL", 1);
        boolean checkArSwitch = intent.getBooleanExtra("CHECK_AR", true);
        String arName = intent.getStringExtra("AR_NAME");
        landmarkId = intent.getStringExtra("LANDMARK_ID");
        DLog.d("tag_ArWorldActivity", "LANDMARK_ID:" + landmarkId);
    }

    @Override
    public final void initListeners() {
        // The back button uses the same animated exit as the back key and the close events from
        // the scene.
        backButton.setOnClickListener(v -> onBackClicked(v));
    }

    @Override
    public final void initData() {

    }


    @Override
    public final void loadData() {
        // Data loads directly only when all five permissions are already granted. Otherwise the
        // user is asked once, and later attempts skip the request.
        boolean hasCamera = hasPermission(this, Manifest.permission.CAMERA);
        boolean hasStorage = hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean hasRecord = hasPermission(this, Manifest.permission.RECORD_AUDIO);
        boolean hasLocationFine = hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        boolean hasLocationCoarse = hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (hasCamera && hasStorage && hasRecord && hasLocationFine && hasLocationCoarse) {
            DLog.d("tag_ArWorldActivity", "initView, permissions granted, try to loadData:" + landmarkId);
            EzArInsight.loadLandmarkDataByCid(landmarkId, new ArDataCallback(this));
        } else {
            DLog.d("tag_ArWorldActivity", "initView, try to request permissions");
            // A non-zero int under this key means an earlier request was declined.
            // onRequestPermissionsResult writes it through PreferenceUtils.markAsShown.
            boolean deny = PreferenceManager.getDefaultSharedPreferences(this)
                    .getInt("key_permissions_declined", 0) != 0;
            if (!deny) {
                // Request code 1000 must match the check in onRequestPermissionsResult, or the
                // load after the dialog never starts.
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, 1000);
            } else {
                toast(getString(R.string.permission_rejected));
                // Loading still goes ahead without the permissions, after telling the user they
                // were rejected.
                EzArInsight.loadLandmarkDataByCid(landmarkId, new ArDataCallback(this));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1000) {
            boolean granted = true;
            for (int index = 0; index < permissions.length; index++) {
                String permission = permissions[index];
                if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                        permission.equals(Manifest.permission.CAMERA) ||
                        permission.equals(Manifest.permission.RECORD_AUDIO) ||
                        permission.equals(Manifest.permission.ACCESS_FINE_LOCATION) ||
                        permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        boolean shouldShow = shouldShowRequestPermissionRationale(permission);
                        break;
                    }
                }
            }
            if (!granted) {
                toast(getString(R.string.permission_rejected));
                PreferenceUtils.markAsShown(this, "key_permissions_declined");
            }
            DLog.d("tag_ArWorldActivity", "onRequestPermissionsResult, try to loadData:" + landmarkId);
            EzArInsight.loadLandmarkDataByCid(landmarkId, new ArDataCallback(this));
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.zt_activity_ar_world;
    }

    @Override
    public final void initPresenters() {
        // Binds all views and creates the AR world view. The lifecycle methods guard arWorldView
        // with a null check, but initListeners uses backButton, so these lookups have to happen
        // before listeners are set.
        arWorldView = findViewById(R.id.ezArWorldView);
        loadingLayout = findViewById(R.id.loading);
        backButton = findViewById(R.id.back);
        progressText = findViewById(R.id.progressText);
        progressBar = findViewById(R.id.progressBar);
        textLoadingLayout = findViewById(R.id.text_loading);
        tipText = findViewById(R.id.tip_first_loading);
        arWorldView.create();
        ImageView previewView = findViewById(R.id.preview);
        Glide.with(this).asGif().load(R.raw.loading).into(previewView);
    }

    private void onBackClicked(View v) {
        exitWithAnimation();
    }

    /**
     * Copies the file at path into <external storage>/yeshan/images and keeps its file name, then
     * asks the media scanner to index the copy so it shows up in the gallery. For example,
     * .../cap_1.jpg becomes <external>/yeshan/images/cap_1.jpg. Without write permission it only
     * shows the rejection toast. A failed copy prints the stack trace and shows no success toast.
     */
    public void onSave(String path) {
        if (hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            File f = new File(path);
            String fileName = f.getName();
            String root = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/yeshan/images";

            File file = new File(root);
            // mkdirs also creates any missing parent directories.
            if (!file.exists()) {
                file.mkdirs();
            }
            File saveFile = new File(file, fileName);
            DLog.d("tag_ArWorldActivity", "saveCapture,from:" + path + "\nto:" + saveFile.getAbsolutePath());
            try {
                FileUtils2.copyFile(path, saveFile.getAbsolutePath());
                Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scannerIntent.setData(Uri.fromFile(new File(saveFile.getAbsolutePath())));
                sendBroadcast(scannerIntent);
                toast("已保存到相册");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            toast(getString(R.string.permission_rejected));
        }
    }

    /**
     * Sets the text and the bar together. For example, 42 is shown as "42%". Locale.US keeps ASCII
     * digits whatever the device locale is.
     */
    public final void updateProgress(int progress) {
        progressText.setText(String.format(Locale.US, "%d%%", progress));
        progressBar.setProgress(progress);
    }

    /**
     * The load type is ignored, so every completion hides the same layout.
     */
    private void hideLoading(int loadType) {
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (arWorldView != null) {
            arWorldView.start();
            arWorldView.registerArInsightResultListener(this);
            arWorldView.registerArInsightCaptureListener(this);
            arWorldView.registerArInsightUnityLoadingListener(this);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (arWorldView != null) {
            arWorldView.stop();
            arWorldView.unregisterArInsightResultListener(this);
            arWorldView.unRegisterArInsightCaptureListener(this);
            arWorldView.unRegisterArInsightUnityLoadingListener(this);
        }
    }

    @Override
    public final void onPause() {
        // Sends PAUSE whenever music is enabled and connected, whatever musicPaused says. A
        // RemoteException is rethrown unchecked.
        super.onPause();
        if (arWorldView != null) {
            arWorldView.pause();
        }
        if (Config.enabled && messenger != null) {
            try {
                Message msg = new Message();
                msg.what = MediaMusicService.PAUSE;
                messenger.send(msg);
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (arWorldView != null) {
            arWorldView.resume();
        }
        // Resumes only if the scene has not paused the music itself through pauseMusic.
        if (Config.enabled && messenger != null && !musicPaused) {
            try {
                Message msg = new Message();
                msg.what = MediaMusicService.RESUME;
                messenger.send(msg);
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (arWorldView != null) {
            arWorldView.destroy();
        }
        // Unbinds whenever a connection was created. The messenger is cleared first so later
        // lifecycle calls send nothing.
        if (musicConnection != null) {
            messenger = null;
            unbindService(musicConnection);
        }
    }


    /**
     * Runs a 1200 ms animation from 0 to 100 over the loading layout, with the back button, text
     * block and tip hidden, and then finishes the activity. Config.enabled is cleared before
     * finish, so the onPause that follows sends no PAUSE message.
     */
    public final void exitWithAnimation() {
        ValueAnimator animator = ValueAnimator.ofInt(0, 100).setDuration(1200);
        animator.addUpdateListener(animation -> {
            int progress = (int) animation.getAnimatedValue();
            updateProgress(progress);
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                loadingLayout.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.GONE);
                textLoadingLayout.setVisibility(View.GONE);
                tipText.setVisibility(View.GONE);
                updateProgress(0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Config.enabled = false;
                finish();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    @Override
    public void on3dEventMessage(IAr3dEventMessage msg) {
        int type = msg.type();
        DLog.d("tag_ARActivity", "on3dEventMessage,msg type:" + type);
        switch (type) {
            case IAr3dEventMessage.TYPE_CLOSE_AR: {
                exitWithAnimation();
                break;
            }
            case IAr3dEventMessage.TYPE_SCREENSHOT: {
                Screenshot3dEventMessage msg1 = (Screenshot3dEventMessage) msg;
                onSave(msg1.getImagePath());
                break;
            }
            case IAr3dEventMessage.TYPE_RELOAD_AR: {
                arWorldView.doArReload();
                break;
            }
            case IAr3dEventMessage.TYPE_EXECUTE_SCRIPTS: {
                ExecuteScript3dEventMessage msg3 = (ExecuteScript3dEventMessage) msg;
                String identity = msg3.getIdentity();
                String scriptName = msg3.getScriptName();
                String scriptDesc = msg3.getScriptDesc();
                DLog.d("tag_", "handleScript,identity:" + identity + ",name:" + scriptName + ",desc:" + scriptDesc);
                // Replies to the script with a JSON object holding identity, code "100", an empty
                // msg and Config.userToken, for example
                // {"identity":"AR_tokenGet","code":"100","msg":"","token":"<token>"}, sent back
                // through doArExecuteScript.
                if (identity.equals("AR_tokenGet")) {//获取token
                    JSONObject json = new JSONObject();
                    try {
                        json.put("identity", identity);
                        json.put("code", "100");
                        json.put("msg", "");
                        json.put("token", Config.userToken);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    arWorldView.doArExecuteScript(json.toString(), false);
                } else if (identity.equals("AR_couponUse")) {//优惠券使用
                } else if (identity.equals("AR_achievePut")) {//成就回写
                    // AR_achievePut and AR_Exit both leave the scene. The other known identities
                    // do nothing.
                    exitWithAnimation();
                } else if (identity.equals("AR_couponGet")) {//领取优惠券
                } else if (identity.equals("AR_openBag")) {//拆包交互
                } else if (identity.equals("AR_Exit")) {//关闭AR，退出
                    exitWithAnimation();
                }
                break;
            }
            case IAr3dEventMessage.TYPE_SHARE: {
                Share3dEventMessage msg2 = (Share3dEventMessage) msg;
                // Share type 1 sends the description as plain text, type 2 shares the screenshot
                // bitmap as an image, and type 5 sends the description with the URL on a new line.
                // For type 5, desc "Hi" and url "u" give "Hi\nu". Any other type does nothing.
                int share_media_type = msg2.getType();
                String share_title = msg2.getTitle();
                String share_text = msg2.getDesc();
                String share_url = msg2.getUrl();
                String image = msg2.getLogoBitmapPath();
                String share_image = msg2.getImagePath();
                String share_file = msg2.getVideoPath();
                Bitmap screenshot = msg2.getScreenshot();
                if (share_media_type == 1) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, share_text);
                    startActivity(Intent.createChooser(intent, getString(R.string.share_to)));
                } else if (share_media_type == 2) {
                    // mkdir creates only the last directory. Each share gets a new file named from
                    // System.currentTimeMillis(), written at JPEG quality 100.
                    File myDir = new File(Environment.getExternalStorageDirectory(), "jgs");
                    if (!myDir.exists()) {
                        myDir.mkdir();
                    }
                    String fileName = System.currentTimeMillis() + ".jpg";
                    File file = new File(myDir, fileName);
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        // If writing fails, the error is printed and no share chooser opens.
                        screenshot.compress(Bitmap.CompressFormat.JPEG, 100, out);//质量压缩，100表示不压缩
                        out.flush();
                        out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    Uri uri = Uri.fromFile(file);
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.setType("image/*");
                    startActivity(Intent.createChooser(shareIntent, getString(R.string.share_to)));
                } else if (share_media_type == 5) {
                    share_text = share_text + "\n" + share_url;
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, share_text);
                    startActivity(Intent.createChooser(intent, getString(R.string.share_to)));
                }
                break;
            }
            case IAr3dEventMessage.TYPE_OPEN_URL: {
                OpenUrl3dEventMessage msg1 = (OpenUrl3dEventMessage) msg;
                String openUrl = msg1.getOpenUrl();
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onArEngineResult(EzArAlgResult result) {
    }

    @Override
    public void onArRenderResult(EzArRenderResult result) {
        // When the render result reports state 3, the user is told that the scene resources failed
        // to load and is asked to exit and retry.
        if (result.getArState() == 3) {
            toast("加载AR场景资源错误，请退出重试");
        }
    }

    /**
     * Pops the current fragment with the slide-bottom enter and exit animations.
     */
    public void onCancel() {
        hideCurrentFragment(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
    }

    /**
     * Only logs. It is reached from the handler for messages 1002 and 1003.
     */
    public void onInteraction(String action, String data) {
        DLog.d("tag_ArWorldActivity", "onInteraction,action:" + action + ",params:" + data);
    }

    public void onInteraction(String action, Bitmap data) {
    }

    @Override
    public void onCaptureFinish(String filePath) {
        DLog.d("tag_ArWorldActivity", "onCaptureFinish:" + filePath);
        onSave(filePath);
    }

    @Override
    public void onCaptureError(String message) {
        DLog.d("tag_ArWorldActivity", "onCaptureError:" + message);
        toast(message);
    }

    @Override
    public void onUnityLoading(int type, int progress) {
        // The scene loading fills the part of the bar left over by the download
        int offsetProgress = (int) (100f * progressScale + progress * (1 - progressScale));
        DLog.d("tag_ArWorldActivity", "onUnityLoading, loadType:" + type + ",progress:" + progress
                + ",merge progress:" + offsetProgress);
        if (type == 0) {
            updateProgress(offsetProgress);
        }
    }

    @Override
    public void onUnityLoadingComplete(int type) {
        DLog.d("tag_ArWorldActivity", "onUnityLoadingComplete, loadType:" + type);
        handler.postDelayed(() -> {
            hideLoading(type);
        }, 1000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exitWithAnimation();
            return false;
        }
        return arWorldView.injectEvent(event);
    }

    /**
     * The WeakReference does not keep the activity reachable, so each callback that needs it
     * returns early once it has been collected. The application context is kept for preference
     * writes that should happen even then.
     */
    public static final class ArDataCallback implements OnArInsightDataCallback {
        public final WeakReference<ZTARWorldActivity> activityRef;
        private final Context appContext;

        public ArDataCallback(ZTARWorldActivity activity) {
            activityRef = new WeakReference<>(activity);
            appContext = activity.getApplicationContext();
        }

        @Override
        public void onDownloadSucc(String id) {
            DLog.d("tag_ArWorldActivity", "onDownloadSucc, id:" + id);
            PreferenceUtils.markAsShown(appContext, "AR_DOWNLOADED_" + id);
            ZTARWorldActivity activity = activityRef.get();
            if (activity == null) return;
            activity.downloaded = true;
        }

        @Override
        public void onDownloadError(String id, int errorCode, String msg) {
            ZTARWorldActivity activity = activityRef.get();
            if (activity == null) return;
            DLog.d("tag_ArWorldActivity", "download error:" + msg);
            activity.toast(msg);
        }

        @Override
        public void onNetworkDataSucc(Object data) {
            EzArLandmark result = (EzArLandmark) data;
        }

        @Override
        public void onNetworkDataError(int code, String msg) {
            ZTARWorldActivity activity = activityRef.get();
            if (activity == null) return;
            activity.toast(msg);
        }

        @Override
        public void onDownloadStart(String id) {
            ZTARWorldActivity activity = activityRef.get();
            if (activity == null) return;
            DLog.d("tag_ArWorldActivity", "download start,id:" + id);
            activity.loadingLayout.setVisibility(View.VISIBLE);
            ProgressDelayRunnable runnable = new ProgressDelayRunnable(activity);
            activity.handler.postDelayed(runnable, 500);

        }

        @Override
        public void onDownloadResume(String id) {
        }

        @Override
        public void onDownloadPause(String id) {
        }

        @Override
        public void onDownloadProgress(String id, int progress) {
            ZTARWorldActivity activity = activityRef.get();
            if (activity == null) return;
            DLog.d("tag_ArWorldActivity", "download progress:" + progress);
            activity.updateProgress((int) (activity.progressScale * progress));
        }

        @Override
        public void onUnzipStart(String id) {
            DLog.d("tag_ArWorldActivity", "onUnzipStart");
            ZTARWorldActivity activity = activityRef.get();
            if (activity == null) return;
        }

        @Override
        public void onUnzipEnd(String id, String path) {
            ZTARWorldActivity activity = activityRef.get();
            DLog.d("tag_ArWorldActivity", "onUnzipEnd,ins:" + activity);
            if (activity == null) return;
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                try {
                    activity.arWorldView.doArShowView(id, path);
                } catch (ArResourceNotFoundException e) {
                    activity.toast("资源包异常...");
                    e.printStackTrace();
                }
            } else {
                activity.toast("本地资源包异常...");
            }
        }
    }

    /**
     * 绑定音乐Service
     */
    private void bindMusic() {
        Intent service = new Intent(this, MediaMusicService.class);
        musicConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                messenger = new Messenger(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                messenger = null;
            }
        };
        bindService(service, musicConnection, Context.BIND_AUTO_CREATE);
    }

    public void pauseMusic() {
        // The flag is set before the send, so onResume will not restart the music even if the
        // service was not connected yet.
        musicPaused = true;
        if (messenger != null) {
            try {
                Message msg = new Message();
                msg.what = MediaMusicService.PAUSE;
                messenger.send(msg);
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public void resumeMusic() {
        // Clearing the flag lets onResume restart the music again after later pauses.
        musicPaused = false;
        if (messenger != null) {
            try {
                Message msg = new Message();
                msg.what = MediaMusicService.RESUME;
                messenger.send(msg);
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Runs on the main looper and is created with the activity, so it exists before onCreate. It
     * carries the delayed ProgressDelayRunnable and hideLoading posts and turns messages 1002 and
     * 1003 into the "buy" and "cards" interactions. Other codes are ignored.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1002:
                    onInteraction("buy", "");
                    break;
                case 1003:
                    onInteraction("cards", "");
                    break;
                default:
                    break;
            }
        }
    };
}
