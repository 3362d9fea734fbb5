package app.stamp.ui;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * Layout listener that moves the property bar to the anchor view's global
 * visible rect.
 */
public class PropertyBarLayoutListener implements View.OnLayoutChangeListener {
  /** Handler owning this layout listener. */
  public final StampToolHandler mHandler;

  /** Anchor view whose global rect is passed to update(). */
  public final View mView;

  public PropertyBarLayoutListener(StampToolHandler mHandler, View view) {
    this.mHandler = mHandler;
    this.mView = view;
  }

  @Override
  public void onLayoutChange(View view, int left, int top, int right, int bottom,
                             int oldLeft, int oldTop, int oldRight, int oldBottom) {
    // If either reference is null, the layout change is ignored.
    if (mHandler.mPropertyBar != null && mView != null) {
      Rect global = new Rect();
      // The rect is in screen coordinates. It is copied into a RectF because update takes floats.
      mView.getGlobalVisibleRect(global);
      RectF map = new RectF(global);
      mHandler.mPropertyBar.update(map);
    }
  }
}
