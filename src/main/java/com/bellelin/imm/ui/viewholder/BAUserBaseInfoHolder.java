/*
 * Holds the views of a user info block, each resolved once by id in the constructor: the root, the
 * photo, the name and sub-name texts and a right-hand icon.
 */
package com.bellelin.imm.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellelin.imm.R;

public class BAUserBaseInfoHolder {
    public View parent;
    public ImageView userPhoto;
    public LinearLayout userNameASubName;
    public TextView userName;
    public TextView userSubName;
    public ImageView rightIcon;

    public BAUserBaseInfoHolder(View view) {
        parent = view;
        userPhoto = (ImageView) view.findViewById(R.ViewIds.iv_user_photo);
        // The layout that wraps name and sub-name is kept as its own field, besides its two text
        // children.
        userNameASubName = (LinearLayout) view.findViewById(R.ViewIds.ll_user_name_subname);
        userName = (TextView) view.findViewById(R.ViewIds.tv_user_name);
        userSubName = (TextView) view.findViewById(R.ViewIds.tv_user_subname);
        rightIcon = (ImageView) view.findViewById(R.ViewIds.iv_user_base_info_right_icon);
    }
}
