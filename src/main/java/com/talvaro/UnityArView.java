package com.talvaro;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.InputEvent;
import android.view.MotionEvent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.netease.insightar.entity.EzArShowData;
import com.unity3d.player.R;

/**
 * The AR overlay of EzArWorldView when the scene runs in Unity: the map, search, navigation and
 * capture UI of ArMapController over the Unity scene. Unity draws the camera and the scene, so
 * this view adds no camera or map layer of its own. Its lifecycle follows the hosting view:
 * create inflates the overlay, start and resume start the map and media views, pause and stop
 * stop them, and destroy releases them.
 */
public class UnityArView extends ArMapController {
    private static final String TAG = "UnityArView";

    public UnityArView(ArCaptureController engine) {
        super(engine);
    }

    @Override
    protected void initMapOverlay(Context context) {
        // The overlay is the inflated layout; the map view joins it once map data arrives.
    }

    @Override
    protected void initArCamera(Context context) {
        // The camera image is part of the Unity scene.
    }

    public void create(Context context, boolean cloudMode) {
        resumeWithFlag(context, cloudMode);
        initViews(context);
    }

    public void start(Context context) {
        resume(context);
    }

    public void resume(Context context, boolean cloudMode) {
        startWithFlag(context, cloudMode);
    }

    public void stop(Context context) {
        super.destroy(context);
    }

    @Override
    public void destroy(Context context) {
        super.destroy(context);
        start2(context);
    }

    public void show(Context context, EzArShowData data) {
        setShowData(context, data);
    }

    /** The cleared scene's data is dropped, as the hosting view drops its own. */
    public void clearScene() {
        setShowData(null, null);
    }

    public void showMap() {
        showMapIfLoaded();
    }

    /** Touches on the scene go to the renderer; other input is not taken. */
    public boolean injectEvent(InputEvent event) {
        if (event instanceof MotionEvent) {
            arEngine.dispatchTouchEvent((MotionEvent) event);
            return true;
        }
        return false;
    }

    /** The picture is what this view shows, drawn into a bitmap (none before it is laid out). */
    @Override
    public Bitmap captureBitmap() {
        if (rootView == null || rootView.getWidth() <= 0 || rootView.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.ARGB_8888);
        rootView.draw(new Canvas(bitmap));
        return bitmap;
    }

    public void lowMemory() {
        if (rootView != null) {
            Glide.get(rootView.getContext()).clearMemory();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Logger.info(TAG, "configuration changed: " + newConfig.orientation);
    }

    public void onNewIntent(Intent intent) {
        Logger.info(TAG, "new intent: " + intent);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        Logger.info(TAG, "window focus: " + hasFocus);
    }

    // ArMapView: what the SDK controller pushes to the overlay

    @Override
    public void onLocationChanged(double latitude, double longitude) {
        setCenter(latitude, longitude);
    }

    /** Not ready shows the "locating" state text, ready hides it. */
    @Override
    public void setLoadingState(boolean ready) {
        if (rootView == null) {
            return;
        }
        if (ready) {
            hideLoadingText();
        } else {
            onInteractive(false);
        }
    }

    @Override
    public void switchViewMode(int mode, int flag) {
        Logger.info(TAG, "view mode " + mode + " flag " + flag);
    }

    @Override
    public void setCaptureVisible(boolean visible) {
        if (rootView != null) {
            rootView.findViewById(R.id.arVideoActiveIV).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
