/*
 * Shows a small dialog anchored to the bottom of the screen that plays a list of audio items
 * through the shared AudioPlayerManager, with a cover that rotates while playing, play/pause,
 * previous/next buttons and an optional progress row. The constructor copies the list, builds the
 * views and window, then resets the manager and starts the first item. The manager's start and
 * finish callbacks call play() and stop(). These two switch isPlaying, the once-a-second progress
 * refresh and the cover animation. show() registers a local receiver that stops playback on
 * "pauseDialogAudio", and each switch into playing sends "pauseClassicRadio". dismiss() destroys
 * the manager unless the dismissal came from opening the detail screen.
 */
package net.quamebex.glznqzd.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.melvono.base.utils.ScreenUtils;
import net.melvono.base.utils.ToastUtils;
import net.quamebex.glznqzd.R;
import net.quamebex.glznqzd.activity.common.audio.AudioDetailActivity;
import net.quamebex.glznqzd.bean.sound.AudioInfo;
import net.quamebex.glznqzd.manager.AudioPlayerManager;

/**
 * 文件描述：听音弹窗
 */
public class AudioPlayerDialog extends Dialog {
    /**
     * The no-argument Handler binds to the looper of the thread that builds the dialog, so
     * progressRunnable runs there and may touch the views.
     */
    private final Handler handler = new Handler();
    private Context context;
    private ImageView ivClose, ivCover, ivBefore, ivOperator, ivNext;
    private LinearLayout llProgress;
    private SeekBar sbProgress;
    private TextView tvCurrentTime, tvTotalTime;
    /**
     * isPrepare becomes true only in the manager's onStart callback and gates the toggle in the
     * isDefinedUrl branch; isPlaying is the UI state, and it makes repeated play() or stop() calls
     * do nothing.
     */
    private boolean isPrepare, isPlaying;
    /**
     * Holds a copy of the constructor list; it must not be empty, since initView and
     * initMusicManager read element 0 and position starts at 0.
     */
    private List<AudioInfo> mListAudios = new ArrayList<>();
    private int position = 0;
    /**
     * Read once in initView; with its starting value of false the progress row is hidden.
     */
    private boolean showProgress = false;
    private AudioPlayerManager audioPlayerManager;
    /**
     * Taken from the manager right after the first play call and reused by the toggle, the refresh
     * loop and seeking.
     */
    private MediaPlayer mediaPlayer;
    // 用来记录封面旋转的动画消息
    private ObjectAnimator mObjectAnimator;
    // 记录动画当前播放的进度
    private long mCurrentPlayTime;
    /**
     * Offset from the bottom edge in dp; setProperty converts it to pixels.
     */
    private int bottomMargin = 30;
    /**
     * Set when the cover is tapped, so that dismiss() keeps the manager alive while the detail
     * screen opens.
     */
    private boolean isDetailFlag = false;
    /**
     * Reschedules itself every 1000 ms, even when mediaPlayer is null, until stop() or dismiss()
     * removes it.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null) {
                // Adding 500 ms makes formatTime's truncation round to the nearest second: 1499
                // becomes 1999 and shows "00:01", while 1500 becomes 2000 and shows "00:02". The
                // clamp keeps the value within the duration.
                int position = 500 + mediaPlayer.getCurrentPosition();
                int duration = mediaPlayer.getDuration();
                if (position > duration) {
                    position = duration;
                }
                tvCurrentTime.setText(formatTime(position));
                tvTotalTime.setText(formatTime(duration));
                // The maximum is reset on every tick because the duration is only known once the
                // player is ready; both values are in milliseconds, so the bar's progress can go
                // straight to seekTo.
                sbProgress.setMax(duration);
                sbProgress.setProgress(position);

            }
            handler.postDelayed(progressRunnable, 1000);
        }
    };

    /**
     * The order matters: the list is copied before initView reads element 0, and the views exist
     * before initMusicManager, whose callbacks call play() and change those views.
     */
    public AudioPlayerDialog(Context context, List<AudioInfo> listAudios) {
        super(context, R.style.DialogNoBg);
        this.context = context;
        this.mListAudios.addAll(listAudios);
        initView(context);
        initMusicManager();// 初始化播放器
    }

