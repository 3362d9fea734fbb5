/*
 * Binds the activity_vp_all_response layout to typed fields. It has the same children as the
 * activity_view_page binding plus an ImageView with id iv_back. inflate builds the hierarchy and
 * passes it to bind, which finds each required child by id and gives them to the private
 * constructor, so each returned binding holds only non-null views. A missing child ends with a
 * NullPointerException naming its resource, and the root must be a LinearLayout returned by
 * getRoot.
 */
package net.quamebex.ar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.quamebex.ar.R;
import net.quamebex.ar.activity.arhome.ViewPagerAllResponse;

public final class ActivityVpAllResponseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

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

  private ActivityVpAllResponseBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull LinearLayout llArBtn, @NonNull LinearLayout llArContent,
      @NonNull LinearLayout llArTitle, @NonNull RelativeLayout root,
      @NonNull TextView tvArTitle, @NonNull TextView tvContent1, @NonNull TextView tvContent2,
      @NonNull ViewPagerAllResponse vp) {
    this.rootView = rootView;
    this.ivBack = ivBack;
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
  public static ActivityVpAllResponseBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is detached from any view tree until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVpAllResponseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching, so parent is used only for layout params
    // and bind receives the layout root, not the parent.
    View root = inflater.inflate(R.layout.activity_vp_all_response, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVpAllResponseBinding bind(@NonNull View rootView) {
    // Each lookup records its id; on the first missing view, break out and report that id.
    int id;
    // iv_back is checked first, then the same sequence as the other activity binding, ending with
    // vp; if several views are absent, the first one in this order is the one named.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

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

      // The LinearLayout cast is reached only after all ten lookups succeed, and it throws
      // ClassCastException if the root has another type.
      return new ActivityVpAllResponseBinding((LinearLayout) rootView, ivBack, llArBtn,
          llArContent, llArTitle, root, tvArTitle, tvContent1, tvContent2, vp);
    }
    // The numeric id is turned into its resource name so the message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
