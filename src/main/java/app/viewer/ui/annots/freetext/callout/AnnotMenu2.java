/*
 * Toggles the callout tool from a button click. It first asks DocumentManager about a value taken
 * from the module and stops if the answer is false. It then compares the extensions manager's
 * current tool handler with one from the module. Depending on the result, it either installs a
 * handler or clears it, and passes true or false to another module object.
 */
package app.viewer.ui.annots.freetext.callout;

import android.view.View;

import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.UIExtensionsManager;
import com.mivabex.uiextensions.annots.freetext.callout.CallOutModule;

public class AnnotMenu2 implements View.OnClickListener {
  public AnnotMenu2(CallOutModule module2) {
    this.module = module2;
  }

  // Switches the callout tool on, or off again if it is already the current tool.
  @Override
  public void onClick(View v) {
    if (!DocumentManager.getInstance().i1llllllllllllliJllllllJ(CallOutModule.i1llllllllllllliJllllllJ(this.module))) {
      return;
    }
    // This is a reference comparison, so any other active tool, or none at all, counts as not
    // current, and the click installs the module's handler.
    if (((UIExtensionsManager) CallOutModule.i1illllll1Jlllllllll1lllllll(this.module).getUIExtensionsManager()).getCurrentToolHandler() != CallOutModule.Jllllllill1111llllllJJi(this.module)) {
      ((UIExtensionsManager) CallOutModule.illllllJJJJilJ1ilJ(this.module).getUIExtensionsManager()).setCurrentToolHandler(CallOutModule.illlllllll1lJJllllll(this.module));
      CallOutModule.illllllJJllllll1Jillllll1i(this.module).i1llllllllllllliJllllllJ(true);
      return;
    }
    ((UIExtensionsManager) CallOutModule.JJillllllllllllllllllJ1JJi11(this.module).getUIExtensionsManager()).setCurrentToolHandler(null);
    CallOutModule.iJllllllllllllJJllllllii(this.module).i1llllllllllllliJllllllJ(false);
  }

  public final CallOutModule module;
}
