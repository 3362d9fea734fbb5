package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import net.melvono.base.mylayout.ContentLayout;
import net.melvono.base.myview.recycleview.DRecycleView;
import net.melvono.base.myview.recycleview.MyRecycleView;
import net.melvono.base.myview.text.EditTextWithDel;
import net.quamebex.glznqzd.R;

/**
 * Binds R.layout.activity_search_result. The root must be a LinearLayout, and all seven listed
 * views must be present.
 */
public final class ActivitySearchResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ContentLayout contentLayout;

  @NonNull
  public final EditTextWithDel etSearch;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivVoice;

  @NonNull
  public final DRecycleView rvArticleResult;

  @NonNull
  public final MyRecycleView rvEssential;

  @NonNull
  public final MyRecycleView rvVoiceType;

  private ActivitySearchResultBinding(@NonNull LinearLayout rootView,
      @NonNull ContentLayout contentLayout, @NonNull EditTextWithDel etSearch,
      @NonNull ImageView ivBack, @NonNull ImageView ivVoice,
      @NonNull DRecycleView rvArticleResult, @NonNull MyRecycleView rvEssential,
      @NonNull MyRecycleView rvVoiceType) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.etSearch = etSearch;
    this.ivBack = ivBack;
    this.ivVoice = ivVoice;
    this.rvArticleResult = rvArticleResult;
    this.rvEssential = rvEssential;
    this.rvVoiceType = rvVoiceType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate the layout for this binding from the given {@code layoutInflater} without a parent.
   * @param layoutInflater the {@code LayoutInflater} from which {@code inflate} needs to be called.
   * @return An instance of ActivitySearchResultBinding for the inflated layout.
   */
  public static ActivitySearchResultBinding inflate(LayoutInflater layoutInflater) {
    return inflate(layoutInflater, null, false);
  }

  /**
   * Inflate the layout for this binding from the given {@code layoutInflater}.
   * @param layoutInflater the {@code LayoutInflater} from which {@code inflate} needs to be called.
   * @param parent an optional parent {@code ViewGroup} used only for extracting the {@code LayoutParams} for the inflated layout.
   * If {@code parent} is not null and {@code attachToParent} is {@code false}, {@code parent} will not be modified.
   * @param attachToParent whether each inflated layout should be attached to the {@code parent} ViewGroup.
   * @return An instance of ActivitySearchResultBinding for the inflated layout.
   */
  public static ActivitySearchResultBinding inflate(LayoutInflater layoutInflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching, so inflate returns the new root rather than parent. The parent,
    // if any, only shapes LayoutParams.
    View root = layoutInflater.inflate(R.layout.activity_search_result, parent, false);
    // parent must not be null when attachToParent is true, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind the {@code rootView} into an instance of ActivitySearchResultBinding.
   * @param rootView the root {@code View} for the layout being bound.
   * @return An instance of ActivitySearchResultBinding bound to {@code rootView}.
   */
  public static ActivitySearchResultBinding bind(View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // On the first null lookup the block is left with id unchanged. The message below therefore
    // names that view, earlier lookups taking precedence.
    missingId: {
      id = R.id.contentLayout;
      ContentLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditTextWithDel etSearch = rootView.findViewById(id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_voice;
      ImageView ivVoice = rootView.findViewById(id);
      if (ivVoice == null) {
        break missingId;
      }

      id = R.id.rv_article_result;
      // DRecycleView and MyRecycleView are separate declared types. Each layout view must match
      // its own field's type, or assignment throws ClassCastException.
      DRecycleView rvArticleResult = rootView.findViewById(id);
      if (rvArticleResult == null) {
        break missingId;
      }

      id = R.id.rv_essential;
      MyRecycleView rvEssential = rootView.findViewById(id);
      if (rvEssential == null) {
        break missingId;
      }

      id = R.id.rv_voice_type;
      MyRecycleView rvVoiceType = rootView.findViewById(id);
      if (rvVoiceType == null) {
        break missingId;
      }

      // Only reached when every lookup returned a view. A root that is not a LinearLayout throws
      // ClassCastException here.
      return new ActivitySearchResultBinding((LinearLayout) rootView, contentLayout, etSearch,
          ivBack, ivVoice, rvArticleResult, rvEssential, rvVoiceType);
    }
    // getResourceName turns the id into "package:type/name" for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
