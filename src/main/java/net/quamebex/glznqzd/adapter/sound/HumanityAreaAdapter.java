/*
 * Binds RecommendTheme items into card rows of a RecyclerView, each showing the item's first
 * picture and its like count. The list from the constructor is kept by reference and read on every
 * bind. Taps on the image report the bound position to an optional OnItemListener. Each card gets
 * a right margin except the last, so spacing appears only between cards.
 */
package net.quamebex.glznqzd.adapter.sound;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.melvono.base.utils.ScreenUtils;
import net.quamebex.glznqzd.R;
import net.quamebex.glznqzd.bean.home.RecommendTheme;
import net.quamebex.glznqzd.utils.GlideUtils;

public class HumanityAreaAdapter extends RecyclerView.Adapter<HumanityAreaAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;

    private List<RecommendTheme> list;

    public HumanityAreaAdapter(Context context, List<RecommendTheme> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private OnItemListener listener;

    public void setOnItemListener(OnItemListener listener) {
        this.listener = listener;
    }

    public interface OnItemListener {
        void onClick(int position);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        RecommendTheme recommendTheme = list.get(position);
        // Cover stays empty when pics is null or empty; otherwise only the first picture is used,
        // so a list of three URLs loads just index 0.
        String cover = "";
        if (recommendTheme.getPics() == null || recommendTheme.getPics().size() == 0) {
            cover = "";
        } else {
            cover = recommendTheme.getPics().get(0);
        }

        GlideUtils.loadImage(context, cover, holder.imageView);

        // Concatenating with an empty string turns whatever getLikeNum returns into its string
        // form before setText.
        holder.tvHumanityNum.setText(recommendTheme.getLikeNum() + "");
        holder.imageView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(position);
            }
        });

        // The cast requires the card's parent to be a LinearLayout, or it throws
        // ClassCastException. With five items, positions 0 to 3 get 12dp converted to pixels and
        // position 4 gets 0, so no gap trails the last card. Setting the margin on every bind also
        // resets a recycled holder.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.cardView.getLayoutParams();
        layoutParams.rightMargin = position < list.size() - 1 ? ScreenUtils.dp2px(context, 12) : 0;
        holder.cardView.setLayoutParams(layoutParams);

    }

    @NonNull
    @Override
    public HumanityAreaAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.layout_humanity_area_item, parent, false);
        return new ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private CardView cardView;
        private TextView tvHumanityNum;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_humanity);
            cardView = itemView.findViewById(R.id.cv_humanity);
            tvHumanityNum = itemView.findViewById(R.id.tv_humanity_num);
        }
    }
}
