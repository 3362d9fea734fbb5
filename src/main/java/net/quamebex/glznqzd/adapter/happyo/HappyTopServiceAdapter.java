/*
 * Shows service entries from HomeServiceItem.HomeService, each an icon and a name, with an
 * optional trailing entry labelled 全部 that calls a separate add listener. Three choices are fixed
 * at construction: isItemMatchParent decides whether each holder gets a fixed width, showAdd
 * decides whether the extra entry exists, and type decides the icon size every bind applies.
 * Clicks on ordinary entries report the bound position and the view to the item listener. The
 * status icon is hidden on every row.
 */
package net.quamebex.glznqzd.adapter.happyo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.melvono.base.myinterface.OnButtonClickListener;
import net.melvono.base.myinterface.OnItemClickListener;
import net.melvono.base.utils.ScreenUtils;
import net.quamebex.glznqzd.R;
import net.quamebex.glznqzd.bean.home.HomeServiceItem;
import net.quamebex.glznqzd.utils.GlideUtils;

/**
 * service适配器
 */
public class HappyTopServiceAdapter extends RecyclerView.Adapter<HappyTopServiceAdapter.HomeServiceViewHolder> {
    private Context context;
    private List<HomeServiceItem.HomeService> topServices;
    private LayoutInflater inflater;
    /**
     * When true, the list gets one extra row after the last service.
     */
    private boolean showAdd;
    private boolean isItemMatchParent;
    /**
     * A value of 1 selects the 40 icon size; any other value, including the default 0, selects 35.
     */
    private int type = 0;

    public HappyTopServiceAdapter(Context context, List<HomeServiceItem.HomeService> topServices, boolean isItemMatchParent,
                                  boolean showAdd,int type) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.topServices = topServices;
        this.isItemMatchParent = isItemMatchParent;
        this.showAdd = showAdd;
        this.type = type;
    }

    @Override
    public int getItemCount() {
        // Example: 5 services with showAdd gives 6 rows, with row 5 being the trailing entry. An
        // empty list with showAdd still gives that one row.
        return showAdd ? topServices.size() + 1 : topServices.size();
    }

    private OnButtonClickListener addListener;

    public void setOnAddClickListener(OnButtonClickListener listener) {
        this.addListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemListener = listener;
    }

    public void setOnItemLongClickListener(OnItemClickListener listener) {
        this.longListener = listener;
    }

    private OnItemClickListener itemListener;
    private OnItemClickListener longListener;

    @Override
    public void onBindViewHolder(HomeServiceViewHolder holder, int position) {
        // The icon size is written on every bind: 40 through dp2px when type is 1, and 35
        // otherwise. Because type never changes, all rows of one adapter match.
        ViewGroup.LayoutParams layoutParams = holder.ivIcon.getLayoutParams();
        if (type == 1){
            layoutParams.width = ScreenUtils.dp2px(context,40);
            layoutParams.height = ScreenUtils.dp2px(context,40);
        }else {
            layoutParams.width = ScreenUtils.dp2px(context,35);
            layoutParams.height = ScreenUtils.dp2px(context,35);
        }
        holder.ivIcon.setLayoutParams(layoutParams);
        // Positions below the list size are services. The only other position is the trailing
        // entry, which exists when showAdd is true.
        if (position < topServices.size()) {
            HomeServiceItem.HomeService item = topServices.get(position);
            holder.ivStatus.setVisibility(View.GONE);
            if (item.getName() != null) {
                holder.tvName.setText(item.getName());
            } else {
                // Set to empty so a reused holder doesn't keep an earlier row's name.
                holder.tvName.setText("");
            }
            holder.llItem.setOnClickListener(v -> {
                if (itemListener != null){
                    // Passes the position captured at this bind together with the clicked view;
                    // the listener is read at click time.
                    itemListener.onItemClick(position,v);
                }
            });
            // Both branches touch the icon because the holder may be reused: a URL goes to
            // GlideUtils.loadImage, and a null URL calls GlideUtils.clear instead.
            if (item.getIconUrl() != null){
                GlideUtils.loadImage(context,item.getIconUrl(),holder.ivIcon);
            } else {
                GlideUtils.clear(context, holder.ivIcon);
            }
        } else {
            holder.ivStatus.setVisibility(View.GONE);
            // The trailing entry always uses the fixed R.mipmap.ic_tab_qb1 image and the 全部 label.
            GlideUtils.loadImage(context,R.mipmap.ic_tab_qb1,holder.ivIcon);
            holder.tvName.setText("全部");
            holder.llItem.setOnClickListener(v -> {
                if (addListener != null) {
                    // The add listener receives null as its argument rather than the clicked view.
                    addListener.onClick(null);
                }
            });
        }
    }

    /**
     * Declared as an inner, non-static class so its constructor can read the adapter's
     * isItemMatchParent and context.
     */
    public class HomeServiceViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout llItem;
        private ImageView ivIcon;
        private ImageView ivStatus;
        private TextView tvName;

        private HomeServiceViewHolder(View itemView) {
            super(itemView);
            llItem = itemView.findViewById(R.id.ll_item);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            ivStatus = itemView.findViewById(R.id.iv_status);
            tvName = itemView.findViewById(R.id.tv_name);
            // When the flag is false, each entry gets a width of 85 through dp2px and wrap-content
            // height; when it is true, the layout's own size is kept. This runs once per holder,
            // since the flag is fixed.
            if (!isItemMatchParent){
                ViewGroup.LayoutParams lp = llItem.getLayoutParams();
                lp.width = ScreenUtils.dp2px(context,85);
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                llItem.setLayoutParams(lp);
            }
        }
    }

    @Override
    public HomeServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for its layout params but not attached; RecyclerView adds the
        // view itself.
        View view = inflater.inflate(R.layout.layout_happy_top_service_item, parent, false);
        return new HomeServiceViewHolder(view);
    }

}
