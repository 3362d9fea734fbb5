/*
 * Builds a holder of typed references to the views in the fragment_home_news layout, whose root is
 * a LinearLayout. The inflate overloads create that tree and pass its root to bind. bind looks up
 * seven children by id, fails on the first missing one, and gives them to the private constructor.
 * getRoot returns the LinearLayout for the caller to display.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import net.melvono.base.myview.recycleview.MyRecycleView;
import net.quamebex.glznqzd.R;

public final class FragmentHomeNewsBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which narrows the ViewBinding return type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clEmpty;

  @NonNull
  public final ConstraintLayout clLogin;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final ImageView ivLogin;

  /**
   * rvData is a plain RecyclerView while rvLabel is a MyRecycleView; the layout must use those
   * classes for these ids.
   */
  @NonNull
  public final RecyclerView rvData;

  @NonNull
  public final MyRecycleView rvLabel;

  @NonNull
  public final TextView tvLogin;

  private FragmentHomeNewsBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clEmpty, @NonNull ConstraintLayout clLogin,
      @NonNull ImageView ivEmpty, @NonNull ImageView ivLogin, @NonNull RecyclerView rvData,
      @NonNull MyRecycleView rvLabel, @NonNull TextView tvLogin) {
    this.rootView = rootView;
    this.clEmpty = clEmpty;
    this.clLogin = clLogin;
    this.ivEmpty = ivEmpty;
    this.ivLogin = ivLogin;
    this.rvData = rvData;
    this.rvLabel = rvLabel;
    this.tvLogin = tvLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, leaving the root's layout_ attributes without
   * LayoutParams until the caller adds it somewhere.
   */
  @NonNull
  public static FragmentHomeNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies LayoutParams during inflation and is attached to via addView only when
   * attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static FragmentHomeNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups run in order, and the first id not found under rootView is the one reported. A
   * view of the wrong class under a valid id throws ClassCastException at its assignment instead.
   */
  @NonNull
  public static FragmentHomeNewsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    // A failed lookup breaks out of this labeled block to the single error path; reaching the
    // return means all seven views exist.
    missingId: {
      id = R.id.cl_empty;
      ConstraintLayout clEmpty = rootView.findViewById(id);
      if (clEmpty == null) {
        break missingId;
      }

      id = R.id.cl_login;
      ConstraintLayout clLogin = rootView.findViewById(id);
      if (clLogin == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      ImageView ivEmpty = rootView.findViewById(id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.iv_login;
      ImageView ivLogin = rootView.findViewById(id);
      if (ivLogin == null) {
        break missingId;
      }

      id = R.id.rv_data;
      RecyclerView rvData = rootView.findViewById(id);
      if (rvData == null) {
        break missingId;
      }

      id = R.id.rv_label;
      MyRecycleView rvLabel = rootView.findViewById(id);
      if (rvLabel == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = rootView.findViewById(id);
      if (tvLogin == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after all children
      // were found.
      return new FragmentHomeNewsBinding((LinearLayout) rootView, clEmpty, clLogin, ivEmpty, ivLogin,
          rvData, rvLabel, tvLogin);
    }
    // getResourceName converts the failing id into its package:type/entry name for the message,
    // and throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
