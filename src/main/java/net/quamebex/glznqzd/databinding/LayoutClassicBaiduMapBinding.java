/*
 * Wraps layout_classic_baidu_map, whose root is itself a Baidu MapView, so there are no child ids
 * to look up. bind casts the root and stores it twice, as rootView and as mvClassic, which are the
 * same object. Callers can use either getRoot or mvClassic to reach the map.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.mapapi.map.MapView;

import net.quamebex.glznqzd.R;

public final class LayoutClassicBaiduMapBinding implements ViewBinding {
  @NonNull
  private final MapView rootView;

  @NonNull
  public final MapView mvClassic;

  private LayoutClassicBaiduMapBinding(@NonNull MapView rootView, @NonNull MapView mvClassic) {
    this.rootView = rootView;
    this.mvClassic = mvClassic;
  }

  @Override
  @NonNull
  public MapView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutClassicBaiduMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutClassicBaiduMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the MapView itself rather than the parent. Attaching is then done by hand and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_classic_baidu_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutClassicBaiduMapBinding bind(@NonNull View rootView) {
    // With no ids to check, the only failure handled here is a null root, which throws with the
    // message rootView. A non-null root of another type fails the cast below with
    // ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    MapView mvClassic = (MapView) rootView;

    return new LayoutClassicBaiduMapBinding((MapView) rootView, mvClassic);
  }
}
