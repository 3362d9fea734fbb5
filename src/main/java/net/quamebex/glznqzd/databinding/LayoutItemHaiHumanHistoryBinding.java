/*
 * Binds the history item layout, a LinearLayout root with three text views for answer, number and
 * question. inflate builds the tree, and bind checks that each text view exists in that order
 * before constructing the binding. If one is missing, bind throws naming that id.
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

import net.quamebex.glznqzd.R;

public final class LayoutItemHaiHumanHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAnswer;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvQuestion;

  private LayoutItemHaiHumanHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvAnswer, @NonNull TextView tvNum, @NonNull TextView tvQuestion) {
    this.rootView = rootView;
    this.tvAnswer = tvAnswer;
    this.tvNum = tvNum;
    this.tvQuestion = tvQuestion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemHaiHumanHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemHaiHumanHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the root, not the parent, comes back; it is added to parent only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_item_hai_human_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemHaiHumanHistoryBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      // The lookups go answer, number, question; the first null ends binding and fixes which id
      // appears in the message.
      id = R.id.tv_answer;
      TextView tvAnswer = rootView.findViewById(id);
      if (tvAnswer == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView tvNum = rootView.findViewById(id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tv_question;
      TextView tvQuestion = rootView.findViewById(id);
      if (tvQuestion == null) {
        break missingId;
      }

      // The cast to LinearLayout is done after all lookups, so a root of another type fails with
      // ClassCastException only once every id is found.
      return new LayoutItemHaiHumanHistoryBinding((LinearLayout) rootView, tvAnswer, tvNum,
          tvQuestion);
    }
    // The resource name of the failed id is appended to the fixed message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
