/*
 * Links the Unity player's callback interface to this SDK in both directions. The constructor sets
 * this object as the player's callback, so each override below runs when Unity calls it, and most
 * of them pass straight on to the ArCaptureController. Calls toward Unity go through the player:
 * scenes through initResource, scripts through i3dDoStringNaive, and third-party API answers
 * through i3dSetThirdApiRequestResult. Apart from its collaborators, the only state is recordPath.
 * initRecorder must set it before stopRecord can report a finished recording.
 */
package com.talvaro;

import android.content.Context;
import android.graphics.Bitmap;

import com.netease.ai.aifiledownloaderutils.AiDownloadManager;
import com.netease.insightar.ar.callback.OnUnityInsightArRenderInnerCallback;
import com.netease.insightar.callback.OnArInsightNetworkDataObtainCallback;
import com.netease.insightar.entity.EzArShowData;
import com.netease.insightar.view.InsightARUnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The renderer of the AR scenes when they run in the Unity player: shown scenes go to Unity
 * through InsightARUnityPlayer.initResource, and the player's renderer callbacks (loading
 * progress, captures, recording, location, POIs, scene events) come back here and on to the SDK
 * controller. Scene sockets and renderer downloads are not offered.
 */
class UnityArRenderer extends InsightArRenderer implements OnUnityInsightArRenderInnerCallback {
    private static final String TAG = "UnityArRenderer";

    /**
     * The controller that the Unity callbacks report to. sdkController and contextId, used below,
     * come from the superclass.
     */
    private final ArCaptureController controller;
    /**
     * Application context taken from the one passed in; only the network check uses it.
     */
    private final Context appContext;
    private final InsightARUnityPlayer player;
    /**
     * Output path of the current recording. It stays null until initRecorder runs, and stopRecord
     * treats null as an error.
     */
    private String recordPath;

    UnityArRenderer(ArCaptureController controller, Context context) {
        super(controller, context);
        this.controller = controller;
        this.appContext = context.getApplicationContext();
        // The player is created here and this renderer is registered on it, so Unity's renderer
        // calls reach the overrides below.
        this.player = new InsightARUnityPlayer();
        this.player.setCallback(this);
    }

    InsightARUnityPlayer getPlayer() {
        return player;
    }

    @Override
    protected TcpHttpClient createLoader(Context context) {
        return new TcpHttpClient(context);
    }

    @Override
    protected EglRenderAgent createRenderAgent() {
        return new EglRenderAgent();
    }

    @Override
    void onRenderStarted() {
        Logger.info(TAG, "render started");
    }

    /** In bridge mode the whole show data arrives; Unity loads its scene with the known contents. */
    @Override
    void applyShowScene(Object data, int sceneIndex) {
        // Data of any other type is ignored, and no scene is loaded for it.
        if (!(data instanceof EzArShowData)) {
            return;
        }
        EzArShowData showData = (EzArShowData) data;
        // Unity receives the content id, the map and scene paths, the scene index and the
        // repository's task map in one call.
        player.initResource(showData.getCid(), showData.getMapPath(), showData.getScenePath(), sceneIndex,
                sdkController.getDataRepository().getTaskMap());
    }

    /**
     * The scene runs in the Unity player, not on this renderer's GL thread (whose agent is never
     * initialised here): a script goes to the player as given.
     */
    @Override
    void loadRenderScript(String script, boolean isNeedEscape) {
        player.i3dDoStringNaive(script);
    }

    @Override
    int getRenderType() {
        // The player's version number is the render type that is reported.
        return InsightARUnityPlayer.getVersion();
    }

    @Override
    protected void onStartWithFlag(Context context, boolean vps) {
    }

    // Unity renderer callbacks

    @Override
    public void sendSocketMessage(long sock, byte[] data, long index) {
        Logger.warn(TAG, "scene sockets are not offered");
    }

    @Override
    public void receiveSocketData(long sock, long len) {
    }

    @Override
    public long createSocket(String url, int port, long socketRecv) {
        // Every socket request gets -1 back, and nothing is opened.
        return -1;
    }

    @Override
    public void disconnectSocket(long sock) {
    }

    @Override
    public void cancelDownload(String requestId) {
        // A cancel is carried out as a pause in the shared download manager, found by the request
        // id.
        AiDownloadManager.getImpl().pauseDownload(requestId);
    }

