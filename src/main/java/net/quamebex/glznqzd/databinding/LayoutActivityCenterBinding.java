/*
 * Binds the activity center item layout, a ConstraintLayout root holding a background image and a
 * title text, to typed fields. The inflate overloads build the view tree and pass its root to
 * bind. bind looks up each child by ID and builds the instance only when every lookup succeeds.
 * rootView and llActivityCenterItem refer to the same ConstraintLayout object, because bind takes
 * the item layout from the root instead of searching for it.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import net.quamebex.glznqzd.R;

/**
 * 活动中心栏目项的布局绑定类
 */
public final class LayoutActivityCenterBinding implements ViewBinding {
    // 根布局指针
    @NonNull
    private final ConstraintLayout rootView;

    // 背景图片
    @NonNull
    public final ImageView ivActivityCenterBackground;

    // 栏目项布局（即根布局）
    @NonNull
    public final ConstraintLayout llActivityCenterItem;

    // 标题
    @NonNull
    public final TextView tvCenterTitle;

    /**
     * Private, so instances come only from bind, after its null checks have passed.
     */
    private LayoutActivityCenterBinding(@NonNull ConstraintLayout rootView,
                                        @NonNull ImageView ivActivityCenterBackground,
                                        @NonNull ConstraintLayout llActivityCenterItem,
                                        @NonNull TextView tvCenterTitle) {
        this.rootView = rootView;
        this.ivActivityCenterBackground = ivActivityCenterBackground;
        this.llActivityCenterItem = llActivityCenterItem;
        this.tvCenterTitle = tvCenterTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * 根据根视图绑定布局中的各个视图，并返回LayoutActivityCenterBinding对象
     *
     * @param rootView 对应布局的根视图
     * @return 返回一个LayoutActivityCenterBinding对象，包含对应布局中的各个视图
     * @throws NullPointerException 如果布局中缺少必需的视图，将抛出NullPointerException
     */
    @NonNull
    public static LayoutActivityCenterBinding bind(@NonNull View rootView) {
        // 通过ID查找布局中的视图，若找不到，则抛出NullPointerException
        int id = R.id.iv_activity_center_background;
        // findViewById searches the root and its descendants, and returns null when no view
        // carries the ID.
        ImageView ivActivityCenterBackground = rootView.findViewById(id);
        if (ivActivityCenterBackground != null) {
            // The item layout is the root itself, so this step needs no lookup or null check and
            // leaves id unchanged. A root of another type fails here with ClassCastException.
            ConstraintLayout llActivityCenterItem = (ConstraintLayout) rootView;

            // If the title is missing, id now holds R.id.tv_center_title, and the thrown message
            // names that resource.
            id = R.id.tv_center_title;
            TextView tvCenterTitle = rootView.findViewById(id);
            if (tvCenterTitle != null) {
                //返回LayoutActivityCenterBinding对象
                return new LayoutActivityCenterBinding((ConstraintLayout) rootView, ivActivityCenterBackground,
                        llActivityCenterItem, tvCenterTitle);
            }
        }
        // Reached only after a failed lookup. getResourceName turns the stored ID into its full
        // package:type/entry name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }


    /**
     * 从提供的LayoutInflater中加载布局，并返回LayoutActivityCenterBinding对象
     *
     * @param inflater 用于加载布局的LayoutInflater对象
     * @return 返回一个LayoutActivityCenterBinding对象，包含加载的布局
     */
    @NonNull
    public static LayoutActivityCenterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * 从提供的LayoutInflater中加载布局，并返回LayoutActivityCenterBinding对象
     *
     * @param inflater the LayoutInflater used to inflate the layout.
     * @param parent the parent view group.
     * @param attachToParent whether to attach the inflated layout to the parent view group.
     * @return the inflated layout binding object.
     */
    @NonNull
    public static LayoutActivityCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                      boolean attachToParent) {

        // attachToParent is handled by hand below rather than by the inflater, so the returned
        // view is the layout root that bind expects.
        View root = inflater.inflate(R.layout.layout_activity_center, parent, false);
        if (attachToParent) {
            // A non-null parent is required whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }
}
