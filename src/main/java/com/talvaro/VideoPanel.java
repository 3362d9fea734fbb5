/*
 * Shows an ArVideoView filling a RelativeLayout and registers it with VideoHolder. The views are
 * built lazily in onBackPressed, which onCreate calls, and torn down by destroy, which onAttach
 * calls; both start with DebugUtils.checkMainThread.
 */
package com.talvaro;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class VideoPanel implements ViewPresenter {

  private RelativeLayout container;
  private ArVideoView videoView;

  @Override
  public View getView() {
    return this.container;
  }

  @Override
  public void onAttach(PageContext context) {
    // Attaching tears down any views built earlier.
    destroy();
  }

  @Override
  public void onCreate(PageContext context, Bundle bundle) {
    this.onBackPressed(context);
  }

  @Override
  public void onDetach(PageContext context) {

  }

  @Override
  public boolean onBackPressed(final PageContext context) {
    DebugUtils.checkMainThread();
    // Builds the container and video view only when absent, so repeated calls reuse them; the
    // method always returns false.
    if (this.container == null) {
      this.container = new RelativeLayout(context);
    }

    if (this.videoView == null) {
      this.videoView = new ArVideoView(context);
      RelativeLayout.LayoutParams params =
          new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.MATCH_PARENT);
      params.addRule(11);
      params.addRule(9);
      this.videoView.setLayoutParams(params);
      this.container.addView(this.videoView);
      VideoHolder.set(this.videoView);
    }
    return false;
  }

  @Override
  public boolean destroy() {
    DebugUtils.checkMainThread();
    if (this.videoView != null) {
      this.videoView.release();
      this.videoView.stopPlayback();
      ViewUtils.removeFromParent(this.videoView);
      // Clears VideoHolder only if it still holds this panel's view, leaving a view registered
      // elsewhere in place.
      if (this.videoView.equals(VideoHolder.get())) {
        VideoHolder.set(null);
      }

      this.videoView = null;
    }

    // destroy returns true whether or not there was anything to release.
    if (this.container != null) {
      ViewUtils.removeFromParent(this.container);
      this.container = null;
    }
    return true;
  }

  @Override
  public void onResume(PageContext context) {
  }

  @Override
  public void onPause(PageContext context) {
  }

  @Override
  public void onStop(PageContext context) {
  }
}
