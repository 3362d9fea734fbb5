/*
 * Binds the activity_view_page layout to typed fields. inflate builds the view hierarchy and
 * passes it to bind, which looks up each required child by id and hands them to the private
 * constructor, so every returned binding holds only non-null views. A missing child aborts with a
 * NullPointerException naming its resource, and the layout root must be a LinearLayout, exposed
 * through getRoot.
 */
package net.quamebex.ar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.quamebex.ar.R;
import net.quamebex.ar.activity.arhome.ViewPagerAllResponse;

public final class ActivityViewPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llArBtn;

  @NonNull
  public final LinearLayout llArContent;

  @NonNull
  public final LinearLayout llArTitle;

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView tvArTitle;

  @NonNull
  public final TextView tvContent1;

  @NonNull
  public final TextView tvContent2;

  @NonNull
  public final ViewPagerAllResponse vp;

  private ActivityViewPageBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llArBtn,
      @NonNull LinearLayout llArContent, @NonNull LinearLayout llArTitle,
      @NonNull RelativeLayout root, @NonNull TextView tvArTitle, @NonNull TextView tvContent1,
      @NonNull TextView tvContent2, @NonNull ViewPagerAllResponse vp) {
    this.rootView = rootView;
    this.llArBtn = llArBtn;
    this.llArContent = llArContent;
    this.llArTitle = llArTitle;
    this.root = root;
    this.tvArTitle = tvArTitle;
    this.tvContent1 = tvContent1;
    this.tvContent2 = tvContent2;
    this.vp = vp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViewPageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the returned hierarchy is in no view tree until the caller
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when asked to attach, so parent only supplies layout params,
    // and bind gets the layout root rather than the parent that inflating with attach true would
    // return.
    View root = inflater.inflate(R.layout.activity_view_page, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViewPageBinding bind(@NonNull View rootView) {
    // Each lookup records its id; on the first missing view, break out and report that id.
    int id;
    // Lookups run in field order from ll_ar_btn to vp, so when several views are missing, only the
    // first in that order is reported.
    missingId: {
      id = R.id.ll_ar_btn;
      LinearLayout llArBtn = rootView.findViewById(id);
      if (llArBtn == null) {
        break missingId;
      }

      id = R.id.ll_ar_content;
      LinearLayout llArContent = rootView.findViewById(id);
      if (llArContent == null) {
        break missingId;
      }

      id = R.id.ll_ar_title;
      LinearLayout llArTitle = rootView.findViewById(id);
      if (llArTitle == null) {
        break missingId;
      }

      id = R.id.root;
      RelativeLayout root = rootView.findViewById(id);
      if (root == null) {
        break missingId;
      }

      id = R.id.tv_ar_title;
      TextView tvArTitle = rootView.findViewById(id);
      if (tvArTitle == null) {
        break missingId;
      }

      id = R.id.tv_content1;
      TextView tvContent1 = rootView.findViewById(id);
      if (tvContent1 == null) {
        break missingId;
      }

      id = R.id.tv_content2;
      TextView tvContent2 = rootView.findViewById(id);
      if (tvContent2 == null) {
        break missingId;
      }

      id = R.id.vp;
      ViewPagerAllResponse vp = rootView.findViewById(id);
      if (vp == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the bound view is not a LinearLayout, which can
      // happen only after every lookup has succeeded.
      return new ActivityViewPageBinding((LinearLayout) rootView, llArBtn, llArContent, llArTitle,
          root, tvArTitle, tvContent1, tvContent2, vp);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
