/*
 * Binds one AI chat row layout. A single LinearLayout root carries both an AI side (avatar,
 * container and text) and the user's own side (avatar, container and text). The inflate overloads
 * build the tree and call bind. bind resolves the six children in a fixed nested order and
 * constructs the instance only when all are present. The field llMyself is a RelativeLayout, so
 * the view found under ll_myself must be of that type.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.quamebex.glznqzd.R;

/**
 * AI对话布局项绑定类
 */
public final class LayoutAiTalkBinding implements ViewBinding {
    // 根布局视图
    @NonNull
    private final LinearLayout rootView;

    // AI回复头像的图片视图
    @NonNull
    public final ImageView ivAiHead;

    // 个人头像的图片视图
    @NonNull
    public final ImageView ivMyselfHead;

    // AI回复文本的根布局
    @NonNull
    public final LinearLayout llAi;

    // 个人回复文本的根布局
    @NonNull
    public final RelativeLayout llMyself;

    // AI回复文本的文本视图
    @NonNull
    public final TextView tvAiTalkText;

    // 个人回复文本的文本视图
    @NonNull
    public final TextView tvMyselfText;

    /**
     * 构造函数
     * @param rootView 根布局
     * @param ivAiHead AI头像的图片视图
     * @param ivMyselfHead 个人头像的图片视图
     * @param llAi AI回复文本的根布局
     * @param llMyself 个人回复文本的根布局
     * @param tvAiTalkText AI回复文本的文本视图
     * @param tvMyselfText 个人回复文本的文本视图
     */
    private LayoutAiTalkBinding(@NonNull LinearLayout rootView,
                                // 头像
                                @NonNull ImageView ivAiHead,
                                @NonNull ImageView ivMyselfHead,
                                // AI回复文本的根布局
                                @NonNull LinearLayout llAi,
                                // 个人回复文本的根布局
                                @NonNull RelativeLayout llMyself,
                                // 文本视图
                                @NonNull TextView tvAiTalkText,
                                @NonNull TextView tvMyselfText) {
        this.rootView = rootView;
        this.ivAiHead = ivAiHead;
        this.ivMyselfHead = ivMyselfHead;
        this.llAi = llAi;
        this.llMyself = llMyself;
        this.tvAiTalkText = tvAiTalkText;
        this.tvMyselfText = tvMyselfText;
    }

    /**
     * 获取根布局视图
     * @return 根布局视图
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }


    /**
     * 绑定布局视图
     * @param rootView 根布局视图
     * @return 绑定后的布局项绑定类
     */
    @NonNull
    public static LayoutAiTalkBinding bind(@NonNull View rootView) {
        // 绑定根布局中的视图
        int id;
        // Labeled block around the nested lookups. When any check fails, control leaves the block
        // and reaches the throw, with id naming the failed lookup.
        missingId:


        {
            id = R.id.iv_ai_head;
            ImageView ivAiHead = rootView.findViewById(id);
            if (ivAiHead != null) {
                id = R.id.iv_myself_head;
                ImageView ivMyselfHead = rootView.findViewById(id);
                if (ivMyselfHead != null) {
                    // The checks run in this order: AI avatar, user avatar, AI container, user
                    // container, AI text, user text. The first null stops the chain.
                    id = R.id.ll_ai;
                    LinearLayout llAi = rootView.findViewById(id);
                    if (llAi != null) {
                        id = R.id.ll_myself;
                        // The result is cast to RelativeLayout on assignment, so an ll_myself view
                        // of another class fails with ClassCastException rather than at the null
                        // check.
                        RelativeLayout llMyself = rootView.findViewById(id);
                        if (llMyself != null) {
                            id = R.id.tv_ai_talk_text;
                            TextView tvAiTalkText = rootView.findViewById(id);
                            if (tvAiTalkText != null) {
                                // Example: with tv_ai_talk_text present and tv_myself_text absent,
                                // id ends as R.id.tv_myself_text and that name appears in the
                                // message.
                                id = R.id.tv_myself_text;
                                TextView tvMyselfText = rootView.findViewById(id);
                                if (tvMyselfText != null) {
                                    // The root must be a LinearLayout for this cast.
                                    return new LayoutAiTalkBinding((LinearLayout) rootView, ivAiHead,
                                            ivMyselfHead, llAi, llMyself, tvAiTalkText, tvMyselfText);
                                }
                            }
                        }
                    }
                }
            }


        }


        // Reached only after a failed lookup, since the successful path returns inside the block.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));

    }

    /**
     * 填充布局视图
     * @param inflater LayoutInflater 对象
     * @return 填充后的布局项绑定类
     */
    @NonNull
    public static LayoutAiTalkBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent, so the row is inflated without parent layout params and stays
        // detached.
        return inflate(inflater, null, false);

    }

    /**
     * 填充布局视图
     * @param inflater LayoutInflater 对象
     * @param parent 根布局视图
     * @param attachToParent 是否将填充后的布局添加到根布局
     * @return 填充后的布局项绑定类
     */
    @NonNull
    public static LayoutAiTalkBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // 填充布局视图
        View root = inflater.inflate(R.layout.layout_ai_talk, parent, false);
        // 将填充后的布局添加到根布局
        if (attachToParent) {
            // A true attachToParent needs a non-null parent, which is dereferenced here.
            parent.addView(root);
        }
        return bind(root);
    }
}
