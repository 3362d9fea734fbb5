package app.stamp.ui;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.annots.stamp.StampModule;

/**
 * Callback that dismisses open menu/property-bar windows before a
 * document recovery operation.
 */
public class StampRecoveryListener implements OFDViewCtrl.IRecoveryEventListener {
  /**
   * Outer StampModule — holds the mAnnotHandlerSTP and mToolHandlerSTP instances whose
   * menu/property bar need dismissing.
   */
  public final StampModule mModule;

  public StampRecoveryListener(StampModule module) {
    this.mModule = module;
  }

  /**
   * Each window is dismissed only if it exists and is showing, so this is harmless when nothing is
   * open.
   */
  @Override
  public void onWillRecover() {
    // Dismiss annotation menu if visible
    if (mModule.mAnnotHandlerSTP.getAnnotMenu() != null
            && mModule.mAnnotHandlerSTP.getAnnotMenu().isShowing()) {
      mModule.mAnnotHandlerSTP.getAnnotMenu().dismiss();
    }
    // Dismiss property bar if visible
    if (mModule.mToolHandlerSTP.getPropertyBar() != null
            && mModule.mToolHandlerSTP.getPropertyBar().isShowing()) {
      mModule.mToolHandlerSTP.getPropertyBar().dismiss();
    }
  }

  /**
   * Windows closed in onWillRecover are not reopened after recovery.
   */
  @Override
  public void onRecovered() {
    // No-op
  }
}
