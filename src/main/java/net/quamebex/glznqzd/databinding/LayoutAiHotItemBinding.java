/*
 * Binds the AI hot word item, a LinearLayout root with a single text view. inflate builds the view
 * and calls bind, which requires the tv_text child and throws if it is missing.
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

//AI热词项的布局绑定类
public final class LayoutAiHotItemBinding implements ViewBinding {
    // ai热词的根布局
    @NonNull
    private final LinearLayout rootView;

    // 布局中的热词文本视图
    @NonNull
    public final TextView tvText;

    // 构造函数，将根布局和热词文本视图绑定到LayoutAiHotItemBinding对象
    private LayoutAiHotItemBinding(@NonNull LinearLayout rootView,
                                   @NonNull TextView tvText) {
        this.rootView = rootView;
        this.tvText = tvText;
    }

    // 重写getRoot方法，返回布局的根视图
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    // 静态方法，用于绑定布局到LayoutAiHotItemBinding对象
    @NonNull
    public static LayoutAiHotItemBinding bind(@NonNull View rootView) {
        // 取出热词文本视图，如果没有找到则抛出空指针异常
        int id = R.id.tv_text;
        // Searches the root and its descendants; null means the layout has no view with this ID.
        TextView tvText = rootView.findViewById(id);
        if (tvText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        // 绑定根布局和热词文本视图到LayoutAiHotItemBinding对象
        return new LayoutAiHotItemBinding((LinearLayout) rootView, tvText);
    }

    // 静态方法，用于从布局器中inflate布局
    @NonNull
    public static LayoutAiHotItemBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent and false mean the root gets no layout params from a parent and is left
        // detached.
        return inflate(inflater, null, false);
    }

    // 静态方法，用于从布局器中inflate布局到指定的父布局
    @NonNull
    public static LayoutAiHotItemBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // 从布局器中inflate布局到指定的父布局
        View root = inflater.inflate(R.layout.layout_ai_hot_item, parent, false);
        // attachToParent is applied here rather than passed to the inflater, so that bind receives
        // the item root. A true flag needs a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }
}
