/*
 * Binds the celebrity item layout: a ConstraintLayout root with a card, an image and a caption
 * text. inflate builds the tree and bind resolves the three children, throwing with the first
 * missing id so that no binding holds a null view.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import net.quamebex.glznqzd.R;

public final class LayoutItemCelebrityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView icCelebrity;

  @NonNull
  public final ImageView ivCelebrity;

  @NonNull
  public final TextView tvCelebrity;

  private LayoutItemCelebrityBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView icCelebrity, @NonNull ImageView ivCelebrity, @NonNull TextView tvCelebrity) {
    this.rootView = rootView;
    this.icCelebrity = icCelebrity;
    this.ivCelebrity = ivCelebrity;
    this.tvCelebrity = tvCelebrity;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemCelebrityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemCelebrityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false keeps the parent's LayoutParams for the root
    // without adding it; addView follows only if requested.
    View root = inflater.inflate(R.layout.layout_item_celebrity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemCelebrityBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      // The card field is looked up by ic_celebrity, not a cv_ id. Renaming either the field or
      // the id on its own breaks this lookup.
      id = R.id.ic_celebrity;
      CardView icCelebrity = rootView.findViewById(id);
      if (icCelebrity == null) {
        break missingId;
      }

      id = R.id.iv_celebrity;
      ImageView ivCelebrity = rootView.findViewById(id);
      if (ivCelebrity == null) {
        break missingId;
      }

      id = R.id.tv_celebrity;
      TextView tvCelebrity = rootView.findViewById(id);
      if (tvCelebrity == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all three lookups succeed, so a wrong root
      // type is reported after the id checks.
      return new LayoutItemCelebrityBinding((ConstraintLayout) rootView, icCelebrity, ivCelebrity,
          tvCelebrity);
    }
    // The message carries the resource name of whichever id was being looked up when the block was
    // left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
