/*
 * Wraps the news detail layout: its LinearLayout root plus the content container, three text views
 * and web view found inside it. The inflate methods build the view tree and pass its root to bind,
 * and bind can also be called directly on a tree that already exists. Because bind finds every
 * child before the private constructor runs, an instance never holds a null field.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.melvono.base.mylayout.ContentLayout;
import net.quamebex.glznqzd.R;

/**
 * 新闻详情页
 */
public final class ActivityNewsDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ContentLayout contentLayout;

  @NonNull
  public final TextView tvNewsTitle;

  @NonNull
  public final TextView tvOrgName;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final WebView webView;

  private ActivityNewsDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ContentLayout contentLayout, @NonNull TextView tvNewsTitle,
      @NonNull TextView tvOrgName, @NonNull TextView tvTime, @NonNull WebView webView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.tvNewsTitle = tvNewsTitle;
    this.tvOrgName = tvOrgName;
    this.tvTime = tvTime;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout attributes become params suited to it, but false
    // makes inflate return the layout root itself, which is what bind must search. When
    // attachToParent is true the parent must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_news_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewsDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Breaking out of this labeled block skips the constructor and reaches the throw with id still
    // naming the failed lookup. The lookups run in the order shown, so the first missing view in
    // that order is the one reported.
    missingId: {
      id = R.id.contentLayout;
      ContentLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.tv_news_title;
      TextView tvNewsTitle = rootView.findViewById(id);
      if (tvNewsTitle == null) {
        break missingId;
      }

      id = R.id.tv_org_name;
      TextView tvOrgName = rootView.findViewById(id);
      if (tvOrgName == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // The cast requires the given view to be the layout's LinearLayout root; any other type
      // throws ClassCastException here.
      return new ActivityNewsDetailBinding((LinearLayout) rootView, contentLayout, tvNewsTitle,
          tvOrgName, tvTime, webView);
    }
    // getResourceName gives the id's package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
