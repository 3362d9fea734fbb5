/*
 * Binds the AI card layout: a LinearLayout root containing a card view, an image, a navigation
 * layout, and three texts for address, title and popularity. Callers either use inflate, which
 * builds the tree and hands the root to bind, or call bind directly on a root they already have.
 * bind checks the six child views one after another in a nested chain and builds the instance only
 * if none is missing. As a result, every public field of a returned object refers to a view.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import net.quamebex.glznqzd.R;

/**
 * AI卡片布局的绑定类
 */
public final class LayoutAiCardBinding implements ViewBinding {
    // 根布局视图
    @NonNull
    private final LinearLayout rootView;

    //外层卡片
    @NonNull
    public final CardView cvLayout;

    //卡片图片
    @NonNull
    public final ImageView ivAiCard;

    //导航布局
    @NonNull
    public final LinearLayout llDaohang;

    //地点地址
    @NonNull
    public final TextView tvCardAddress;

    //地点名称
    @NonNull
    public final TextView tvCardTitle;

    //人气热度
    @NonNull
    public final TextView tvHaiHumanHot;

    /**
     * 构造函数，初始化根布局和视图组件
     * @param rootView 根布局
     * @param cvLayout 外层卡片
     * @param ivAiCard 卡片图片
     * @param llDaohang 导航布局
     * @param tvCardAddress 地点地址
     * @param tvCardTitle 地点名称
     * @param tvHaiHumanHot 人气热度
     */
    private LayoutAiCardBinding(@NonNull LinearLayout rootView,
                                @NonNull CardView cvLayout,
                                @NonNull ImageView ivAiCard,
                                @NonNull LinearLayout llDaohang,
                                @NonNull TextView tvCardAddress,
                                @NonNull TextView tvCardTitle,
                                @NonNull TextView tvHaiHumanHot) {
        this.rootView = rootView;
        this.cvLayout = cvLayout;
        this.ivAiCard = ivAiCard;
        this.llDaohang = llDaohang;
        this.tvCardAddress = tvCardAddress;
        this.tvCardTitle = tvCardTitle;
        this.tvHaiHumanHot = tvHaiHumanHot;
    }

    /**
     * 返回绑定视图的根布局
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * 静态方法，用于绑定视图
     * @param rootView 要绑定到的根视图
     * @return 绑定后的 LayoutAiCardBinding 实例
     */
    @NonNull
    public static LayoutAiCardBinding bind(@NonNull View rootView) {
        int id;
        // All six lookups live in this labeled block. A miss anywhere drops out of the block with
        // id still holding the ID that was just searched.
        missingId: {
            id = R.id.cv_layout;
            // Order matters for the error report: the card view is checked first, then the image,
            // the navigation layout, the address, the title and the popularity text.
            CardView cvLayout = rootView.findViewById(id);
            if (cvLayout != null) {
                id = R.id.iv_ai_card;
                ImageView ivAiCard = rootView.findViewById(id);
                if (ivAiCard != null) {
                    id = R.id.ll_daohang;
                    LinearLayout llDaohang = rootView.findViewById(id);
                    if (llDaohang != null) {
                        id = R.id.tv_card_address;
                        TextView tvCardAddress = rootView.findViewById(id);
                        if (tvCardAddress != null) {
                            id = R.id.tv_card_title;
                            TextView tvCardTitle = rootView.findViewById(id);
                            if (tvCardTitle != null) {
                                // Example: if every view except tv_hai_human_hot exists, control
                                // reaches this lookup and gets null. It then skips the return, and
                                // the exception names tv_hai_human_hot.
                                id = R.id.tv_hai_human_hot;
                                TextView tvHaiHumanHot = rootView.findViewById(id);
                                if (tvHaiHumanHot != null) {
                                    // The cast assumes a LinearLayout root; a root of a different
                                    // type fails with ClassCastException.
                                    return new LayoutAiCardBinding((LinearLayout) rootView, cvLayout,
                                            ivAiCard, llDaohang, tvCardAddress, tvCardTitle, tvHaiHumanHot);
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // getResourceName builds the reported name from the last id written, which is always the
        // one whose lookup failed.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * 静态方法，用于填充布局并绑定视图
     * @param inflater 布局填充器
     * @return 绑定后的 LayoutAiCardBinding 实例
     */
    @NonNull
    public static LayoutAiCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * 静态方法，用于填充布局并绑定视图
     * @param inflater 布局填充器
     * @param parent 父视图
     * @param attachToParent 是否添加到父视图
     * @return 绑定后的 LayoutAiCardBinding 实例
     */
    @NonNull
    public static LayoutAiCardBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached keeps the inflater's return value as the card root, which bind
        // needs. With true, the inflater would return parent instead.
        View root = inflater.inflate(R.layout.layout_ai_card, parent, false);
        if (attachToParent) {
            // parent must be non-null when this branch runs.
            parent.addView(root);
        }
        return bind(root);
    }
}
