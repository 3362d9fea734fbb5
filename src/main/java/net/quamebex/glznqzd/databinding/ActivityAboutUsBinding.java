/*
 * Binds the activity_about_us layout to typed fields. inflate builds the view tree and hands its
 * root to bind, which looks up both required LinearLayout children by id and either builds the
 * binding or throws, naming the first id it could not find. getRoot returns the outer LinearLayout
 * the layout was inflated into.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.quamebex.glznqzd.R;

/**
 * 关于我们页面
 */
public final class ActivityAboutUsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout llYhxy;

    @NonNull
    public final LinearLayout llYstk;

    private ActivityAboutUsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llYhxy,
            @NonNull LinearLayout llYstk) {
        this.rootView = rootView;
        this.llYhxy = llYhxy;
        this.llYstk = llYstk;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and false, so the root gets no layout params from a container and is
        // never added to one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_about_us, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAboutUsBinding bind(@NonNull View rootView) {
        // On the first missing view, id holds its resource id for the error message.
        int id;
        // A break out of this labeled block skips the return and falls through to the throw, with
        // id still holding the lookup that failed.
        missingId: {
            id = R.id.ll_yhxy;
            LinearLayout llYhxy = rootView.findViewById(id);
            if (llYhxy == null) {
                break missingId;
            }

            id = R.id.ll_ystk;
            LinearLayout llYstk = rootView.findViewById(id);
            if (llYstk == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout root is not a LinearLayout; this
            // happens only after both lookups have succeeded.
            return new ActivityAboutUsBinding((LinearLayout) rootView, llYhxy, llYstk);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
