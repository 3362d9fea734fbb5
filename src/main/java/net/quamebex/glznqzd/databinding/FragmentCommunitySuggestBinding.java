/*
 * Gives typed access to the fragment_community_suggest layout: a LinearLayout root and one
 * RecyclerView that bind requires. Instances come only from bind, directly or through inflate, so
 * the field is never null once a binding exists.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import net.quamebex.glznqzd.R;

public final class FragmentCommunitySuggestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvHappyAdvice;

  private FragmentCommunitySuggestBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvHappyAdvice) {
    this.rootView = rootView;
    this.rvHappyAdvice = rvHappyAdvice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so root layout attributes that depend on a container are not
   * applied, and the result is not attached anywhere.
   */
  @NonNull
  public static FragmentCommunitySuggestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommunitySuggestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_community_suggest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails with ClassCastException if rootView is not a LinearLayout and with NullPointerException
   * if rv_happy_advice is not found beneath it.
   */
  @NonNull
  public static FragmentCommunitySuggestBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_happy_advice;
      RecyclerView rvHappyAdvice = rootView.findViewById(id);
      if (rvHappyAdvice == null) {
        break missingId;
      }

      return new FragmentCommunitySuggestBinding((LinearLayout) rootView, rvHappyAdvice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
