/*
 * Binds an audio list row: a LinearLayout root with a cover image, a play state icon, and texts
 * for the number, title and total time. inflate builds the row and passes its root to bind. bind
 * looks up five children in order and throws an exception naming the first one missing. llItem and
 * rootView hold the same object, because bind casts the root for the item layout instead of
 * searching for it.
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

/**
 * 音频列表项目的布局绑定类
 */
public final class LayoutAudioItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    //封面图片
    @NonNull
    public final ImageView ivCover;

    //播放状态
    @NonNull
    public final ImageView ivRadioState;

    //项目布局（即根布局）
    @NonNull
    public final LinearLayout llItem;

    //序号
    @NonNull
    public final TextView tvNum;

    //标题
    @NonNull
    public final TextView tvTitle;

    //总时间
    @NonNull
    public final TextView tvTotalTime;

    private LayoutAudioItemBinding(@NonNull LinearLayout rootView,
                                   @NonNull ImageView ivCover, @NonNull ImageView ivRadioState,
                                   @NonNull LinearLayout llItem, @NonNull TextView tvNum,
                                   @NonNull TextView tvTitle, @NonNull TextView tvTotalTime) {
        this.rootView = rootView;
        this.ivCover = ivCover;
        this.ivRadioState = ivRadioState;
        this.llItem = llItem;
        this.tvNum = tvNum;
        this.tvTitle = tvTitle;
        this.tvTotalTime = tvTotalTime;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    //绑定
    @NonNull
    public static LayoutAudioItemBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.iv_cover;
            // The checks run cover, state icon, number, title, total time. id is updated before
            // each, so the error names the lookup that failed.
            ImageView ivCover = rootView.findViewById(id);
            if (ivCover != null) {
                id = R.id.iv_radio_state;
                ImageView ivRadioState = rootView.findViewById(id);
                if (ivRadioState != null) {
                    // The item layout is the root itself, so this cast needs no null check and
                    // does not touch id.
                    LinearLayout llItem = (LinearLayout) rootView;

                    id = R.id.tv_num;
                    TextView tvNum = rootView.findViewById(id);
                    if (tvNum != null) {
                        id = R.id.tv_title;
                        TextView tvTitle = rootView.findViewById(id);
                        if (tvTitle != null) {
                            id = R.id.tv_total_time;
                            // Example: a row lacking only tv_total_time fails here, and the
                            // exception names tv_total_time.
                            TextView tvTotalTime = rootView.findViewById(id);
                            if (tvTotalTime != null) {
                                return new LayoutAudioItemBinding((LinearLayout) rootView, ivCover,
                                        ivRadioState, llItem, tvNum, tvTitle, tvTotalTime);
                            }
                        }
                    }
                }
            }
            // Leaving the labeled block leads straight to the throw below.
            break missingId;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    //填充器inflater
    @NonNull
    public static LayoutAudioItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    //将指定XML布局文件转换为View，并将其添加到指定的父视图中
    @NonNull
    public static LayoutAudioItemBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the inflater returns the row root, which bind needs; parent only
        // provides layout params.
        View root = inflater.inflate(R.layout.layout_audio_item, parent, false);
        if (attachToParent) {
            // A non-null parent is required when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }
}
