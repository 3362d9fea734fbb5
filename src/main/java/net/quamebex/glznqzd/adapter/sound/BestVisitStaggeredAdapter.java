/*
 * Fills two-column cards for recommended themes in a staggered grid. Each card's width comes from
 * the screen width and its height from the picture's own aspect ratio, so cards of different
 * heights fit together. onBindViewHolder computes these sizes, writes them into the existing
 * layout params and then starts a Glide load. The load's success callback reveals a distance label
 * in kilometres, but only when the theme has a nonzero distance. A heat number is shown as the sum
 * of four counters, and taps report the bound position to an optional listener.
 */
package net.quamebex.glznqzd.adapter.sound;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.math.BigDecimal;
import java.util.List;

import net.melvono.base.utils.ScreenUtils;
import net.quamebex.glznqzd.R;
import net.quamebex.glznqzd.bean.home.RecommendTheme;

/**
 * 首页-最佳参观游线列表适配器
 */
public class BestVisitStaggeredAdapter extends RecyclerView.Adapter<BestVisitStaggeredAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<RecommendTheme> list;
    private OnItemListener listener;

    public BestVisitStaggeredAdapter(Context context, List<RecommendTheme> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    /********************************方法体********************************/
    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemListener(OnItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        RecommendTheme theme = list.get(position);
        // Stays empty when the theme has no pictures; otherwise only the first picture is loaded.
        String pic = "";
        if (theme.getPics() != null && theme.getPics().size() != 0) {
            pic = theme.getPics().get(0);
        }

        // Hidden on every bind so a recycled holder never keeps an earlier theme's distance; only
        // the image-ready callback below makes it visible again.
        holder.tvDistance.setVisibility(View.GONE);

        // 标题
        if (!TextUtils.isEmpty(theme.getTitle())) {
            holder.tvTitle.setText(theme.getTitle());
        } else {
            // Cleared explicitly so a recycled row does not keep the previous title.
            holder.tvTitle.setText("");
        }

        // 热度值
        int browNum = theme.getBrowNum();
        int collectionNum = theme.getCnum();
        int likeNum = theme.getLikeNum();
        int lnum = theme.getLnum();
        // Plain int sum of four counters, e.g. 120 + 5 + 10 + 3 gives 138.
        int num = browNum + collectionNum + likeNum + lnum;
        holder.tvHot.setText(num + "");
        // 图片宽度
        int itemWidth = net.melvono.base.utils.ScreenUtils.getWidth(context) - ScreenUtils.dp2px(context, 20);
        itemWidth = itemWidth / 2;
        int imgWidth = itemWidth - ScreenUtils.dp2px(context, 10);
        // 根据图片的宽度计算高度
        int imgHeight = (int) (imgWidth * (Double.parseDouble("" + theme.getHeight()) / Double.parseDouble("" + theme.getWidth())));
        // 卡片高度 = 图片高度 + 按照分辨率适配的距离 + 卡片除了图片外的底部高度
        int cardViewHeight = imgHeight + ScreenUtils.dp2px(context, 14) + ScreenUtils.dp2px(context, 37);

        // 给图片和底部设置宽高
        holder.imageView.getLayoutParams().width = imgWidth;
        // Sizes are written into the existing layout params objects of the image and the item
        // container rather than replacing them.
        holder.imageView.getLayoutParams().height = imgHeight;
        holder.llBestVisit.getLayoutParams().width = itemWidth;
        holder.llBestVisit.getLayoutParams().height = cardViewHeight;

        // 加载图片，加载完成后显示距离
        Glide.with(context).load(pic).centerCrop().override(theme.getWidth(), theme.getHeight()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (theme.getDistance() == 0) {
                    // Returning false in both callbacks lets Glide still place the drawable into
                    // the image view.
                    return false;
                }
                // 距离
                holder.tvDistance.setVisibility(View.VISIBLE);
                // Treats the distance as metres and rounds to two decimals half up, e.g. 1234
                // gives 1.23km and 1235 gives 1.24km.
                double distance = (double) theme.getDistance() / 1000;
                BigDecimal bigDecimal = BigDecimal.valueOf(distance);
                double distance2 = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                holder.tvDistance.setText(distance2 + "km");
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }
        }).transition(new DrawableTransitionOptions().crossFade()).into(holder.imageView);

        // 点击事件
        holder.itemView.setOnClickListener(view -> {
            // 触发回调
            if (listener != null) {
                // The position is the one captured when this row was bound.
                listener.onClick(position);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.layout_best_visit_item, parent, false);
        return new ViewHolder(itemView);
    }

    /********************************接口********************************/
    public interface OnItemListener {
        void onClick(int position);
    }

    /********************************类********************************/
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView tvHot;
        private TextView tvDistance;
        private TextView tvTitle;
        private CardView cardView;
        private LinearLayout llBestVisit;
        private LinearLayout llBottomBestVisit;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_best_visit);
            tvDistance = itemView.findViewById(R.id.tv_best_visit_distance);
            tvTitle = itemView.findViewById(R.id.tv_best_visit_title);
            tvHot = itemView.findViewById(R.id.tv_best_visit_hot_num);
            cardView = itemView.findViewById(R.id.cv_best_visit);
            llBestVisit = itemView.findViewById(R.id.ll_best_visit_item);
            llBottomBestVisit = itemView.findViewById(R.id.ll_bottom_best_visit);
        }
    }
}
