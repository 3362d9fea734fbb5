/*
 * Lists shared group files. Each row shows a type icon chosen from the file name, the name, the
 * uploader, the upload time, the size, and a marker for whether a file with that name is already
 * in the local download folder. The resource list starts empty and is replaced through
 * setResources, which does not refresh, so the caller has to notify the adapter afterwards. Row
 * taps go straight to the listener with the tapped position.
 */
package com.bellelin.imm.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelin.imm.R;
import com.bellelin.imm.base.adapter.OnItemClickListener;
import com.bellelin.imm.data.BAGroupResource;
import com.bellelin.imm.ui.viewholder.BAGroupResourceViewHolder;
import com.bellelin.imm.util.BADateUtil;
import com.bellelin.imm.util.BAFileUtil;
import com.bellelin.imm.util.BAStaticPath;

import java.io.File;
import java.util.ArrayList;

public class BAGroupResourceAdapter extends RecyclerView.Adapter<BAGroupResourceViewHolder> {
    public OnItemClickListener onItemClickListener;

    public BAGroupResourceAdapter(Context context){
        this.context = context;
        resources = new ArrayList<BAGroupResource.DataBean.ListBean>();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private ArrayList<BAGroupResource.DataBean.ListBean> resources;
    private Context context;


    @NonNull
    @Override
    public BAGroupResourceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.im_item_group_resource,parent,false);
        return new BAGroupResourceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BAGroupResourceViewHolder holder, int position) {

        // The listener must be set before a row is tapped, since it is called without a null
        // check.
        holder.itemView.setOnClickListener(v -> {
            onItemClickListener.onItemClick(v,holder.getLayoutPosition());
        });

        BAGroupResource.DataBean.ListBean resource = resources.get(holder.getLayoutPosition());
        holder.photo.setImageResource(BAFileUtil.getFileIconByName(context,resource.getFile_name()));
        holder.fileName.setText(resource.getFile_name());
        // The path is the download folder constant joined directly with the file name, so any
        // local file with the same name counts as downloaded.
        String path = BAStaticPath.DOWNLOAD_FOLDER + resource.getFile_name();

        File file = new File(path);
        if (file.exists()) {
            holder.downloaded.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the marker's space, so the row layout does not
            // shift.
            holder.downloaded.setVisibility(View.INVISIBLE);
        }

        String fromText = context.getString(R.string.im_item_group_file_user_come_from) + " "+ resource.getCreate_user_name();
        holder.fileUser.setText(fromText);
        String create_time = resource.getCreate_time();
        // The last three characters are dropped before parsing: "1234567890123" becomes
        // "1234567890". A value shorter than three characters makes substring throw, and non-digit
        // text makes Long.valueOf throw.
        create_time = create_time.substring(0,create_time.length() - 3);
        holder.fileData.setText(BADateUtil.showLongTimeToString(Long.valueOf(create_time)));
        holder.fileSize.setText(BAFileUtil.changFileSizeToString(resource.getFile_size()));

    }

    @Override
    public int getItemCount() {
        return resources.size();
    }


    /**
     * Stores the new list without redrawing; the caller must notify the adapter for the rows to
     * update.
     */
    public void setResources(ArrayList<BAGroupResource.DataBean.ListBean> resources) {
        this.resources = resources;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }



}
