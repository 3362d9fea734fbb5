/*
 * Shows PeopleServiceItem entries in a RecyclerView, each row with an icon loaded through
 * GlideUtils from the item's image reference, a title and a subtitle. onCreateViewHolder inflates
 * the row layout, and the holder looks up its three views once; onBindViewHolder then fills them
 * from the list entry at that position. A click on a row calls the listener set with
 * setOnItemClickListener, passing the position and the clicked view, and is ignored while no
 * listener is set. The list is stored as given, so changes to it show only after the adapter is
 * notified.
 */
package net.quamebex.glznqzd.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.melvono.base.myinterface.OnItemClickListener;
import net.quamebex.glznqzd.R;
import net.quamebex.glznqzd.bean.home.PeopleServiceItem;
import net.quamebex.glznqzd.utils.GlideUtils;

public class PeopleServiceAdapter extends RecyclerView.Adapter<PeopleServiceAdapter.PeopleServiceViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Backing list; it must not be null, since its size is the row count and each bind indexes
     * into it.
     */
    private List<PeopleServiceItem> services;


    private OnItemClickListener onItemClickListener;

    public PeopleServiceAdapter(Context context, List<PeopleServiceItem> services) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.services = services;
    }


    @Override
    public int getItemCount() {
        return services.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.onItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull PeopleServiceViewHolder holder, int position) {
        PeopleServiceItem peopleService = services.get(position);
        GlideUtils.loadImage(context,peopleService.getSrcImageR(),holder.ivIcon);

        holder.tvTitle.setText(peopleService.getTitle());
        holder.tvSubTitle.setText(peopleService.getSubTitle());
        // The listener field is read when the click happens, not at bind time, so a listener set
        // after binding still receives clicks on rows already on screen.
        holder.itemView.setOnClickListener(v->{
            if(null != onItemClickListener){
                onItemClickListener.onItemClick(position,v);
            }
        });
    }

    @NonNull
    @Override
    public PeopleServiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The parent is passed so the layout's own params are resolved, but attachToRoot is false
        // because RecyclerView adds the row to the parent itself.
        View view = inflater.inflate(R.layout.layout_people_service_item,parent,false);

        return new PeopleServiceViewHolder(view);
    }

    public  class PeopleServiceViewHolder extends RecyclerView.ViewHolder{

        private ImageView ivIcon;
        private TextView tvSubTitle;
        private TextView tvTitle;

        private PeopleServiceViewHolder(View itemView) {
            super(itemView);

            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSubTitle = itemView.findViewById(R.id.tv_sub_title);

        }
    }
}
