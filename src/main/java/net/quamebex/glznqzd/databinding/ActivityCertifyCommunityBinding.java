/*
 * Gives typed access to the two child views of the layout R.layout.activity_certify_community, a
 * RecyclerView and a TextView under a LinearLayout root. inflate builds the layout and passes its
 * root to bind, which finds both children by ID or throws naming the first one missing.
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

public final class ActivityCertifyCommunityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvCertCommunityList;

  @NonNull
  public final TextView tvToCertify;

  /**
   * Private; reached only from bind once both lookups have returned non-null views.
   */
  private ActivityCertifyCommunityBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvCertCommunityList, @NonNull TextView tvToCertify) {
    this.rootView = rootView;
    this.rvCertCommunityList = rvCertCommunityList;
    this.tvToCertify = tvToCertify;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCertifyCommunityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCertifyCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only for layout parameters; attaching happens below so bind receives the
    // layout root, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_certify_community, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCertifyCommunityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_cert_community_list;
      RecyclerView rvCertCommunityList = rootView.findViewById(id);
      if (rvCertCommunityList == null) {
        break missingId;
      }

      id = R.id.tv_to_certify;
      TextView tvToCertify = rootView.findViewById(id);
      if (tvToCertify == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after both children are found.
      return new ActivityCertifyCommunityBinding((LinearLayout) rootView, rvCertCommunityList,
          tvToCertify);
    }
    // Example: if rv_cert_community_list is found but tv_to_certify is not, id holds
    // R.id.tv_to_certify and the message ends with its "package:id/tv_to_certify" name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
