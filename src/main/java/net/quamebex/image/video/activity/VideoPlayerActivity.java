/*
 * Plays one video full screen, taking the url, looping flag, speed option and start position from
 * the launching intent. onCreate builds a controller, attaches it to the view and starts playback
 * at once. The seek to the start position is deferred: a handler polls every 60 ms until the view
 * reports a playback state, then seeks. Lifecycle callbacks pause, resume and release the view,
 * and back presses go to the view first.
 */
package net.quamebex.image.video.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dueeeke.videoplayer.listener.OnVideoViewStateChangeListener;
import com.dueeeke.videoplayer.util.L;

import net.quamebex.image.R;
import net.quamebex.scan.utils.ByteDanceUtils;
import net.quamebex.image.video.control.VideoPlayerController;
import net.quamebex.image.video.view.MyVideoView;

public class VideoPlayerActivity extends Activity {
    /**
     * Start position parsed from the "startTime" string extra; stays 0 when the extra is missing
     * or not a number, because the parse error is only logged.
     */
    private long startTime;
    /**
     * Only message 1 is handled: it seeks once the view is in a playback state, otherwise it
     * reposts itself after 60 ms, so polling ends after exactly one seek.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1){
                if(myVideoView.isInPlaybackState1()){
                    myVideoView.seekTo(startTime);
                }else{
                    handler.sendEmptyMessageDelayed(1,60);
                }
            }
        }
    };

    private MyVideoView myVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setNavigationBarColor(getResources().getColor(R.color.mis_black));
        }
        setContentView(R.layout.mis_activity_video_player);
        // Applies the helper's density setting before the views are looked up.
        ByteDanceUtils.setDensityValue(this);
        VideoPlayerController controller = new VideoPlayerController(this);
        controller.setTitle("");
        // Speed control is on unless the caller passes "enableSpeed" as false.
        controller.setEnableSpeed(getIntent().getBooleanExtra("enableSpeed",true));
        controller.getFullScreenBtn().setEnabled(true);
        controller.setProgressSize(-1,0);
        controller.setReplyBtnStyle(R.drawable.mis_icon_video_stop);
        ((ImageView)findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPlayerActivity.this.finish();
            }
        });
        myVideoView = (MyVideoView) findViewById(R.id.player);
        myVideoView.setVideoController(controller);
        myVideoView.setUrl(getIntent().getStringExtra("url"));
        myVideoView.setLooping(getIntent().getBooleanExtra("repeat",false));
        myVideoView.start();
        try {
            startTime = Long.parseLong(getIntent().getStringExtra("startTime"));
        }catch (Exception e){
            L.d(e.toString());
        }
        // The first poll is sent after start() so the seek waits for the player instead of being
        // issued while it is still loading.
        handler.sendEmptyMessageDelayed(1,60);
        myVideoView.addOnVideoViewStateChangeListener(mOnVideoViewStateChangeListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        myVideoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        myVideoView.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        myVideoView.release();
        // Drops a pending poll so it cannot seek on a view that has just been released.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        // The activity closes only when the view does not handle back itself.
        if (!myVideoView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * 播放状态改变
     */
    private OnVideoViewStateChangeListener mOnVideoViewStateChangeListener = new OnVideoViewStateChangeListener() {
        @Override
        public void onPlayerStateChanged(int playerState) {
        }

        @Override
        public void onPlayStateChanged(int playState) {
        }
    };

    @Override
    public void finish() {
        super.finish();
        // Uses the same animation for enter and exit.
        overridePendingTransition(R.anim.bottom_silent_no_move, R.anim.bottom_silent_no_move);
    }
}
