/*
 * Binds the activity_article_collection layout, a FrameLayout root holding 26 required views: a
 * banner, a video player, a SpringView, three CardViews, seven ImageViews, four RecyclerViews,
 * eight TextViews and one plain View. inflate creates the view tree and hands its root to bind.
 * bind looks up each id in turn and builds the binding only when all 26 are found; the first
 * lookup that returns null ends the search and becomes a NullPointerException naming that id. The
 * fields are public and final, set once in the private constructor, and getRoot exposes the
 * FrameLayout.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import net.melvono.base.myview.MyBanner;
import net.melvono.base.myview.springview.SpringView;
import net.quamebex.glznqzd.R;
import net.quamebex.image.video.view.VideoPlayerView;

/**
 * 文章集合界面
 */
public final class ActivityArticleCollectionBinding implements ViewBinding {
    /**
     * Private, unlike the child fields, so the root is reached only through getRoot.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * Like every field here it is non-null whenever a binding exists, because bind throws rather
     * than leave any field empty.
     */
    @NonNull
    public final MyBanner bannerArticleCollectionTop;

    @NonNull
    public final CardView cvPopularArticleDetailLandscape;

    @NonNull
    public final CardView cvPopularArticleDetailLike;

    @NonNull
    public final CardView cvThemeSingle;

    @NonNull
    public final ImageView ivPopularArticleDetailBack;

    @NonNull
    public final ImageView ivPopularArticleDetailGood;

    @NonNull
    public final ImageView ivPopularArticleDetailIcon;

    @NonNull
    public final ImageView ivPopularArticleDetailLandscape;

    @NonNull
    public final ImageView ivPopularArticleDetailShare;

    @NonNull
    public final ImageView ivPopularArticleDetailStar;

    @NonNull
    public final ImageView ivPopularArticleDetailVr;

    /**
     * Unlike the other TextViews this one has no tv prefix, because its id
     * popular_article_detail_more has none; each field name is derived from its id.
     */
    @NonNull
    public final TextView popularArticleDetailMore;

    /**
     * The binding only holds these four RecyclerViews, so each shows nothing until the caller
     * gives it an adapter and a layout manager.
     */
    @NonNull
    public final RecyclerView rvPopularArticleDetailInfo;

    @NonNull
    public final RecyclerView rvPopularArticleDetailLike;

    @NonNull
    public final RecyclerView rvPopularArticleDetailTheme;

    @NonNull
    public final RecyclerView rvThemeSingle;

    @NonNull
    public final SpringView svPopularArticleDetailSpring;

    @NonNull
    public final TextView tvPopularArticleDetailAddress;

    @NonNull
    public final TextView tvPopularArticleDetailLabel;

    @NonNull
    public final TextView tvPopularArticleDetailLandscapeTitle;

    @NonNull
    public final TextView tvPopularArticleDetailLikeRefresh;

    @NonNull
    public final TextView tvPopularArticleDetailNavigation;

    @NonNull
    public final TextView tvPopularArticleDetailSubTitle;

    @NonNull
    public final TextView tvPopularArticleDetailTitle;

    /**
     * Typed as plain View, so any view class under view_lines_1 satisfies the lookup and no cast
     * can fail for it.
     */
    @NonNull
    public final View viewLines1;

    @NonNull
    public final VideoPlayerView vpPopularArticleDetailTop;

