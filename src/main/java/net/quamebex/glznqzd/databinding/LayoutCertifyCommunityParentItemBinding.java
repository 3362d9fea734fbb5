/*
 * Binds layout_certify_community_parent_item, a LinearLayout root holding a required RecyclerView
 * and a required title text view. inflate builds the tree and passes its root to bind. bind looks
 * up the list first and then the title, and throws naming whichever id it failed on first. Only a
 * fully bound instance is ever returned, so callers can use both fields without null checks.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import net.quamebex.glznqzd.R;

public final class LayoutCertifyCommunityParentItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvCertCommunityParent;

  @NonNull
  public final TextView tvCertCommunityTitle;

  private LayoutCertifyCommunityParentItemBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvCertCommunityParent, @NonNull TextView tvCertCommunityTitle) {
    this.rootView = rootView;
    this.rvCertCommunityParent = rvCertCommunityParent;
    this.tvCertCommunityTitle = tvCertCommunityTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCertifyCommunityParentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCertifyCommunityParentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root while parent still provides layout
    // parameters. Attaching is done by hand afterwards and then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_certify_community_parent_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCertifyCommunityParentItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The list is checked before the title, so when both are missing the message names
      // rv_cert_community_parent, and the title is never searched.
      id = R.id.rv_cert_community_parent;
      RecyclerView rvCertCommunityParent = rootView.findViewById(id);
      if (rvCertCommunityParent == null) {
        break missingId;
      }

      id = R.id.tv_cert_community_title;
      TextView tvCertCommunityTitle = rootView.findViewById(id);
      if (tvCertCommunityTitle == null) {
        break missingId;
      }

      // Cast only after both lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new LayoutCertifyCommunityParentItemBinding((LinearLayout) rootView,
          rvCertCommunityParent, tvCertCommunityTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
