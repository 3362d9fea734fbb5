/*
 * Binds the service page adapter item layout, a LinearLayout holding a service image and a
 * sub-name text. inflate creates the views and calls bind. bind checks the image first and the
 * text second, and throws an exception naming the first absent ID.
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

public final class LayoutAdapterServiceItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * 服务页面img
     */
    @NonNull
    public final ImageView ivService;

    /**
     * 服务页面标题
     */
    @NonNull
    public final TextView tvSubName;

    private LayoutAdapterServiceItemBinding(@NonNull LinearLayout rootView,
                                            @NonNull ImageView ivService, @NonNull TextView tvSubName) {
        this.rootView = rootView;
        this.ivService = ivService;
        this.tvSubName = tvSubName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
    /**
     * 绑定服务页面适配器适配layout
     */
    @NonNull
    public static LayoutAdapterServiceItemBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block groups the lookups. A failed check falls out of it, or leaves by the
        // break below, and reaches the throw that follows.
        missingId:
        {
            id = R.id.iv_service;
            ImageView ivService = rootView.findViewById(id);
            if (ivService != null) {
                // From here on a failure reports tv_sub_name, because id has been overwritten.
                id = R.id.tv_sub_name;
                TextView tvSubName = rootView.findViewById(id);
                if (tvSubName != null) {
                    return new LayoutAdapterServiceItemBinding((LinearLayout) rootView, ivService,
                            tvSubName);
                }
            }
            break missingId;
        }
        // Reachable only when a lookup returned null, since every successful path has already
        // returned.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }


    @NonNull
    public static LayoutAdapterServiceItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutAdapterServiceItemBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that bind receives the item root; parent, when given, only
        // supplies layout params at this step.
        View root = inflater.inflate(R.layout.layout_adapter_service_item, parent, false);
        if (attachToParent) {
            // A true flag with a null parent fails here.
            parent.addView(root);
        }
        return bind(root);
    }
}
