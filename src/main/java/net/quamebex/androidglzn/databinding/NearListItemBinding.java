/*
 * Binds one near_list_item row: a LinearLayout root with two TextViews, poiName and poiAddress.
 * inflate creates the row detached and optionally adds it to a parent. bind looks up both views by
 * ID, address first, and throws naming the first ID not found.
 */
package net.quamebex.androidglzn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.quamebex.androidglzn.R;

/**
 * 描述：listView填充
 */

public final class NearListItemBinding implements ViewBinding {

	//根节点
    @NonNull
    private final LinearLayout rootView;

    //位置信息
    @NonNull
    public final TextView poiAddress;
    
    //标题
    @NonNull
    public final TextView poiName;

    /**
     * Private, so instances come only from bind after both views were found.
     */
    private NearListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView poiAddress,
        @NonNull TextView poiName) {
        this.rootView = rootView;
        this.poiAddress = poiAddress;
        this.poiName = poiName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NearListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NearListItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached so the result is the row root; a non-null parent still supplies layout
        // params, and addView below attaches only when asked.
        View root = inflater.inflate(R.layout.near_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NearListItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.poi_address;
            TextView poiAddress = rootView.findViewById(id);
            if (poiAddress == null) {
                break missingId;
            }

            // Checked after poi_address, so if both are missing the error names poi_address.
            id = R.id.poi_name;
            TextView poiName = rootView.findViewById(id);
            if (poiName == null) {
                break missingId;
            }

            // Throws ClassCastException if the row root is not a LinearLayout.
            return new NearListItemBinding((LinearLayout) rootView, poiAddress, poiName);
        }
        // id still holds the last ID tried, the one whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
