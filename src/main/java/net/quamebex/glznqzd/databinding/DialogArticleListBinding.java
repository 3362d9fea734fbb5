package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import net.quamebex.glznqzd.R;

/**
 * A view binding class for the layout file {@code dialog_article_list.xml}. This class
 * provides direct access to the views that have IDs and it caches their references for fast
 * future access. It also contains methods to inflate the layout.
 */
public final class DialogArticleListBinding implements ViewBinding {
  /**
   * The root view of the inflated layout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A reference to the view with id {@code R.id.dialog_article_cl_close}.
   */
  @NonNull
  public final ConstraintLayout dialogArticleClClose;

  /**
   * A reference to the view with id {@code R.id.dialog_article_tv_title}.
   */
  @NonNull
  public final TextView dialogArticleTvTitle;

  /**
   * A reference to the view with id {@code R.id.rv_dialog_article}.
   */
  @NonNull
  public final RecyclerView rvDialogArticle;

  /**
   * Reached only from bind after all three views were found, so no field is null.
   */
  private DialogArticleListBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout dialogArticleClClose, @NonNull TextView dialogArticleTvTitle,
      @NonNull RecyclerView rvDialogArticle) {
    this.rootView = rootView;
    this.dialogArticleClClose = dialogArticleClClose;
    this.dialogArticleTvTitle = dialogArticleTvTitle;
    this.rvDialogArticle = rvDialogArticle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogArticleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogArticleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params. Attaching is done below so bind receives the layout
    // root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_article_list, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogArticleListBinding bind(@NonNull View rootView) {
    // After an early break, this holds the ID that was missing, and the exception message uses it.
    int id;
    // Lookups stop at the first missing view. For example, without dialog_article_cl_close the
    // other two IDs are never looked up.
    missingId: {
      id = R.id.dialog_article_cl_close;
      ConstraintLayout dialogArticleClClose = rootView.findViewById(id);
      if (dialogArticleClClose == null) {
        break missingId;
      }

      id = R.id.dialog_article_tv_title;
      TextView dialogArticleTvTitle = rootView.findViewById(id);
      if (dialogArticleTvTitle == null) {
        break missingId;
      }

      id = R.id.rv_dialog_article;
      // The result is cast to RecyclerView on assignment. A view with this ID of another type
      // throws ClassCastException, not the missing-view error.
      RecyclerView rvDialogArticle = rootView.findViewById(id);
      if (rvDialogArticle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new DialogArticleListBinding((LinearLayout) rootView, dialogArticleClClose,
          dialogArticleTvTitle, rvDialogArticle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