    /** A picture Unity rendered (RGBA pixels) is saved as PNG and handed to the capture listeners. */
    @Override
    public void processSaveImage(String path, byte[] data, int length, int width, int height) {
        // Stays null when there is no data, the size is not positive or the write fails. In each
        // of those cases the listeners are told null.
        String saved = null;
        if (data != null && width > 0 && height > 0) {
            // ARGB_8888 takes four bytes per pixel, so a 2x2 picture needs 16 bytes of data.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The wrapped range never goes past the array, even when length claims more bytes.
            bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(data, 0, Math.min(length, data.length)));
            File file = new File(path);
            // A bare file name has no parent, and then no folders are created.
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument of 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                saved = path;
            } catch (IOException e) {
                Logger.error(TAG, "save image failed: " + e.getMessage());
            }
        }
        // Runs in every case, so a failed save reaches the listeners as a null path.
        controller.notifyCaptureSaved(saved);
    }

    @Override
    public void processSwitchCamera() {
        controller.resetSession();
    }

    @Override
    public float[] iarGetLastHitTest(float hitTestX, float hitTestY, float factorX, float factorY) {
        return controller.hitTestCenter(hitTestX, hitTestY, factorX, factorY);
    }

    @Override
    public void on3DEventMessage(int subType, int instanceId, int value, String instanceProperty) {
        // contextId from the superclass tags the message with this renderer's context.
        controller.dispatchRenderMessage(contextId, subType, instanceId, value, instanceProperty);
    }

    @Override
    public void onRenderException(int errorCode, String errorMsg) {
        controller.postRenderResult(errorCode, errorMsg);
    }

    /**
     * A scene's third-party API call (the player hands on its api, name and content id, and its
     * request id last) goes through the AR server's proxy; the API's answer goes back to the player.
     */
    @Override
    public void sharedArThirdApiRequest(final String eventId, final String socketUrl, String socketPort, String socketUuid,
                                        String userData, final long timout) {
        // The request goes through the controller. Either outcome answers the player with the same
        // eventId, socketUrl and timout.
        controller.queryCloudResource(eventId, socketUrl, socketPort, socketUuid, userData,
                new OnArInsightNetworkDataObtainCallback<ProxyResponse>() {
            @Override
            public void onNetworkDataSucc(ProxyResponse response) {
                player.i3dSetThirdApiRequestResult(eventId, response.getBody(), socketUrl, timout);
            }

            @Override
            public void onNetworkDataError(int code, String msg) {
                Logger.error(TAG, "third-party API " + eventId + " failed: " + code + " " + msg);
                // A failure reaches the player as a null body.
                player.i3dSetThirdApiRequestResult(eventId, null, socketUrl, timout);
            }
        });
    }

    @Override
    public int checkNetworkAvailable() {
        // 1 means a network is available and 0 means none.
        return NetworkUtils.isNetworkAvailable(appContext) ? 1 : 0;
    }

    @Override
    public String queryPoiData() {
        // No POI data is offered from here.
        return null;
    }

    @Override
    public String getAppKey() {
        return ArSdkConfig.getInstance().getAppKey();
    }

    @Override
    public int queryArProductLocalState(String url, String version) {
        // The controller decides whether the content at this url and version is current locally.
        return controller.isContentUpToDate(url, version);
    }

    @Override
    public void updateAlgTrackState(int trackStatus, int type) {
        // Only trackStatus is passed on; type is dropped.
        controller.onTrackingStateChanged(trackStatus);
    }

    @Override
    public void requestCloudLocation(double alt, String lat, String lon, String eventId) {
        // The altitude, coordinates and event id are not used. One cloud localisation is requested
        // through the controller's render bridge.
        controller.renderBridge.requestOnceCloudLocalization();
    }

    @Override
    public void setCurrentLocation(String info) {
        requestLocationData(info);
    }

    @Override
    public void setPoiList(String data) {
        controller.onPoiDataLoaded(data);
    }

    @Override
    public void setPoiInfoCallback(int eventId, String data) {
        requestPoiSceneResult(data);
    }

    @Override
    public void startSensorUpdate(int type) {
    }

    @Override
    public void stopSensorUpdate(int type) {
    }

    @Override
    public void requestSensorData(int type) {
        // Every sensor data request is answered with null, and starting or stopping sensors does
        // nothing.
        requestSensorResult(null);
    }

    @Override
    public void startRendererDownload(String eventId, String ezarDownloadUrls, String extraData) {
        Logger.warn(TAG, "renderer downloads are not offered: " + eventId);
    }

    @Override
    public void startRendererRequest(String requestId, String urls, String uniqueTag, String downloadPath,
                                     String decompressPath, long size) {
        Logger.warn(TAG, "renderer requests are not offered: " + requestId);
    }

    @Override
    public void takeMedia(String path, boolean isShare) {
        // A taken picture or video is reported like a saved capture; isShare is not used.
        controller.notifyCaptureSaved(path);
    }

    @Override
    public void initRecorder(int width, int height, String path) {
        Logger.info(TAG, "recorder " + width + "x" + height + " -> " + path);
        recordPath = path;
    }

    @Override
    public void startRecord() {
        // Recording start and finish are reported through the superclass's inner record hooks.
        onInnerRecordStart();
    }

    @Override
    public void stopRecord() {
        if (recordPath == null) {
            onInnerRecordError("recorder not set up");
            return;
        }
        // The finished recording is reported at the path initRecorder received.
        onInnerRecordFinish(recordPath, null);
    }

    @Override
    public void setUnityLoadingProgress(String id, double progress, int status) {
        // Unity gives progress as a fraction: 0.456 becomes Math.round(45.6) = 46 of 100.
        controller.notifyUnityLoading((int) Math.round(progress * 100), 100);
    }

    @Override
    public void setUnityLoadingCompleted(String id, double progress, int status) {
        // Completion passes only the status; the final progress value is dropped.
        controller.notifyUnityLoaded(status);
    }
}
