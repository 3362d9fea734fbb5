/*
 * Stacks the empty image under a bottom-anchored clipped copy of the full one.
 * updateResourcesAndRefresh must run first to build the layers; after that startProgress maps a
 * volume onto the clip level, so the full image grows upward.
 */
package tb.mtguiengine.mtgui.module.video.view;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Microphone volume meter: the full image drawn over the empty one up to the volume's level.
 */
public class MtgAudioVolumeView extends AppCompatImageView {
    private static final int MAX_VOLUME = 255;
    private ClipDrawable mLevel;

    public MtgAudioVolumeView(Context context) {
        super(context);
    }

    public MtgAudioVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateResourcesAndRefresh(int emptyRes, int fullRes) {
        Drawable empty = getResources().getDrawable(emptyRes, null);
        mLevel = new ClipDrawable(getResources().getDrawable(fullRes, null), Gravity.BOTTOM, ClipDrawable.VERTICAL);
        setImageDrawable(new LayerDrawable(new Drawable[]{empty, mLevel}));
        // Starts fully clipped, so only the empty image shows.
        mLevel.setLevel(0);
    }

    /** volume 0..255 */
    public void startProgress(int volume) {
        if (mLevel != null) {
            // Clamps to 0..255 and scales to ClipDrawable's 0..10000 range with integer division:
            // 128 gives 1280000 / 255 = 5019, about half; 300 clamps to 255 and gives 10000.
            mLevel.setLevel(Math.max(0, Math.min(volume, MAX_VOLUME)) * 10000 / MAX_VOLUME);
        }
    }
}
