/*
 * Saves the view control's offset and zeroes the bottom offset when the keyboard closes, then puts
 * the saved value back as the bottom offset when the keyboard opens again.
 */
package app.typewriter;

import annot.freetext.callout.KeyboardHeightProvider;

public class InkModulePageListener implements KeyboardHeightProvider.KeyboardListener {
  public final TypewriterToolHandler toolHandler;

  public InkModulePageListener(TypewriterToolHandler toolHandler) {
    this.toolHandler = toolHandler;
  }

  @Override
  public void onKeyboardOpened(int keyboardHeightInPx) {
   int pendingPage =toolHandler.mPendingShowPage;
    // restore the bottom offset saved when the keyboard was closed
    if (pendingPage > 0 ) {
      toolHandler.mOfdViewCtrl.setBottomOffset(pendingPage);
      toolHandler.mPendingShowPage = -1;
    }
  }

  @Override
  public void onKeyboardClosed() {
    toolHandler.mPendingShowPage = toolHandler.mOfdViewCtrl.getOffset();
    toolHandler.mOfdViewCtrl.setBottomOffset(0);
  }
}
