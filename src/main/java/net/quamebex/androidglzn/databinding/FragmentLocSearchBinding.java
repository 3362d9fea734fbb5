/*
 * Binds the fragment_loc_search layout: a LinearLayout root and one required ListView. inflate
 * builds the layout detached and optionally adds it to a parent; bind looks up the list by ID and
 * throws naming that ID if it is missing.
 */
package net.quamebex.androidglzn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.quamebex.androidglzn.R;

/**
 * 描述：地理位置搜索fragment
 */

public final class FragmentLocSearchBinding implements ViewBinding {
	
	//根节点
    @NonNull
    private final LinearLayout rootView;
    
    /**
     * Found under R.id.lv_location; non-null once bind returns.
     */
    @NonNull
    public final ListView lvLocation;

    private FragmentLocSearchBinding(@NonNull LinearLayout rootView, @NonNull ListView lvLocation) {
        this.rootView = rootView;
        this.lvLocation = lvLocation;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLocSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLocSearchBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached so the result is the layout root; addView below handles attaching, and
        // a null parent with attachToParent true throws there.
        View root = inflater.inflate(R.layout.fragment_loc_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLocSearchBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.lv_location;
            ListView lvLocation = rootView.findViewById(id);
            if (lvLocation == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout root is not a LinearLayout.
            return new FragmentLocSearchBinding((LinearLayout) rootView, lvLocation);
        }
        // Only reached through the break, so id still holds R.id.lv_location.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
