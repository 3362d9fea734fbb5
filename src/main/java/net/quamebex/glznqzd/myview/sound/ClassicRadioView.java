/*
 * Player view for a list of MapDetailChild tracks, with a cover image, a play/pause button,
 * previous and next buttons, a seek bar, and elapsed and total time. Construction inflates the
 * layout, wires the buttons, resets the shared AudioPlayerManager and asks it to play the current
 * URL, which is empty until setList is called. play() and stop() only switch the button image, the
 * isPlaying flag and a once-a-second progress updater, while actual playback goes through
 * radioManager. The play/pause button does nothing until the manager reports start. Callers set
 * the list before startRadio or setCurrentPosition and call release when done.
 */
package net.quamebex.glznqzd.myview.sound;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

import net.melvono.base.utils.ToastUtils;
import net.quamebex.glznqzd.R;
import net.quamebex.glznqzd.bean.sound.MapDetailChild;
import net.quamebex.glznqzd.manager.AudioPlayerManager;
import net.quamebex.glznqzd.utils.GlideUtils;

//音频播放控件
public class ClassicRadioView extends FrameLayout {

    private Context context;

    //图片
    private ImageView ivPreImage;
    //当前播放时间
    private TextView tvCurrentTime;
    //歌曲总时长
    private TextView tvTotalTime;
    //进度条
    private SeekBar sbProgress;
    //播放和暂停
    private ImageView ivOperator;
    //上一首和下一首
    private ImageView ivBefore, ivNext;
    //当前播放的位置
    private int position = 0;
    //播放时间格式化保留秒
    private SimpleDateFormat time = new SimpleDateFormat("mm:ss");

    //当前url的集合
    private List<MapDetailChild> list;

    /**
     * isPlaying is this view's UI state and keeps the progress updater from being posted twice.
     * isPrepare turns true on the manager's first onStart.
     */
    private boolean isPlaying, isPrepare;

    private AudioPlayerManager radioManager;

    private MediaPlayer mediaPlayer;

    private final Handler handler = new Handler();

    /**
     * Reads the player position, adds 500 ms and caps the result at the duration. For example,
     * 64600 ms of 180000 shows 01:05 of 03:00, with the seek bar max set to the duration. It posts
     * itself again every second even while mediaPlayer is null, until stop or release removes it.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null) {
                //得到当前音频的播放位置
                int currentPosition = mediaPlayer.getCurrentPosition();
                // 补足500毫秒
                currentPosition += 500;
                //得到总时长
                int duration = mediaPlayer.getDuration();
                currentPosition = Math.min(currentPosition, duration);
                tvCurrentTime.setText(time.format(currentPosition));
                tvTotalTime.setText(time.format(duration));
                sbProgress.setMax(duration);
                sbProgress.setProgress(currentPosition);
            }
            //循环执行
            handler.postDelayed(progressRunnable, 1000);
        }
    };


    public ClassicRadioView(Context context) {
        super(context);
        initView(context);
    }

    public ClassicRadioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    //得到当前url
    private String getCurrentUrl() {
        // Gives "" when there is no list, the list is empty, or the current item has no body.
        // position must be a valid index.
        return (list == null || list.size() == 0 || list.get(position).getBody() == null) ? "" : (list.get(position).getBody());
    }

    //设置监听
    private void initListener() {
        //进度条改变
        sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking happens only when the thumb is released. Progress is in milliseconds
                // because the max is set to the duration.
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(sbProgress.getProgress());
                }
            }
        });
        //播放和暂停
        ivOperator.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until the manager has reported start.
                if (isPrepare) {
                    if (!mediaPlayer.isPlaying()) {
                        continueRadio();
                    } else {
                        stopRadio();
                    }
                }
            }
        });
        //上一首
        ivBefore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the first track only a tip is shown. Otherwise the UI switches to playing
                // before the index moves, then the manager plays the new body and its cover is
                // loaded.
                if (position == 0) {
                    ToastUtils.showTip(context, "当前是第一个曲目");
                    return;
                }
                play();
                position--;
                radioManager.play(list.get(position).getBody());
                // 加载图片
                GlideUtils.loadImage(context, list.get(position).getPictureCover(), ivPreImage);
            }
        });
        //下一首
        ivNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the previous button, stopping at the last index.
                if (position == list.size() - 1) {
                    ToastUtils.showTip(context, "当前是最后一个曲目");
                    return;
                }
                play();
                position++;
                radioManager.play(list.get(position).getBody());
                // 加载图片
                GlideUtils.loadImage(context, list.get(position).getPictureCover(), ivPreImage);
            }
        });

    }

    //初始化音频播放器
    private void initMusicManager() {
        // The manager singleton is recycled and fetched again each time a view is built. The
        // MediaPlayer reference is read after the first play call and kept for the later isPlaying
        // and seek checks.
        AudioPlayerManager.recycleInstance();
        radioManager = AudioPlayerManager.getInstance();
        radioManager.play(getCurrentUrl());
        mediaPlayer = radioManager.getMediaPlayer();
        radioManager.setOnStateListener(new AudioPlayerManager.OnStateListener() {
            // onStart marks the player prepared and switches the UI to playing, and onFinish
            // switches it to stopped.
            @Override
            public void onStart() {
                isPrepare = true;
                play();
            }

            @Override
            public void onFinish() {
                stop();
            }

        });
    }

    private void initView(Context context) {
        this.context = context;
        time.setTimeZone(TimeZone.getTimeZone("UTC"));
        View v = LayoutInflater.from(this.context).inflate(R.layout.layout_classic_radio, null);
        ivPreImage = v.findViewById(R.id.iv_classic_pre);
        tvCurrentTime = v.findViewById(R.id.tv_classic_current_time);
        tvTotalTime = v.findViewById(R.id.tv_classic_total_time);
        sbProgress = v.findViewById(R.id.sb_classic_progress);
        ivOperator = v.findViewById(R.id.iv_classic_operate);
        ivBefore = v.findViewById(R.id.iv_classic_before);
        ivNext = v.findViewById(R.id.iv_classic_next);
        addView(v);
        initListener();
        initMusicManager();
    }

    /**
     * Always rewinds to the first track. The cover is loaded only when the list has items and the
     * first item has a cover.
     */
    public void startRadio() {
        //开始播放
        position = 0;
        if (list != null && list.size() > 0) {
            //当前默认显示第一条的背景图
            if (list.get(position).getPictureCover() != null) {
                // 加载图片
                GlideUtils.loadImage(context, list.get(position).getPictureCover(), ivPreImage);
            }
        }
        radioManager.play(list.get(position).getBody());
    }

