/*
 * Binds a list of ThemeSecond entries to RecyclerView rows, showing each entry's name and icon and
 * reporting taps to an optional item listener. onCreateViewHolder inflates the service item layout
 * once per holder. onBindViewHolder then fills that holder from the list element at the given
 * position. The list passed to the constructor is read directly on every call, so the owner must
 * call a notify method after changing it. A listener can be set at any time, because each click
 * checks for one only when it fires.
 */
package net.quamebex.glznqzd.adapter.services;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.melvono.base.myinterface.OnButtonClickListener;
import net.quamebex.glznqzd.R;
import net.quamebex.glznqzd.bean.service.ThemeSecond;
import net.quamebex.glznqzd.utils.GlideUtils;

/**
 * 服务区
 */
public class ThemeRightAdapter extends RecyclerView.Adapter<ThemeRightAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference as passed in; getItemCount and onBindViewHolder both read this same list
     * on every call.
     */
    private List<ThemeSecond> mListThemes;
    private OnItemClickListener listener;
    private OnButtonClickListener addListener;
    private boolean isEdit = false;

    public ThemeRightAdapter(Context context, List<ThemeSecond> mListThemes) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mListThemes = mListThemes;
    }

    @Override
    public int getItemCount() {
        return mListThemes.size();
    }

    public void setEdit(boolean edit) {
        this.isEdit = edit;
    }
    /**
     * 事件点击回调
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 添加按钮的点击回调
     * @param addListener
     */
    public void setOnUsedServiceAddListener(OnButtonClickListener addListener) {
        this.addListener = addListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The click lambda captures this element rather than the position, so a tap reports the
        // entry that was bound here.
        ThemeSecond themeSecond = mListThemes.get(position);
        // 服务名称
        holder.tvSubName.setText(themeSecond.getName());
        // 服务图标
        GlideUtils.loadImage(context, themeSecond.getIconUrl(), holder.ivService);
        //item的点击回调
        holder.itemView.setOnClickListener(view -> {
            // With no listener set, taps are silently ignored instead of throwing.
            if (listener != null) listener.onClick(themeSecond);
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving attachment to RecyclerView.
        View itemView = inflater.inflate(R.layout.layout_adapter_service_item, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * 事件点击回调
     */
    public interface OnItemClickListener {
        void onClick(ThemeSecond themeSecond);
    }
    /**
     * item viewHolder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvSubName;
        private ImageView ivService;

        public ViewHolder(View itemView) {
            super(itemView);
            tvSubName = itemView.findViewById(R.id.tv_sub_name);
            ivService = itemView.findViewById(R.id.iv_service);
        }
    }
}
