/*
 * Checks the text typed into the scale percent field, and when it is a whole number from 1 to 100,
 * stores it on the property bar and passes it to the property change listener.
 */
package annot.menu;

import android.text.Editable;
import android.text.TextWatcher;

import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;

public class ValueTextWatcher implements TextWatcher {
    public final PropertyBarImpl propertyBar;

    public ValueTextWatcher(PropertyBarImpl propertyBar) {
        this.propertyBar = propertyBar;
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Does nothing unless the scale switch is 1.
        if (PropertyBarImpl.getScaleSwitch(this.propertyBar) != 1) {
            return;
        }
        // Empty text is ignored and leaves the stored percent unchanged.
        if (s.toString().length() == 0) {
            return;
        }
        int value = Integer.valueOf(s.toString()).intValue();
        // A value below 1, such as 0, resets the field to the stored percent and selects all of
        // it, so the next keystroke replaces it.
        if (value < 1) {
            PropertyBarImpl.getScalePercentEdit(this.propertyBar).setText(String.valueOf(PropertyBarImpl.getScalePercent(this.propertyBar)));
            PropertyBarImpl.getScalePercentEdit(this.propertyBar).selectAll();
        } else if (value > 100) {
            // A value above 100 loses its last character: typing 5 after 15 gives 155, which turns
            // back into 15. That setText fires this watcher again with 15, which is then stored.
            PropertyBarImpl.getScalePercentEdit(this.propertyBar).setText(s.toString().substring(0, s.toString().length() - 1));
            PropertyBarImpl.getScalePercentEdit(this.propertyBar).selectAll();
        } else {
            PropertyBarImpl.setScalePercent(this.propertyBar, value);
            if (PropertyBarImpl.getPropertyChangeListener(this.propertyBar) != null) {
                PropertyBarImpl.getPropertyChangeListener(this.propertyBar).onValueChanged(256L, PropertyBarImpl.getScalePercent(this.propertyBar));
            }
        }
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable arg0) {
    }
}
