/*
 * RecyclerView holder for a group file row. The constructor binds the photo, download status icon,
 * name, data, size and user views.
 */
package com.bellelin.imm.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellelin.imm.R;

public class BAGroupResourceViewHolder extends RecyclerView.ViewHolder {
    public ImageView photo;

    /**
     * Bound to the file-status id, so it is the image that reflects download state.
     */
    public ImageView downloaded;

    public TextView fileName;

    public TextView fileData;

    public TextView fileSize;

    public TextView fileUser;

    public BAGroupResourceViewHolder(View itemView) {
        super(itemView);
        photo = (ImageView) itemView.findViewById(R.ViewIds.view_group_resource_photo);
        downloaded = (ImageView) itemView.findViewById(R.ViewIds.view_group_resource_file_status);
        fileName = (TextView) itemView.findViewById(R.ViewIds.view_group_resource_file_name);
        // Bound to view_group_resource_data, separate from fileSize and fileUser.
        fileData = (TextView) itemView.findViewById(R.ViewIds.view_group_resource_data);
        fileSize = (TextView) itemView.findViewById(R.ViewIds.view_group_resource_file_size);
        fileUser = (TextView) itemView.findViewById(R.ViewIds.view_group_resource_file_user);
    }
}