    /**
     * Parameters come in the same order as the lookups in bind and the field assignments below.
     * Many share a type, so swapping two arguments of the same type still compiles but wires views
     * to the wrong fields.
     */
    private ActivityArticleCollectionBinding(@NonNull FrameLayout rootView,
            @NonNull MyBanner bannerArticleCollectionTop,
            @NonNull CardView cvPopularArticleDetailLandscape,
            @NonNull CardView cvPopularArticleDetailLike, @NonNull CardView cvThemeSingle,
            @NonNull ImageView ivPopularArticleDetailBack,
            @NonNull ImageView ivPopularArticleDetailGood,
            @NonNull ImageView ivPopularArticleDetailIcon,
            @NonNull ImageView ivPopularArticleDetailLandscape,
            @NonNull ImageView ivPopularArticleDetailShare,
            @NonNull ImageView ivPopularArticleDetailStar,
            @NonNull ImageView ivPopularArticleDetailVr, @NonNull TextView popularArticleDetailMore,
            @NonNull RecyclerView rvPopularArticleDetailInfo,
            @NonNull RecyclerView rvPopularArticleDetailLike,
            @NonNull RecyclerView rvPopularArticleDetailTheme,
            @NonNull RecyclerView rvThemeSingle, @NonNull SpringView svPopularArticleDetailSpring,
            @NonNull TextView tvPopularArticleDetailAddress,
            @NonNull TextView tvPopularArticleDetailLabel,
            @NonNull TextView tvPopularArticleDetailLandscapeTitle,
            @NonNull TextView tvPopularArticleDetailLikeRefresh,
            @NonNull TextView tvPopularArticleDetailNavigation,
            @NonNull TextView tvPopularArticleDetailSubTitle,
            @NonNull TextView tvPopularArticleDetailTitle, @NonNull View viewLines1,
            @NonNull VideoPlayerView vpPopularArticleDetailTop) {
        this.rootView = rootView;
        this.bannerArticleCollectionTop = bannerArticleCollectionTop;
        this.cvPopularArticleDetailLandscape = cvPopularArticleDetailLandscape;
        this.cvPopularArticleDetailLike = cvPopularArticleDetailLike;
        this.cvThemeSingle = cvThemeSingle;
        this.ivPopularArticleDetailBack = ivPopularArticleDetailBack;
        this.ivPopularArticleDetailGood = ivPopularArticleDetailGood;
        this.ivPopularArticleDetailIcon = ivPopularArticleDetailIcon;
        this.ivPopularArticleDetailLandscape = ivPopularArticleDetailLandscape;
        this.ivPopularArticleDetailShare = ivPopularArticleDetailShare;
        this.ivPopularArticleDetailStar = ivPopularArticleDetailStar;
        this.ivPopularArticleDetailVr = ivPopularArticleDetailVr;
        this.popularArticleDetailMore = popularArticleDetailMore;
        this.rvPopularArticleDetailInfo = rvPopularArticleDetailInfo;
        this.rvPopularArticleDetailLike = rvPopularArticleDetailLike;
        this.rvPopularArticleDetailTheme = rvPopularArticleDetailTheme;
        this.rvThemeSingle = rvThemeSingle;
        this.svPopularArticleDetailSpring = svPopularArticleDetailSpring;
        this.tvPopularArticleDetailAddress = tvPopularArticleDetailAddress;
        this.tvPopularArticleDetailLabel = tvPopularArticleDetailLabel;
        this.tvPopularArticleDetailLandscapeTitle = tvPopularArticleDetailLandscapeTitle;
        this.tvPopularArticleDetailLikeRefresh = tvPopularArticleDetailLikeRefresh;
        this.tvPopularArticleDetailNavigation = tvPopularArticleDetailNavigation;
        this.tvPopularArticleDetailSubTitle = tvPopularArticleDetailSubTitle;
        this.tvPopularArticleDetailTitle = tvPopularArticleDetailTitle;
        this.viewLines1 = viewLines1;
        this.vpPopularArticleDetailTop = vpPopularArticleDetailTop;
    }

