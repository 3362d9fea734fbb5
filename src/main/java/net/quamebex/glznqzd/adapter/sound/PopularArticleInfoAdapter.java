/*
 * Binds PopularArticleDetailData.ArticleInfo items into RecyclerView rows showing a Glide-loaded
 * cover, the title, a read count and a mm:ss duration. The constructor's list is held by reference
 * and read on each bind. Row clicks report the bound position to an optional OnItemListener set
 * through setOnItemListener.
 */
package net.quamebex.glznqzd.adapter.sound;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.quamebex.glznqzd.R;
import net.quamebex.glznqzd.bean.sound.PopularArticleDetailData;

public class PopularArticleInfoAdapter extends RecyclerView.Adapter<PopularArticleInfoAdapter.ViewHolder> {
    private List<PopularArticleDetailData.ArticleInfo> popularArticles;
    private LayoutInflater inflater;
    private Context context;

    public PopularArticleInfoAdapter(Context context, List<PopularArticleDetailData.ArticleInfo> services) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.popularArticles = services;
    }


    @Override
    public int getItemCount() {
        return popularArticles.size();
    }


    private OnItemListener listener;

    public void setOnItemListener(OnItemListener listener) {
        this.listener = listener;
    }


    public interface OnItemListener {
        void onClick(int position);
    }

    /**
     * Formats seconds as two-digit minutes and seconds with whole hours discarded: 4000 gives 4000
     * % 3600 = 400, then 400 / 60 = 6 and 400 % 60 = 40, so "06:40"; 59 gives "00:59". Unlike the
     * string version in HigherUpSaidAdapter, no parsing happens here.
     */
    public String transfom(long time) {
        long min = time % 3600;
        long secMinute  = min / 60;
        long secTime = min % 60;
        String secMinStr = secMinute < 10? "0" + secMinute : "" + secMinute;
        String secTimeStr = secTime < 10? "0" + secTime : "" + secTime;
        return secMinStr + ":" + secTimeStr;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        PopularArticleDetailData.ArticleInfo data = popularArticles.get(position);

        // Each bind starts a new Glide load into the holder's image view, replacing the request of
        // whichever item that holder showed before.
        Glide.with(context)
                .load(data.getPictureCover())
                .centerCrop()
                .into(holder.imageView);

        holder.title.setText(data.getTitle());
        holder.readNum.setText(data.getReadNum());
        holder.time.setText(transfom(data.getDuration()));

        // The position is the one passed to this bind, captured in the lambda.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(position);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.layout_popular_article_info, parent, false);
        return new ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView title;
        public TextView readNum;
        public TextView time;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_popular_article_info_adapter);
            title = itemView.findViewById(R.id.tv_popular_article_info_adapter_title);
            readNum = itemView.findViewById(R.id.tv_popular_article_info_read_num);
            time = itemView.findViewById(R.id.tv_popular_article_info_time);
        }
    }
}
