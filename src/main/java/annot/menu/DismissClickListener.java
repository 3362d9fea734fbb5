/*
 * Closes the property bar whenever the view this listener is attached to is clicked, by calling
 * dismiss on the bar given to the constructor.
 */
package annot.menu;

import android.view.View;

import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;

public class DismissClickListener implements View.OnClickListener {
    public final PropertyBarImpl propertyBar;

    public DismissClickListener(PropertyBarImpl propertyBar) {
        this.propertyBar = propertyBar;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.propertyBar.dismiss();
    }
}
