/*
 * Just before the view recovers a document, closes the sign handler's annotation menu and property
 * bar if either is showing. Nothing is done once recovery ends.
 */
package app.annotation;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.inksign.InkSignModule;

/**
 * 墨水签名恢复事件监听器，在文档恢复前隐藏签名菜单和属性栏。
 *
 * @see OFDViewCtrl.IRecoveryEventListener
 */
public class InkSignRecoveryListener implements OFDViewCtrl.IRecoveryEventListener {

    public final InkSignModule inkSignModule;

    public InkSignRecoveryListener(InkSignModule module) {
        this.inkSignModule = module;
    }

    @Override
    public void onWillRecover() {
        // Each popup is checked for null and visibility on its own, so a missing menu does not
        // stop the property bar from being dismissed.
        if (inkSignModule.mSignHandler.getAnnotMenu() != null && inkSignModule.mSignHandler.getAnnotMenu().isShowing()) {
            inkSignModule.mSignHandler.getAnnotMenu().dismiss();
        }
        if (inkSignModule.mSignHandler.getPropertyBar() != null && inkSignModule.mSignHandler.getPropertyBar().isShowing()) {
            inkSignModule.mSignHandler.getPropertyBar().dismiss();
        }
    }

    @Override
    public void onRecovered() {

    }
}
