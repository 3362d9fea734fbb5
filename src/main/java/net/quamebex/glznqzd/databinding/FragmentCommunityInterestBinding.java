/*
 * Binds the fragment_community_interest layout: a LinearLayout root with an image, two
 * RecyclerViews and a text view, all required. bind looks them up in declaration order and stops
 * at the first that is missing, so the exception names a single ID even when several are absent.
 * Every field of a returned binding is therefore non-null.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import net.quamebex.glznqzd.R;

public final class FragmentCommunityInterestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivNoData;

  @NonNull
  public final RecyclerView rvAllInterest;

  @NonNull
  public final RecyclerView rvMyInterest;

  @NonNull
  public final TextView tvInterestMore;

  private FragmentCommunityInterestBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivNoData, @NonNull RecyclerView rvAllInterest,
      @NonNull RecyclerView rvMyInterest, @NonNull TextView tvInterestMore) {
    this.rootView = rootView;
    this.ivNoData = ivNoData;
    this.rvAllInterest = rvAllInterest;
    this.rvMyInterest = rvMyInterest;
    this.tvInterestMore = tvInterestMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommunityInterestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true; otherwise it only supplies layout
   * parameters for the root, or none when null.
   */
  @NonNull
  public static FragmentCommunityInterestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_community_interest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommunityInterestBinding bind(@NonNull View rootView) {
    // Set before each lookup so the value left after a break is the ID that failed.
    int id;
    missingId: {
      // Example: if iv_no_data is present but rv_all_interest is not, the second check breaks with
      // id equal to R.id.rv_all_interest, and the last two lookups never run.
      id = R.id.iv_no_data;
      ImageView ivNoData = rootView.findViewById(id);
      if (ivNoData == null) {
        break missingId;
      }

      id = R.id.rv_all_interest;
      RecyclerView rvAllInterest = rootView.findViewById(id);
      if (rvAllInterest == null) {
        break missingId;
      }

      id = R.id.rv_my_interest;
      RecyclerView rvMyInterest = rootView.findViewById(id);
      if (rvMyInterest == null) {
        break missingId;
      }

      id = R.id.tv_interest_more;
      TextView tvInterestMore = rootView.findViewById(id);
      if (tvInterestMore == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new FragmentCommunityInterestBinding((LinearLayout) rootView, ivNoData, rvAllInterest,
          rvMyInterest, tvInterestMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
