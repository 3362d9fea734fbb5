package app.stamp.ui;

import android.graphics.Rect;
import android.graphics.RectF;

import app.ofd.freetext.util.AnnotEvent;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.annots.Stamp;
import com.mivabex.uiextensions.annots.stamp.StampModule;

/**
 * Listener that refreshes the stamp's page area once the stamp was added and
 * reports the result to the callback and the downstream listener.
 */
public class StampPlacementCallback implements AnnotEvent.AnnotEventListener {
  /** Outer tool handler. */
  public final StampToolHandler mHandler;

  /** The added stamp. */
  public final Stamp mInk;

  /** Success/failure callback. Nullable. */
  public final StampModule.Callback mCallback;

  /** Downstream event listener. Nullable. */
  public final AnnotEvent.AnnotEventListener mListener;

  public StampPlacementCallback(StampToolHandler handler, Stamp ink,
                                 StampModule.Callback callback,
                                 AnnotEvent.AnnotEventListener listener) {
    this.mHandler = handler;
    this.mInk = ink;
    this.mCallback = callback;
    this.mListener = listener;
  }

  /**
   * Refreshes the stamp's view rect (inflated by 10px) if its page is visible.
   */
  @Override
  public void onAnnotEvent(AnnotEvent event, boolean success) {
    // If the current page is not visible, nothing runs. Neither mCallback nor mListener hears
    // about it, and the incoming success flag is never read.
    if (mHandler.mOfdViewCtrl.isPageVisible(StampToolHandler.getCurrentPage(mHandler))) {
      try {
        RectF viewRect = mInk.getRect();
        mHandler.mOfdViewCtrl.convertPdfRectToPageViewRect(viewRect, viewRect,
            StampToolHandler.getCurrentPage(mHandler));
        Rect dirty = new Rect();
        // roundOut takes the enclosing integer rect, and the negative inset grows each side by 10.
        // For example, (10.2,5.7,30.1,40.0) becomes (10,5,31,40), then (0,-5,41,50).
        viewRect.roundOut(dirty);
        dirty.inset(-10, -10);
        mHandler.mOfdViewCtrl.refresh(StampToolHandler.getCurrentPage(mHandler), dirty);
        if (mCallback != null) {
          mCallback.onSucc();
        }
        if (mListener != null) {
          // The downstream listener gets a new event carrying the stamp and always true, even when
          // the incoming success was false.
          AnnotEvent evtObj = new AnnotEvent();
          evtObj.annot = mInk;
          mListener.onAnnotEvent(evtObj, true);
        }
      } catch (OFDException e) {
        // On failure only mCallback is told, and mListener hears nothing.
        if (mCallback != null) {
          mCallback.onFail();
        }
        e.printStackTrace();
      }
    }
  }
}
