/*
 * Binds layout_certify_community_child_item, a LinearLayout root holding one required title text
 * view. inflate builds the view tree and passes its root to bind. bind finds
 * tv_cert_community_child_title by id and wraps it with the root, or throws naming that id when it
 * is absent.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.quamebex.glznqzd.R;

public final class LayoutCertifyCommunityChildItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCertCommunityChildTitle;

  /**
   * Private, so bind is the only way to get an instance, and every stored view has already passed
   * its null check.
   */
  private LayoutCertifyCommunityChildItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvCertCommunityChildTitle) {
    this.rootView = rootView;
    this.tvCertCommunityChildTitle = tvCertCommunityChildTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCertifyCommunityChildItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCertifyCommunityChildItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflation keeps the returned view as the layout root. The manual
    // addView below needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_certify_community_child_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCertifyCommunityChildItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_cert_community_child_title;
      TextView tvCertCommunityChildTitle = rootView.findViewById(id);
      if (tvCertCommunityChildTitle == null) {
        break missingId;
      }

      return new LayoutCertifyCommunityChildItemBinding((LinearLayout) rootView,
          tvCertCommunityChildTitle);
    }
    // Reached only through the break, with id still set to tv_cert_community_child_title, the
    // single lookup. getResourceName turns it into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
