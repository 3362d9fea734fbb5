/*
 * Binds the inc_btn_fh layout, exposing only its RelativeLayout root and no child views. bind
 * needs no ID lookups, so it only checks that the root is non-null and casts it to RelativeLayout.
 */
package net.quamebex.androidglzn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.quamebex.androidglzn.R;

/**
 * 描述：viewbinding
 */

public final class IncBtnFhBinding implements ViewBinding {
	
	//根节点
    @NonNull
    private final RelativeLayout rootView;

    private IncBtnFhBinding(@NonNull RelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncBtnFhBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IncBtnFhBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and attaches with addView only when asked; a null parent with
        // attachToParent true throws there.
        View root = inflater.inflate(R.layout.inc_btn_fh, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IncBtnFhBinding bind(@NonNull View rootView) {
        // Casting null would succeed, so without this check a binding holding a null root could be
        // returned.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new IncBtnFhBinding((RelativeLayout) rootView);
    }
}
