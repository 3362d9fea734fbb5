/*
 * List adapter that shows annotation nodes as rows of icon, author and date. It reuses row views
 * through a holder stored in each view's tag. setAnnots swaps in a new list and notifies the list
 * view so that it redraws.
 */
package app.ui.panel.annot;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.modules.panel.AnnotNode;
import com.mivabex.uiextensions.utils.AppAnnotUtil;
import com.mivabex.uiextensions.utils.AppUtil;

import java.util.List;

/**
 * 面板显示批注列表的Adapter
 *
 */
public class AnnotListAdapter extends BaseAdapter {
    public List<AnnotNode> annots;//批注列表
    public Activity activity;

    public AnnotListAdapter(Activity activity, List<AnnotNode> annots){
        this.activity = activity;
        this.annots = annots;
    }

    @Override
    public int getCount() {
        return annots.size();
    }

    @Override
    public AnnotNode getItem(int position) {
        return annots.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        final AnnotNode item = annots.get(position);
        AnnotViewHolder holder;
        // A new row is inflated with no parent, and its three child views are looked up once. A
        // recycled row gets its holder back from the tag, which works because every row this
        // adapter creates carries one.
        if (convertView == null) {
            holder = new AnnotViewHolder();
            view = View.inflate(activity, R.layout.item_ui_fragment_annote, null);
            holder.iconView = view.findViewById(R.id.rv_panel_annot_item_icon_iv);
            holder.authorView = view.findViewById(R.id.rv_panel_annot_item_author_tv);
            holder.dateView = view.findViewById(R.id.rv_panel_annot_item_date_tv);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (AnnotViewHolder) convertView.getTag();
        }
        holder.authorView.setText(AppUtil.parseAuthorName(item.getAuthor()));
        holder.dateView.setText(item.getDate());
        // Root nodes show an icon chosen by annotation type, and every other node gets the reply
        // drawable. Both branches set an image, so a recycled row never keeps its old icon.
        if (item.isRootNode()){
            int iconId = AppAnnotUtil.getIconId(item.getType());
            holder.iconView.setImageResource(iconId);
        }else{
            holder.iconView.setImageResource(R.drawable.annot_reply_selector);
        }
        return view;
    }

    public void setAnnots(List<AnnotNode> annots){
        this.annots = annots;
        notifyDataSetChanged();
    }

    class AnnotViewHolder{
        public ImageView  iconView;
        public TextView authorView;
        public TextView dateView;

        public AnnotViewHolder() {}
    }
}
