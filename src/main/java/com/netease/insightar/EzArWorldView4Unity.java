/*
 * A FrameLayout that hosts an AR render view and passes host lifecycle events, show/clear/reload
 * commands, recording and camera calls to two collaborators: the capture engine from
 * ArCaptureController.getInstance() and a UnityArView built around that engine. The controller
 * reports its render view through onViewCreated; the view is then attached and the last stored
 * show data is replayed, so content requested before the view existed still appears. The engine
 * reports results to this class, which passes them on to at most one external listener and drops
 * inner 3D event types. The disabled flag is cleared by create() and set by release(); while it is
 * set, show, clear, reload, script and camera-switch calls do nothing. start() registers the
 * controller with the engine as result listener and map view, and stop() removes both
 * registrations.
 */
package com.netease.insightar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.InputEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.talvaro.ArMapView;
import com.talvaro.ArViewCallback;
import com.talvaro.ArCaptureController;
import com.talvaro.ImageUtils;
import com.talvaro.Logger;
import com.talvaro.UnityArView;
import com.talvaro.oasisunityplugin.callback.UploadFilesCallback;
import com.netease.insightar.ar.InsightARMessage;
import com.netease.insightar.ar.callback.OnArInsightUnityLoadingCallback;
import com.netease.insightar.ar.callback.OnInsightArRecordInnerCallback;
import com.netease.insightar.ar.callback.RequestPermissionCallback;
import com.netease.insightar.callback.OnArInsightCaptureFileSavedCallback;
import com.netease.insightar.callback.OnArInsightRecordCallback;
import com.netease.insightar.callback.OnArInsightResultListener;
import com.netease.insightar.entity.EzArAlgResult;
import com.netease.insightar.entity.EzArRecorderParam;
import com.netease.insightar.entity.EzArRenderResult;
import com.netease.insightar.entity.EzArShowData;
import com.netease.insightar.entity.message.IAr3dEventMessage;
import com.netease.insightar.exception.ArResourceNotFoundException;

import java.io.File;

