/*
 * Holds typed references to the views of the layout_default_header layout: a LinearLayout root
 * containing an arrow image, a progress bar, a text container and two text views. Callers either
 * inflate the layout through the inflate overloads, which all end in bind, or call bind directly
 * on a view tree that is already inflated. bind looks up the five children by ID in a fixed order
 * and throws a NullPointerException naming the first one it cannot find, so a binding object
 * exists only when all five were found.
 */
package net.melvono.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.melvono.base.R;

public final class LayoutDefaultHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView defaultHeaderArrow;

  @NonNull
  public final ProgressBar defaultHeaderProgressbar;

  @NonNull
  public final LinearLayout defaultHeaderText;

  @NonNull
  public final TextView defaultHeaderTime;

  @NonNull
  public final TextView defaultHeaderTitle;

  private LayoutDefaultHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView defaultHeaderArrow, @NonNull ProgressBar defaultHeaderProgressbar,
      @NonNull LinearLayout defaultHeaderText, @NonNull TextView defaultHeaderTime,
      @NonNull TextView defaultHeaderTitle) {
    this.rootView = rootView;
    this.defaultHeaderArrow = defaultHeaderArrow;
    this.defaultHeaderProgressbar = defaultHeaderProgressbar;
    this.defaultHeaderText = defaultHeaderText;
    this.defaultHeaderTime = defaultHeaderTime;
    this.defaultHeaderTitle = defaultHeaderTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDefaultHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDefaultHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params that parent understands; attaching
    // is left to the addView call below, so the view is never added twice.
    View root = inflater.inflate(R.layout.layout_default_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDefaultHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out of this block with id still holding the ID just searched, so the
    // code after the block reports exactly that missing view.
    missingId: {
      id = R.id.default_header_arrow;
      ImageView defaultHeaderArrow = rootView.findViewById(id);
      if (defaultHeaderArrow == null) {
        break missingId;
      }

      id = R.id.default_header_progressbar;
      ProgressBar defaultHeaderProgressbar = rootView.findViewById(id);
      if (defaultHeaderProgressbar == null) {
        break missingId;
      }

      id = R.id.default_header_text;
      LinearLayout defaultHeaderText = rootView.findViewById(id);
      if (defaultHeaderText == null) {
        break missingId;
      }

      id = R.id.default_header_time;
      TextView defaultHeaderTime = rootView.findViewById(id);
      if (defaultHeaderTime == null) {
        break missingId;
      }

      id = R.id.default_header_title;
      TextView defaultHeaderTitle = rootView.findViewById(id);
      if (defaultHeaderTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; a root of any other type fails
      // here with a ClassCastException.
      return new LayoutDefaultHeaderBinding((LinearLayout) rootView, defaultHeaderArrow,
          defaultHeaderProgressbar, defaultHeaderText, defaultHeaderTime, defaultHeaderTitle);
    }
    // getResourceName turns the numeric ID into its full name, in the form package:id/name, so the
    // exception message shows which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
