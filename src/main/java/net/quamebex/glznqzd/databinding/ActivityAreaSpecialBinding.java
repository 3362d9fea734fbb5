/*
 * Binds the activity_area_special layout, whose root is a LinearLayout holding a ContentLayout and
 * a MyRecycleView from the base view library. inflate turns the layout into views, and bind
 * resolves the two children by id. If either lookup comes back null, bind stops at that first
 * failure and throws NullPointerException carrying the resource name of the id, instead of
 * returning a partial binding.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.melvono.base.mylayout.ContentLayout;
import net.melvono.base.myview.recycleview.MyRecycleView;
import net.quamebex.glznqzd.R;

/**
 * Holds direct references to the views so callers can skip repeated findViewById calls; every
 * field is non-null once bind has returned.
 */
public final class ActivityAreaSpecialBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ContentLayout contentLayout;

    @NonNull
    public final MyRecycleView recyclerView;

    private ActivityAreaSpecialBinding(@NonNull LinearLayout rootView,
            @NonNull ContentLayout contentLayout, @NonNull MyRecycleView recyclerView) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAreaSpecialBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAreaSpecialBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is passed as false so the inflater returns the inflated root itself and not
        // the parent, which is what bind must receive.
        View root = inflater.inflate(R.layout.activity_area_special, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAreaSpecialBinding bind(@NonNull View rootView) {
        // On the first missing view, id holds its resource id for the error message.
        int id;
        missingId: {
            id = R.id.contentLayout;
            // findViewById searches the whole subtree under rootView, so the view may sit at any
            // depth. The result type is inferred from the variable, so a view of another class
            // under this id throws ClassCastException here rather than reaching the error path.
            ContentLayout contentLayout = rootView.findViewById(id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            MyRecycleView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            return new ActivityAreaSpecialBinding((LinearLayout) rootView, contentLayout,
                    recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
