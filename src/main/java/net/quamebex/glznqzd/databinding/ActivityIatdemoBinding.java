/*
 * Binds the activity_iatdemo layout, a LinearLayout root with five Buttons, two EditTexts and a
 * TextView, each found by ID. The inflate overloads build the tree and pass it to bind. bind
 * resolves all eight children in a fixed order and creates an instance only when every one exists.
 * The fields are final, so the same view objects are returned for the binding's whole life.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.quamebex.glznqzd.R;

public final class ActivityIatdemoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button iatCancel;

  @NonNull
  public final EditText iatContacts;

  @NonNull
  public final Button iatRecognize;

  @NonNull
  public final Button iatRecognizeStream;

  @NonNull
  public final Button iatStop;

  @NonNull
  public final EditText iatText;

  @NonNull
  public final Button iatUploadUserwords;

  @NonNull
  public final TextView languageText;

  private ActivityIatdemoBinding(@NonNull LinearLayout rootView, @NonNull Button iatCancel,
      @NonNull EditText iatContacts, @NonNull Button iatRecognize,
      @NonNull Button iatRecognizeStream, @NonNull Button iatStop, @NonNull EditText iatText,
      @NonNull Button iatUploadUserwords, @NonNull TextView languageText) {
    this.rootView = rootView;
    this.iatCancel = iatCancel;
    this.iatContacts = iatContacts;
    this.iatRecognize = iatRecognize;
    this.iatRecognizeStream = iatRecognizeStream;
    this.iatStop = iatStop;
    this.iatText = iatText;
    this.iatUploadUserwords = iatUploadUserwords;
    this.languageText = languageText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIatdemoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is inflated without parent layout params and left detached. The
    // caller must place getRoot() in a window or container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIatdemoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by addView below rather than by the inflater, so a true flag needs
    // a non-null parent. Passing parent here still lets the root pick up that parent's layout
    // params.
    View root = inflater.inflate(R.layout.activity_iatdemo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIatdemoBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Lookups run in field order, from iat_cancel to languageText. If both iat_contacts and
      // iat_text are absent, the error names iat_contacts, because the block exits at the first
      // null.
      id = R.id.iat_cancel;
      Button iatCancel = rootView.findViewById(id);
      if (iatCancel == null) {
        break missingId;
      }

      id = R.id.iat_contacts;
      EditText iatContacts = rootView.findViewById(id);
      if (iatContacts == null) {
        break missingId;
      }

      id = R.id.iat_recognize;
      Button iatRecognize = rootView.findViewById(id);
      if (iatRecognize == null) {
        break missingId;
      }

      id = R.id.iat_recognize_stream;
      Button iatRecognizeStream = rootView.findViewById(id);
      if (iatRecognizeStream == null) {
        break missingId;
      }

      id = R.id.iat_stop;
      Button iatStop = rootView.findViewById(id);
      if (iatStop == null) {
        break missingId;
      }

      id = R.id.iat_text;
      EditText iatText = rootView.findViewById(id);
      if (iatText == null) {
        break missingId;
      }

      id = R.id.iat_upload_userwords;
      Button iatUploadUserwords = rootView.findViewById(id);
      if (iatUploadUserwords == null) {
        break missingId;
      }

      id = R.id.languageText;
      TextView languageText = rootView.findViewById(id);
      if (languageText == null) {
        break missingId;
      }

      // findViewById searches the root and all its descendants, so the eight children may sit at
      // any depth. The root itself must be a LinearLayout, or this cast throws.
      return new ActivityIatdemoBinding((LinearLayout) rootView, iatCancel, iatContacts,
          iatRecognize, iatRecognizeStream, iatStop, iatText, iatUploadUserwords, languageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
