/*
 * Fills a voice panel in one of two modes chosen by leftType. With an empty leftType, each row is
 * a group: a title with its total, a nested two-column grid of its articles built by
 * VoiceItemAdapter, and a more link. With any other value, the panel lists only the first
 * VoiceData's articles as flat rows, and setTitle shows that entry's title above the list instead.
 * getItemCount, getItemViewType and onCreateViewHolder all read leftType. One OnVoiceClickListener
 * receives item taps and more taps in both modes.
 */
package net.quamebex.glznqzd.adapter.sound;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.quamebex.glznqzd.R;
import net.quamebex.glznqzd.bean.sound.VoiceData;
import net.quamebex.glznqzd.myinterface.OnVoiceClickListener;

public class VoiceRightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private LayoutInflater inflater;
    private List<VoiceData> voiceDataList;
    /**
     * An empty string means group mode. setLeftType switches the mode, but nothing here notifies
     * RecyclerView, so the caller has to refresh the list after changing it.
     */
    private String leftType = "";
    private OnVoiceClickListener listener;

    public VoiceRightAdapter(Activity activity, List<VoiceData> voiceDataList) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.voiceDataList = voiceDataList;
    }

    @Override
    public int getItemCount() {
        // In article mode the count comes from the first entry's article list, so that mode needs
        // voiceDataList to hold at least one entry or get(0) throws.
        if ("".equals(leftType)) {
            return voiceDataList.size();
        } else {
            return voiceDataList.get(0).getArticleInfo().size();
        }
    }

    public String getLeftType() {
        return leftType;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the same type, so the whole list switches layout together: 0 for
        // groups and 1 for articles.
        return "".equals(leftType) ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof GroupHolder) {
            VoiceData voiceData = voiceDataList.get(position);
            GroupHolder groupHolder = (GroupHolder) holder;
            groupHolder.tvTitle.setText(voiceData.getType() + " (" + voiceData.getTotal() + ")");
            // A new nested adapter and grid manager are built on each bind, so a recycled group
            // row never keeps the previous group's articles. The listener is passed down so taps
            // in the grid reach the same callback.
            VoiceItemAdapter adapter = new VoiceItemAdapter(activity, voiceData.getArticleInfo());
            adapter.setOnClickListener(listener);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
            groupHolder.rvItem.setAdapter(adapter);
            groupHolder.rvItem.setLayoutManager(gridLayoutManager);

            // The lambda captures this bind's voiceData, so tapping more reports the group shown
            // in this row.
            groupHolder.tvMore.setOnClickListener(view -> {
                if (listener != null) {
                    listener.clickMore(voiceData);
                }
            });
        } else if (holder instanceof ArticleHolder) {
            ArticleHolder articleHolder = (ArticleHolder) holder;
            // Positions index the first group's articles directly, matching the count getItemCount
            // gives in this mode.
            VoiceData.ArticleInfo articleInfo = voiceDataList.get(0).getArticleInfo().get(position);
            Glide.with(activity).load(articleInfo.getPictureCover()).centerCrop().into(articleHolder.ivCover);
            articleHolder.tvName.setText(articleInfo.getTitle());
            articleHolder.tvHot.setText(articleInfo.getLikeNum());

            articleHolder.llItem.setOnClickListener(view -> {
                if (listener != null) {
                    listener.clickItem(articleInfo);
                }
            });

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType follows leftType, so each layout keeps its own holders.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.layout_voice_right_item, parent, false);
            return new GroupHolder(view);
        } else {
            View view = inflater.inflate(R.layout.layout_voice_child_item, parent, false);
            return new ArticleHolder(view);
        }
    }

    public void setLeftType(String type) {
        leftType = type;
    }

    public void setOnClickListener(OnVoiceClickListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the header label for article mode: it is hidden when leftType is empty, otherwise it
     * shows the first entry as type and total, e.g. type "News" with total 12 gives "News (12)".
     * Call it after setLeftType so it matches the current mode.
     */
    public void setTitle(TextView tvTitle) {
        if ("".equals(leftType)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            VoiceData voiceData = voiceDataList.get(0);
            tvTitle.setText(voiceData.getType() + " (" + voiceData.getTotal() + ")");
        }
    }

    public class GroupHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private RecyclerView rvItem;
        private TextView tvMore;

        public GroupHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_title);
            rvItem = view.findViewById(R.id.rv_item);
            tvMore = view.findViewById(R.id.tv_more);
        }
    }

    public class ArticleHolder extends RecyclerView.ViewHolder {
        private LinearLayout llItem;
        private ImageView ivCover;
        private TextView tvName;
        private TextView tvHot;

        public ArticleHolder(View view) {
            super(view);
            llItem = view.findViewById(R.id.ll_item);
            ivCover = view.findViewById(R.id.iv_cover);
            tvName = view.findViewById(R.id.tv_name);
            tvHot = view.findViewById(R.id.tv_hot);
        }
    }

}
