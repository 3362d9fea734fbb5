/*
 * Click handler that closes the host's dialog and hides the soft keyboard for its input field,
 * adding nothing.
 */
package annot.ui.dialog;

import android.view.View;

import com.mivabex.uiextensions.utils.AppUtil;

public class InkModulePageListener implements View.OnClickListener {

    public final DocEventHandler host;

    public InkModulePageListener(DocEventHandler host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        DocEventHandler.getDialog(host).dismiss();
        AppUtil.dismissInputSoft(DocEventHandler.getInput(host));
    }
}
