/*
 * Ink signing operator that sets the enabled state of two fragment controls from the module's
 * canUndo() and canRedo() after each edit event.
 */
package app.reader.ofd;

import com.mivabex.uiextensions.fragment.MainPageFragment;
import com.mivabex.uiextensions.inksign.InkSignModule;

public class SignInkCallbackHandler implements InkSignModule.InkSignModuleOperator {
    public final MainPageFragment fragment;
    public final InkSignModule module;

    public SignInkCallbackHandler(MainPageFragment fragment, InkSignModule module) {
        this.fragment = fragment;
        this.module = module;
    }

    @Override
    public void onAddLine() {
        // Adding a line updates only the undo control. The redo control is updated only when
        // onRedoClear fires.
        MainPageFragment.Jllllllill1111llllllJJi(fragment).setEnabled(module.canUndo());
    }

    @Override
    public void onRedoClear() {
        MainPageFragment.illlllllll1lJJllllll(fragment).setEnabled(module.canRedo());
    }

    @Override
    public void onUndoClear() {
        // Updates the same control as onAddLine, reading canUndo() again.
        MainPageFragment.Jllllllill1111llllllJJi(fragment).setEnabled(module.canUndo());
    }
}
