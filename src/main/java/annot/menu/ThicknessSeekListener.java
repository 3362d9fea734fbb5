/*
 * Turns seek-bar movement into a line thickness: each progress step from 0 to 11 becomes 1 to 12
 * px, which updates the sample image and label beside the bar and is sent to the change listener
 * with code 4. Touch start and stop are reported with codes 5 and 6, carrying the current progress
 * plus one.
 */
package annot.menu;

import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;
import com.mivabex.uiextensions.controls.propertybar.imp.ThicknessImage;

public class ThicknessSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final PropertyBarImpl propertyBar;

    public ThicknessSeekListener(PropertyBarImpl propertyBar) {
        this.propertyBar = propertyBar;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The bar's parent must hold the thickness sample at child 0 and the px label at child 1.
        LinearLayout yLayout = (LinearLayout) seekBar.getParent();
        ThicknessImage iv_thickness = (ThicknessImage) yLayout.getChildAt(0);
        TextView tv_thickness = (TextView) yLayout.getChildAt(1);
        // progress 0..11 maps to a thickness of 1..12 px
        if (progress >= 0 && progress < 12) {
            // For example progress 4 gives 5.0, stored as the line width and shown as "5px";
            // progress outside 0..11 changes nothing.
            float thickness = (float) (progress + 1);
            PropertyBarImpl.setLineWidth(propertyBar, thickness);
            iv_thickness.setBorderThickness(thickness);
            tv_thickness.setText((progress + 1) + "px");
            // Fires for programmatic changes too, because fromUser is not checked.
            if (PropertyBarImpl.getPropertyChangeListener(propertyBar) != null) {
                PropertyBarImpl.getPropertyChangeListener(propertyBar).onValueChanged(4L, thickness);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        LogUtil.d(ThicknessSeekListener.class.getName(), "=============== onStartTrackingTouch ==============" + seekBar.getProgress());
        if (PropertyBarImpl.getPropertyChangeListener(propertyBar) != null) {
            PropertyBarImpl.getPropertyChangeListener(propertyBar).onValueChanged(5L, (float) (seekBar.getProgress() + 1));
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        LogUtil.d(ThicknessSeekListener.class.getName(), "=============== onStopTrackingTouch ==============" + seekBar.getProgress());
        if (PropertyBarImpl.getPropertyChangeListener(propertyBar) != null) {
            PropertyBarImpl.getPropertyChangeListener(propertyBar).onValueChanged(6L, (float) (seekBar.getProgress() + 1));
        }
    }
}
