/*
 * Binds the person info layout: a LinearLayout root with a sign row, a MyRecycleView list and five
 * text views. The inflate methods create the view tree and pass its root to bind. bind can also be
 * called directly on a tree that already exists. bind checks each child in turn and builds the
 * instance only when all seven are found, so callers can use every field without null checks.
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

import net.melvono.base.myview.recycleview.MyRecycleView;
import net.quamebex.glznqzd.R;

public final class ActivityPersonInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llPersonSign;

  @NonNull
  public final MyRecycleView recyclerView;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvMobile;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPersonSign;

  @NonNull
  public final TextView tvSex;

  /**
   * Only bind calls this, and only with views it has already found. The argument order must match
   * the order of the lookups in bind.
   */
  private ActivityPersonInfoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llPersonSign, @NonNull MyRecycleView recyclerView,
      @NonNull TextView tvConfirm, @NonNull TextView tvMobile, @NonNull TextView tvName,
      @NonNull TextView tvPersonSign, @NonNull TextView tvSex) {
    this.rootView = rootView;
    this.llPersonSign = llPersonSign;
    this.recyclerView = recyclerView;
    this.tvConfirm = tvConfirm;
    this.tvMobile = tvMobile;
    this.tvName = tvName;
    this.tvPersonSign = tvPersonSign;
    this.tvSex = tvSex;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPersonInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, supplies layout params, but inflate still returns the layout root
    // because false is passed. The view is then added to the parent by hand when attachToParent is
    // set, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_person_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block to the throw below. For example, if tv_sex is
    // missing, the first six lookups succeed and the error names that id.
    missingId: {
      id = R.id.ll_person_sign;
      LinearLayout llPersonSign = rootView.findViewById(id);
      if (llPersonSign == null) {
        break missingId;
      }

      // The same R.id.recyclerView constant is used by ActivityOpenDoorBinding. findViewById only
      // searches under this rootView, so it finds this layout's list.
      id = R.id.recyclerView;
      MyRecycleView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_mobile;
      TextView tvMobile = rootView.findViewById(id);
      if (tvMobile == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_person_sign;
      TextView tvPersonSign = rootView.findViewById(id);
      if (tvPersonSign == null) {
        break missingId;
      }

      id = R.id.tv_sex;
      TextView tvSex = rootView.findViewById(id);
      if (tvSex == null) {
        break missingId;
      }

      // The root must be a LinearLayout or the cast throws ClassCastException.
      return new ActivityPersonInfoBinding((LinearLayout) rootView, llPersonSign, recyclerView,
          tvConfirm, tvMobile, tvName, tvPersonSign, tvSex);
    }
    // getResourceName turns the int id into its readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
