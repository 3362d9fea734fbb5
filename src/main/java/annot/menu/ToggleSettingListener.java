package annot.menu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;

/**
 * Tap on the scale switch row: flips the switch (1 on, 0 off), shows it, enables the percent field
 * only while on, and reports the switch with code 512.
 */
public class ToggleSettingListener implements View.OnClickListener {
    public final PropertyBarImpl propertyBar;

    public ToggleSettingListener(PropertyBarImpl propertyBar) {
        this.propertyBar = propertyBar;
    }

    @Override
    public void onClick(View v) {
        int scaleSwitch = PropertyBarImpl.setScaleSwitch(propertyBar, PropertyBarImpl.getScaleSwitch(propertyBar) == 1 ? 0 : 1);
        ImageView switchImage = (ImageView) ((ViewGroup) v).findViewById(R.id.pb_scale_switch);
        if (switchImage != null) {
            switchImage.setImageResource(scaleSwitch == 1 ? R.drawable.setting_on : R.drawable.setting_off);
        }
        PropertyBarImpl.getScalePercentEdit(propertyBar).setEnabled(scaleSwitch == 1);
        if (PropertyBarImpl.getPropertyChangeListener(propertyBar) != null) {
            PropertyBarImpl.getPropertyChangeListener(propertyBar).onValueChanged(512L, scaleSwitch);
        }
    }
}
