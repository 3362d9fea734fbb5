/*
 * Text watcher that enables a dialog button only while the host's input field holds text,
 * switching its color between the enabled selector and the disabled color.
 */
package annot.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import com.mivabex.uiextensions.R;

public class InkAnnotData implements TextWatcher {

    public final DocEventHandler host;
    public final Button button;

    public InkAnnotData(DocEventHandler host, Button button) {
        this.host = host;
        this.button=button;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The button is enabled only while the input is not empty
        if(DocEventHandler.getInput(host).getText().length() == 0){
            button.setEnabled(false);
            button.setTextColor(DocEventHandler.getContext(host).getResources().getColor(R.color.ux_bg_color_dialog_button_disabled));
        }else{
            button.setEnabled(true);
            button.setTextColor(DocEventHandler.getContext(host).getResources().getColor(R.color.dlg_bt_text_selector));
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
