/*
 * Binds the fragment_classic_audio layout, whose root is a CardView, to a holder exposing the
 * ClassicRadioView found by the radio_view id. inflate builds the tree, and bind performs the
 * single lookup. bind returns the holder when the lookup succeeds and otherwise throws a
 * NullPointerException naming radio_view.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import net.quamebex.glznqzd.R;
import net.quamebex.glznqzd.myview.sound.ClassicRadioView;

public final class FragmentClassicAudioBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ClassicRadioView radioView;

  private FragmentClassicAudioBinding(@NonNull CardView rootView,
      @NonNull ClassicRadioView radioView) {
    this.rootView = rootView;
    this.radioView = radioView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClassicAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClassicAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, so the attachToParent flag alone decides whether the addView
    // below runs, and that call needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_classic_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClassicAudioBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.radio_view;
      ClassicRadioView radioView = rootView.findViewById(id);
      if (radioView == null) {
        break missingId;
      }

      // The root view itself must be a CardView; any other root type throws ClassCastException at
      // this cast.
      return new FragmentClassicAudioBinding((CardView) rootView, radioView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
