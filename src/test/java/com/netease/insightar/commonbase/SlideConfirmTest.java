/*
 * Robolectric test of SlideConfirmPopup: the listener's onConfirm runs only when the slider is
 * released at full progress.
 */
package com.netease.insightar.commonbase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.SeekBar;
import android.widget.TextView;

import com.netease.insightar.commonbase.widgets.customview.SlideConfirmPopup;
import com.unity3d.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

/** D3 rule: crossing floors is confirmed only by sliding all the way; a shorter slide snaps back. */
@RunWith(RobolectricTestRunner.class)
public class SlideConfirmTest {

    @Test
    public void onlyAFullSlideConfirms() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicInteger confirmed = new AtomicInteger();
        SlideConfirmPopup popup = new SlideConfirmPopup(activity, null, "2", new SlideConfirmPopup.SlideConfirmListener() {
            @Override
            public void onConfirm() {
                confirmed.incrementAndGet();
            }

            @Override
            public void onDismiss() {
            }
        });
        SeekBar slider = popup.getContentView().findViewById(R.id.seekbar);
        TextView label = popup.getContentView().findViewById(R.id.tvConfirm);
        // The floor string "2" passed to the constructor is placed into the description text.
        assertEquals("是否已到达2楼？", ((TextView) popup.getContentView().findViewById(R.id.tvDesc)).getText().toString());
        // setProgress does not call onStopTrackingTouch, so the test takes the registered listener
        // and performs the release itself.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(slider).getOnSeekBarChangeListener();

        slider.setProgress(60);
        drag.onStopTrackingTouch(slider);
        // Released at 60, the slider is reset to 0 and nothing is confirmed.
        assertEquals(0, slider.getProgress());
        assertEquals(0, confirmed.get());

        slider.setProgress(100);
        // At 100 the label changes before release, and releasing then confirms exactly once.
        assertEquals("我已到达", label.getText().toString());
        drag.onStopTrackingTouch(slider);
        assertEquals(1, confirmed.get());
    }
}
