/*
 * When Enter is pressed in the go-to-page input, hides the soft keyboard bound to that field's
 * window and then asks GotoPageModule to jump to the entered page. Other keys are not consumed.
 */
package app.viewer.controls;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class HideKeyboardOnEnterListener implements View.OnKeyListener {
  public final GotoPageModule searchPanel;

  public HideKeyboardOnEnterListener(GotoPageModule gotoPageModule) {
    this.searchPanel = gotoPageModule;
  }

  @Override
  public boolean onKey(View view, int keyCode, KeyEvent event) {
    // Only key-down is acted on, so the matching key-up does not trigger a second jump.
    if ((KeyEvent.KEYCODE_ENTER == keyCode) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
      InputMethodManager imm = (InputMethodManager) GotoPageModule.getPageInput(this.searchPanel).getContext().getApplicationContext()
              .getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(GotoPageModule.getPageInput(this.searchPanel).getWindowToken(), 0);
      GotoPageModule.gotoInputPage(this.searchPanel);
      return true;
    }
    return false;
  }
}
