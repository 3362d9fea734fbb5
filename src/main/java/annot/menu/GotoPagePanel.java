/*
 * Click listener for a toggle row. The clicked view's first child is the switch image, and the
 * first child of the clicked view's parent is an EditText. Each click flips a 0/1 value held in a
 * PropertyBarImpl, shows the matching on or off image, and then reports the new value to the
 * listener under key 512.
 */
package annot.menu;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;

public class GotoPagePanel implements View.OnClickListener {
    public final PropertyBarImpl propertyBar;

    public GotoPagePanel(PropertyBarImpl tool) {
        this.propertyBar = tool;
    }

    @Override
    public void onClick(View view) {
        // Needs the clicked view to be a LinearLayout whose first child is an ImageView, and its
        // parent to be a LinearLayout whose first child is an EditText; otherwise the casts throw.
        ImageView imageView = (ImageView) ((LinearLayout) view).getChildAt(0);
        EditText editText = (EditText) ((LinearLayout) view.getParent()).getChildAt(0);
        // flip the switch and enable the input field only while it is on
        if (PropertyBarImpl.JiJJllllll11JJlllllll1l(this.propertyBar) == 1) {
            PropertyBarImpl.Jllllllill1111llllllJJi(this.propertyBar, 0);
            imageView.setImageResource(R.drawable.setting_off);
            editText.setEnabled(false);
        } else {
            PropertyBarImpl.Jllllllill1111llllllJJi(this.propertyBar, 1);
            imageView.setImageResource(R.drawable.setting_on);
            editText.setEnabled(true);
        }
        // The value is reported only when a listener is set. It is read back after being written,
        // so turning the switch off sends 0.
        if (PropertyBarImpl.iJillllllllllllllllllllllll1Jlllllll(this.propertyBar) != null) {
            PropertyBarImpl.iJillllllllllllllllllllllll1Jlllllll(this.propertyBar).onValueChanged(512L, PropertyBarImpl.JiJJllllll11JJlllllll1l(this.propertyBar));
        }
    }
}
