/*
 * Binds the default footer layout, a LinearLayout root holding a ProgressBar and a title TextView.
 * inflate creates the tree, and bind finds both children by id, returning a holder only when both
 * are present. The holder only exposes the views; showing, hiding or changing their text is left
 * to callers.
 */
package net.melvono.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.melvono.base.R;

public final class LayoutDefaultFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar defaultFooterProgressbar;

  @NonNull
  public final TextView defaultFooterTitle;

  private LayoutDefaultFooterBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar defaultFooterProgressbar, @NonNull TextView defaultFooterTitle) {
    this.rootView = rootView;
    this.defaultFooterProgressbar = defaultFooterProgressbar;
    this.defaultFooterTitle = defaultFooterTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDefaultFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDefaultFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is built unattached and added to parent only when attachToParent is true; a true
    // flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_default_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDefaultFooterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The progress bar is checked before the title, so if both are absent the message names
      // default_footer_progressbar.
      id = R.id_2.default_footer_progressbar;
      ProgressBar defaultFooterProgressbar = rootView.findViewById(id);
      if (defaultFooterProgressbar == null) {
        break missingId;
      }

      id = R.id_2.default_footer_title;
      TextView defaultFooterTitle = rootView.findViewById(id);
      if (defaultFooterTitle == null) {
        break missingId;
      }

      // The cast assumes the footer's root is a LinearLayout.
      return new LayoutDefaultFooterBinding((LinearLayout) rootView, defaultFooterProgressbar,
          defaultFooterTitle);
    }
    // Looks up the name of the last id tried, which is the absent one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
