/*
 * Binds call participants into rows showing each one's photo and name, both taken from the user
 * object wrapped in each BAGroupCallUser item; the list and the row layout come through the base
 * adapter.
 */
package com.bellelin.imm.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bellelin.basdk.data.BAGroupCallUser;
import com.bellelin.imm.R;
import com.bellelin.imm.base.adapter.BABaseRecyclerViewAdapter;
import com.bellelin.imm.base.adapter.BABaseViewHolder;
import com.bellelin.imm.util.BAImageUtil;

public class BAInviteAvatarAdapter extends BABaseRecyclerViewAdapter<BAGroupCallUser> {
    public BAInviteAvatarAdapter(int resId, Context mContext) {
        super(resId, mContext);
    }

    @Override
    public void bindViewHolder(BABaseViewHolder holder, BAGroupCallUser item, int position) {
        ImageView iv_user_photo = (ImageView) holder.getView(R.ViewIds.iv_user_photo);
        // getBaUser must be non-null for every item, since both the photo and the name are read
        // from it.
        BAImageUtil.getInstance().setMemberItemPhoto(iv_user_photo.getContext(),
                item.getBaUser(), iv_user_photo);
        holder.setText(R.ViewIds.tv_user_name,item.getBaUser().getName());
    }
}
