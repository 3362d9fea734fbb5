/*
 * Holds direct references to the two name text views of the access control guard layout. Callers
 * get an instance from an inflate overload, which ends in bind, or by passing an already inflated
 * root to bind. bind checks both name views in order and throws an exception naming the first
 * missing ID. Because the constructor is private and only bind calls it, every instance holds both
 * views.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.quamebex.glznqzd.R;

/**
 * 门禁守卫项的布局绑定类
 * 该类用于管理门禁守卫项的布局，包括两个名称文本
 */
public final class LayoutAccessControlGuardBinding implements ViewBinding {
    // 根布局视图，包含整个门禁守卫项
    @NonNull
    private final LinearLayout rootView;

    // 第一个门禁名称
    @NonNull
    public final TextView tvAccessControlName1;
    // 第二个门禁名称
    @NonNull
    public final TextView tvAccessControlName2;

    /**
     * 构造函数，初始化根布局和视图组件
     *
     * @param rootView             根布局
     * @param tvAccessControlName1 第一个名称文本视图
     * @param tvAccessControlName2 第二个名称文本视图
     */
    private LayoutAccessControlGuardBinding(@NonNull LinearLayout rootView,
                                            @NonNull TextView tvAccessControlName1,
                                            @NonNull TextView tvAccessControlName2) {
        this.rootView = rootView;
        this.tvAccessControlName1 = tvAccessControlName1;
        this.tvAccessControlName2 = tvAccessControlName2;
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
     * @return 绑定后的 LayoutAccessControlGuardBinding 实例
     */
    public static LayoutAccessControlGuardBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so after a failed check it still holds the ID that
        // was not found. For example, if name1 is found but name2 is not, the message names
        // tv_access_control_name2.
        int id = R.id.tv_access_control_name1;
        TextView tvAccessControlName1 = rootView.findViewById(id);
        if (tvAccessControlName1 != null) {
            id = R.id.tv_access_control_name2;
            TextView tvAccessControlName2 = rootView.findViewById(id);
            if (tvAccessControlName2 != null) {
                // The cast requires the layout root to be a LinearLayout; a root of any other type
                // raises ClassCastException here.
                return new LayoutAccessControlGuardBinding((LinearLayout) rootView, tvAccessControlName1, tvAccessControlName2);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * 静态方法，用于填充布局并绑定视图
     * @param inflater 布局填充器
     * @return 绑定后的 LayoutAccessControlGuardBinding 实例
     */
    public static LayoutAccessControlGuardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * 静态方法，用于填充布局并绑定视图
     * @param inflater 布局填充器
     * @param parent 父视图
     * @param attachToParent 是否添加到父视图
     * @return 绑定后的 LayoutAccessControlGuardBinding 实例
     */
    public static LayoutAccessControlGuardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is called with false because with true it would return the parent, which
        // bind could not use; a non-null parent still supplies layout params to the root.
        View root = inflater.inflate(R.layout.layout_access_control_guard, parent, false);
        if (attachToParent) {
            // parent is dereferenced here, so callers that pass true must also pass a non-null
            // parent.
            parent.addView(root);
        }
        return bind(root);
    }
}
