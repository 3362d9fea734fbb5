/*
 * Drives the map and media overlay that sits on top of an AR camera view. It inflates one layout,
 * wires its buttons, and keeps a 2D indoor map, a floor selector, POI search and a navigation
 * panel in step with location, navigation and render callbacks from the AR engine. Map data
 * arrives through onLoadPlaneMapData and is loaded on a serial background task, which posts back
 * to a main-thread handler. Location updates then redraw the user's position and drive floor
 * switching. Many click handlers read shared fields (current and selected floor, destination POI,
 * recording and hidden flags, floor selector mode), so visibility changes elsewhere must keep
 * these fields in step. Call order matters: onStartWithFlag sets the context and creates the
 * message handler before any map load, and onStart releases everything again.
 */
package com.talvaro;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.talvaro.ezmapsdk.maps.EZMapOptions;
import com.talvaro.insight.comlibs.utils.ezgson.EzJson;
import com.talvaro.insight.comlibs.utils.thread.AsyncExecutor;
import com.talvaro.insight.comlibs.utils.thread.SerialTaskTag;
import com.talvaro.o2dmap.EzMapView;
import com.talvaro.o2dmap.map.GeoPoint;
import com.talvaro.o2dmap.map.OnPoiClickListener;
import com.talvaro.oasismedia.MediaMainView;
import com.netease.ai.gson.Gson;
import com.netease.insightar.ar.InsightARMessage;
import com.netease.insightar.callback.OnArInsightRecordCallback;
import com.netease.insightar.callback.OnArInsightResultListener;
import com.netease.insightar.commonbase.widgets.customview.ExitConfirmPopup;
import com.netease.insightar.commonbase.widgets.customview.MapContainerLayout;
import com.netease.insightar.commonbase.widgets.customview.OasisSearchView;
import com.netease.insightar.commonbase.widgets.customview.OvalViewGroup;
import com.netease.insightar.commonbase.widgets.customview.SlideConfirmPopup;
import com.netease.insightar.commonbase.widgets.customview.TipDialog;
import com.netease.insightar.core.manager.datacontract.FlashConfig;
import com.netease.insightar.core.manager.datacontract.MessageDialogInfo;
import com.netease.insightar.core.manager.datacontract.OasisFloorInfo;
import com.netease.insightar.core.manager.datacontract.TimedTextCommand;
import com.netease.insightar.core.ui.navi.NavigationPanelView;
import com.netease.insightar.entity.EzArAlgResult;
import com.netease.insightar.entity.EzArRecorderParam;
import com.netease.insightar.entity.EzArRenderResult;
import com.netease.insightar.entity.EzArShowData;
import com.netease.insightar.entity.SettingStyle;
import com.netease.insightar.entity.message.Common3dEventMessage;
import com.netease.insightar.entity.message.IAr3dEventMessage;
import com.netease.insightar.entity.message.Reload3dEventMessage;
import com.netease.insightar.navig.CrossState;
import com.netease.insightar.navig.MapNavigationInfo;
import com.netease.insightar.navig.MapPoIInfo;
import com.netease.insightar.navig.MapPoiDataList;
import com.netease.insightar.navig.MapPoint;
import com.unity3d.player.R;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Abstract base. Subclasses supply the camera view and map overlay setup through the two abstract
 * init hooks. They may also override captureBitmap so that photo capture can succeed.
 */
public abstract class ArMapController extends LibraryBase implements OnArInsightResultListener, ArMapView, MediaMainView.OnMediaTakeListener, OnArInsightRecordCallback {
    private static final String LOG_TAG = "m5";
    //公共View
    protected View rootView;
    /**
     * Must be set before initViews runs, because initViews hands it the inflated root view.
     */
    protected ArViewCallback viewCallback;
    /**
     * Shown while the engine reports a non-interactive state. It is hidden once the engine becomes
     * interactive or hideLoadingText runs.
     */
    private TextView illegalStateText;

    private ImageView closeArButton;
    private ImageView mapShrinkButton;
    private RelativeLayout mapLayout;

    //Map
    private EzMapView mapView;
    private MapContainerLayout mapContainer;

    private RelativeLayout poiInfoLayout;
    private LinearLayout startNaviLayout;
    private TextView poiNameText, poiDescText, routePathText;
    private LinearLayout queryPoiRouteLayout;
    private ImageView queryPoiRouteButton, closeNaviWindowIV, showMapButton, show2DMapButton, showArMapButton;

    private TextView engineTypeText;
    private TextView fpsText;

    private TextView logText, logText2, logText3;
    private ViewStub logStub;
    private OvalViewGroup ovalGroup;  // 底部有弧度的View

    private ImageView videoButton;
    private ImageView posSearchButton;
    private ViewStub mediaRecorderStub;

    private LinearLayout logTextLayout;

    /**
     * Set by the media stub's inflate listener. onPause clears it again when the engine is not
     * ready.
     */
    private boolean isMediaInflated;
    /**
     * Set once the log stub has inflated. setOverlayLabel checks it so the stub is not inflated a
     * second time.
     */
    private boolean isLogInflated;
    protected MediaMainView mediaView;
    private SlideConfirmPopup crossFloorDialog; // 跨楼层的提示框
    /**
     * Created on the first request to end navigation and reused after that.
     */
    private ExitConfirmPopup endNaviPopup;

    private FrameLayout mediaContainer;
    private OasisSearchView searchView;

    private SettingStyle styleSetting; // 几次配色都会用到
    private boolean isIn2DMapMode; // 是否2D地图模式

    private NavigationPanelView navigationPanel;

    private Context context;
    /**
     * Camera state copied from the latest location on the selected floor. Zero counts as not
     * located.
     */
    private int cameraState;

    /**
     * Last engine location that carried coordinates. It is null until the first valid refresh, and
     * onDestroy clears it when the engine is not ready.
     */
    private MapPoint currentLocation;
    /**
     * POI the user picked from the map or from search. Route queries, the distance text and
     * navigation all read it.
     */
    private MapPoIInfo destinationPoi;
    private List<MapPoIInfo> poiList;
    /**
     * Starts empty so that loops over it never see null before a config arrives.
     */
    private List<OasisFloorInfo> floorList = new ArrayList<>();
    /**
     * Floor shown in the selector. It can differ from currentFloorId while the user browses
     * another floor.
     */
    private String selectedFloorId;
    private String currentFloorId = "0";  // 当前所在楼层
    private String mapPath;

    protected TextureHolder surfaceHolder; // 缓存当surface销毁时
    /**
     * Guards onSurfaceTextureDestroyed so the engine surface is released only once.
     */
    protected boolean isSurfaceStopped;

    private EzArShowData showData;

    /**
     * Either the scene name followed by a dash, or empty. It is passed to the search view.
     */
    private String sceneNamePrefix;

    protected final ArSdkController arEngine;

    private LinearLayout llArLayout;

    /**
     * Created in onStartWithFlag. The map load path and engine result callbacks post through it,
     * so it must exist before they run.
     */
    private MapMessageHandler messageHandler;
    private static final int MSG_LOAD_MAP = 1;
    /**
     * Floor number handed to the map on load and to the selector in showMapIfLoaded. It keeps its
     * last value when a config supplies none.
     */
    private int defaultFloorNo;
    /**
     * Set when the AR button hides the map. exitNavigation reads it so the map stays hidden
     * instead of being restored.
     */
    private boolean isMapHidden;
    private ImageView arButton1, arButton2;
    private ImageView closeNavButton;
    /**
     * Declared volatile so a write on one thread is seen by others. It becomes true only after
     * startRecord returns, and false again in onRecordFinish or onRecordError.
     */
    private volatile boolean isRecording = false; // 是否正在录制中
    private boolean isOverlayHidden = false; // 图标是否正在被隐藏
    private View logView = null; // 调试打印View
    private boolean isLogHidden = true; // LOG按钮的字样，和Log布局的显隐是反的
    private Button logSwitchButton;
    /**
     * Work held back until the engine reports render state 2. onArRenderResult then posts each
     * item to the main handler and clears the list.
     */
    private List<Runnable> pendingRunnables = new ArrayList<>();
    /**
     * Main-thread handler for delayed work, such as cancelling timed toasts and the 2-second
     * delayed start of navigation.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private int floorSelectorMode = 0; // 0:初始化状态，1:普通状态，2:导航进入后状态 默认为初始化状态

    /**
     * Main-looper handler that holds the controller weakly, so queued load messages do not keep it
     * alive. Messages for a controller that has been collected are dropped.
     */
    static class MapMessageHandler extends Handler {
        private WeakReference<ArMapController> weakActivity;

        MapMessageHandler(ArMapController activity) {
            super(Looper.getMainLooper());
            weakActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ArMapController activity = weakActivity.get();

            if (activity == null) {
                return;
            }

            // Only MSG_LOAD_MAP is handled. Its payload is the ConfigItem sent by sendLoadMessage.
            if (msg.what == MSG_LOAD_MAP) {
                activity.loadInitialMap((ConfigItem) msg.obj);
            }
        }
    }

    /**
     * The engine is fixed for the controller's whole life. Lifecycle, navigation and recording
     * calls all go through it.
     */
    public ArMapController(ArSdkController engine) {
        arEngine = engine;
    }

    @Override
    public void setMapSettings(AreaResponse mapConfig) {

    }


    /**
     * Stores the show data. Its colour-style folder is read later by showMapIfLoaded and by the
     * end-navigation popup.
     */
    public void setShowData(Context context, EzArShowData ezArShowData) {
        this.showData = ezArShowData;
    }

    public void setViewCallback(ArViewCallback viewCallback) {
        this.viewCallback = viewCallback;
    }

