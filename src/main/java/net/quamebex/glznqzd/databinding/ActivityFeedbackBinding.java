/*
 * Holds the two views of the activity_feedback layout, etContent and tvConfirm, beside its
 * LinearLayout root. inflate turns the layout into views and calls bind, which finds each by id
 * and throws a NullPointerException naming the first one it cannot find.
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

import net.melvono.base.myview.text.EditTextWithDel;
import net.quamebex.glznqzd.R;

public final class ActivityFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditTextWithDel etContent;

  @NonNull
  public final TextView tvConfirm;

  private ActivityFeedbackBinding(@NonNull LinearLayout rootView, @NonNull EditTextWithDel etContent,
      @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.etContent = etContent;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached; a null parent with attachToParent true would fail at
    // parent.addView with NullPointerException.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On a break id names the failed lookup: if et_content is absent, tv_confirm is never searched
    // for and the message cites et_content.
    missingId: {
      id = R.id.et_content;
      EditTextWithDel etContent = rootView.findViewById(id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      // Both lookups succeeded; the root cast requires the layout's top element to be a
      // LinearLayout.
      return new ActivityFeedbackBinding((LinearLayout) rootView, etContent, tvConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