    /**
     * Same as the other constructor, but also sets the bottom offset in dp that setProperty
     * applies.
     */
    public AudioPlayerDialog(Context context, List<AudioInfo> listAudios, int bottomMargin) {
        super(context, R.style.DialogNoBg);
        this.context = context;
        this.mListAudios.addAll(listAudios);
        this.bottomMargin = bottomMargin;
        initView(context);
        initMusicManager();// 初始化播放器
    }

    private void initListener() {

        // 点击封面跳转听音详情
        ivCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before dismiss() so that the overridden dismiss skips destroying
                // the manager.
                isDetailFlag = true; // 设置跳转标志
                Intent intent = new Intent(context, AudioDetailActivity.class);
                intent.putExtra("audioData", (Serializable) mListAudios.get(position));
                context.startActivity(intent);
                dismiss();
            }
        });

        // 关闭弹窗
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 开始或者暂停
        ivOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isDefinedUrl is true, the button works only after onStart has set
                // isPrepare, and it hands the toggle to playOrPause. Otherwise, playing restarts
                // the current item's url and pausing stops the manager. The UI is updated first in
                // both cases.
                if (audioPlayerManager.isDefinedUrl()) {
                    if (isPrepare) {
                        if (!mediaPlayer.isPlaying()) {
                            play(false);
                        } else {
                            stop();
                        }
                        audioPlayerManager.playOrPause();
                    }
                } else {
                    // 正常播放
                    if (!mediaPlayer.isPlaying()) {
                        play(false);
                        audioPlayerManager.play(mListAudios.get(position).getUrl());
                    } else {
                        stop();
                        audioPlayerManager.stop();
                    }
                }
            }
        });

        // 上一首
        ivBefore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At index 0 a tip is shown instead. play(true) only acts when nothing is playing,
                // and then it restarts the cover rotation from zero.
                if (position == 0) {
                    ToastUtils.showTip(context, "当前是第一个曲目");
                } else {
                    play(true);
                    position--;
                    audioPlayerManager.play(mListAudios.get(position).getUrl());
                }
            }
        });

        // 下一首
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a one-item list this check and the one for previous always hold, so both
                // buttons only show their tips.
                if (position == mListAudios.size() - 1) {
                    ToastUtils.showTip(context, "当前是最后一个曲目");
                } else {
                    play(true);
                    position++;
                    audioPlayerManager.play(mListAudios.get(position).getUrl());
                }
            }
        });

        sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(sbProgress.getProgress());
                }
            }
        });
    }


    /**
     * 初始化播放器，默认播放第一首歌曲
     */
    private void initMusicManager() {
        // The shared instance is recycled and fetched again, then asked to play the item at
        // position, which is always 0 while the constructor runs.
        AudioPlayerManager.recycleInstance();
        audioPlayerManager = AudioPlayerManager.getInstance();
        audioPlayerManager.play(mListAudios.get(position).getUrl());
        mediaPlayer = audioPlayerManager.getMediaPlayer();
        audioPlayerManager.setOnStateListener(new AudioPlayerManager.OnStateListener() {
            @Override
            public void onStart() {
                // onStart marks the player as prepared and moves the UI into the playing state;
                // play's guard ignores this call if the button already did so.
                isPrepare = true;
                play(false);
            }

            @Override
            public void onFinish() {
                // Only the UI is stopped here; the manager is not called.
                stop();
            }
        });
    }

    /**
     * The cover comes from the first item and is loaded only here; an empty picUrl leaves the
     * image from the layout in place.
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_audio_player, null);
        ivClose = view.findViewById(R.id.iv_close);
        ivCover = view.findViewById(R.id.iv_cover);
        ivBefore = view.findViewById(R.id.iv_before);
        ivOperator = view.findViewById(R.id.iv_operate);
        ivNext = view.findViewById(R.id.iv_next);
        llProgress = view.findViewById(R.id.ll_progress);
        sbProgress = view.findViewById(R.id.sb_progress);
        tvCurrentTime = view.findViewById(R.id.tv_current_time);
        tvTotalTime = view.findViewById(R.id.tv_total_time);
        // 点击外部不可消失
        setCanceledOnTouchOutside(false);

        if (showProgress) {
            llProgress.setVisibility(View.VISIBLE);
        } else {
            llProgress.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mListAudios.get(0).getPicUrl())) {
            Glide.with(context).load(mListAudios.get(0).getPicUrl()).fallback(R.mipmap.ic_launcher).centerCrop().into(ivCover);
        }

        setContentView(view);
        // Listeners are attached only after every view has been found, since each one captures
        // those fields.
        initListener();
        setProperty();
    }

    /**
     * Does anything only on the switch from not playing to playing, so calls from both the button
     * and onStart do not post the refresh twice. reStart tells startAnimator to rotate again from
     * zero.
     */
    private void play(boolean reStart) {
        if (!isPlaying) {
            isPlaying = true;
            handler.post(progressRunnable);
            ivOperator.setImageResource(R.mipmap.icon_audio_play);
            // 启动属性动画
            startAnimator(reStart);
            sendBroadcast(getContext());
        }
    }

    /**
     * Records whether register() ran, so that unRegister() only unregisters a receiver that was
     * added.
     */
    private boolean isRegister = false;

    private void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("pauseDialogAudio");
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);

        isRegister = true;
    }

    //暂停电台广播
    private void sendBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction("pauseClassicRadio");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Stops both the manager and the UI state, the way the pause button does in its
            // non-defined-url branch.
            if ("pauseDialogAudio".equals(intent.getAction())) {
                audioPlayerManager.stop();
                stop();
            }
        }

    };

    private void setProperty() {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.x = ScreenUtils.dp2px(context, -40);
        // With BOTTOM gravity, y is the distance from the bottom edge; the default 30 dp keeps the
        // dialog above the bottom.
        attributes.y = ScreenUtils.dp2px(context, bottomMargin);
        // 位置设置为底部
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = ScreenUtils.dp2px(context, 210);
        // Plain assignment replaces every flag the theme set with this one, which passes touches
        // outside the dialog on to the window behind it.
        attributes.flags = (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.setAttributes(attributes);
        // 设置页面弹出和退出的动画样式
        window.setWindowAnimations(R.style.BottomStyle);
    }

    /**
     * The animator is made once: one turn every 5000 ms, linear, repeating forever. Setting the
     * play time after start() resumes where stopAnimator left off. For example, a saved 7500 ms
     * resumes half a turn in, since 7500 mod 5000 = 2500.
     */
    private void startAnimator(boolean reStart) {
        if (reStart) {
            mCurrentPlayTime = 0;
        }
        if (mObjectAnimator == null) {
            mObjectAnimator = ObjectAnimator.ofFloat(ivCover, "rotation", 0f, 360f);
            mObjectAnimator.setDuration(5000);
            mObjectAnimator.setInterpolator(new LinearInterpolator());
            mObjectAnimator.setRepeatCount(Animation.INFINITE);
        }
        mObjectAnimator.start();
        // 播放进度不回到原点
        mObjectAnimator.setCurrentPlayTime(mCurrentPlayTime);
    }

    private void stop() {
        if (isPlaying) {
            isPlaying = false;
            // Removing the callback ends the once-a-second loop that progressRunnable keeps
            // rescheduling.
            handler.removeCallbacks(progressRunnable);
            ivOperator.setImageResource(R.mipmap.icon_audio_stop);
            stopAnimator();
        }
    }

    /**
     * Turns milliseconds into whole minutes and seconds: 125000 becomes "02:05". Minutes do not
     * wrap at an hour, so 3725000 gives "62:05".
     */
    private String formatTime(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private void stopAnimator() {
        if (mObjectAnimator != null) {
            // The play time is read before cancel() so that the next startAnimator can resume from
            // it.
            mCurrentPlayTime = mObjectAnimator.getCurrentPlayTime();
            mObjectAnimator.cancel();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        unRegister();
        handler.removeCallbacks(progressRunnable);
        // A dismissal caused by the cover tap only clears the flag and leaves playback running;
        // any other dismissal destroys the manager.
        if (isDetailFlag) {
            isDetailFlag = false;
        } else {
            if (audioPlayerManager != null) {
                audioPlayerManager.destroy();
            }
        }
    }

    @Override
    public void show() {
        super.show();
        // The receiver is registered each time the dialog is shown; dismiss() removes it through
        // unRegister().
        register();
    }

    public void unRegister() {
        if (isRegister) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }
    }
}