    @Override
    public void onInteractive(boolean isInteractive) {
        Logger.i(LOG_TAG, "onGetVerificationResult: " + isInteractive);
        illegalStateText.setVisibility(isInteractive ? View.INVISIBLE : View.VISIBLE);
    }


    @Override
    public void setCenter(double lat, double lng) {

    }

    @Override
    public void setZoomLevel(int zoomLevel) {

    }

    /**
     * Inflates the debug log panel on the first call, because a ViewStub can only be inflated
     * once. It then writes the text to one of three lines chosen by position 0, 1 or -1; any other
     * position is ignored.
     */
    @Override
    public void setOverlayLabel(final int position, final String logContent) {
        if (!isLogInflated || logView == null) {
            logView = logStub.inflate();
            logText = logView.findViewById(R.id.logShowTV);
            logText2 = logView.findViewById(R.id.logShow2TV);
            logText3 = logView.findViewById(R.id.logShow3TV);
            logTextLayout = logView.findViewById(R.id.logTextLayout);
            logSwitchButton = logView.findViewById(R.id.logSwitchBtn);
            // The log lines start hidden because isLogHidden starts true. Each tap flips both the
            // button label and the layout.
            logSwitchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isLogHidden = !isLogHidden;
                    logSwitchButton.setText(isLogHidden ? "打开LOG" : "关闭LOG");
                    logTextLayout.setVisibility(isLogHidden ? View.GONE : View.VISIBLE);
                }
            });
        }
        if (logView != null) {
            if (position == 0) {
                logText.setText(logContent);
            } else if (position == 1) {
                logText2.setText(logContent);
            } else if (position == -1) {
                logText3.setText(logContent);
            }
        }
    }

    /**
     * Type 0 hides the map and type 1 shows it. Other values change nothing.
     */
    @Override
    public void setMapType(int mapType) {
        if (mapType == 0) {
            // The POI panel has to be hidden before the map layout, because setPoiPanelVisibility
            // does nothing once the map layout is no longer visible.
            if (poiInfoLayout.getVisibility() == View.VISIBLE) {
                setPoiPanelVisibility(View.GONE);
            }
            mapLayout.setVisibility(View.GONE);
            mapContainer.setVisibility(View.GONE);
        } else if (mapType == 1) {
            mapLayout.setVisibility(View.VISIBLE);
            mapContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only padding type 2 is acted on. State 1 hides the overlay icons and the map. State 0
     * restores them, depending on whether navigation is running.
     */
    @Override
    public void setPadding(int paddingType, int paddingState) {
        if (paddingType == 2) {
            if (mapView == null) {
                return;
            }
            if (paddingState == 0) {
                isOverlayHidden = false;
                if (!mapView.isMapNavigating()) {
                    // While the media view is on screen, the search and close buttons stay hidden
                    // so they do not cover it.
                    if (isMediaAttached()) {
                        return;
                    }
                    posSearchButton.setVisibility(View.VISIBLE);
                    closeArButton.setVisibility(View.VISIBLE);
                } else {
                    mapLayout.setVisibility(View.VISIBLE);
                    mapContainer.setVisibility(View.VISIBLE);
                    navigationPanel.setVisibility(View.VISIBLE);
                }
            } else if (paddingState == 1) {
                isOverlayHidden = true;
                closeArButton.setVisibility(View.INVISIBLE);
                navigationPanel.setVisibility(View.INVISIBLE);
                posSearchButton.setVisibility(View.INVISIBLE);

                mapLayout.setVisibility(View.GONE);
                mapContainer.setVisibility(View.GONE);
                searchView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * True only when the media view exists and is still attached to a parent. The video button
     * re-adds it after it has been removed.
     */
    private boolean isMediaAttached() {
        return mediaView != null && mediaView.getParent() != null;
    }

    /**
     * Enabling shows the video button. Disabling clicks it, which opens the media view and hides
     * the overlay icons.
     */
    @Override
    public void setCompassEnabled(boolean isEnable) {
        if (isEnable) videoButton.setVisibility(View.VISIBLE);
        else videoButton.performClick();
    }


    /**
     * Having no location yet, or camera state 0, both count as unlocated. Several handlers skip
     * centring or refuse route queries in this case.
     */
    private boolean isLocationUnavailable() {
        return currentLocation == null || cameraState == 0;
    }


    /**
     * Returns null here, which onPhotoShot treats as a failed capture. A subclass supplies a real
     * bitmap by overriding this method.
     */
    @Override
    public Bitmap captureBitmap() {
        return null;
    }

    /**
     * Target of the method reference that onLoadPlaneMapData queues until rendering is ready.
     */
    private void showSearchButton() {
        posSearchButton.setVisibility(View.VISIBLE);
    }

    /**
     * Tears down navigation and returns the overlay to the browse state. It closes both popups,
     * resets floor selection to the user's floor and clears the drawn path. It finally applies
     * isMapHidden, which overrides the visibility set earlier in the method.
     */
    private void exitNavigation() {
        // Clears the pending-start flag so that a later location update does not re-enter
        // navigation.
        mapView.isGotoNavgation = false;
        if (endNaviPopup != null && endNaviPopup.isShowing()) {
            endNaviPopup.dismiss();
        }
        if (crossFloorDialog != null && crossFloorDialog.isShowing()) {
            crossFloorDialog.dismiss();
        }
        if (!isMediaAttached() || isRecording) {
            closeArButton.setVisibility(View.VISIBLE);
            posSearchButton.setVisibility(View.VISIBLE);
        }

        arEngine.setGuideVisible(true);
        mapContainer.setFloorSelectorVisibility(true);
        show2DMapButton.setVisibility(View.GONE);
        navigationPanel.setVisibility(View.GONE);
        showArMapButton.setVisibility(View.GONE);
        mapLayout.setVisibility(View.VISIBLE);
        mapContainer.setVisibility(View.VISIBLE);
        mapContainer.setNavigationVisible(false);

        // Puts the selector back on the floor the user is on, which also resets selectedFloorId
        // after any browsing.
        updateFloorList(currentFloorId);
        if (!isLocationUnavailable()) {
            mapView.resetZoom();
        }

        posSearchButton.setVisibility(View.VISIBLE);
        closeArButton.setVisibility(View.VISIBLE);
        if (config.getMapConfig().isArButtonVisible()) {
            llArLayout.setVisibility(View.VISIBLE);
        }
        showMapButton.setVisibility(View.INVISIBLE);
        setCloseNavVisibility(View.INVISIBLE);
        // Mode 0 restores the full-height map without the oval clip.
        setFloorMode(0);
        if (mapView != null) {
            mapView.exitNavigationMode();
            mapView.clearNavigationPath();
        }
        queryPoiRouteLayout.setVisibility(View.VISIBLE);
        // Applied last so that the AR-hidden state wins over all the visibility changes above.
        if (isMapHidden) {
            mapLayout.setVisibility(View.GONE);
            mapContainer.setVisibility(View.GONE);
            posSearchButton.setVisibility(View.GONE);
            closeArButton.setVisibility(View.GONE);
            llArLayout.setVisibility(View.GONE);
            showMapButton.setVisibility(View.VISIBLE);
            setCloseNavVisibility(View.VISIBLE);
        } else {
            mapLayout.setVisibility(View.VISIBLE);
            ovalGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Drops view references and destroys the map. Removing queued MSG_LOAD_MAP messages stops a
     * pending load from reaching loadInitialMap after mapView is null.
     */
    protected void releaseMap() {
        if (searchView != null) {
            searchView.dismissPopupWindow();
        }
        if (null != engineTypeText) {
            engineTypeText = null;
        }
        if (null != rootView) {
            rootView = null;
        }
        if (null != mapView) {
            mapView.onDestroy();
            messageHandler.removeMessages(MSG_LOAD_MAP);
            mapView = null;
        }
    }

    /**
     * Pauses the map and the media view. Record callbacks stop until onResumeWithFlag registers
     * this controller again.
     */
    @Override
    protected void onPause(Context context) {
        if (null != mapView) {
            mapView.onPause();
        }
        if (mediaView != null) mediaView.onPaused();
        // When the engine is not ready, the media stub is treated as not inflated.
        if (!arEngine.isArReady()) {
            isMediaInflated = false;
        }
        arEngine.removeRecordCallback(this);
    }

    @Override
    public MapPoint getCurrentLocation() {
        return currentLocation;
    }

    @Override
    public MapPoIInfo getDestination() {
        return destinationPoi;
    }

    public void hideLoadingText() {
        if (illegalStateText.getVisibility() == View.VISIBLE) {
            illegalStateText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs the start hooks of the map and the media view. Registering for record callbacks happens
     * in onResumeWithFlag instead.
     */
    @Override
    protected void onResume(Context context) {
        if (null != mapView) {
            mapView.onStart();
        }
        if (mediaView != null) mediaView.onStart();
    }

    /**
     * Registers this controller for record callbacks again. onPause removes it, so the two calls
     * must stay paired.
     */
    @Override
    protected void onResumeWithFlag(Context context, boolean ifStart) {
        arEngine.addRecordCallback(this);

        if (null != mapView) {
            mapView.onResume();
        }
        if (mediaView != null) {
            mediaView.onResume();
        }
    }

    /**
     * Releases the map, destroys the media view, releases and drops the cached surface texture,
     * and clears the context. After this, setup has to run again through onStartWithFlag.
     */
    @Override
    protected void onStart(Context context) {
        releaseMap();
        if (null != mediaView) {
            mediaView.onDestroy();
        }

        if (surfaceHolder != null) {
            if (surfaceHolder.texture != null) {
                surfaceHolder.texture.release();
                surfaceHolder.texture = null;
            }
            surfaceHolder = null;
        }
        this.context = null;
    }

    /**
     * Stores the context used by toasts, dialogs, styling and the map. It clears Glide's disk
     * cache on a background thread, since Glide requires that off the main thread, then runs the
     * subclass hook.
     */
    @Override
    protected void onStartWithFlag(Context context, boolean ifStart) {
        this.context = context;

        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        });

        onInitExtras(context);
        // Created after the hook. Any path that posts through messageHandler depends on this
        // having run.
        messageHandler = new MapMessageHandler(this);
    }

    protected void onInitExtras(Context context) {

    }

    /**
     * Releases the engine surface once. Later calls return early until isSurfaceStopped is reset.
     */
    protected void onSurfaceTextureDestroyed(int type) {
        Logger.i(LOG_TAG, "onSurfaceTextureDestroyed: " + isSurfaceStopped);
        if (isSurfaceStopped) {
            return;
        }
        arEngine.releaseSurface(type);
        isSurfaceStopped = true;
    }

    /**
     * Stops the map. Location and destination are forgotten only when the engine is not ready, so
     * they survive while AR is still running.
     */
    @Override
    protected void onDestroy(Context context) {
        if (null != mapView) {
            mapView.onStop();
        }

        if (!arEngine.isArReady()) {
            currentLocation = null;
            destinationPoi = null;
        }
    }


    /**
     * Subclass hook called from initViews after the views are bound and search is set up, so it
     * can use them.
     */
    protected abstract void initMapOverlay(Context context);

    /**
     * Called from initViews right after the root layout, map container and oval group are found,
     * before the other views are looked up.
     */
    protected abstract void initArCamera(Context context);

    /**
     * Builds the overlay in order: inflate the layout, bind views, hook the stubs, set up search,
     * call both subclass hooks, hand the root to viewCallback, wire the listeners and apply the
     * built-in style. viewCallback must already be set.
     */
    protected void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.oasis_ar_textureview, null);
        mapContainer = rootView.findViewById(R.id.arTextureViewLayout);
        ovalGroup = rootView.findViewById(R.id.arOvalViewGroup);

        initArCamera(context);

        illegalStateText = rootView.findViewById(R.id.tvIllegalState);
        closeNavButton = rootView.findViewById(R.id.closeArIV2);
        showMapButton = rootView.findViewById(R.id.arShowMapIV);
        show2DMapButton = rootView.findViewById(R.id.arShow2DMapIV);
        arButton1 = rootView.findViewById(R.id.ivAR1);
        arButton2 = rootView.findViewById(R.id.ivAR2);
        showArMapButton = rootView.findViewById(R.id.arShowArMapIV);
        engineTypeText = rootView.findViewById(R.id.tvArEngineType);
        fpsText = rootView.findViewById(R.id.tvFpsView);
        searchView = rootView.findViewById(R.id.poiSearchView);
        poiInfoLayout = rootView.findViewById(R.id.clickPoiInfoLayout);
        llArLayout = rootView.findViewById(R.id.llar);
        mapShrinkButton = rootView.findViewById(R.id.mapShrinkIV);
        routePathText = rootView.findViewById(R.id.tvRoutePath);
        mapLayout = rootView.findViewById(R.id.rlMap);
        poiNameText = rootView.findViewById(R.id.clickPoiNameTV);
        poiDescText = rootView.findViewById(R.id.clickPoiDescriptorTV);
        closeNaviWindowIV = rootView.findViewById(R.id.closeNaviWindowIV);
        closeArButton = rootView.findViewById(R.id.closeArIV);
        queryPoiRouteButton = rootView.findViewById(R.id.queryPoiRouteIV);
        queryPoiRouteLayout = rootView.findViewById(R.id.queryPoiRouteLL);
        startNaviLayout = rootView.findViewById(R.id.llStartNavi);

        logStub = rootView.findViewById(R.id.logStub);
        videoButton = rootView.findViewById(R.id.arVideoActiveIV);
        posSearchButton = rootView.findViewById(R.id.arPosSearchActiveIV);
        mediaRecorderStub = rootView.findViewById(R.id.mediaRecorderLayoutStub);
        navigationPanel = rootView.findViewById(R.id.navigationPanelView);

        // The stub listeners record inflation, so later code knows whether each stub has already
        // been used.
        logStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                isLogInflated = true;
            }
        });

        mediaRecorderStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                isMediaInflated = true;
            }
        });
        // Runs before the click listeners are bound; bindSearchListener is called from inside it.
        initSearchView();

        initMapOverlay(context);

        viewCallback.onViewCreated(rootView);

        // The bindPoiClickListener call inside does nothing while mapView is still null.
        // prepareMapForData binds it again once the map exists.
        bindClickListeners();

        // Applies the built-in style with no icon folder. showMapIfLoaded can later apply an
        // external style on top.
        applyUiStyle(DEFAULT_STYLE_CONFIG, "");
    }

    /**
     * Dispatches engine script messages by type, and types not listed are ignored. Each handler
     * parses its own JSON payload.
     */
    @Override
    public void on3dEventMessage(IAr3dEventMessage data) {
        switch (data.type()) {
            case IAr3dEventMessage.TYPE_RELOAD_AR:
                handleReloadMessage((Reload3dEventMessage) data);
                break;
            case InsightARMessage.FUNC_SHOW_TOAST:
                showTimedMessage((Common3dEventMessage) data);
                break;
            case InsightARMessage.FUNC_SHOW_DIALOG:
                showCommonDialog((Common3dEventMessage) data);
                break;
            case InsightARMessage.FUNC_SHOW_VIBRATE:
                vibrate((Common3dEventMessage) data);
                break;
        }
    }


    @Override
    public void onArEngineResult(EzArAlgResult arAlgResult) {
        if (mapView != null) {
            //切换到主线程
            messageHandler.post(() -> updateVioState(arAlgResult));
        }
    }

    /**
     * Queued work runs only once the engine is ready and reports render state 2. Until then, the
     * search button deferred by onLoadPlaneMapData stays pending.
     */
    @Override
    public void onArRenderResult(EzArRenderResult arRenderResult) {
        if (arEngine.isArReady() && 2 == arRenderResult.getArState()) {
            if (pendingRunnables.size() > 0) {
                for (Runnable runnable : pendingRunnables) {
                    messageHandler.post(runnable);
                }
                pendingRunnables.clear();
            }
        }
    }


    /**
     * Restores the overlay icons after the media view closes. Without a map only the close button
     * returns. While browsing, close and search return. While navigating, the map and the panel
     * return.
     */
    @Override
    public void onClose() {
        videoButton.setVisibility(View.VISIBLE);
        if (mapView == null) {
            closeArButton.setVisibility(View.VISIBLE);
        } else if (!mapView.isMapNavigating()) {
            closeArButton.setVisibility(View.VISIBLE);
            posSearchButton.setVisibility(View.VISIBLE);
        } else {
            mapLayout.setVisibility(View.VISIBLE);
            mapContainer.setVisibility(View.VISIBLE);
            navigationPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the icons that would overlap the media main UI.
     */
    @Override
    public void onEnterMainUI() {
        videoButton.setVisibility(View.INVISIBLE);
        posSearchButton.setVisibility(View.INVISIBLE);
        closeArButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Entry point for map data. While AR is not ready, the item must carry a config object, a
     * valid non-empty name and path, and at least one floor. When AR is ready these checks are
     * skipped.
     */
    @Override
    public void onLoadPlaneMapData(ConfigItem configItem) {
        if (!arEngine.isArReady() && (configItem.getConfig() == null
                || TextUtils.isEmpty(configItem.getName()) || TextUtils.isEmpty(configItem.getPath())
                || !FileUtils.isPathValid(configItem.getName()) || !FileUtils.isPathValid(configItem.getPath()))) {
            return;
        }
        // Example: a scene name of "Hall" gives the prefix "Hall-", and an empty name gives an
        // empty prefix.
        String sceneName = config.getSceneName();
        if (TextUtils.isEmpty(sceneName)) {
            sceneNamePrefix = "";
        } else {
            sceneNamePrefix = sceneName + "-";
        }
        searchView.setSceneName(sceneNamePrefix);
        mapPath = configItem.getName();
        videoButton.setVisibility(View.GONE);
        // With AR ready and search enabled, the search button waits for the render-ready signal.
        // Otherwise it shows at once.
        if (arEngine.isArReady() && config.getMapConfig() != null && config.getMapConfig().isPosSearchEnabled()) {
            pendingRunnables.add((Runnable) this::showSearchButton);
        } else {
            posSearchButton.setVisibility(View.VISIBLE);
        }
        // Without a config object, the previous floor list is kept.
        if (configItem.getConfig() != null) {
            floorList = toFloorInfoList(configItem.getConfig().getFloors());
        }
        if (!arEngine.isArReady() && (floorList == null || floorList.size() <= 0)) return; // 楼层为空也不让进入
        prepareMapForData(configItem);
    }

    /**
     * Engine state 7 maps to vio state 1, and every other state maps to 0.
     */
    private void updateVioState(EzArAlgResult algResult) {
        if (mapView == null) return;
        mapView.setVioState(algResult.getArState() == 7 ? 1 : 0);
    }

    /**
     * Creates the map view only once, binds POI clicks and the relocate button, then loads the
     * data. The serial executor keeps loads in order off the main thread, and sendLoadMessage
     * hands each load back to the main thread for loadInitialMap.
     */
    private void prepareMapForData(ConfigItem configItem) {
        if (config.getMapConfig() == null) return;
        if (!config.getMapConfig().isPosSearchEnabled()) {
            posSearchButton.setVisibility(View.INVISIBLE);
        }
        if (config.getMapConfig().isArEnabled()) {
            if (mapView == null) {
                initMapView(context, mapContainer);
                bindPoiClickListener();
            }
            mapContainer.setRelocationListener(this::onRelocationRequest);
            AsyncExecutor.executeSerial(() -> sendLoadMessage(configItem), SerialTaskTag.map);
        }
    }

    /**
     * Handles the relocate button. When unlocated, it asks the engine to relocate and resets the
     * map's location. When located, it snaps the selector back to the user's floor, redraws a
     * previewed path for that floor, then centres the camera on the user.
     */
    private void onRelocationRequest(View view) {
        if (isLocationUnavailable()) {
            showToast("将相机对准场景、定位成功后刷新位置", Toast.LENGTH_SHORT);
            arEngine.relocate();
            mapView.resetLocationFirst();
        } else {
            if (selectedFloorId != null && !currentFloorId.equals(selectedFloorId)) {
                selectedFloorId = currentFloorId;
                loadFloorGeoJson(selectedFloorId, true);
                mapContainer.setSelectedFloor(currentFloorId);
                if (mapView.isMapShowingPath()) {
                    refreshNavigation(false);
                }
            }
            mapView.setMapCamera(currentLocation.geoCoordsPosition[0], currentLocation.geoCoordsPosition[1]);
        }
    }


    /**
     * Shows a tip dialog built from the payload JSON. An empty payload, a failed parse or empty
     * content shows nothing. The context must be an Activity for the cast to work.
     */
    private void showCommonDialog(Common3dEventMessage data) {
        String commonMsg = data.getCommonMessage();
        if (TextUtils.isEmpty(commonMsg)) {
            return;
        }
        MessageDialogInfo dialogInfo = EzJson.deserialization(commonMsg, MessageDialogInfo.class);
        if (dialogInfo == null || TextUtils.isEmpty(dialogInfo.getContent())) {
            return;
        }
        TipDialog dialog = new TipDialog((Activity) context, dialogInfo.getContent());
        dialog.setSureText(dialogInfo.getButton1());
        dialog.setTitle(dialogInfo.getTitle());
        dialog.show();
    }

    /**
     * Only logs. A missing pid, or a pid with no network, is reported; with a network available it
     * returns silently.
     */
    private void handleReloadMessage(Reload3dEventMessage reloadMessage) {
        if (TextUtils.isEmpty(reloadMessage.getPid())) {
            Logger.e(LOG_TAG, "3d engine message pid is null");
            return;
        }

        if (context != null && NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        Logger.e(LOG_TAG, "3d engine message, has pid, but no network");
    }

    /**
     * Shows centred text for the time in the payload, in seconds. A time of 0 or less becomes 3,
     * so the toast is cancelled after 3000 ms.
     */
    private void showTimedMessage(Common3dEventMessage data) {
        String commonMsg = data.getCommonMessage();
        if (TextUtils.isEmpty(commonMsg)) {
            return;
        }
        TimedTextCommand timedTextCommand = EzJson.deserialization(commonMsg, TimedTextCommand.class);
        if (timedTextCommand == null || TextUtils.isEmpty(timedTextCommand.getText())) {
            return;
        }
        int messageTime = timedTextCommand.getTime();
        if (messageTime <= 0) {
            //如果没有返回时间，默认展示3秒
            messageTime = 3;
        }
        Toast toast = Toast.makeText(context, timedTextCommand.getText(), Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        mainHandler.postDelayed(toast::cancel, messageTime * 1000L);
    }

    /**
     * Vibrates using the payload's duration and repeat count. On API 26 and up it builds a
     * VibrationEffect; older devices get a single plain vibration.
     */
    private void vibrate(Common3dEventMessage data) {
        String commonMsg = data.getCommonMessage();
        if (TextUtils.isEmpty(commonMsg)) {
            return;
        }
        FlashConfig flashConfig = EzJson.deserialization(commonMsg, FlashConfig.class);
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            VibrationEffect vibrationEffect = null;
            if (flashConfig.getRepeatCount() > 1) {
                // 依次为停止时间和震动时间，两次震动之间间隔500毫秒
                long[] pattern = new long[flashConfig.getRepeatCount() * 2];
                // Example: a repeat count of 3 with 200 ms gives [0, 200, 500, 200, 500, 200].
                // Slot 0 stays 0 so the first buzz starts at once, and repeat index -1 plays the
                // pattern only once.
                for (int i = 0; i < flashConfig.getRepeatCount(); i++) {
                    if (i != 0) {
                        pattern[i * 2] = 500;
                    }
                    pattern[i * 2 + 1] = flashConfig.getMilliseconds();
                }
                vibrationEffect = VibrationEffect.createWaveform(pattern, -1);
            } else {
                // An amplitude of -1 is the platform's default amplitude.
                vibrationEffect = VibrationEffect.createOneShot(flashConfig.getMilliseconds(), -1);
            }
            vibrator.vibrate(vibrationEffect);
        } else {
            vibrator.vibrate(flashConfig.getMilliseconds());
        }
    }

    /**
     * Runs on the serial executor thread; the handler delivers the message on the main looper.
     */
    private void sendLoadMessage(ConfigItem configItem) {
        messageHandler.obtainMessage(MSG_LOAD_MAP, configItem).sendToTarget();
    }

    private void showToast(String text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    /**
     * Handles each engine location. The location is stored before the floor checks, so updates
     * with an empty floor or "0" still update currentLocation. A floor change refreshes the
     * selector and geometry, and the user marker is drawn only when the selected floor is the
     * user's floor.
     */
    @Override
    public void onMapLocationRefresh(MapPoint currentLocation) {
        if (null == currentLocation) return;
        if (null == currentLocation.geoCoordsPosition) return;
        this.currentLocation = currentLocation;
        String floorId = currentLocation.floorId;
        if (TextUtils.isEmpty(floorId)) {
            Logger.w(LOG_TAG, "Getting empty floor data, return");
            return;
        }
        if (floorList == null || floorList.size() <= 0 || "0".equals(floorId)) {
            Logger.w(LOG_TAG, "Getting empty floor data, return");
            return;
        }
        // Checked before currentFloorId is updated, so it compares the new floor with the previous
        // one.
        if (needsFloorRefresh(floorId)) {
            updateFloorList(floorId);
            loadFloorGeoJson(floorId, true);
        }
        this.currentFloorId = floorId;
        if (mapView == null || !floorId.equals(selectedFloorId)) return;

        // cameraState only updates when the marker is drawn, so isLocationUnavailable can lag
        // while another floor is selected.
        cameraState = currentLocation.cameraState;
        // The heading is drawn relative to map rotation. For example, an angle of 90 with a
        // bearing of 30 draws at 60 degrees.
        mapView.drawCurrentLocation(currentLocation.geoCoordsPosition[0], currentLocation.geoCoordsPosition[1],
                (float) (currentLocation.geoCoordsAngle - mapView.getBearing()), cameraState);
        // A pending start from the start-navigation button is consumed only once. Navigation mode
        // is entered 2 seconds later; the map may have been released by then, hence the null
        // check.
        if (mapView.isGotoNavgation) {
            mapView.isGotoNavgation = false;
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mapView == null) return;
                    mapView.enterNavigationMode();
                    enterNavigationMode(false);
                }
            }, 2000);
        }
    }


    /**
     * Null or empty results leave the previous POI list in place.
     */
    @Override
    public void onMapPoiQueried(MapPoiDataList mapPoiDataList) {
        if (mapPoiDataList == null || mapPoiDataList.getMapPoIInfoList() == null || mapPoiDataList.getMapPoIInfoList().size() <= 0) {
            return;
        }
        poiList = mapPoiDataList.getMapPoIInfoList();
        searchView.setPoiList(poiList);
    }

    /**
     * A route preview is drawn on the selected floor, or on the current floor if none is selected,
     * and shows the distance text. Active navigation redraws on the selected floor and updates the
     * panel.
     */
    @Override
    public void refreshNaviPath(MapNavigationInfo data) {
        if (null == mapView || null == data) {
            return;
        }
        if (mapView.isMapShowingPath()) {
            mapView.drawNavigationPath(data, TextUtils.isEmpty(selectedFloorId) ? currentFloorId : selectedFloorId);
            arEngine.setGuideVisible(false);
            routePathText.setText(buildDistanceText(data));
        } else if (mapView.isMapNavigating()) {
            //更新导航路径
            mapView.drawNavigationPath(data, selectedFloorId);
            updateNavigationUi(data);
        }
    }

    @Override
    public void onPhotoShot() {
        if (mediaView == null) return;
        Bitmap bitmap = captureBitmap();
        if (bitmap == null) {
            showToast("保存失败，请重试", Toast.LENGTH_SHORT);
            return;
        }
        try {
            // Saved under a timestamped .jpg name in the save directory. An IOException while
            // building the path shows the same failure toast.
            mediaView.goPreviewMedia(
                    bitmap,
                    FileUtils.getSaveDir(context) + File.separator + "Oasis_AR_" +
                            System.currentTimeMillis() + ".jpg"
            );
        } catch (IOException e) {
            e.printStackTrace();
            showToast("保存失败，请重试", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Ignored while already recording. The flag is set only after startRecord returns, so a failed
     * save path leaves recording off.
     */
    @Override
    public void onStartRecordVideo() {
        if (isRecording) return;
        if (mapView != null) {
            if (!mapView.isMapNavigating()) {
                closeArButton.setVisibility(View.VISIBLE);
            } else if (!isOverlayHidden) {
                navigationPanel.setVisibility(View.VISIBLE);
            }
        }
        try {
            String savePath = FileUtils.newVideoPath(context);
            EzArRecorderParam recorderParam = new EzArRecorderParam.Builder()
                    .setVideoSavedPath(savePath)
                    .build();
            arEngine.startRecord(recorderParam);
            isRecording = true;
        } catch (IOException e) {
            e.printStackTrace();
            showToast("保存路径异常，无法开始录制", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Only requests the stop. isRecording is cleared when the engine reports finish or error.
     */
    @Override
    public void onStopRecordVideo() {
        if (!isRecording) return;
        if (mapView != null && mapView.isMapNavigating()) navigationPanel.setVisibility(View.INVISIBLE);
        arEngine.stopRecord();
    }

    /**
     * Shows the search button when recording starts, unless there is no map or navigation is
     * running.
     */
    @Override
    public void onRecordStart() {
        if (mapView == null || mapView.isMapNavigating()) return;
        posSearchButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRecordFinish(String videoPath, Bitmap coverBitmap) {
        if (mediaView == null) return;
        isRecording = false;
        mediaView.goPreviewMedia(videoPath, false);
    }

    @Override
    public void onRecordError(String localizedMessage) {
        isRecording = false;
        Logger.e(LOG_TAG, "Error::onRecordError: " + localizedMessage);
    }

    /**
     * True on the container's first floor refresh, or when the floor changes, for example to "2"
     * after "1".
     */
    private boolean needsFloorRefresh(String floorId) {
        return !mapContainer.isFloorFirstRefreshed() || !floorId.equals(currentFloorId);
    }

    /**
     * Marks the one floor whose number equals floorId as both current and selected, for example
     * "2" among floors 1, 2 and 3; no match leaves every floor unmarked. It also makes that floor
     * the selected floor and shows the hint, except in selector mode 2.
     */
    private void updateFloorList(String floorId) {
        for (int i = 0; i < floorList.size(); i++) {
            boolean isSame = floorList.get(i).getFloorNo().equals(floorId);
            floorList.get(i).setCurrentLocationFloor(isSame);
            floorList.get(i).setSelected(isSame);
        }

        this.selectedFloorId = floorId;
        mapContainer.setFloorList(floorList);
        mapContainer.setHintText(floorId);
        mapContainer.setHintVisibility(floorSelectorMode != 2 ? View.VISIBLE : View.INVISIBLE);
        mapContainer.setFloorRefreshState(true);
    }

    /**
     * Needs a non-empty floor list. It shows the map and loads the geometry for the given floor.
     */
    private void showFloorPanel(String floorId) {
        if (floorList == null || floorList.size() <= 0) {
            Logger.w(LOG_TAG, "No floor data found");
            return;
        }
        mapLayout.setVisibility(View.VISIBLE);
        ovalGroup.setVisibility(View.VISIBLE);
        mapContainer.setVisibility(View.VISIBLE);
        mapContainer.setFloorList(floorList);
        loadFloorGeoJson(floorId, true);
    }

    /**
     * Does nothing until the map view exists. isOnMap is passed straight through to the map.
     */
    private void loadFloorGeoJson(String floorId, boolean isOnMap) {
        if( mapView != null ) {mapView.loadFloorGeoJsonData(floorId, isOnMap);}

    }

    /**
     * A default floor number of -999 falls back to the first configured floor. Without a config,
     * or without floors to fall back to, the previous default floor is kept.
     */
    private void loadInitialMap(ConfigItem configItem) {
        if (configItem.getConfig() != null && (configItem.getConfig().getDefaultFloorNo() != -999
                || !configItem.getConfig().getFloors().isEmpty())) {
            defaultFloorNo = configItem.getConfig().getDefaultFloorNo() != -999 ? configItem.getConfig().getDefaultFloorNo() : configItem.getConfig().getFloors().get(0).getFloorNo();
        }
        // The floor is passed to the map as text, so 3 becomes "3".
        mapView.loadInitMapData(configItem.getName(), configItem.getPath(), String.valueOf(defaultFloorNo));
    }

    /**
     * Needs both a destination and a location, or it does nothing. It always pushes the
     * destination to the engine. With startNaviEvent it also starts engine navigation by POI id
     * and shows the panel.
     */
    private void refreshNavigation(boolean startNaviEvent) {
        if (destinationPoi == null) return;
        if (currentLocation == null) return;
        arEngine.updateNavigation(mapView.isMapNavigating(), destinationPoi);
        if (startNaviEvent) {
            String destPoiId = destinationPoi.getProperties().getId();
            arEngine.startNavigation(destPoiId);
            mapView.enterNavigationMode();
            navigationPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新导航面板，乘楼梯、扶梯或电梯时弹出跨楼层提示框
     *
     * @param data 返回的导航数据
     */
    private void updateNavigationUi(MapNavigationInfo data) {
        if (null == data || null == data.getUserNavTips() || null == data.getUserState()) {
            Logger.w(LOG_TAG, "Null MapNavigationInfo or UserNavTips or UserState found in navigation data");
            return;
        }

        // Minutes assume 60 m per minute, with truncation and a minimum of 1: 150 m gives 2
        // minutes and 45 m gives 1.
        int lengthTemp = (int) data.getPathLength();
        int time = lengthTemp / 60;
        time = time < 1 ? 1 : time;
        String remainLenStr = "剩余" + lengthTemp + "米，" + time + "分钟";
        mapContainer.setTvLength(remainLenStr);
        // Read before refreshCurrentNaviUi so that the cross-state change checked below can be
        // detected.
        int oldState = navigationPanel.getUserCrossState();
        navigationPanel.refreshCurrentNaviUi(data.getUserState(), data.getUserNavTips(), destinationPoi.getProperties().getLevel());
        if (data.getUserState().getUserCrossState() == CrossState.CROSS_ON_STAIR.getValue() ||
                data.getUserState().getUserCrossState() == CrossState.CROSS_ON_ESCALATOR.getValue() ||
                data.getUserState().getUserCrossState() == CrossState.CROSS_ON_ELEVATOR.getValue()) {
            // The target floor is the floor of the last path segment, or "1" when there are no
            // path segments.
            String targetFloorId = "1";
            if (data.getNavPaths() != null && data.getNavPaths().size() > 0) {
                targetFloorId = data.getNavPaths().get(data.getNavPaths().size() - 1).getFloorId();
            } else {
                targetFloorId = "1";
            }

            // Created once with the first target floor. Later crossings update its text through
            // setDescription.
            if (crossFloorDialog == null) {
                crossFloorDialog = new SlideConfirmPopup((Activity) context, styleSetting, targetFloorId, null);
                crossFloorDialog.setListener(new SlideConfirmPopup.SlideConfirmListener() {
                    @Override
                    public void onConfirm() {
                        arEngine.confirmCrossFloor();
                        crossFloorDialog.dismiss();
                    }

                    @Override
                    public void onDismiss() {
                        show2DMapButton.setVisibility(View.GONE);
                        closeNavButton.setVisibility(View.VISIBLE);
                        showMapButton.setVisibility(View.VISIBLE);
                    }
                });
            }
            // The map and its buttons are hidden while the dialog is up. onDismiss restores the
            // show-map and close buttons.
            if (!crossFloorDialog.isShowing()) {
                mapLayout.setVisibility(View.INVISIBLE);
                showMapButton.setVisibility(View.GONE);
                show2DMapButton.setVisibility(View.GONE);
                showArMapButton.setVisibility(View.GONE);
                closeNavButton.setVisibility(View.GONE);
                crossFloorDialog.setDescription(targetFloorId);
                crossFloorDialog.show();
            }
        } else {
            // When a crossing ends (state goes from may-reach to on-floor), the navigation view is
            // re-entered only if the show-map button is visible.
            if (oldState == CrossState.CROSS_MAY_REACH.getValue() && navigationPanel.getUserCrossState() == CrossState.CROSS_ON_FLOOR.getValue()) {
                if (showMapButton.getVisibility() == View.VISIBLE) {
                    enterNavigationMode(true);
                }
            }
        }
    }

    /**
     * On different floors, for example floors 1 and 3 with 120 m, this gives " 相距2层 约120米". On the
     * same or an unknown level it gives "相距约120米". Both floor ids must parse as integers here.
     */
    private String buildDistanceText(MapNavigationInfo info) {
        int distanceTotal = (int) info.getPathLength();
        String routePathContent;
        if (!TextUtils.isEmpty(destinationPoi.getProperties().getLevel())
                && !destinationPoi.getProperties().getLevel().equals(currentFloorId)) {
            int currentFloor = Integer.parseInt(currentFloorId);
            int targetFloor = Integer.parseInt(destinationPoi.getProperties().getLevel());
            routePathContent = " 相距" + Math.abs(targetFloor - currentFloor) + "层 约" + distanceTotal + "米";
        } else {
            routePathContent = "相距约" + distanceTotal + "米";
        }
        return routePathContent;
    }

    /**
     * Converts config floor records into selector items, keeping their order. Each floor number
     * becomes text.
     */
    private List<OasisFloorInfo> toFloorInfoList(List<FloorDataHolder.FloorRecord> floorDatas) {
        List<OasisFloorInfo> floorList = new ArrayList<>();
        for (FloorDataHolder.FloorRecord floorData : floorDatas) {
            OasisFloorInfo floorInfo = new OasisFloorInfo();
            floorInfo.setFloorNo(String.valueOf(floorData.getFloorNo()));
            floorInfo.setFloorName(floorData.getFloorName());
            floorInfo.setFloorHeight(floorData.getFloorHeight());
            floorList.add(floorInfo);
        }
        return floorList;
    }

    /**
     * Linear search by POI id. Returns null for an empty id, no list, or no match.
     */
    private MapPoIInfo findPoiById(String poiId) {
        if (TextUtils.isEmpty(poiId) || poiList == null) {
            return null;
        }
        for (MapPoIInfo poi : poiList) {
            if (poiId.equals(poi.getProperties().getId())) {
                return poi;
            }
        }
        return null;
    }

    /**
     * Also shifts the container's views by 100, following the close button's visibility.
     */
    private void setCloseNavVisibility(int visibility) {
        closeNavButton.setVisibility(visibility);
        mapContainer.moveViewPosition(visibility, 100);
    }

    /**
     * Ignored while the map layout is not visible, so callers that hide the map must hide the
     * panel first.
     */
    public void setPoiPanelVisibility(int visibility) {
        if (mapLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        poiInfoLayout.setVisibility(visibility);
        mapContainer.moveViewPosition(visibility, 200);
    }

    /**
     * Used by the search view listener. A value of 1 hides the search button and the map view; any
     * other value shows them.
     */
    public void setMapVisibility(int visibility) {
        posSearchButton.setVisibility(visibility == 1 ? View.INVISIBLE : View.VISIBLE);
        if (null != mapView) {
            mapView.setVisibility(visibility == 1 ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * 初始化地图View
     *
     * @param context      上下文
     * @param parentLayout 父布局容器对象
     */
    private void initMapView(Context context, MapContainerLayout parentLayout) {
        //初始化地图
        EZMapOptions options = EZMapOptions.createFromAttributes(context, null);
        // The map renders into a translucent texture surface.
        options.textureMode(true);
        options.translucentTextureSurface(true);
        mapView = new EzMapView(context, options, null);
        parentLayout.addView(mapView);
        parentLayout.requestLayout();
        // The lifecycle calls run after the view is attached, in create-then-start order.
        mapView.onCreate(null);
        mapView.onStart();
    }

    /**
     * 绑定各个View的点击事件监听器
     */
    private void bindClickListeners() {
        // Shared by the close button and the media view. A media view that is still recording can
        // consume the close.
        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaView != null && mediaView.closeWhenRecording()) return;
                arEngine.closeAr();
            }
        };
        // Both the shrink button and any touch-down on the map layout lead to backFromNavigation.
        mapShrinkButton.setOnClickListener(this::onBackClick);

        mapLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mapShrinkButton.performClick();
                }
                // Returns false so the touch still reaches the map.
                return false;
            }
        });

        // The AR button hides the map and sets isMapHidden, so exitNavigation keeps the map
        // hidden.
        llArLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapLayout.setVisibility(View.GONE);
                mapContainer.setVisibility(View.GONE);
                posSearchButton.setVisibility(View.GONE);
                closeArButton.setVisibility(View.GONE);
                llArLayout.setVisibility(View.GONE);
                showMapButton.setVisibility(View.VISIBLE);
                setCloseNavVisibility(View.VISIBLE);
                isMapHidden = true;
            }
        });

        closeNavButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While navigating, asks for confirmation before calling exitNavigation. The popup
                // is built only once, so the style read here takes effect only on the first tap.
                if (mapView.isMapNavigating()) {
                    SettingStyle settingStyle = null;
                    if (showData != null && !TextUtils.isEmpty(showData.getmColorStylePath())) {
                        String localStr = FileUtils.readText(showData.getmColorStylePath() + "/config.json");
                        settingStyle = new Gson().fromJson(localStr, SettingStyle.class);
                    }
                    if (endNaviPopup == null) {
                        endNaviPopup = new ExitConfirmPopup((Activity) context, settingStyle, new ExitConfirmPopup.ExitConfirmListener() {
                            @Override
                            public void onConfirm() {
                                arEngine.setGuideVisible(true);
                                exitNavigation();
                            }
                        });
                    }
                    endNaviPopup.show();
                    return;
                }
                // When not navigating, brings the map back and clears isMapHidden.
                mapLayout.setVisibility(View.VISIBLE);
                mapContainer.setVisibility(View.VISIBLE);
                posSearchButton.setVisibility(View.VISIBLE);
                closeArButton.setVisibility(View.VISIBLE);
                if (config.getMapConfig().isArButtonVisible()) {
                    llArLayout.setVisibility(View.VISIBLE);
                }
                showMapButton.setVisibility(View.INVISIBLE);
                setCloseNavVisibility(View.INVISIBLE);
                setFloorMode(0);
                isMapHidden = false;
            }
        });

        // Handles three cases: a navigation start that is still pending, active navigation, and
        // browsing.
        showMapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mapView.isGotoNavgation) {//显示二维地图
                    mapLayout.setVisibility(View.VISIBLE);
                    ovalGroup.setVisibility(View.VISIBLE);
                    mapContainer.setVisibility(View.VISIBLE);
                    showMapButton.setVisibility(View.GONE);
                    closeNavButton.setVisibility(View.GONE);
                    mapContainer.setNavigationVisible(false);
                    setFloorMode(1);
                } else if (mapView.isMapNavigating()) {//显示二维地图
                    setFloorMode(1);
                    mapView.setMapExpanded(false);
                    showMapButton.setVisibility(View.GONE);
                    show2DMapButton.setVisibility(View.GONE);
                    closeNavButton.setVisibility(View.GONE);
                    mapContainer.setNavigationVisible(false);
                    mapLayout.setVisibility(View.VISIBLE);

                } else {//显示二维地图
                    setCloseNavVisibility(View.INVISIBLE);
                    showMapButton.setVisibility(View.INVISIBLE);
                    mapLayout.setVisibility(View.VISIBLE);
                    mapContainer.setVisibility(View.VISIBLE);
                    posSearchButton.setVisibility(View.VISIBLE);
                    setFloorMode(1);
                    if (isLocationUnavailable()) {//未定位，不处理

                    } else {
                        if (selectedFloorId != null && !currentFloorId.equals(selectedFloorId)) {
                            selectedFloorId = currentFloorId;
                            loadFloorGeoJson(currentFloorId, true);
                            mapContainer.setSelectedFloor(currentFloorId);
                        }
                        mapView.setMapCamera(currentLocation.geoCoordsPosition[0], currentLocation.geoCoordsPosition[1]);
                    }
                }
            }
        });

        // Switches navigation to the 2D view: it collapses the map, hides the route button and
        // offers the AR map toggle.
        show2DMapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isIn2DMapMode = true;
                setFloorMode(0);
                mapView.setMapExpanded(false);
                queryPoiRouteLayout.setVisibility(View.GONE);
                showArMapButton.setVisibility(View.VISIBLE);
                show2DMapButton.setVisibility(View.GONE);
                showMapButton.setVisibility(View.GONE);
            }
        });

        // Returns to the AR navigation view with the small oval map.
        showArMapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapView.enterNavigationMode();
                mapView.setMapExpanded(true);
                queryPoiRouteLayout.setVisibility(View.VISIBLE);
                showArMapButton.setVisibility(View.GONE);
                show2DMapButton.setVisibility(View.VISIBLE);
                setFloorMode(2);
                isIn2DMapMode = false;
                showMapButton.setVisibility(View.VISIBLE);
            }
        });

        closeArButton.setOnClickListener(closeListener);

        // Hides the POI card, deselects the POI in the init or locating states, and ends any route
        // preview.
        closeNaviWindowIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (poiInfoLayout.getVisibility() == View.VISIBLE) {
                    setPoiPanelVisibility(View.GONE);
                }
                if (mapView.isMapLocating() || mapView.isMapInit()) {
                    mapView.delSelectedPoi();
                }

                if (mapView.isMapShowingPath()) {
                    mapView.exitShowingPath();
                    queryPoiRouteLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        bindPoiClickListener();

        mapContainer.setOnMapSizeChangeListener(new MapContainerLayout.MapSizeChangeListener() {
            @Override
            public void onMapStateChanged(int state) {
                if (mapView == null) return;
                switch (state) {
                    // State 0 collapses the map. While navigating only the layout shrinks;
                    // otherwise the preview, the selection, the card and the map are all closed.
                    case 0:
                        if (mapView.isMapNavigating()) {
                            mapContainer.shrinkMapLayout();
                        } else {
                            if (mapView.isMapShowingPath()) {
                                mapView.exitShowingPath();
                                queryPoiRouteLayout.setVisibility(View.VISIBLE);
                            }
                            if (mapView.isMapInit() || mapView.isMapLocating()) mapView.delSelectedPoi();
                            if (poiInfoLayout.getVisibility() == View.VISIBLE) {
                                setPoiPanelVisibility(View.GONE);
                            }
                            mapLayout.setVisibility(View.GONE);
                            mapContainer.setVisibility(View.GONE);
                        }
                        break;
                    // States 1 and 2 switch the map scale. The icons hide in state 1 and show in
                    // state 2.
                    case 1:
                        mapView.setMapScale(true);
                        mapContainer.setIconVisible(View.INVISIBLE);
                        break;
                    case 2:
                        mapView.setMapScale(false);
                        mapContainer.setIconVisible(View.VISIBLE);
                        if (mapView.isMapNavigating()) {
                            mapContainer.setFloorSelectorVisibility(false);
                        }
                        break;
                }
            }
        });

        queryPoiRouteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires a location. A destination was set by the POI click that made this
                // button visible.
                if (isLocationUnavailable()) {
                    showToast("暂未获取到位置信息", Toast.LENGTH_SHORT);
                    return;
                }
                // GeoPoint takes the coordinates in the opposite order to setMapCamera, which is
                // why the indexes are swapped.
                GeoPoint start_pt = new GeoPoint(currentLocation.geoCoordsPosition[1], currentLocation.geoCoordsPosition[0]);
                GeoPoint end_pt = new GeoPoint(destinationPoi.getMapCenterPoint().getGeographicCoords()[1], destinationPoi.getMapCenterPoint().getGeographicCoords()[0]);
                mapView.showFullPath(start_pt, end_pt);
                mapView.enterShowingPath();
                refreshNavigation(false);
                queryPoiRouteLayout.setVisibility(View.GONE);
            }
        });

        // Start navigation marks a pending start. A located user enters navigation at once.
        // Otherwise the map is hidden, and onMapLocationRefresh starts navigation 2 seconds after
        // the first fix on the selected floor.
        startNaviLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapView.enterNavigationMode();
                mapContainer.setNavigationVisible(true);
                mapView.isGotoNavgation = true;
                closeArButton.setVisibility(View.GONE);
                llArLayout.setVisibility(View.GONE);
                closeNavButton.setVisibility(View.VISIBLE);
                showMapButton.setVisibility(View.VISIBLE);
                searchView.setVisibility(View.INVISIBLE);
                setPoiPanelVisibility(View.GONE);
                posSearchButton.setVisibility(View.INVISIBLE);
                if (isLocationUnavailable()) {//未定位不处理
                    mapLayout.setVisibility(View.GONE);
                    ovalGroup.setVisibility(View.GONE);
                    mapShrinkButton.setVisibility(View.GONE);
                } else {
                    enterNavigationMode(false);
                }
            }
        });

        //区分当前楼层
        mapContainer.setOnFloorSelectListener(new MapContainerLayout.FloorSelectListener() {
            @Override
            public void onFloorSelected(int position, String floorCode) {
                if (!mapView.isMapNavigating()) {
                    setPoiPanelVisibility(View.GONE);
                }

                selectedFloorId = floorCode;
                if (floorList != null && floorList.size() > 0) {
                    for (int i = 0; i < floorList.size(); i++) {
                        OasisFloorInfo oasisFloorInfo = floorList.get(i);
                        oasisFloorInfo.setSelected(i == position);
                    }
                    mapContainer.setFloorList(floorList);
                }

                // Geometry is loaded as on-map only for the user's own floor.
                loadFloorGeoJson(floorCode, floorCode.equals(currentFloorId));
                if ((mapView.isMapShowingPath() || mapView.isMapNavigating()) && destinationPoi != null) {
                    String destPoiFloorCode = destinationPoi.getProperties().getLevel();
                    // The route preview is recalculated when the browsed floor differs from the
                    // destination floor, and the destination stays selected either way.
                    if (mapView.isMapShowingPath() && !floorCode.equals(destPoiFloorCode)) {
                        refreshNavigation(false);
                    }
                    mapView.selectedPoi(destinationPoi.getProperties().getId(), true);
                    if (!mapView.isMapNavigating()) setPoiPanelVisibility(View.VISIBLE);
                }
            }
        });

        // Inflates the media stub on the first tap. Later taps re-attach the media view if it has
        // been removed.
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaContainer == null) {
                    mediaContainer = (FrameLayout) mediaRecorderStub.inflate();
                    mediaView = mediaContainer.findViewById(R.id.mediaMainView);
                    mediaView.setOnMediaTakeListener(ArMapController.this, closeListener);
                } else if (mediaView.getParent() == null) {
                    mediaContainer.addView(mediaView);
                }
                mediaView.setFocusableInTouchMode(true);
                mediaView.requestFocus();
                videoButton.setVisibility(View.INVISIBLE);
                posSearchButton.setVisibility(View.INVISIBLE);
                closeArButton.setVisibility(View.INVISIBLE);
                if (mapView != null && mapView.isMapNavigating()) {
                    mapContainer.setVisibility(View.INVISIBLE);
                    navigationPanel.setVisibility(View.INVISIBLE);
                }
            }
        });

        posSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Colours the search view from styleSetting, so applyUiStyle must already have
                // run.
                searchView.setStyColor(styleSetting.getMainColor());
                searchView.activeSearchView();
            }
        });

        navigationPanel.setOnEndNavigationCallback(new NavigationPanelView.OnEndNavigationCallback() {
            @Override
            public void onEndNavigation() {
                exitNavigation();
            }
        });
    }

    /**
     * Does nothing until the map exists; prepareMapForData calls it again after creating the map.
     */
    private void bindPoiClickListener() {
        if (mapView == null) return;
        mapView.setOnPoiClickListener(new OnPoiClickListener() {
            @Override
            public void onPoiClick(String geoCode, String label) {
                if (TextUtils.isEmpty(label)) return;
                if (!mapView.isMapNavigating()) setPoiPanelVisibility(View.VISIBLE);

                // The route and start buttons show only when both AR and search are enabled in the
                // config.
                queryPoiRouteLayout.setVisibility(config.getMapConfig() != null && config.getMapConfig().isArEnabled()
                        && config.getMapConfig().isPosSearchEnabled() ? View.VISIBLE : View.GONE);
                startNaviLayout.setVisibility(queryPoiRouteLayout.getVisibility());
                poiNameText.setText(label);
                // An id that is not in poiList hides the route and start buttons, so a route can
                // only be requested for a POI from the list.
                destinationPoi = findPoiById(geoCode);
                if (destinationPoi == null) {
                    poiDescText.setText("");
                    queryPoiRouteLayout.setVisibility(View.GONE);
                    startNaviLayout.setVisibility(View.GONE);
                    return;
                }
                if (mapView.isMapShowingPath()) {
                    //已经显示路径了，还要继续弹卡片接着显示，以最后一次点的为准
                    queryPoiRouteLayout.performClick();
                }
                if (null != destinationPoi.getProperties()) {
                    String destinationDesc = "";
                    if (null != destinationPoi.getProperties().getIntro()) {
                        destinationDesc = destinationPoi.getProperties().getIntro();
                    }
                    poiDescText.setText(destinationDesc);
                }
            }

            @Override
            public void onPoiDeselect() {
                // Deselecting closes the card only in the init or locating states.
                if (mapView.isMapInit() || mapView.isMapLocating()) {
                    closeNaviWindowIV.performClick();
                }
            }
        });
    }

    private void bindSearchListener() {
        searchView.setOnSearchListener(new OasisSearchView.OnSearchListener() {
            @Override
            public void onSearchPlaceClick(MapPoIInfo poi) {
                destinationPoi = poi;
                if (mapContainer.getVisibility() != View.VISIBLE) {
                    showFloorPanel(destinationPoi.getProperties().getLevel());
                }
                setPoiPanelVisibility(View.VISIBLE);
                String currentFloor = mapContainer.getCurrentSelectedFloor();
                String destFloor = destinationPoi.getProperties().getLevel();
                if (currentFloor != null && !currentFloor.equals(destFloor)) {
                    selectedFloorId = destFloor;
                    loadFloorGeoJson(selectedFloorId, true);
                    mapContainer.setSelectedFloor(selectedFloorId);
                }
                if (null != destinationPoi.getProperties()) {
                    poiNameText.setText(destinationPoi.getProperties().getName());
                    String destinationDesc = "";
                    if (null != destinationPoi.getProperties().getIntro()) {
                        destinationDesc = destinationPoi.getProperties().getIntro();
                    }
                    poiDescText.setText(destinationDesc);
                }
                mapView.executeWhenMapReady(() -> focusDestination());
            }

            private void focusDestination() {
                mapView.setMapCamera(destinationPoi.getMapCenterPoint().getGeographicCoords()[0], destinationPoi.getMapCenterPoint().getGeographicCoords()[1]);
                // The selection flag is true only when the user is located.
                mapView.selectedPoi(destinationPoi.getProperties().getId(), !isLocationUnavailable());
            }
        });

        searchView.setOnSearchViewVisibilityListener(visibility -> setMapVisibility(visibility));
    }

    /**
     * Depends on poiList at the time of the call. With POIs the search and video buttons show;
     * without them search, video and close are hidden.
     */
    private void initSearchView() {
        if (poiList != null && poiList.size() > 0) {
            posSearchButton.setVisibility(View.VISIBLE);
            videoButton.setVisibility(View.VISIBLE);
            searchView.setSceneName(sceneNamePrefix);
            searchView.setPoiList(poiList);
        } else {
            posSearchButton.setVisibility(View.GONE);
            videoButton.setVisibility(View.GONE);
            searchView.setVisibility(View.GONE);
            closeArButton.setVisibility(View.GONE);
        }
        bindSearchListener();
    }

    /**
     * Sizes the oval map group from the screen height: mode 0 is full height, mode 1 is 67%, mode
     * 2 is 30% with an oval clip. On a 2000 px screen that is 2000, 1340 and 600. mapView must be
     * non-null.
     */
    private void setFloorMode(int newMode) {
        mapShrinkButton.setVisibility(View.VISIBLE);
        floorSelectorMode = newMode;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ovalGroup.getLayoutParams();
        int screenHeight = DisplayUtils.getScreenHeight(context);
        switch (newMode) {
            case 0:
                params.height = screenHeight;
                ovalGroup.setLayoutParams(params);
                ovalGroup.setClipToOval(false);
                mapContainer.setFloorSelectorVisibility(true);
                mapContainer.setHintVisibility(View.VISIBLE);
                mapContainer.moveLocationHintTv(106);
                mapContainer.setReloactionVisile(View.VISIBLE);
                mapView.setMapMove(false);
                mapView.setMapExpanded(false);
                break;
            case 1://正常显示二维地图的状态
                params.height = (int) (screenHeight * 0.67);
                ovalGroup.setLayoutParams(params);
                ovalGroup.setClipToOval(false);
                mapContainer.setFloorSelectorVisibility(true);
                mapContainer.setHintVisibility(View.VISIBLE);
                mapContainer.moveLocationHintTv(32);
                mapContainer.setReloactionVisile(View.VISIBLE);
                mapView.setMapMove(false);
                mapView.setMapExpanded(false);
                break;
            case 2://通过AR地图
                params.height = (int) (screenHeight * 0.3);
                ovalGroup.setLayoutParams(params);
                ovalGroup.setClipToOval(true);
                mapShrinkButton.setVisibility(View.GONE);
                mapContainer.setFloorSelectorVisibility(false);
                mapContainer.setHintVisibility(View.INVISIBLE);
                mapContainer.moveLocationHintTv(106);
                mapContainer.setReloactionVisile(View.INVISIBLE);
                // Mode 2 hides the floor selector and locks it to the user's floor.
                mapContainer.selectFloor(currentFloorId);
                mapView.setMapMove(true);
                mapView.setMapExpanded(true);
                break;
        }
    }

    private void onBackClick(View view) {
        backFromNavigation();
    }

    /**
     * If a start is pending or the user may be reaching the floor, the map hides and the re-open
     * buttons show. While navigating it switches to the small AR map. While browsing it hides the
     * map and its controls.
     */
    private void backFromNavigation() {
        if (mapView.isGotoNavgation || navigationPanel.getUserCrossState() == CrossState.CROSS_MAY_REACH.getValue()) {
            mapLayout.setVisibility(View.GONE);
            closeNavButton.setVisibility(View.VISIBLE);
            showMapButton.setVisibility(View.VISIBLE);
            return;
        }
        if (mapView.isMapNavigating()) {
            setFloorMode(2);
            showMapButton.setVisibility(View.VISIBLE);
            show2DMapButton.setVisibility(View.VISIBLE);
            closeNavButton.setVisibility(View.VISIBLE);
            mapContainer.setNavigationVisible(true);
        } else {
            setCloseNavVisibility(View.VISIBLE);
            showMapButton.setVisibility(View.VISIBLE);
            mapLayout.setVisibility(View.GONE);
            mapContainer.setVisibility(View.GONE);
            posSearchButton.setVisibility(View.GONE);
            poiInfoLayout.setVisibility(View.GONE);
            mapShrinkButton.setVisibility(View.GONE);
        }
    }

    /**
     * Switches to the navigation view, and when goNavi is false also starts navigation.
     * currentLocation must be set, because the camera centres on it.
     */
    private void enterNavigationMode(boolean goNavi) {
        mapView.isGotoNavgation = false;
        isIn2DMapMode = false;
        mapLayout.setVisibility(View.VISIBLE);
        ovalGroup.setVisibility(View.VISIBLE);
        mapShrinkButton.setVisibility(View.VISIBLE);
        show2DMapButton.setVisibility(View.VISIBLE);
        mapContainer.setNavigationVisible(true);
        setCloseNavVisibility(View.VISIBLE);
        showMapButton.setVisibility(View.VISIBLE);
        if (!goNavi) {
            refreshNavigation(true);
        }
        // Returns the map to the user's floor before centring on the user.
        if (selectedFloorId != null && !currentFloorId.equals(selectedFloorId)) {
            loadFloorGeoJson(currentFloorId, true);
            selectedFloorId = currentFloorId;
        }
        mapView.setMapCamera(currentLocation.geoCoordsPosition[0], currentLocation.geoCoordsPosition[1]);
        mapContainer.setFloorSelectorVisibility(false);
        setFloorMode(2);
    }

    /**
     * Maps engine type codes 1, 2 and 8 to labels; any other code gives "not support ar".
     */
    private String getArEngineName(int engineType) {
        String engineName = "";
        switch (engineType) {
            case 1:
                engineName = "INSIGHTAR";
                break;
            case 2:
                engineName = "ARCORE";
                break;
            case 8:
                engineName = "HWAR-ENGINE";
                break;
            default:
                engineName = "not support ar";
                break;
        }
        return engineName;
    }

    /**
     * With AR enabled, shows the map with the floor selector on defaultFloorNo. An external style
     * folder, when present, then overrides the built-in style and icons.
     */
    public void showMapIfLoaded() {
        if (config.getMapConfig().isArEnabled()) {
            mapLayout.setVisibility(View.VISIBLE);
            ovalGroup.setVisibility(View.VISIBLE);
            closeArButton.setVisibility(View.VISIBLE);

            mapContainer.setFloorList(floorList);
            mapContainer.setFloorSelectorVisibility(true);
            mapContainer.setSelectedFloor(String.valueOf(defaultFloorNo));
            if (config.getMapConfig().isArButtonVisible()) {
                llArLayout.setVisibility(View.VISIBLE);
            }
        }

        if (showData != null && !TextUtils.isEmpty(showData.getmColorStylePath())) {
            String configStr = FileUtils.readText(showData.getmColorStylePath() + "/config.json");
            applyUiStyle(configStr, showData.getmColorStylePath());
            mapContainer.setStyleColor(styleSetting, showData.getmColorStylePath());
            navigationPanel.setClipPath(showData.getmColorStylePath());
        }
    }

    /**
     * Built-in style JSON. applyUiStyle needs buttonColor to hold at least two colours and parses
     * them with Color.parseColor.
     */
    private static final String DEFAULT_STYLE_CONFIG = "{\n" +
            "    \"cornerRadius\":12,\n" +
            "    \"buttonCornerRadius\":24,\n" +
            "    \"mainColor\":\"#7C77F7\",\n" +
            "    \"buttonColor\":[\n" +
            "        \"#5B5DEF\",\n" +
            "        \"#998DFF\"\n" +
            "    ]\n" +
            "}";

    /**
     * Parses the style and gives the AR and start buttons a two-colour gradient running top-left
     * to bottom-right. It outlines the route button in the main colour and rounds the other
     * backgrounds, with radii given in dp. Every background must be a GradientDrawable for the
     * casts to work. A non-empty folder also loads icon files from it.
     */
    private void applyUiStyle(String settingStyle, String uiAssetFolderPath) {
        styleSetting = (new Gson()).fromJson(settingStyle, SettingStyle.class);
        int startColor = Color.parseColor(styleSetting.getButtonColor().get(0));
        int endColor = Color.parseColor(styleSetting.getButtonColor().get(1));
        int[] gradientColors = new int[]{startColor, endColor};

        GradientDrawable gradientDrawable = (GradientDrawable) llArLayout.getBackground();
        gradientDrawable.setColors(gradientColors);
        gradientDrawable.setCornerRadius(DensityUtils.dpToPx(context, styleSetting.getButtonCornerRadius()));
        gradientDrawable.setOrientation(GradientDrawable.Orientation.TL_BR);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        gradientDrawable = (GradientDrawable) startNaviLayout.getBackground();
        gradientDrawable.setColors(gradientColors);
        gradientDrawable.setCornerRadius(DensityUtils.dpToPx(context, styleSetting.getButtonCornerRadius()));
        gradientDrawable.setOrientation(GradientDrawable.Orientation.TL_BR);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        GradientDrawable bgRouteDrawable = (GradientDrawable) queryPoiRouteLayout.getBackground();
        bgRouteDrawable.setCornerRadius(DensityUtils.dpToPx(context, styleSetting.getButtonCornerRadius()));
        bgRouteDrawable.setStroke(1, Color.parseColor(styleSetting.getMainColor()));
        routePathText.setTextColor(Color.parseColor(styleSetting.getMainColor()));

        bgRouteDrawable = (GradientDrawable) closeNavButton.getBackground();
        bgRouteDrawable.setCornerRadius(DensityUtils.dpToPx(context, styleSetting.getCornerRadius()));
        bgRouteDrawable = (GradientDrawable) closeArButton.getBackground();
        bgRouteDrawable.setCornerRadius(DensityUtils.dpToPx(context, styleSetting.getCornerRadius()));
        bgRouteDrawable = (GradientDrawable) closeNaviWindowIV.getBackground();
        bgRouteDrawable.setCornerRadius(DensityUtils.dpToPx(context, styleSetting.getCornerRadius()));
        bgRouteDrawable = (GradientDrawable) showMapButton.getBackground();
        bgRouteDrawable.setCornerRadius(DensityUtils.dpToPx(context, styleSetting.getCornerRadius()));
        bgRouteDrawable = (GradientDrawable) show2DMapButton.getBackground();
        bgRouteDrawable.setCornerRadius(DensityUtils.dpToPx(context, styleSetting.getCornerRadius()));
        bgRouteDrawable = (GradientDrawable) showArMapButton.getBackground();
        bgRouteDrawable.setCornerRadius(DensityUtils.dpToPx(context, styleSetting.getCornerRadius()));
        bgRouteDrawable = (GradientDrawable) searchView.getBackground();
        bgRouteDrawable.setCornerRadius(DensityUtils.dpToPx(context, styleSetting.getCornerRadius()));
        bgRouteDrawable = (GradientDrawable) posSearchButton.getBackground();
        bgRouteDrawable.setCornerRadius(DensityUtils.dpToPx(context, styleSetting.getCornerRadius()));

        if (!TextUtils.isEmpty(uiAssetFolderPath)) {
            //使用外部配置的图标
            Glide.with(context).load(uiAssetFolderPath + "/native_map_icon_quit.png").into(closeArButton);
            Glide.with(context).load(uiAssetFolderPath + "/native_map_icon_quit.png").into(closeNavButton);
            Glide.with(context).load(uiAssetFolderPath + "/native_map_icon_search.png").into(posSearchButton);
            Glide.with(context).load(uiAssetFolderPath + "/native_map_icon_map.png").into(showMapButton);
            Glide.with(context).load(uiAssetFolderPath + "/native_map_icon_2D.png").into(show2DMapButton);
            Glide.with(context).load(uiAssetFolderPath + "/native_map_icon_ar.png").into(showArMapButton);
            Glide.with(context).load(uiAssetFolderPath + "/native_map_btn_route.png").into(queryPoiRouteButton);
            Glide.with(context).load(uiAssetFolderPath + "/native_map_btn_ar.png").into(arButton1);
            Glide.with(context).load(uiAssetFolderPath + "/native_map_btn_ar.png").into(arButton2);
        }
    }

}
