/*
 * Extends the library's standard video controller so its inherited views (full-screen button,
 * bottom progress bar, replay icon, thumbnail) can be reached and restyled. It also loads a cover
 * image into the thumbnail with Glide, using the Context kept at construction.
 */
package net.quamebex.image.video.control;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dueeeke.videoplayer.R;
import com.dueeeke.videoplayer.videocontroller.StandardVideoController;

import net.quamebex.image.utils.GlideUtils;

public class VideoPlayerController extends StandardVideoController {
    /**
     * Kept only so setCoverImage can pass it to GlideUtils.
     */
    private Context context;

    public VideoPlayerController(Context context) {
        super(context);
        this.context = context;
    }

    public ImageView getFullScreenBtn() {
        return mFullScreenButton;
    }

    public ProgressBar getProgressBar() {
        // Looked up in mControllerView on every call instead of being cached.
        return mControllerView.findViewById(R.id.bottom_progress);
    }

    public void setProgressSize(int width, int height) {
        ProgressBar progress = getProgressBar();
        // Changes the bar's existing layout params in place, so the bar must already have them;
        // setting them back makes the new size take effect.
        ViewGroup.LayoutParams layoutParams = progress.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        progress.setLayoutParams(layoutParams);
    }

    public ImageView getReplyBtn() {
        return mControllerView.findViewById(R.id.iv_replay);
    }

    public void setReplyBtnStyle(int imgSrc) {
        ImageView replayBtn = getReplyBtn();
        replayBtn.setImageResource(imgSrc);
    }

    public void setCoverImage(String url) {
        ImageView thumb = getThumb();
        GlideUtils.glide(context, url, thumb);
    }
}
