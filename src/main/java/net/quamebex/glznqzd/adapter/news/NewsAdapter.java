/*
 * Renders NewsInfo entries as news rows with a title, a time, a preview image and up to one of
 * three tag labels. For each row, onBindViewHolder first decides which labels show: a pinned entry
 * (isTop "1") shows the top label, and type "2", "8" or "3" shows tvSub1, tvSub2 or tvSub3. It
 * then shifts the title right by a left margin that adds up the room set aside for the visible
 * labels, so the title starts after them. Clicks on the row container go to the
 * OnItemClickListener with the position and the view.
 */
package net.quamebex.glznqzd.adapter.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.melvono.base.myinterface.OnItemClickListener;
import net.melvono.base.utils.ScreenUtils;
import net.quamebex.glznqzd.R;
import net.quamebex.glznqzd.bean.news.NewsInfo;
import net.quamebex.glznqzd.utils.GlideUtils;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<NewsInfo> services;
    private OnItemClickListener listener;
    private String textDingMode = "\t\t\t";
    private String textMode = "\t\t\t\t\t\t\t\t";
    /**
     * Scratch value shared by all binds and rewritten at the start of each one; it holds the pixel
     * left margin of the title for the row being bound.
     */
    private int textLeftMargin = 0;

    public NewsAdapter(Context context, List<NewsInfo> services) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.services = services;
    }

    @Override
    public int getItemCount() {
        return services.size();
    }

    public void setOnClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull NewsViewHolder holder, int position) {
        NewsInfo homeService = services.get(position);

        // isTop and type are compared as strings, and "1".equals(...) is false for null, so a
        // missing flag counts as not pinned.
        if ("1".equals(homeService.getIsTop())) {
            textLeftMargin = ScreenUtils.dp2px(context, 25);
            holder.tvTop.setVisibility(View.VISIBLE);
        } else {
            textLeftMargin = 0;
            holder.tvTop.setVisibility(View.GONE);
        }
        // All three type labels are hidden first because holders are reused; without this, a label
        // from the row's previous entry would stay visible.
        holder.tvSub1.setVisibility(View.GONE);
        holder.tvSub2.setVisibility(View.GONE);
        holder.tvSub3.setVisibility(View.GONE);
        // Example: pinned with type "2" gives 25dp + 50dp = 75dp, unpinned type "2" gives 0 + 55dp
        // = 55dp, and any other type leaves 25dp or 0.
        if ("2".equals(homeService.getType())) {
            holder.tvSub1.setVisibility(View.VISIBLE);
            if ("1".equals(homeService.getIsTop())) {
                textLeftMargin = textLeftMargin + ScreenUtils.dp2px(context, 50);
            } else {
                textLeftMargin = textLeftMargin + ScreenUtils.dp2px(context, 55);
            }
        } else if ("8".equals(homeService.getType())) {
            holder.tvSub2.setVisibility(View.VISIBLE);
            if ("1".equals(homeService.getIsTop())) {
                textLeftMargin = textLeftMargin + ScreenUtils.dp2px(context, 50);
            } else {
                textLeftMargin = textLeftMargin + ScreenUtils.dp2px(context, 55);
            }
        } else if ("3".equals(homeService.getType())) {
            holder.tvSub3.setVisibility(View.VISIBLE);
            if ("1".equals(homeService.getIsTop())) {
                textLeftMargin = textLeftMargin + ScreenUtils.dp2px(context, 50);
            } else {
                textLeftMargin = textLeftMargin + ScreenUtils.dp2px(context, 55);
            }
        }

        // The cast requires the title's parent to be a RelativeLayout; the params are changed in
        // place and set again so the new margin takes effect in the next layout pass.
        RelativeLayout.LayoutParams titleLp = (RelativeLayout.LayoutParams) holder.tvTitle.getLayoutParams();
        titleLp.leftMargin = textLeftMargin;
        holder.tvTitle.setLayoutParams(titleLp);
        holder.tvTitle.setText(homeService.getTitle());
        // The update time is shown when present, otherwise the creation time.
        holder.tvTime.setText(homeService.getTimeUpdated() == null ? homeService.getTimeCreated() : homeService.getTimeUpdated());
        // The preview path is appended to a fixed base URL by string concatenation, so a null path
        // becomes the text "null" in the URL.
        GlideUtils.loadImage(context, "http://portal.example/" + homeService.getIndexImagePreview(), holder.ivIcon);
        // Clicks are taken on the inner clItem container, not on itemView.
        holder.clItem.setOnClickListener(v -> {
            if (null != listener) {
                listener.onItemClick(position, v);//传两个参数，1.position，2.view
            }
        });
    }

    @NonNull
    @Override
    public NewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.layout_news_item, parent, false);

        return new NewsViewHolder(view);
    }

    public class NewsViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout clItem;
        private ImageView ivIcon;
        private TextView tvTitle;
        private TextView tvTime;
        private TextView tvTop;
        private TextView tvSub1;
        private TextView tvSub2;
        private TextView tvSub3;

        private NewsViewHolder(View itemView) {
            super(itemView);

            clItem = itemView.findViewById(R.id.cl_item);
            tvTop = itemView.findViewById(R.id.tv_top);
            tvSub1 = itemView.findViewById(R.id.tv_sub1);
            tvSub2 = itemView.findViewById(R.id.tv_sub2);
            tvSub3 = itemView.findViewById(R.id.tv_sub3);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }
}
