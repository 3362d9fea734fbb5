/*
 * Binds the activity_hai_human_history layout: inflate builds it from its LinearLayout root, and
 * bind finds the back icon ivBack and the DRecycleView rvHistory by id. The first lookup that
 * returns null stops bind with a NullPointerException naming that id, so a binding is only
 * returned with both views present.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.melvono.base.myview.recycleview.DRecycleView;
import net.quamebex.glznqzd.R;

public final class ActivityHaiHumanHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final DRecycleView rvHistory;

  private ActivityHaiHumanHistoryBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull DRecycleView rvHistory) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.rvHistory = rvHistory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHaiHumanHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHaiHumanHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; with attachToParent true the parent must not be null, since addView is
    // called on it.
    View root = inflater.inflate(R.layout.activity_hai_human_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHaiHumanHistoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If iv_back is absent, rv_history is not searched and the message names iv_back; if only
    // rv_history is absent, id has moved on to it.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rv_history;
      DRecycleView rvHistory = rootView.findViewById(id);
      if (rvHistory == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout.
      return new ActivityHaiHumanHistoryBinding((LinearLayout) rootView, ivBack, rvHistory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
