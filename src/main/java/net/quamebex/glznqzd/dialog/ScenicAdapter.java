/*
 * Binds a list of Scenic items to RecyclerView rows, each showing a cropped cover, a title, a read
 * count and two icons chosen from the item's article type. The constructor stores the list it is
 * given by reference, not a copy. One item click listener, set after construction, receives the
 * tapped row's position and view.
 */
package net.quamebex.glznqzd.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.melvono.base.myinterface.OnItemClickListener;
import net.melvono.base.utils.ImageLoad;
import net.quamebex.glznqzd.R;
import net.quamebex.glznqzd.bean.sound.Scenic;

public class ScenicAdapter extends RecyclerView.Adapter<ScenicAdapter.ScenicViewHolder> {
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Backs both getItemCount and onBindViewHolder, and must be non-null because getItemCount
     * calls size() on it.
     */
    private List<Scenic> scenics;
    private OnItemClickListener listener;

    public ScenicAdapter(Activity activity, List<Scenic> scenics) {
        this.activity = activity;
        // The inflater is built once from the activity and reused for every row in
        // onCreateViewHolder.
        this.inflater = LayoutInflater.from(activity);
        this.scenics = scenics;
    }

    @Override
    public int getItemCount() {
        return scenics.size();
    }

    /**
     * 设置item点击事件
     *
     * @param listener 点击事件
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ScenicViewHolder holder, final int position) {
        Scenic scenic = scenics.get(position);
        ImageLoad.loadDefaultCrop(activity, scenic.getPictureCover(), holder.ivCover);
        holder.tvName.setText(scenic.getTitle());
        holder.tvNum.setText(scenic.getReadNum());
        // Types "2" and "3" get a media badge. Every other value, including null, sets the empty
        // image, which also replaces any badge left over from an earlier bind of this holder.
        if ("2".equals(scenic.getArticleType())) {
            holder.ivType.setImageResource(R.mipmap.icon_video_stop);
        } else if ("3".equals(scenic.getArticleType())) {
            holder.ivType.setImageResource(R.mipmap.icon_audio);
        } else {
            holder.ivType.setImageResource(R.mipmap.empty);
        }
        // Types "1" to "4" each map to their own icon. Any other value leaves ivArticleType
        // showing whatever it had before.
        if ("1".equals(scenic.getArticleType())) {
            holder.ivArticleType.setImageResource(R.mipmap.icon_yue_gl);
        } else if ("2".equals(scenic.getArticleType())) {
            holder.ivArticleType.setImageResource(R.mipmap.icon_kan_gl);
        } else if ("3".equals(scenic.getArticleType())) {
            holder.ivArticleType.setImageResource(R.mipmap.icon_ting_gl);
        } else if ("4".equals(scenic.getArticleType())) {
            holder.ivArticleType.setImageResource(R.mipmap.icon_you_gl);
        }
        // The listener field is read only when the row is tapped, so a listener set after binding
        // still fires. The position passed to it is the one captured at bind time.
        holder.llItem.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(position, view);
            }
        });
    }

    @NonNull
    @Override
    public ScenicViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with the parent so the row gets the right layout params, but with attachToRoot
        // false, because RecyclerView attaches rows itself.
        View v = inflater.inflate(R.layout.layout_scenic_item, viewGroup, false);
        return new ScenicViewHolder(v);
    }

    public class ScenicViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llItem;
        private ImageView ivCover;
        private ImageView ivType;
        private ImageView ivArticleType;
        private TextView tvName;
        private TextView tvNum;

        public ScenicViewHolder(@NonNull View itemView) {
            super(itemView);
            llItem = itemView.findViewById(R.id.ll_item);
            ivCover = itemView.findViewById(R.id.iv_cover);
            ivType = itemView.findViewById(R.id.iv_type);
            ivArticleType = itemView.findViewById(R.id.iv_article_type);
            tvName = itemView.findViewById(R.id.tv_name);
            tvNum = itemView.findViewById(R.id.tv_num);
        }
    }
}
