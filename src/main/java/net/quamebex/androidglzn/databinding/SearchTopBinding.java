/*
 * Binds the search_top layout: a RelativeLayout root holding one required ClearEditText. inflate
 * creates the layout detached and optionally adds it to a parent; bind looks up the field by ID
 * and throws naming that ID if it is absent.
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
import net.mutil.view.ClearEditText;

/**
 * 描述：搜索顶部布局
 */

public final class SearchTopBinding implements ViewBinding {
	
	//根节点
    @NonNull
    private final RelativeLayout rootView;
    
    //输入框
    @NonNull
    public final ClearEditText etSearch;

    /**
     * Private, so instances come only from bind once etSearch was found.
     */
    private SearchTopBinding(@NonNull RelativeLayout rootView, @NonNull ClearEditText etSearch) {
        this.rootView = rootView;
        this.etSearch = etSearch;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchTopBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchTopBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached so the result is the layout root; a null parent with attachToParent
        // true throws at addView.
        View root = inflater.inflate(R.layout.search_top, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchTopBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The view at this ID must be a ClearEditText, or the assignment throws
            // ClassCastException.
            id = R.id.etSearch;
            ClearEditText etSearch = rootView.findViewById(id);
            if (etSearch == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout root is not a RelativeLayout.
            return new SearchTopBinding((RelativeLayout) rootView, etSearch);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