public class EzArWorldView4Unity extends FrameLayout implements ArViewCallback, OnArInsightResultListener,
        OnInsightArRecordInnerCallback {

    private static final String LOG_TAG = EzArWorldView4Unity.class.getSimpleName();
    /**
     * Obtained once per view through ArCaptureController.getInstance() and passed into
     * arController, so both collaborators drive the same engine object.
     */
    private ArCaptureController engine;
    private UnityArView arController;
    private View contentView;
    /**
     * Set true only by showPendingData once stored show data exists, and reset to false on init
     * and in onViewDestroy.
     */
    private boolean viewReady;
    /**
     * True after initialize and pause(), false after resume(), and otherwise follows
     * onVisibilityChanged (any visibility other than VISIBLE counts as hidden).
     */
    private boolean hidden;
    /**
     * create() clears this and release() sets it. While it is true, show, clear, reload, script and camera-switch
     * calls are ignored.
     */
    private boolean disabled;
    /**
     * create() resets this to false; when true, reload and pending-show use cloudShowData instead
     * of showData.
     */
    private boolean cloudMode = false;
    /**
     * Last data passed to show(); doArClearScene and release set it to null, and a null value
     * makes clearing and pending replay do nothing.
     */
    private EzArShowData showData;
    /**
     * Holds the same data as showData in cloud mode; show() sets it to null in normal mode.
     */
    private EzArShowData cloudShowData;
    /**
     * Only one external listener is kept; registering another replaces it.
     */
    private OnArInsightResultListener resultListener;


    public EzArWorldView4Unity(Context context) {
        super(context);
        initialize(context);
    }

    public EzArWorldView4Unity(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public EzArWorldView4Unity(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * The context is cast to Activity, so a non-Activity context throws ClassCastException here;
     * the null check only covers a null context.
     */
    private void keepScreenOn() {
        Activity activity = (Activity)this.getContext();
        if(activity!=null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }

    /**
     * The controller gets this view as its callback before anything is shown, so onViewCreated can
     * attach the render view later.
     */
    private void initialize(Context context) {
        engine = ArCaptureController.getInstance();
        arController = new UnityArView(engine);
        arController.setViewCallback(this);
        viewReady = false;
        hidden = true;
        keepScreenOn();
    }

    private void attachView(View view) {
        contentView = view;
        addView(view);
    }

    private void clearShowData() {
        showData = null;
        cloudShowData = null;
    }

    private void clearKeepScreenOn() {
        Activity activity = (Activity)this.getContext();
        if(activity!=null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * disabled is set first so show, clear, reload, script and camera-switch calls made during or
     * after teardown return at once; the record callback is removed before the engine is
     * destroyed, then the controller.
     */
    private void release() {
        disabled = true;
        clearShowData();
        clearKeepScreenOn();
        if (contentView != null) {
            removeView(contentView);
            contentView = null;
        }
        engine.unregisterRecordInnerCallback(this);
        engine.destroy(getContext());
        arController.destroy(getContext());
    }

    /**
     * Replays the stored data after a render view arrives: in normal mode with showData X it calls
     * show(X); in cloud mode it replays cloudShowData instead and stops if that is null.
     */
    private void showPendingData() {
        if (showData == null) {
            return;
        }

        viewReady = true;

        EzArShowData pendingData = showData;
        if (isCloudMode()) {
            pendingData = cloudShowData;
        }
        if (pendingData == null) {
            return;
        }
        show(pendingData);
    }

    /**
     * Clears disabled and cloudMode again, so a view released by destroy() or onBackPressed() can
     * be reused after create().
     */
    public void create() {
        Context ctx = getContext();
        Logger.info(LOG_TAG, "onCreate:  context: " + ctx);
        cloudMode = false;
        disabled = false;
        engine.create(ctx, false);
        arController.create(ctx, false);
        engine.registerRecordInnerCallback(this);
    }

    @Override
    public void onInnerRecordStart() {

    }

    @Override
    public void onInnerRecordFinish(String path, Bitmap cover) {
        // Asks the media scanner to index the finished recording so it appears in the device's
        // media library.
        if(getContext()!=null) {
            getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
        }
    }

    @Override
    public void onInnerRecordError(String message) {

    }

    /**
     * 当arView被移除时，调用此方法,防止arView销毁时资源没有被正常释放
     */
    public void destroy() {
        Logger.info(LOG_TAG, "onDestroy");
        release();
    }

    /**
     * 调用此方法清空当前画面中的渲染内容
     */
    public void doArClearScene() {
        if (disabled) {
            return;
        }
        // Nothing is cleared unless data has been shown; both stored references are dropped before
        // the engine and controller clear their scenes.
        if (showData == null) {
            Logger.warn(LOG_TAG, "current have not ar data to show");
            return;
        }
        showData = null;
        cloudShowData = null;
        engine.clearScene(getContext());
        arController.clearScene();
    }

    /**
     * 指令执行
     */
    public void doArExecuteScript(String script, boolean overlay) {
        if (disabled) {
            return;
        }
        engine.executeScript(script, overlay);
    }

    /**
     * 调用此方法刷新当前画面
     */
    public void doArReload() {
        if (disabled) {
            return;
        }
        // Passes the data that matches the mode: cloudShowData in cloud mode, otherwise showData,
        // which may be null after a clear.
        engine.reload(getContext(), isCloudMode(), isCloudMode()?cloudShowData:showData);
    }

    /**
     * 显示AR画面
     *
     * @param res 资源内容
     * @param type 资源类型
     */
    public void doArShowView(String res, String type) throws ArResourceNotFoundException {
        // EzArShowData.generate may throw ArResourceNotFoundException, which propagates to the
        // caller before anything is stored or shown.
        final EzArShowData showData = EzArShowData.generate(res, type);
        show(showData);
    }


    /**
     * 调用此方法准备渲染内容,准备好后自动显示在当前画面中
     *
     * @param showData ar渲染内容,可以参考使用@EzArShowData#generate(String ,String)方法获取
     */
    public void show(EzArShowData showData) {
        if (disabled) {
            return;
        }
        // Normal mode stores the data in showData and clears cloudShowData; cloud mode stores it
        // in both, so getCurrentShowData returns it in either mode.
        if (!this.isCloudMode()) {
            this.showData = showData;
            this.cloudShowData = null;
        }
        if (this.isCloudMode()) {
            this.cloudShowData = showData;
            this.showData = showData;
        }
        if(this.isCloudMode()) {
            this.showData = showData;
        }
        // The engine receives the data before the controller, and both get it even if no render
        // view is attached yet.
        engine.show(getContext(), showData, false);
        arController.show(getContext(), showData);
    }

    /**
     * 开始录制
     */
    public void doArStartRecord() {
        // Recording starts only while a render view is attached, and the engine gets a null
        // parameter object.
        if (contentView != null) {
            engine.startRecord((EzArRecorderParam) null);
        }
    }

    /**
     * 终止录制
     */
    public void doArStopRecord() {
        engine.stopRecord();
    }

    /**
     * 拍照
     */
    public void doArTakePhoto() {
        engine.takePhoto();
    }

    public void doSwitchArCamera() {
        if (disabled) {
            return;
        }
        engine.switchCamera();
    }

    public EzArShowData getCurrentShowData() {
        return showData;
    }

    /**
     * 输入事件注入
     */
    public boolean injectEvent(InputEvent event) {
        return arController.injectEvent(event);
    }

    @Override
    public boolean isCloudMode() {
        return cloudMode;
    }

    public void lowMemory() {
        arController.lowMemory();
    }

    @Override
    public void on3dEventMessage(IAr3dEventMessage arEventMessage) {
        // Inner message types are consumed here and never reach the external listener.
        if (InsightARMessage.isInnerType(arEventMessage.type())) {
            return;
        }
        if (resultListener != null) {
            resultListener.on3dEventMessage(arEventMessage);
        }
    }

    @Override
    public void onArEngineResult(EzArAlgResult algResult) {
        if (resultListener != null) {
            resultListener.onArEngineResult(algResult);
        }
    }

    @Override
    public void onArRenderResult(EzArRenderResult renderResult) {
        if (resultListener != null) {
            resultListener.onArRenderResult(renderResult);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only logs a warning; attaching continues whether or not the native library has loaded.
        if (!engine.isLibraryLoaded()) {
            Logger.warn("NEArView", "NEArView onAttachedToWindow() library is not loaded yet");
        }
    }

    public void onBackPressed() {
        Logger.info(LOG_TAG, "onBackPressed");
        release();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        arController.onConfigurationChanged(newConfig);
        // Portrait changes are only logged; any other orientation restarts the engine and
        // controller with pause() followed by resume().
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Logger.info(LOG_TAG, "onConfigurationChanged： SCREEN_ORIENTATION_LANDSCAPE");
        } else {
            Logger.info(LOG_TAG, "onConfigurationChanged： SCREEN_ORIENTATION_PORTRAIT");
            pause();
            resume();
        }
    }

    public void onNewIntent(Intent intent) {
        arController.onNewIntent(intent);
    }

    /**
     * Runs create() again once permission results arrive, re-enabling the view and re-registering
     * the record callback.
     */
    public void onRequestPermissionsResult() {
        Logger.info(LOG_TAG,"onRequestPermissionsResult ");
        create();
    }

    public void onTrimMemory(int level) {
        // Only TRIM_MEMORY_RUNNING_CRITICAL is passed on; other levels are ignored.
        if (level == android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            lowMemory();
        }
    }

    @Override
    public void onViewCreated(View view) {
        // A different earlier render view is removed before the new one is attached, so at most
        // one render view stays a child.
        if (contentView != null && contentView != view) {
            removeView(contentView);
        }
        // Hides the system UI by casting the context to Activity, with no null or type check here.
        ImageUtils.hideSystemUi((Activity) getContext());
        attachView(view);
        showPendingData();
    }

    @Override
    public void onViewDestroy(View view) {
        Logger.debug(LOG_TAG, "onViewDestroy: " + view + " oriView: " + contentView);
        viewReady = false;
        // Only logs; the render view stays a child until onViewCreated replaces it or release()
        // removes it.
        if (contentView != null && contentView.equals(view)) {
            Logger.debug(LOG_TAG, "onViewDestroy->> remove view");
        }
    }

    /**
     * 当arView所在的UI发生隐藏或者显示时，调用此方法
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        hidden = visibility != View.VISIBLE;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        arController.onWindowFocusChanged(hasWindowFocus);
    }

    public void pause() {
        Logger.info(LOG_TAG, "onPause");
        hidden = true;
        engine.pause(getContext());
        arController.pause(getContext());
    }

    public void registerArInsightCaptureListener(OnArInsightCaptureFileSavedCallback listener) {
        engine.registerCaptureCallback(listener);
    }

    public void registerArInsightResultListener(OnArInsightResultListener resultListener) {
        // This class, not the given listener, is registered with the engine, so the inner-message
        // filter in on3dEventMessage applies to every event.
        this.resultListener = resultListener;
        engine.registerResultListener(this);
    }

    public void registerArInsightUnityLoadingListener(OnArInsightUnityLoadingCallback listener) {
        engine.registerUnityLoadingCallback(listener);
    }

    public void registerArRecordListener(OnArInsightRecordCallback listener) {
        engine.registerRecordCallback(listener);
    }

    public void resume() {
        hidden = false;
        Logger.info(LOG_TAG, "onResume");
        engine.resume(getContext(), isCloudMode());
        arController.resume(getContext(), isCloudMode());
    }

    public void sendCloudPlaybackRequestResult(int code, String msg, double playTime) {
        if (engine != null) {
            engine.sendCloudPlaybackRequestResult(code, msg, playTime);
        }
    }

    public void setBluetoothSwitchResult(){
        engine.setBluetoothSwitchResult();
    }

    public void setGpSwitchResult(){
        engine.setGpSwitchResult();
    }

    public void setPermissionResult(String permission, int result) {
        engine.setPermissionResult(permission, result);
    }

    public void setRequestPermissionCallback(RequestPermissionCallback callback) {
        engine.setRequestPermissionCallback(callback);
    }


    public void setUploadFilesCallback(UploadFilesCallback callback) {
        if (engine != null) {
            engine.setUploadFilesCallback(callback);
        }
    }

    /**
     * 显示小地图
     */
    public void showMap() {
        arController.showMap();
    }

    /**
     * The callback is set again and the controller is registered as result listener and map view
     * before the engine starts, so the controller receives engine output from the start.
     */
    public void start() {
        Logger.info(LOG_TAG, "onStart");
        arController.setViewCallback(this);
        engine.registerResultListener((OnArInsightResultListener) arController);
        engine.registerMapView((ArMapView) arController);
        engine.start(getContext());
        arController.start(getContext());
    }

    public void stop() {
        Logger.info(LOG_TAG, "onStop");
        // The engine is stopped before the controller's registrations are removed, and the
        // controller stops last.
        engine.stop(getContext());
        engine.unregisterResultListener((OnArInsightResultListener) arController);
        engine.unregisterMapView((ArMapView) arController);
        arController.stop(getContext());
    }

    public void unRegisterArInsightCaptureListener(OnArInsightCaptureFileSavedCallback listener) {
        engine.unregisterCaptureCallback(listener);
    }

    public void unRegisterArInsightUnityLoadingListener(OnArInsightUnityLoadingCallback listener) {
        engine.unregisterUnityLoadingCallback(listener);
    }

    public void unRegisterArRecordListener(OnArInsightRecordCallback listener) {
        engine.unregisterRecordCallback(listener);
    }

    public void unregisterArInsightResultListener(OnArInsightResultListener resultListener) {
        // Clears the stored listener whatever argument is passed.
        this.resultListener = null;
        engine.unregisterResultListener(this);
    }


}
