package app.reader.ui.controls.propertybar.impl;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;

/**
 * Tap on an opacity item. The tag is the child position in the opacity row (items at even
 * positions, separators between them), so the value index is tag / 2. The tapped item shows its
 * pressed icon, the others their normal one, and code 2 reports the opacity.
 */
public class OpacityClickListener implements View.OnClickListener {
    public final PropertyBarImpl propertyBar;
    public final LinearLayout opacityLayout;

    public OpacityClickListener(PropertyBarImpl propertyBar, LinearLayout opacityLayout) {
        this.propertyBar = propertyBar;
        this.opacityLayout = opacityLayout;
    }

    @Override
    public void onClick(View v) {
        int index = ((Integer) v.getTag()) / 2;
        int opacity = PropertyBarImpl.getOpacityValues(propertyBar)[index];
        PropertyBarImpl.setOpacity(propertyBar, opacity);
        for (int i = 0; i < opacityLayout.getChildCount(); i += 2) {
            ImageView image = (ImageView) ((LinearLayout) opacityLayout.getChildAt(i)).getChildAt(0);
            image.setImageResource(i / 2 == index ? PropertyBarImpl.getOpacityIconPressed(propertyBar)[i / 2]
                    : PropertyBarImpl.getOpacityIconNormal(propertyBar)[i / 2]);
        }
        if (PropertyBarImpl.getPropertyChangeListener(propertyBar) != null) {
            PropertyBarImpl.getPropertyChangeListener(propertyBar).onValueChanged(2L, opacity);
        }
    }
}
