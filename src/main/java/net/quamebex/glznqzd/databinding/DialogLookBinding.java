/*
 * Binds the dialog_look layout to a holder that keeps its root LinearLayout plus four children: a
 * ContentLayout, an image view, an inner LinearLayout and a MyRecycleView. Either inflate overload
 * builds the view tree and defers to bind, which checks the four ids in order and only then calls
 * the private constructor. Callers get either a fully populated holder or a NullPointerException
 * naming the first id that was not found.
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

import net.melvono.base.mylayout.ContentLayout;
import net.melvono.base.myview.recycleview.MyRecycleView;
import net.quamebex.glznqzd.R;

public final class DialogLookBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ContentLayout contentLayout;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final LinearLayout llOutside;

  @NonNull
  public final MyRecycleView recyclerView;

  private DialogLookBinding(@NonNull LinearLayout rootView,
      @NonNull ContentLayout contentLayout, @NonNull ImageView ivPhoto,
      @NonNull LinearLayout llOutside, @NonNull MyRecycleView recyclerView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.ivPhoto = ivPhoto;
    this.llOutside = llOutside;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLookBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form passes no parent, so the root is inflated without parent-derived
    // layout parameters and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_look, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLookBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.contentLayout;
      // findViewById searches rootView itself and all its descendants, so a view with this id
      // anywhere under the root satisfies the lookup, not only a direct child.
      ContentLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.iv_photo;
      ImageView ivPhoto = rootView.findViewById(id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.ll_outside;
      LinearLayout llOutside = rootView.findViewById(id);
      if (llOutside == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      MyRecycleView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new DialogLookBinding((LinearLayout) rootView, contentLayout, ivPhoto, llOutside,
          recyclerView);
    }
    // getResourceName turns the failed numeric id into its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
