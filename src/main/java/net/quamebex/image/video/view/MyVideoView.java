package net.quamebex.image.video.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dueeeke.videoplayer.player.VideoView;

/**
 * The player view of the video screens; tells when the video is ready to seek.
 */
public class MyVideoView extends VideoView {

    public MyVideoView(Context context) {
        super(context);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** prepared, playing, paused or finished */
    public boolean isInPlaybackState1() {
        return isInPlaybackState();
    }
}
