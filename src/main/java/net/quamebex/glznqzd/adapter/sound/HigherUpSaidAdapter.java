/*
 * Binds a list of HigherUpData items to RecyclerView rows, each showing a cover image loaded by
 * Glide, a mm:ss duration, a hot count, a title and an icon chosen by article type. The list
 * passed to the constructor is held by reference and read on every bind, so getItemCount and
 * onBindViewHolder reflect its current contents. Row clicks are forwarded by position to an
 * optional OnItemListener set through setOnItemListener.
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
import net.quamebex.glznqzd.bean.sound.HigherUpData;

public class HigherUpSaidAdapter extends RecyclerView.Adapter<HigherUpSaidAdapter.ViewHolder> {

    private List<HigherUpData> higherUpData;
    private LayoutInflater inflater;
    private Context context;


    public HigherUpSaidAdapter(Context context, List<HigherUpData> higherUpData) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.higherUpData = higherUpData;
    }


    @Override
    public int getItemCount() {
        return higherUpData.size();
    }


    /**
     * Optional; while it is null, row clicks do nothing.
     */
    private OnItemListener listener;

    public void setOnItemListener(OnItemListener listener) {
        this.listener = listener;
    }


    public interface OnItemListener {
        void onClick(int position);
    }

    /**
     * Formats a duration string in whole seconds as two-digit minutes and seconds, dropping whole
     * hours: "3725" gives 3725 % 3600 = 125, then 125 / 60 = 2 and 125 % 60 = 5, so "02:05".
     * Values below 10 get a leading zero. A string that Long.valueOf cannot parse throws
     * NumberFormatException.
     */
    public String transfom(String time) {
        long min = Long.valueOf(time) % 3600;
        long secMinute  = min / 60;
        long secTime = min % 60;
        String secMinStr = secMinute < 10? "0" + secMinute : "" + secMinute;
        String secTimeStr = secTime < 10? "0" + secTime : "" + secTime;
        return secMinStr + ":" + secTimeStr;
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        HigherUpData HigherUpData = higherUpData.get(position);
        // A null cover, duration, hot count or title clears that field's view.
        if (HigherUpData.getPictureCover() != null) {
            Glide.with(context)
                    .load(HigherUpData.getPictureCover())
                    .centerCrop()
                    .into(holder.imageView);
        } else {
            // Holders are recycled, so clearing cancels any pending load and removes the previous
            // item's picture; without it a row with no cover would show an old image.
            Glide.with(context).clear(holder.imageView);
        }

        if(HigherUpData.getDuration()!=null){
            holder.duration.setText(transfom(HigherUpData.getDuration()));
        } else {
            holder.duration.setText("");
        }

        if (HigherUpData.getLnum() != null) {
            holder.hotNumber.setText(HigherUpData.getLnum());
        } else {
            holder.hotNumber.setText("");
        }
        if (HigherUpData.getTitle() != null) {
            holder.title.setText(HigherUpData.getTitle());
        } else {
            holder.title.setText("");
        }
        // The lambda captures the position passed to this bind, not a live adapter position.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(position);
            }
        });

        // Types "2", "3" and "4" get the video, audio and VR icons. "1", null and any other value
        // all fall back to the empty image, so a recycled holder never keeps a previous row's
        // icon.
        String articleType = HigherUpData.getArticleType();
        if ("1".equals(articleType)) {
            holder.ivType.setImageResource(R.mipmap.empty);
        } else if ("2".equals(articleType)) {
            holder.ivType.setImageResource(R.mipmap.ic_video_start);
        } else if ("3".equals(articleType)) {
            holder.ivType.setImageResource(R.mipmap.icon_audio);
        } else if ("4".equals(articleType)) {
            holder.ivType.setImageResource(R.mipmap.icon_vr);
        } else {
            holder.ivType.setImageResource(R.mipmap.empty);
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.layout_higher_up, parent, false);
        return new ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView duration;
        public TextView hotNumber;
        public TextView title;
        public ImageView ivType;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_higher_up);
            duration = itemView.findViewById(R.id.tv_higher_up_duration);
            hotNumber = itemView.findViewById(R.id.tv_higher_up_hot);
            title = itemView.findViewById(R.id.tv_higher_up_title);
            ivType = itemView.findViewById(R.id.iv_type);

        }
    }
}
