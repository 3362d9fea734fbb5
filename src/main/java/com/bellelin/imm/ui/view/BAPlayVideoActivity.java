/*
 * Plays full screen the video whose path is passed under PLAY_SWITCH_MOVIE, looping it and showing
 * a text hint after each run finishes. Releasing a touch anywhere closes the screen. A playback
 * error shows a non-cancelable dialog whose confirm button closes it.
 */
package com.bellelin.imm.ui.view;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;

import com.bellelin.imm.R;

/**
 * 描述： 播放视频页面
 */

public class BAPlayVideoActivity extends BABaseActivity {

    /**
     * Intent extra key under which callers pass the video file path.
     */
    public static final String PLAY_SWITCH_MOVIE = "PLAY_SWITCH_MOVIE";
    private VideoView playVideo;
    private TextView videoToast;
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_play_video);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initView();

    }

    /**
     *  视图初始化
     */
    private void initView() {
        playVideo = (VideoView) findViewById(R.ViewIds.vv_play_video);
        videoToast = (TextView) findViewById(R.ViewIds.tv_video_toast);
        initData();
    }

    /**
     * 初始化播放内容
     */
    private void initData() {
        path = getIntent().getStringExtra(PLAY_SWITCH_MOVIE);
        //给videoview设置控制对象
        MediaController mediaController = new MediaController(this);
        //隐藏MediaController
        mediaController.setVisibility(View.INVISIBLE);
        //指定具体的控制类
        playVideo.setMediaController(mediaController);
        //准备好
        playVideo.setVideoPath(path);
        //设置焦点
        playVideo.requestFocus();
        //开始播放
        playVideo.start();
        /**
         * 重复播放视频
         */
        playVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // Looping is done by setting the same path again and restarting; the hint view
                // stays visible from the first completion onward.
                videoToast.setVisibility(View.VISIBLE);
                playVideo.setVideoPath(path);
                playVideo.start();
            }
        });

        /**
         * 播放错误
         */
        playVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                showErrorDialog();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener, which would restart the failing video.
                return true;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Finishes on any ACTION_UP but still dispatches the event, so child views receive the
        // whole gesture.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            finish();
        }
        return super.dispatchTouchEvent(ev);
    }

    private void showErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.im_file_not_download_or_not_exist).setCancelable(false).setPositiveButton(R.string.im_text_ensure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                dialog.dismiss();
            }
        }).setNegativeButton(null, null).show();
    }
}
