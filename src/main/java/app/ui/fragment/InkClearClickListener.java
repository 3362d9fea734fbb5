/*
 * On click, looks up the module registered under "Ink Module" and clears its line list; an
 * OFDException from clearing is only printed.
 */
package app.ui.fragment;

import android.view.View;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.uiextensions.UIFragment;
import com.mivabex.uiextensions.annots.ink.InkModule;

public class InkClearClickListener implements android.view.View.OnClickListener {
    public final UIFragment fragment;

    public InkClearClickListener(UIFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The cast assumes the module registered under this name is an InkModule.
        InkModule inkModule = (InkModule) fragment.uiExtensionsManager.getModuleByName("Ink Module");
        try {
            inkModule.clearLineList();
        } catch (OFDException e) {
            e.printStackTrace();
        }
    }
}