    /**
     * The covariant return type narrows ViewBinding's View to FrameLayout, so callers can use
     * FrameLayout methods on the root without a cast.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityArticleCollectionBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and false, so the root is created detached and without
        // layout params taken from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityArticleCollectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here. With true the inflater would return the parent
        // instead of the inflated root, and bind would then search from the wrong view and cast
        // the parent to FrameLayout.
        View root = inflater.inflate(R.layout.activity_article_collection, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true. With the one-argument inflate the parent
            // is null and this line is skipped.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityArticleCollectionBinding bind(@NonNull View rootView) {
        // On the first missing view, id holds its resource id for the error message.
        int id;
        // Lookups run in a fixed order that matches the constructor's parameters. Only the first
        // missing id is reported, so when several views are absent, restoring one may just bring
        // up the next.
        missingId: {
            id = R.id.banner_article_collection_top;
            // findViewById searches rootView and all its descendants, and its generic result is
            // cast to the variable's type. A view of a different class under this id therefore
            // throws ClassCastException instead of breaking to the error path.
            MyBanner bannerArticleCollectionTop = rootView.findViewById(id);
            if (bannerArticleCollectionTop == null) {
                break missingId;
            }

            id = R.id.cv_popular_article_detail_landscape;
            CardView cvPopularArticleDetailLandscape = rootView.findViewById(id);
            if (cvPopularArticleDetailLandscape == null) {
                break missingId;
            }

            id = R.id.cv_popular_article_detail_like;
            CardView cvPopularArticleDetailLike = rootView.findViewById(id);
            if (cvPopularArticleDetailLike == null) {
                break missingId;
            }

            id = R.id.cv_theme_single;
            CardView cvThemeSingle = rootView.findViewById(id);
            if (cvThemeSingle == null) {
                break missingId;
            }

            id = R.id.iv_popular_article_detail_back;
            ImageView ivPopularArticleDetailBack = rootView.findViewById(id);
            if (ivPopularArticleDetailBack == null) {
                break missingId;
            }

            id = R.id.iv_popular_article_detail_good;
            ImageView ivPopularArticleDetailGood = rootView.findViewById(id);
            if (ivPopularArticleDetailGood == null) {
                break missingId;
            }

            id = R.id.iv_popular_article_detail_icon;
            ImageView ivPopularArticleDetailIcon = rootView.findViewById(id);
            if (ivPopularArticleDetailIcon == null) {
                break missingId;
            }

            id = R.id.iv_popular_article_detail_landscape;
            ImageView ivPopularArticleDetailLandscape = rootView.findViewById(id);
            if (ivPopularArticleDetailLandscape == null) {
                break missingId;
            }

            id = R.id.iv_popular_article_detail_share;
            ImageView ivPopularArticleDetailShare = rootView.findViewById(id);
            if (ivPopularArticleDetailShare == null) {
                break missingId;
            }

            id = R.id.iv_popular_article_detail_star;
            ImageView ivPopularArticleDetailStar = rootView.findViewById(id);
            if (ivPopularArticleDetailStar == null) {
                break missingId;
            }

            // The id has two underscores after iv, while the field and variable names drop them; a
            // text search of the layout for the field's name will not find this id.
            id = R.id.iv__popular_article_detail_vr;
            ImageView ivPopularArticleDetailVr = rootView.findViewById(id);
            if (ivPopularArticleDetailVr == null) {
                break missingId;
            }

            id = R.id.popular_article_detail_more;
            TextView popularArticleDetailMore = rootView.findViewById(id);
            if (popularArticleDetailMore == null) {
                break missingId;
            }

            id = R.id.rv_popular_article_detail_info;
            RecyclerView rvPopularArticleDetailInfo = rootView.findViewById(id);
            if (rvPopularArticleDetailInfo == null) {
                break missingId;
            }

            id = R.id.rv_popular_article_detail_like;
            RecyclerView rvPopularArticleDetailLike = rootView.findViewById(id);
            if (rvPopularArticleDetailLike == null) {
                break missingId;
            }

            id = R.id.rv_popular_article_detail_theme;
            RecyclerView rvPopularArticleDetailTheme = rootView.findViewById(id);
            if (rvPopularArticleDetailTheme == null) {
                break missingId;
            }

            id = R.id.rv_theme_single;
            RecyclerView rvThemeSingle = rootView.findViewById(id);
            if (rvThemeSingle == null) {
                break missingId;
            }

            id = R.id.sv_popular_article_detail_spring;
            SpringView svPopularArticleDetailSpring = rootView.findViewById(id);
            if (svPopularArticleDetailSpring == null) {
                break missingId;
            }

            id = R.id.tv_popular_article_detail_address;
            TextView tvPopularArticleDetailAddress = rootView.findViewById(id);
            if (tvPopularArticleDetailAddress == null) {
                break missingId;
            }

            id = R.id.tv_popular_article_detail_label;
            TextView tvPopularArticleDetailLabel = rootView.findViewById(id);
            if (tvPopularArticleDetailLabel == null) {
                break missingId;
            }

            id = R.id.tv_popular_article_detail_landscape_title;
            TextView tvPopularArticleDetailLandscapeTitle = rootView.findViewById(id);
            if (tvPopularArticleDetailLandscapeTitle == null) {
                break missingId;
            }

            id = R.id.tv_popular_article_detail_like_refresh;
            TextView tvPopularArticleDetailLikeRefresh = rootView.findViewById(id);
            if (tvPopularArticleDetailLikeRefresh == null) {
                break missingId;
            }

            id = R.id.tv_popular_article_detail_navigation;
            TextView tvPopularArticleDetailNavigation = rootView.findViewById(id);
            if (tvPopularArticleDetailNavigation == null) {
                break missingId;
            }

            id = R.id.tv_popular_article_detail_sub_title;
            TextView tvPopularArticleDetailSubTitle = rootView.findViewById(id);
            if (tvPopularArticleDetailSubTitle == null) {
                break missingId;
            }

            id = R.id.tv_popular_article_detail_title;
            TextView tvPopularArticleDetailTitle = rootView.findViewById(id);
            if (tvPopularArticleDetailTitle == null) {
                break missingId;
            }

            id = R.id.view_lines_1;
            // Only the View type is required, so this lookup can fail only by returning null.
            View viewLines1 = rootView.findViewById(id);
            if (viewLines1 == null) {
                break missingId;
            }

            id = R.id.vp_popular_article_detail_top;
            VideoPlayerView vpPopularArticleDetailTop = rootView.findViewById(id);
            if (vpPopularArticleDetailTop == null) {
                break missingId;
            }

            // Reached only when all 26 lookups have succeeded. The FrameLayout cast is checked
            // only now, so a root of another type fails with ClassCastException after every search
            // has run, not before.
            return new ActivityArticleCollectionBinding((FrameLayout) rootView,
                    bannerArticleCollectionTop, cvPopularArticleDetailLandscape,
                    cvPopularArticleDetailLike, cvThemeSingle, ivPopularArticleDetailBack,
                    ivPopularArticleDetailGood, ivPopularArticleDetailIcon,
                    ivPopularArticleDetailLandscape, ivPopularArticleDetailShare,
                    ivPopularArticleDetailStar, ivPopularArticleDetailVr, popularArticleDetailMore,
                    rvPopularArticleDetailInfo, rvPopularArticleDetailLike,
                    rvPopularArticleDetailTheme, rvThemeSingle, svPopularArticleDetailSpring,
                    tvPopularArticleDetailAddress, tvPopularArticleDetailLabel,
                    tvPopularArticleDetailLandscapeTitle, tvPopularArticleDetailLikeRefresh,
                    tvPopularArticleDetailNavigation, tvPopularArticleDetailSubTitle,
                    tvPopularArticleDetailTitle, viewLines1, vpPopularArticleDetailTop);
        }
        // getResourceName turns the numeric id into its package:type/entry form, so the message
        // carries a readable id name rather than a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
