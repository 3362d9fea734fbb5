package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import net.melvono.base.myview.MyTabLayout;
import net.quamebex.glznqzd.R;
import net.quamebex.scan.zxing.barcodescanner.DecoratedBarcodeView;

/**
 * Binds R.layout.activity_scan. The root must be a LinearLayout, and all seven child views must
 * exist, or bind throws.
 */
public final class ActivityScanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clLookItem;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final ImageView ivTakePhoto;

  @NonNull
  public final MyTabLayout tabs;

  @NonNull
  public final TextView tvScanMsg;

  @NonNull
  public final DecoratedBarcodeView zxingBarcodeScanner;

  private ActivityScanBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clLookItem, @NonNull ImageView ivBack, @NonNull ImageView ivPhoto,
      @NonNull ImageView ivTakePhoto, @NonNull MyTabLayout tabs, @NonNull TextView tvScanMsg,
      @NonNull DecoratedBarcodeView zxingBarcodeScanner) {
    this.rootView = rootView;
    this.clLookItem = clLookItem;
    this.ivBack = ivBack;
    this.ivPhoto = ivPhoto;
    this.ivTakePhoto = ivTakePhoto;
    this.tabs = tabs;
    this.tvScanMsg = tvScanMsg;
    this.zxingBarcodeScanner = zxingBarcodeScanner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate the layout for this binding from the given {@code layoutInflater} without a parent.
   * @param layoutInflater the {@code LayoutInflater} from which {@code inflate} needs to be called.
   * @return An instance of ActivityScanBinding for the inflated layout.
   */
  public static ActivityScanBinding inflate(LayoutInflater layoutInflater) {
    return inflate(layoutInflater, null, false);
  }

  /**
   * Inflate the layout for this binding from the given {@code layoutInflater}.
   * @param layoutInflater the {@code LayoutInflater} from which {@code inflate} needs to be called.
   * @param parent an optional parent {@code ViewGroup} used only for extracting the {@code LayoutParams} for the inflated layout.
   * If {@code parent} is not null and {@code attachToParent} is {@code false}, {@code parent} will not be modified.
   * @param attachToParent whether each inflated layout should be attached to the {@code parent} ViewGroup.
   * @return An instance of ActivityScanBinding for the inflated layout.
   */
  public static ActivityScanBinding inflate(LayoutInflater layoutInflater, ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false, inflate returns the inflated view itself, which is what bind needs.
    // The parent only lends its LayoutParams.
    View root = layoutInflater.inflate(R.layout.activity_scan, parent, false);
    // parent may be null only when attachToParent is false. Otherwise addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind the {@code rootView} into an instance of ActivityScanBinding.
   * @param rootView the root {@code View} for the layout being bound.
   * @return An instance of ActivityScanBinding bound to {@code rootView}.
   */
  public static ActivityScanBinding bind(View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // A failed lookup keeps id at the view being sought. The thrown message then names the first
    // missing view in lookup order.
    missingId: {
      id = R.id.cl_look_item;
      ConstraintLayout clLookItem = rootView.findViewById(id);
      if (clLookItem == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_photo;
      ImageView ivPhoto = rootView.findViewById(id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.iv_take_photo;
      ImageView ivTakePhoto = rootView.findViewById(id);
      if (ivTakePhoto == null) {
        break missingId;
      }

      id = R.id.tabs;
      MyTabLayout tabs = rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.tv_scan_msg;
      TextView tvScanMsg = rootView.findViewById(id);
      if (tvScanMsg == null) {
        break missingId;
      }

      id = R.id.zxing_barcode_scanner;
      // The view with this id must be a DecoratedBarcodeView or a subclass of it. Any other class
      // makes this assignment throw ClassCastException.
      DecoratedBarcodeView zxingBarcodeScanner = rootView.findViewById(id);
      if (zxingBarcodeScanner == null) {
        break missingId;
      }

      // Runs only after every lookup succeeded. A layout root of another type throws
      // ClassCastException at this cast.
      return new ActivityScanBinding((LinearLayout) rootView, clLookItem, ivBack, ivPhoto,
          ivTakePhoto, tabs, tvScanMsg, zxingBarcodeScanner);
    }
    // Resolves the numeric id to its "package:type/name" string for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
