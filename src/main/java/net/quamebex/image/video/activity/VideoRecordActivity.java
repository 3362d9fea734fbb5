/*
 * Records a portrait clip with the legacy Camera and MediaRecorder APIs, lets the user play it
 * back, then returns its path. currentState drives everything: 0 idle preview, 1 recording, 2
 * recorded, 3 playing back, 4 playback paused or stopped. The record button posts message 2
 * (start) or 3 (stop) to the handler, and message 1 is a once-a-second tick that updates the timer
 * and posts a stop at the maximum length. setVideoView switches between the camera SurfaceView and
 * a playback TextureView, and between the record and play button rows, for the current state.
 * "Use" asks the media scanner to index the file and returns its path and length as result extras.
 */
package net.quamebex.image.video.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.List;

import net.quamebex.image.R;
import net.quamebex.scan.utils.ByteDanceUtils;
import net.quamebex.image.utils.FileUtils;
import net.quamebex.image.utils.ScreenUtils;

/**
 * 录制视频
 */
public class VideoRecordActivity extends AppCompatActivity implements SurfaceHolder.Callback, View.OnClickListener {

    /**
     * Intent extra keys for the length limits in seconds; initData falls back to 30 and 1.
     */
    public static final String VIDEO_MAX_TIME = "video_max_time";
    public static final String VIDEO_MIN_TIME = "video_min_time";

    private Camera camera;
    private MediaRecorder mRecorder;
    private SurfaceHolder mSurfaceHolder;
    private SurfaceView mSurfaceView;
    private ImageView recordView;
    private TextView tvTime;
    private TextView tvRemake;
    private TextView tvUse;
    private ImageView ivPlay;
    private ImageView ivClose;
    private ImageView ivChange;
    private LinearLayout llPlayButton;
    private RelativeLayout rlRecordButton;
    private FrameLayout frameLayout;
    private TextureView textureView;
    private MediaPlayer mMediaPlayer;
    private String path;

