package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.quamebex.glznqzd.R;

/**
 * A view binding class for the layout file {@code activity_webview2.xml}. This class
 * provides direct access to the views that have IDs and it caches their references for fast
 * future access. It also contains methods to inflate the layout.
 */
public final class ActivityWebview2Binding implements ViewBinding {
  /**
   * The root view of the inflated layout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * A reference to the view with id {@code R.id.frameLayout}.
   */
  @NonNull
  public final FrameLayout frameLayout;

  /**
   * A reference to the view with id {@code R.id.progress}.
   */
  @NonNull
  public final ProgressBar progress;

  /**
   * A reference to the view with id {@code R.id.title_bar}.
   */
  @NonNull
  public final FrameLayout titleBar;

  /**
   * A reference to the view with id {@code R.id.webView}.
   */
  @NonNull
  public final WebView webView;

  /**
   * frameLayout and titleBar are both FrameLayout and differ only by ID, so swapping those IDs in
   * the layout would not fail here.
   */
  private ActivityWebview2Binding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout frameLayout, @NonNull ProgressBar progress,
      @NonNull FrameLayout titleBar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.progress = progress;
    this.titleBar = titleBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebview2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebview2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for layout params, with attaching done separately so bind always
    // receives the layout root.
    View root = inflater.inflate(R.layout.activity_webview2, parent, false);
    // With attachToParent true, a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebview2Binding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup so the exception can name the first view not found.
    int id;
    // Lookups stop at the first missing view. Only that one ID is reported, even when several are
    // missing.
    missingId: {
      id = R.id.frameLayout;
      FrameLayout frameLayout = rootView.findViewById(id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.title_bar;
      FrameLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new ActivityWebview2Binding((FrameLayout) rootView, frameLayout, progress, titleBar,
          webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
