/*
 * Shows a draggable audio-only overlay during a group call and returns to the group call screen
 * when tapped. Each start takes the SccGroupControl singleton and registers this service with it.
 * With overlay permission, it then adds an AudioFloatView showing the photo of the group with that
 * control's groupId. Drags move the window through its single LayoutParams. A quick tap opens
 * MultiplayerNewCallActivity and stops the service, and onDestroy removes the window and clears
 * the registration.
 */
package com.bellelin.imm.av.kit;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.utilites.BALogger;
import com.bellelin.imm.av.view.AudioFloatView;
import com.bellelin.imm.util.BAImageUtil;

public class AVGroupFloatService extends Service implements View.OnClickListener {
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;
    FrameLayout videoViewCotainer;
    public AudioFloatView audioview;

    /**
     * Kept so onDestroy clears the registration on the same instance that onStartCommand set.
     */
    private SccGroupControl sccGroupControl;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        sccGroupControl = SccGroupControl.getInstance();
        sccGroupControl.setService(this);
        BALogger.d("数据："+sccGroupControl.getUserList().size());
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

        sccGroupControl.setService(null);
    }

    private void showFloatingWindow() {
        // Unlike AVFloatingService there is no video branch: with permission granted, the group
        // window is always the audio view.
        if (Settings.canDrawOverlays(this)) {
            windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            layoutParams = new WindowManager.LayoutParams();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            layoutParams.format = PixelFormat.RGBA_8888;


            showAudioView();
        }
    }

    private void showAudioView() {
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.x = 300;
        layoutParams.y = 100;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // onStartCommand can run again on an already started service, so a view from an earlier
        // start is removed before its replacement is added.
        if (audioview != null) {
            windowManager.removeView(audioview);
        }
        audioview = new AudioFloatView(this);
        // The photo comes from the group record found by sccGroupControl.groupId.
        BAGroup user = BADataHelper.getGroupByID(this, sccGroupControl.groupId);
        BAImageUtil.getInstance().setMemberItemPhoto(this, user, audioview.ivPhoto);
        audioview.setOnTouchListener(new FloatingOnTouchListener());
        audioview.setOnClickListener(this);
        windowManager.addView(audioview, layoutParams);
    }


    @Override
    public void onClick(View view) {
        if (videoViewCotainer != null) {
            videoViewCotainer.removeAllViews();
        }
        // FLAG_ACTIVITY_NEW_TASK is needed because the call screen is started from a Service
        // context.
        Intent intent = new Intent(this, MultiplayerNewCallActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        stopSelf();
    }


    /**
     * Each move shifts the window by the raw-pointer change since the last event. A release held
     * over 100 ms returns true, so the click listener does not fire.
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
                    // Moving from raw y 800 to 790 gives movedY -10, so layoutParams.y goes from
                    // 100 to 90.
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
