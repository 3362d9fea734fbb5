/*
 * Binds the base content layout, a RelativeLayout root with an image, a refresh TextView and a
 * title TextView. bind looks up the image, refresh and title views by id, but rlContent is not
 * looked up; it is taken from the root itself, so it always refers to the same object as
 * getRoot(). A missing child makes bind throw instead of returning a holder.
 */
package net.melvono.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.melvono.base.R;

public final class LayoutBaseContentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivContent;

  /**
   * Holds the same RelativeLayout as rootView, so changes made through either field affect one
   * view.
   */
  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final TextView tvRefresh;

  @NonNull
  public final TextView tvTitle;

  private LayoutBaseContentBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivContent,
      @NonNull RelativeLayout rlContent, @NonNull TextView tvRefresh, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivContent = ivContent;
    this.rlContent = rlContent;
    this.tvRefresh = tvRefresh;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBaseContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBaseContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added to parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_base_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBaseContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The image is checked first; when it is absent, the error names iv_content and no other
      // lookup runs.
      id = R.id_2.iv_content;
      ImageView ivContent = rootView.findViewById(id);
      if (ivContent == null) {
        break missingId;
      }

      // The root view itself is the rl_content layout
      RelativeLayout rlContent = (RelativeLayout) rootView;

      // Only three ids are checked, since rlContent cannot be missing once the root cast has
      // succeeded.
      id = R.id_2.tv_refresh;
      TextView tvRefresh = rootView.findViewById(id);
      if (tvRefresh == null) {
        break missingId;
      }

      id = R.id_2.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as rlContent.
      return new LayoutBaseContentBinding((RelativeLayout) rootView, ivContent, rlContent,
          tvRefresh, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
