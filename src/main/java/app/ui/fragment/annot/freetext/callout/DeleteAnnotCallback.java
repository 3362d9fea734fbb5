/*
 * Handles a long press for a callout module by first running a check on the shared DocumentManager
 * instance with a value taken from the module. Only if that check passes may it change the UI
 * extensions manager's current tool handler.
 */
package app.ui.fragment.annot.freetext.callout;

import android.view.View;

import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.UIExtensionsManager;
import com.mivabex.uiextensions.annots.freetext.callout.CallOutModule;

public class DeleteAnnotCallback implements View.OnLongClickListener {
    /**
     * Final, set once in the constructor, and passed to each static CallOutModule accessor below.
     */
    public final CallOutModule module;

    public DeleteAnnotCallback(CallOutModule module) {
        this.module = module;
    }

    @Override
    public boolean onLongClick(View v) {
        // A false result ends the handler early, yet the press is still reported as handled.
        if (!DocumentManager.getInstance()
                .i1llllllllllllliJllllllJ(CallOutModule.Jll1llllll1lJlllllli1(this.module))) {
            return true;
        }
        // Switch to the module's tool handler if it is not already the current one
        if (((UIExtensionsManager) CallOutModule.illllllllllllliJilJJl(this.module)
                .getUIExtensionsManager()).getCurrentToolHandler() != CallOutModule.JJJlllllllllllllJi1JilJ(this.module)) {
            ((UIExtensionsManager) CallOutModule.iillllllliJlllllli(this.module)
                    .getUIExtensionsManager())
                    .setCurrentToolHandler(CallOutModule.Jlllllllllllll11iiiJlllllllllllll(this.module));
            // Runs only right after the current tool handler was replaced.
            CallOutModule.JJ1Jllllllli1illllll(this.module).i1llllllllllllliJllllllJ(true);
        }
        // Both paths return true, so Android treats the long click as consumed.
        return true;
    }
}