    public void continueRadio() {
        if (radioManager == null || mediaPlayer == null) {
            return;
        }
        // Acts only while paused. The UI is switched before the manager toggles, and stopRadio
        // mirrors this for pausing.
        if (!(mediaPlayer.isPlaying())) {
            play();
            radioManager.playOrPause();
        }
    }

    public void stopRadio() {
        if (radioManager == null || mediaPlayer == null) {
            return;
        }
        //暂停播放
        if (mediaPlayer.isPlaying()) {
            stop();
            radioManager.playOrPause();
        }
    }

    /**
     * Runs only when not already playing, so the updater is posted once. Each start sends the
     * local "pauseDialogAudio" broadcast so receivers in this app can pause their own audio.
     */
    private void play() {
        if (!isPlaying) {
            isPlaying = true;
            ivOperator.setImageResource(R.mipmap.icon_audio_play);
            //启动计时器

            handler.post(progressRunnable);
            sendBroadcast(getContext());
        }
    }

    private void sendBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction("pauseDialogAudio");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Switches the icon to stopped and cancels the progress updater. It does nothing if the UI is
     * already stopped.
     */
    private void stop() {
        if (isPlaying) {
            isPlaying = false;
            ivOperator.setImageResource(R.mipmap.icon_audio_stop);
            handler.removeCallbacks(progressRunnable);
        }
    }

    /**
     * position must be a valid index into the list. The UI switches to playing, the manager plays
     * that track's body, and its cover is loaded.
     */
    public void setCurrentPosition(int position) {
        this.position = position;
        play();
        radioManager.play(list.get(position).getBody());
        // 加载图片
        GlideUtils.loadImage(context, list.get(position).getPictureCover(), ivPreImage);
    }

    public void setList(List<MapDetailChild> list) {
        this.list = list;
    }

    /**
     * Stops the progress updater and destroys the manager. The fields are kept, so the view is not
     * meant for playback afterwards.
     */
    public void release() {
        handler.removeCallbacks(progressRunnable);
        if (radioManager != null) {
            radioManager.destroy();
        }
    }

}
