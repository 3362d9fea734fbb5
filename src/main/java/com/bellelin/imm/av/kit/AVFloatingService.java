/*
 * Shows a draggable overlay window during a one-to-one call and returns to the call screen when it
 * is tapped. Each start registers the service with the shared SccControl state and marks a call as
 * in progress. If overlay permission is granted, it then adds one of two windows, chosen by
 * SccControl.isAudioOnly: a small audio view with the peer's photo, or a 300 by 400 frame holding
 * SccControl's remote video view. The window's single LayoutParams object is changed by the touch
 * listener while dragging. A quick tap opens NewCallActivity and stops the service, and onDestroy
 * removes the added window and clears the registration.
 */
package com.bellelin.imm.av.kit;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.imm.av.view.AudioFloatView;
import com.bellelin.imm.util.BAImageUtil;
import com.bellelin.imm.util.ViewUtil;

public class AVFloatingService extends Service implements View.OnClickListener {
    WindowManager windowManager;
    /**
     * Created in showFloatingWindow and shared by the added window and every drag update, so its x
     * and y hold the window's current position.
     */
    WindowManager.LayoutParams layoutParams;
    FrameLayout videoViewCotainer;
    public AudioFloatView audioview;


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Registered before the window is shown so SccControl can reach this service; onDestroy
        // sets it back to null.
        SccControl.sccControl.setService(this);
        SccControl.isInCall = true;
        showFloatingWindow();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoViewCotainer != null) {
            videoViewCotainer.removeAllViews();
            windowManager.removeView(videoViewCotainer);
        }
        if (audioview != null) {
            windowManager.removeView(audioview);
        }
        SccControl.sccControl.setService(null);
    }

    private void showFloatingWindow() {
        // Without overlay permission no window is added and windowManager is not fetched, yet the
        // call is still marked in progress.
        if (Settings.canDrawOverlays(this)) {
            windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            layoutParams = new WindowManager.LayoutParams();
            // TYPE_APPLICATION_OVERLAY is the overlay window type required from Android 8.0 (API
            // 26) on; older releases use TYPE_PHONE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            layoutParams.format = PixelFormat.RGBA_8888;


            if (SccControl.isAudioOnly) {
                showAudioView();
            } else {
                showVideoView();
            }
        }
    }

    private void showAudioView() {
        // The audio window sizes itself to the AudioFloatView and starts at offset (300, 100).
        // FLAG_NOT_FOCUSABLE with FLAG_NOT_TOUCH_MODAL passes key input and touches outside the
        // window to what lies beneath.
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.x = 300;
        layoutParams.y = 100;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        audioview = new AudioFloatView(this);
        // The peer's photo is looked up by SccControl.userId and loaded into the view's ivPhoto.
        BAUser user = BADataHelper.getUserByID(this,SccControl.userId);
        BAImageUtil.getInstance().setMemberItemPhoto(this,user,audioview.ivPhoto);
        audioview.setOnTouchListener(new FloatingOnTouchListener());
        audioview.setOnClickListener(this);
        windowManager.addView(audioview, layoutParams);
    }


    private void showVideoView() {
        layoutParams.width = 300;
        layoutParams.height = 400;
        layoutParams.x = 300;
        layoutParams.y = 100;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        videoViewCotainer = new FrameLayout(this);
        SccControl.sccControl.remoteVideo.setBackgroundColor(Color.BLACK);
        // remoteVideo is shared with the call screen and a View can have only one parent, so it
        // must be detached first or addView throws IllegalStateException.
        ViewUtil.removeSelfFromParent(SccControl.sccControl.remoteVideo);
        videoViewCotainer.addView(SccControl.sccControl.remoteVideo);
        videoViewCotainer.setOnTouchListener(new FloatingOnTouchListener());
        videoViewCotainer.setOnClickListener(this);
        windowManager.addView(videoViewCotainer, layoutParams);
    }

    @Override
    public void onClick(View view) {
        // Releases the shared remoteVideo from this container before the call screen is opened.
        if (videoViewCotainer != null) {
            videoViewCotainer.removeAllViews();
        }
        Intent intent = new Intent(this, NewCallActivity.class);
        // Starting an activity from a Service context needs FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        stopSelf();
    }


    /**
     * Drags the window with the finger and decides whether a release counts as a tap; x and y hold
     * the last raw screen position, downTime the moment of the press.
     */
    private class FloatingOnTouchListener implements View.OnTouchListener {
        boolean isMove = false;
        private int x;
        private int y;
        private long downTime;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downTime = System.currentTimeMillis();
                    x = (int) event.getRawX();
                    y = (int) event.getRawY();
                    isMove = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int nowX = (int) event.getRawX();
                    int nowY = (int) event.getRawY();
                    // Only the change since the previous event is applied: a finger moving from
                    // raw x 500 to 520 moves layoutParams.x from 300 to 320, then x becomes 520
                    // for the next event.
                    int movedX = nowX - x;
                    int movedY = nowY - y;
                    x = nowX;
                    y = nowY;
                    layoutParams.x = layoutParams.x + movedX;
                    layoutParams.y = layoutParams.y + movedY;
                    windowManager.updateViewLayout(view, layoutParams);
                    isMove = true;
                    break;
                case MotionEvent.ACTION_UP:
                    long currentTime = System.currentTimeMillis();
                    // A release more than 100 ms after the press returns true, which consumes it
                    // so onClick does not fire; a quicker tap returns false and the view's click
                    // handling runs onClick.
                    if ((currentTime - downTime) > 100) {
                        isMove = true;
                    } else {
                        isMove = false;
                    }
                    break;
            }
            return isMove;//这里返回值改为false监听的事件会继续传递
        }

    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
