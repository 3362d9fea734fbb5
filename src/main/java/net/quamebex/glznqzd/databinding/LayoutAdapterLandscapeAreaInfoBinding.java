/*
 * Wraps the landscape area info list item layout, a LinearLayout root with a place image, an
 * overlay icon and a title text. Both inflate overloads build the view tree and delegate to bind.
 * bind resolves the three children in a fixed order: card image, overlay icon, then title. The
 * instance is built only when all three are found; otherwise an exception reports the first
 * missing one.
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
import androidx.viewbinding.ViewBinding;

import net.quamebex.glznqzd.R;

/**
 * 景区区域信息列表项的布局绑定类
 */
public final class LayoutAdapterLandscapeAreaInfoBinding implements ViewBinding {
    // 根布局视图
    @NonNull
    private final LinearLayout rootView;

    //地点图片
    @NonNull
    public final ImageView cardIv;

    //地点蒙版图标
    @NonNull
    public final ImageView overLayIcon;

    //地点名称
    @NonNull
    public final TextView tvOverLayTitle;

    /**
     * 构造函数，初始化根布局和视图组件
     *
     * @param rootView       根布局
     * @param cardIv         地点图片
     * @param overLayIcon    地点蒙版图标
     * @param tvOverLayTitle 地点名称
     */
    private LayoutAdapterLandscapeAreaInfoBinding(@NonNull LinearLayout rootView,
                                                  @NonNull ImageView cardIv,
                                                  @NonNull ImageView overLayIcon,
                                                  @NonNull TextView tvOverLayTitle) {
        this.rootView = rootView;
        this.cardIv = cardIv;
        this.overLayIcon = overLayIcon;
        this.tvOverLayTitle = tvOverLayTitle;
    }

    /**
     * 返回绑定视图的根布局
     */
    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * 静态方法，用于绑定视图
     *
     * @param rootView 要绑定到的根视图
     * @return 绑定后的 LayoutAdapterLandscapeAreaInfoBinding 实例
     */
    @NonNull
    public static LayoutAdapterLandscapeAreaInfoBinding bind(@NonNull View rootView) {
        // Lookups run in this order and stop at the first miss. For example, with card_iv present
        // and over_lay_icon absent, tv_over_lay_title is never searched and the error names
        // over_lay_icon.
        int id = R.id.card_iv;
        ImageView cardIv = rootView.findViewById(id);
        if (cardIv != null) {
            id = R.id.over_lay_icon;
            ImageView overLayIcon = rootView.findViewById(id);
            if (overLayIcon != null) {
                id = R.id.tv_over_lay_title;
                TextView tvOverLayTitle = rootView.findViewById(id);
                if (tvOverLayTitle != null) {
                    // The root must be a LinearLayout for this cast to succeed.
                    return new LayoutAdapterLandscapeAreaInfoBinding((LinearLayout) rootView, cardIv, overLayIcon,
                            tvOverLayTitle);
                }
            }
        }
        // The message joins the fixed prefix with the resource name of whatever ID id held when
        // the nested checks gave up.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * 静态方法，用于填充布局并绑定视图
     *
     * @param inflater 布局填充器
     * @return 绑定后的 LayoutAdapterLandscapeAreaInfoBinding 实例
     */
    @NonNull
    public static LayoutAdapterLandscapeAreaInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent, so the root gets no parent-derived layout params and is
        // not attached.
        return inflate(inflater, null, false);
    }

    /**
     * 静态方法，用于填充布局并绑定视图
     *
     * @param inflater       布局填充器
     * @param parent         父视图
     * @param attachToParent 是否添加到父视图
     * @return 绑定后的 LayoutAdapterLandscapeAreaInfoBinding 实例
     */
    @NonNull
    public static LayoutAdapterLandscapeAreaInfoBinding inflate(@NonNull LayoutInflater inflater,
                                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater read layout params from parent without
        // adding the view. Attaching is done afterwards by addView.
        View root = inflater.inflate(R.layout.layout_adapter_landscape_area_info, parent, false);
        if (attachToParent) {
            // A non-null parent is needed when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }
}
