/*
 * Just before the view control recovers, this closes the popup returned by the module's accessor
 * if it is showing. It then calls i1llllllllllllliJllllllJ on the second accessor's object, if
 * that object exists.
 */
package app.annot.popup;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.textselect.TextSelectModule;

/**
 * 监听恢复事件
 */
public class RecoveryListener implements OFDViewCtrl.IRecoveryEventListener {
    public final TextSelectModule module;

    public RecoveryListener(TextSelectModule module) {
        this.module = module;
    }

    @Override
    public void onWillRecover() {
        // 恢复前关闭弹出窗口并清除选择
        if (TextSelectModule.i1llllllllllllliJllllllJ(module).iillllllliJlllllli() != null
                && TextSelectModule.i1llllllllllllliJllllllJ(module).iillllllliJlllllli().isShowing()) {
            TextSelectModule.i1llllllllllllliJllllllJ(module).iillllllliJlllllli().dismiss();
        }
        // The two checks are independent, so the second call runs even when no popup exists or the
        // popup is hidden.
        if (TextSelectModule.i1llllllllllllliJllllllJ(module).Jllllllill1111llllllJJi() != null) {
            TextSelectModule.i1llllllllllllliJllllllJ(module).Jllllllill1111llllllJJi().i1llllllllllllliJllllllJ();
        }
    }

    /**
     * Nothing is done after recovery; all the work happens in onWillRecover.
     */
    @Override
    public void onRecovered() {

    }
}
