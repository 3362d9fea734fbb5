/*
 * Binds the audio list layout, whose root is a ContentLayout holding a DRecycleView under the ID
 * recyclerView. inflate builds the tree and passes the root to bind. bind casts the root, which
 * also serves as contentLayout, and requires the list view to exist.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.melvono.base.mylayout.ContentLayout;
import net.melvono.base.myview.recycleview.DRecycleView;
import net.quamebex.glznqzd.R;

public final class LayoutAudioListBinding implements ViewBinding {
    @NonNull
    private final ContentLayout rootView;

    //音频列表的内容布局（即根布局）
    @NonNull
    public final ContentLayout contentLayout;

    //音频列表的列表布局
    @NonNull
    public final DRecycleView recyclerView;

    private LayoutAudioListBinding(@NonNull ContentLayout rootView,
                                   @NonNull ContentLayout contentLayout,
                                   @NonNull DRecycleView recyclerView) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ContentLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutAudioListBinding bind(@NonNull View rootView) {
        // The root must be a ContentLayout. This cast runs before the list lookup, so a wrong root
        // type fails with ClassCastException first.
        ContentLayout contentLayout = (ContentLayout) rootView;

        int id = R.id.recyclerView;
        DRecycleView recyclerView = rootView.findViewById(id);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        // rootView and contentLayout are given the same object.
        return new LayoutAudioListBinding((ContentLayout) rootView, contentLayout, recyclerView);
    }

    @NonNull
    public static LayoutAudioListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutAudioListBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so that bind gets the ContentLayout root rather than parent.
        View root = inflater.inflate(R.layout.layout_audio_list, parent, false);
        if (attachToParent) {
            // A non-null parent is needed whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }
}
