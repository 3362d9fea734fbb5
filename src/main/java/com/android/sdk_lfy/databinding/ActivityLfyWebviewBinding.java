/*
 * Binds the views of activity_lfy_webview. inflate builds the layout and passes its root to bind.
 * bind looks up each required child by ID in a fixed order and keeps the results in final fields.
 * The root must be a LinearLayout, and any missing child stops binding with an exception that
 * names its ID.
 */
package com.android.sdk_lfy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.sdk_lfy.R;

import net.quamebex.webview.view.BridgeWebView;

/**
 * The views of layout activity_lfy_webview (the H5 container screen).
 */
public final class ActivityLfyWebviewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ConstraintLayout clTitleBar;
    @NonNull
    public final TextView tvBack;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    public final BridgeWebView webView;

    private ActivityLfyWebviewBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout clTitleBar,
                                      @NonNull TextView tvBack, @NonNull TextView tvTitle,
                                      @NonNull FrameLayout frameLayout, @NonNull BridgeWebView webView) {
        this.rootView = rootView;
        this.clTitleBar = clTitleBar;
        this.tvBack = tvBack;
        this.tvTitle = tvTitle;
        this.frameLayout = frameLayout;
        this.webView = webView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLfyWebviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLfyWebviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // Inflated unattached so the root is not added twice; when attachToParent is true it is
        // added below, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_lfy_webview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLfyWebviewBinding bind(@NonNull View rootView) {
        // id always holds the ID being looked up, so a failed lookup leaves it naming the missing
        // view for the message below.
        int id = R.id.clTitleBar;
        // Any null lookup breaks out of this block to the throw after it; the return runs only
        // when all five views are found.
        missingId:
        {
            ConstraintLayout clTitleBar = rootView.findViewById(id);
            if (clTitleBar == null) {
                break missingId;
            }
            id = R.id.tvBack;
            TextView tvBack = rootView.findViewById(id);
            if (tvBack == null) {
                break missingId;
            }
            id = R.id.tvTitle;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }
            id = R.id.frameLayout;
            FrameLayout frameLayout = rootView.findViewById(id);
            if (frameLayout == null) {
                break missingId;
            }
            id = R.id.webView;
            BridgeWebView webView = rootView.findViewById(id);
            if (webView == null) {
                break missingId;
            }
            // The cast requires the layout's root to be a LinearLayout, or a ClassCastException is
            // thrown.
            return new ActivityLfyWebviewBinding((LinearLayout) rootView, clTitleBar, tvBack, tvTitle, frameLayout, webView);
        }
        // getResourceName gives the full form "package:id/name" of the missing ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
