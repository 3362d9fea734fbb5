/*
 * Shows a scrolling list of article cards: onCreateViewHolder inflates one card per holder, the
 * ViewHolder looks up its six views once, and onBindViewHolder fills them from the PopularArticle
 * at that position. The cover is loaded with Glide, and the article type decides which badges and
 * whether the duration are shown. The adapter holds the list passed in, not a copy, so
 * getItemCount and each bind read its current size and order. Taps go to the single
 * OnItemListener, which may be set or replaced at any time.
 */
package net.quamebex.glznqzd.adapter.sound;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.quamebex.glznqzd.R;
import net.quamebex.glznqzd.bean.sound.PopularArticle;

public class PopularArticleListAdapter extends RecyclerView.Adapter<PopularArticleListAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<PopularArticle> popularArticles;
    /**
     * Optional: stays null until setOnItemListener is called, and clicks are ignored while it is
     * null.
     */
    private OnItemListener listener;

    public PopularArticleListAdapter(Context context, List<PopularArticle> popularArticles) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.popularArticles = popularArticles;
    }

    @Override
    public int getItemCount() {
        return popularArticles.size();
    }

    public void setOnItemListener(OnItemListener listener) {
        this.listener = listener;
    }

    public interface OnItemListener {
        void onClick(PopularArticle popularArticle);
    }

    /**
     * Formats a duration in seconds as two-digit minutes and seconds, using only the part below
     * one hour: 125 gives m = 2 and s = 5, so it returns "02:05".
     */
    public String transfom(long time) {
        String str = "";
        long m = time % 3600 / 60;
        long s = time % 3600 % 60;
        // Values under 10 get a leading zero, so 7 becomes "07" while 42 stays "42".
        String mStr = m < 10 ? "0" + m : m + "";
        String sStr = s < 10 ? "0" + s : s + "";
        str = mStr + ":" + sStr;
        return str;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        PopularArticle popularArticle = popularArticles.get(position);
        // Holders are reused, so every view must be set on each bind; a skipped view would keep
        // the previous article's value on screen.
        Glide.with(context).load(popularArticle.getPicUrl()).centerCrop().into(holder.imageView);
        holder.title.setText(popularArticle.getLinkName());
        holder.readNum.setText(popularArticle.getReadNum());
        holder.time.setText(transfom(popularArticle.getDuration()));
        // recycled holders may have hidden this view in the fallback branch
        holder.ivGulouText.setVisibility(View.VISIBLE);
        // Type codes are compared with the literal first, so a null type falls through to the last
        // branch instead of throwing. Types 2 and 3 show a corner badge and the duration, type 4
        // shows a badge without the duration, and type 1 shows neither.
        if ("1".equals(popularArticle.getArticleType())) {
            holder.ivRightTop.setVisibility(View.GONE);
            holder.ivGulouText.setImageResource(R.mipmap.icon_yue_gl);
            holder.time.setVisibility(View.GONE);
        } else if ("2".equals(popularArticle.getArticleType())) {
            holder.ivRightTop.setVisibility(View.VISIBLE);
            holder.ivRightTop.setImageResource(R.mipmap.icon_kan_video);
            holder.ivGulouText.setImageResource(R.mipmap.icon_kan_gl);
            holder.time.setVisibility(View.VISIBLE);
        }else if ("3".equals(popularArticle.getArticleType())) {
            holder.ivRightTop.setVisibility(View.VISIBLE);
            holder.ivRightTop.setImageResource(R.mipmap.icon_audio);
            holder.ivGulouText.setImageResource(R.mipmap.icon_ting_gl);
            holder.time.setVisibility(View.VISIBLE);
        }else if ("4".equals(popularArticle.getArticleType())) {
            holder.ivRightTop.setVisibility(View.VISIBLE);
            holder.ivRightTop.setImageResource(R.mipmap.icon_vr);
            holder.ivGulouText.setImageResource(R.mipmap.icon_you_gl);
            holder.time.setVisibility(View.GONE);
        }else{
            holder.ivRightTop.setVisibility(View.GONE);
            holder.ivGulouText.setVisibility(View.GONE);
            holder.time.setVisibility(View.GONE);
        }

        // The lambda captures this bind's article and reads listener only when tapped, so a
        // listener set after binding still receives clicks.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onClick(popularArticle);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView attach the card itself while the
        // parent's layout params still apply.
        View view = inflater.inflate(R.layout.layout_popular_article_list, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView title;
        public TextView readNum;
        public TextView time;
        public ImageView ivRightTop;
        public ImageView ivGulouText;

        public ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_popular_article_adapter);
            title = view.findViewById(R.id.tv_popular_article_adapter_title);
            readNum = view.findViewById(R.id.tv_popular_article_read_num);
            time = view.findViewById(R.id.tv_popular_article_time);
            ivRightTop = view.findViewById(R.id.iv_right_top);
            ivGulouText = view.findViewById(R.id.iv_gulou_text);
        }
    }

}