    private int maxTime = 30;
    private int minTime = 1;
    /**
     * Starts at -1 so the first tick, sent right after recording starts, shows 00 : 00.
     */
    private int recordTime = -1;
    private int currentState = 0;
    private boolean isFrontCamera = false;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Formats elapsed seconds as zero-padded minutes and seconds, e.g. 75 gives
                    // m=1, s=15 and "01 : 15".
                    recordTime++;
                    tvTime.setText("");
                    int m = recordTime / 60;
                    int s = recordTime % 60;
                    if (m < 10) {
                        tvTime.append("0" + m);
                    } else {
                        tvTime.append(m + "");
                    }
                    tvTime.append(" : ");
                    if (s < 10) {
                        tvTime.append("0" + s);
                    } else {
                        tvTime.append(s + "");
                    }
                    // Stopping is blocked until minTime seconds have passed: the button is
                    // unclickable and half transparent.
                    if (recordTime < minTime) {
                        recordView.setClickable(false);
                        recordView.setAlpha(0.5f);
                    } else {
                        recordView.setClickable(true);
                        recordView.setAlpha(1f);
                    }
                    if (currentState == 1) {
                        // Once the count reaches maxTime, a stop is posted one second later
                        // instead of another tick; with maxTime 30 the stop comes after the tick
                        // that shows 00 : 30.
                        if (recordTime < maxTime) {
                            handler.sendEmptyMessageDelayed(1, 1000);
                        } else {
                            handler.sendEmptyMessageDelayed(3, 1000);
                        }
                    } else {
                        // A tick that arrives after recording has ended resets the counter instead
                        // of continuing.
                        recordTime = -1;
                    }
                    break;
                case 2:
                    startRecord();
                    break;
                case 3:
                    stopRecord();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the entry animation before the window is created.
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mis_activity_video_record);
        ByteDanceUtils.setDensityValue(this);
        initStatusBar();
        initData();
        initView();
    }

    /**
     * 沉浸式状态栏
     */
    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.mis_black));
            getWindow().setNavigationBarColor(getResources().getColor(R.color.mis_navigation_color));
        }
    }

    private void initData() {
        String dir = FileUtils.getRootDirPath("DCIM");
        if (!new File(dir).exists()) {
            FileUtils.createDir(dir);
        }
        // The file name is the current time in milliseconds, so each launch writes a new file; a
        // retake reuses this path.
        path = dir + System.currentTimeMillis() + ".mp4";
        maxTime = getIntent().getIntExtra(VIDEO_MAX_TIME, 30);
        minTime = getIntent().getIntExtra(VIDEO_MIN_TIME, 1);
    }

    private void initView() {
        frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
        layoutParams.width = ScreenUtils.getWidth(this);
        // Makes the frame 9:16 with the screen width; integer division runs first, so width 1080
        // gives 120*16=1920, but 1079 gives 119*16=1904.
        layoutParams.height = (ScreenUtils.getWidth(this)) / 9 * 16;
        frameLayout.setLayoutParams(layoutParams);
        mSurfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        SurfaceHolder holder = mSurfaceView.getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        rlRecordButton = (RelativeLayout) findViewById(R.id.rl_record_button);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        recordView = (ImageView) findViewById(R.id.recordView);
        recordView.setOnClickListener(this);
        tvTime = (TextView) findViewById(R.id.tv_time);
        llPlayButton = (LinearLayout) findViewById(R.id.ll_play_button);
        ivPlay = (ImageView) findViewById(R.id.iv_play);
        ivPlay.setOnClickListener(this);
        tvRemake = (TextView) findViewById(R.id.tv_remake);
        tvRemake.setOnClickListener(this);
        tvUse = (TextView) findViewById(R.id.tv_use);
        tvUse.setOnClickListener(this);
        ivChange = findViewById(R.id.iv_camera_change);
        ivChange.setOnClickListener(this);
        // Starts in the idle state so setVideoView shows the preview and the record button.
        currentState = 0;
        setVideoView();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        mSurfaceHolder = surfaceHolder;
        // The camera is opened only here because its preview needs the surface holder to exist.
        setCameraPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        mSurfaceHolder = surfaceHolder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

    }

    /**
     * Releases any open camera first, so switching between front and back can reopen it. Any
     * exception is caught and ignored.
     */
    private void setCameraPreview() {
        try {
            releaseCamera();
            if (isFrontCamera) {
                camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
            } else {
                camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
            }
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                List<String> focusModes = parameters.getSupportedFocusModes();
                if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                }
                parameters.set("orientation", "portrait");
                // Width and height are passed swapped because camera sizes are landscape while the
                // frame is portrait and the display is rotated 90 degrees.
                Camera.Size size = getOptimalSize(parameters.getSupportedPreviewSizes(), frameLayout.getHeight(), frameLayout.getWidth());
                // When no size matches, the camera keeps its default preview size.
                if (size != null) {
                    parameters.setPreviewSize(size.width, size.height);
                }
                camera.setParameters(parameters);
                camera.setDisplayOrientation(90);
                camera.setPreviewDisplay(mSurfaceHolder);
                camera.startPreview();
                ivChange.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Picks a preview size in three passes, the first match in list order winning each time: an
     * exact match; the same height with an aspect ratio within 0.12; any height of at least half
     * the target within 0.12. For a 1920x1080 target (ratio 1.78), 1280x720 fails the first two
     * passes but passes the third, since 720 >= 540 and its ratio is also 1.78. Otherwise it
     * returns null.
     */
    private Camera.Size getOptimalSize(List<Camera.Size> list, int wWidth, int wHeight) {
        for (Camera.Size size : list) {
            if (size.width == wWidth && size.height == wHeight) {
                return size;
            }
        }
        float baseRatio = (float) wWidth / wHeight;
        for (Camera.Size size : list) {
            if (size.height == wHeight) {
                float ratio = (float) size.width / size.height;
                if (Math.abs(baseRatio - ratio) < 0.12) {
                    return size;
                }
            }
        }
        for (Camera.Size size : list) {
            if (size.height >= wHeight / 2) {
                float ratio = (float) size.width / size.height;
                if (Math.abs(baseRatio - ratio) < 0.12) {
                    return size;
                }
            }
        }
        return null;
    }

    private void startRecord() {
        try {
            mRecorder = new MediaRecorder();
            // The camera must be unlocked before the recorder can take it over; the catch block
            // locks it again.
            camera.unlock();
            mRecorder.setCamera(camera);
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            // Rotates the output so portrait clips play upright: 270 for the front camera, 90 for
            // the back.
            mRecorder.setOrientationHint(isFrontCamera ? 270 : 90);
            CamcorderProfile camcorderProfile = CamcorderProfile.get(isFrontCamera ? 1 : 0, CamcorderProfile.QUALITY_720P);
            // Overrides the 720p profile with 3*1024*1024 = 3,145,728 bit/s and 30 fps; the audio
            // and video sources above must be set before setProfile.
            camcorderProfile.videoBitRate = 1024 * 1024 * 3;
            camcorderProfile.videoFrameRate = 30;
            mRecorder.setProfile(camcorderProfile);
            // Converts the limit to milliseconds, e.g. 30 s gives 30000, as a limit inside the
            // recorder alongside the handler's timed stop.
            mRecorder.setMaxDuration(maxTime * 1000);
            mRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
            mRecorder.setOutputFile(path);
            mRecorder.prepare();
            mRecorder.start();
            currentState = 1;
            recordView.setBackgroundResource(R.drawable.mis_icon_recording);
            tvTime.setVisibility(View.VISIBLE);
            ivChange.setVisibility(View.GONE);
            // Resets the counter and ticks at once, which also disables stopping until minTime.
            recordTime = -1;
            handler.sendEmptyMessage(1);
        } catch (Exception e) {
            // On failure, releases the half-built recorder and relocks the camera so the preview
            // can keep it, then shows a toast.
            if (mRecorder != null) {
                mRecorder.reset();
                mRecorder.release();
                mRecorder = null;
            }
            if (camera != null) {
                camera.lock();
            }
            Toast.makeText(this, "录制失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing unless a recorder exists. If any step throws, the remaining steps are skipped
     * and the error is ignored.
     */
    private void stopRecord() {
        try {
            if (mRecorder != null) {
                mRecorder.stop();
                mRecorder.reset();
                mRecorder.release();
                mRecorder = null;
                // The camera is locked back from the recorder before the preview is stopped.
                camera.lock();
                camera.stopPreview();
                recordView.setBackgroundResource(R.drawable.mis_icon_record_stop);
                tvTime.setVisibility(View.INVISIBLE);
                currentState = 2;
                // Removes any pending tick so recordTime keeps the final length for the result.
                handler.removeMessages(1);
                setVideoView();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.recordView) {
            if (currentState == 1) {
                // Recording starts and stops through handler messages, the same path the timed
                // stop uses.
                handler.sendEmptyMessage(3);
            } else {
                handler.sendEmptyMessage(2);
            }
        } else if (view.getId() == R.id.iv_close) {
            finish();
        } else if (view.getId() == R.id.iv_play) {
            // State 3 pauses; an existing player resumes, including after completion; otherwise a
            // new player is built.
            if (currentState == 3) {
                pauseVideo();
            } else if (mMediaPlayer != null) {
                resumeVideo();
            } else {
                playVideo();
            }
        } else if (view.getId() == R.id.tv_remake) {
            // A retake deletes the file, discards the player and reopens the camera in the idle
            // state.
            FileUtils.deleteFile(path);
            stopVideo();
            currentState = 0;
            setVideoView();
            setCameraPreview();
        } else if (view.getId() == R.id.tv_use) {
            // Asks the media scanner to index the new file before returning its path and length in
            // seconds.
            Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            localIntent.setData(Uri.fromFile(new File(path)));
            sendBroadcast(localIntent);
            Intent data = new Intent();
            data.putExtra("videoPath", path);
            data.putExtra("recordTime", recordTime);
            setResult(RESULT_OK, data);
            finish();
        } else if (view.getId() == R.id.iv_camera_change) {
            change();
        }
    }

    public void change() {
        // Flips the facing and reopens the preview; the switch button is hidden while recording.
        isFrontCamera = !isFrontCamera;
        setCameraPreview();
    }

    private void playVideo(){
        try {
            // Builds a new TextureView for each playback; setVideoView attaches it to the frame in
            // state 3.
            textureView = new TextureView(this);
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.setLooping(false);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Keeps the frame width and fits the height to the video, e.g. 720x1280 gives
                    // ratio 0.5625, and width 1080 gives height 1920.
                    float videoRadio = mediaPlayer.getVideoWidth() * 1f / mediaPlayer.getVideoHeight();
                    int textureWidth = textureView.getWidth();
                    ViewGroup.LayoutParams layoutParams = textureView.getLayoutParams();
                    layoutParams.height = (int) (textureWidth / videoRadio);
                    textureView.setLayoutParams(layoutParams);
                    mediaPlayer.start();
                    // The surface is attached in onPrepared, which runs on the main thread after
                    // this method has already attached the view.
                    mediaPlayer.setSurface(new Surface(textureView.getSurfaceTexture()));
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Completion keeps the player, so the next tap resumes it.
                    currentState = 4;
                    ivPlay.setImageResource(R.drawable.mis_icon_video_stop);
                }
            });
            // Preparation is async, so the state and view switch below happen before onPrepared.
            mMediaPlayer.prepareAsync();
            currentState = 3;
            ivPlay.setImageResource(R.drawable.mis_icon_video_start);
            setVideoView();
        } catch (Exception e) {
        }
    }

    private void stopVideo() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            // State 4 is left here only briefly, since the retake that calls this then resets it
            // to 0.
            currentState = 4;
            ivPlay.setImageResource(R.drawable.mis_icon_video_stop);
        }
    }

    private void resumeVideo() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
            currentState = 3;
            ivPlay.setImageResource(R.drawable.mis_icon_video_start);
        }
    }

    private void pauseVideo() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
            currentState = 4;
            ivPlay.setImageResource(R.drawable.mis_icon_video_stop);
        }
    }

    private void setVideoView() {
        // States 0 and 1 show the camera surface and record button and drop any playback view;
        // state 2 keeps the surface but shows the play row; states 3 and 4 hide the surface and
        // add the playback view.
        switch (currentState) {
            case 0:
            case 1:
                mSurfaceView.setVisibility(View.VISIBLE);
                if (textureView != null && frameLayout.indexOfChild(textureView) != -1) {
                    frameLayout.removeView(textureView);
                    textureView = null;
                }
                rlRecordButton.setVisibility(View.VISIBLE);
                llPlayButton.setVisibility(View.GONE);
                break;
            case 2:
                mSurfaceView.setVisibility(View.VISIBLE);
                if (textureView != null && frameLayout.indexOfChild(textureView) != -1) {
                    frameLayout.removeView(textureView);
                    textureView = null;
                }
                rlRecordButton.setVisibility(View.GONE);
                llPlayButton.setVisibility(View.VISIBLE);
                break;
            case 3:
            case 4:
                mSurfaceView.setVisibility(View.GONE);
                if (textureView != null && frameLayout.indexOfChild(textureView) == -1) {
                    frameLayout.addView(textureView);
                    ViewGroup.LayoutParams layoutParams = textureView.getLayoutParams();
                    // -1 is MATCH_PARENT, so the playback view fills the frame until onPrepared
                    // adjusts its height.
                    layoutParams.width = -1;
                    layoutParams.height = -1;
                    textureView.setLayoutParams(layoutParams);
                }
                rlRecordButton.setVisibility(View.GONE);
                llPlayButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the slide-out animation on exit.
        overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSurfaceView = null;
        mSurfaceHolder = null;
        // Frees the recorder, then the camera, then the player; each helper skips a null field.
        releaseRecorder();
        releaseCamera();
        releaseMediaPlayer();
    }

    private void releaseCamera() {
        if (camera != null) {
            // Clears the callback and stops the preview before releasing, and nulls the field so
            // later calls do nothing.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.lock();
            camera.release();
            camera = null;
        }
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            mRecorder.stop();
            mRecorder.release();
            mRecorder = null;
        }
    }

    private void releaseMediaPlayer(){
        if(mMediaPlayer!=null){
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

}
