/*
 * Looks up, once per inflated item_seal_info_list row, the image and text views that
 * SealInfoDetailAdapter fills on every bind.
 */
package com.mivabex.uiextensions.fragment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivabex.uiextensions.R;

public class SealInfoViewHolder extends RecyclerView.ViewHolder {
    /**
     * The seal picture, which is set from a bitmap or a file URI, or cleared, depending on the
     * bean's picture type.
     */
    public ImageView sealImage;
    /**
     * name and sealName both show getSealName().
     */
    public TextView name;
    /**
     * Shows either the success string or the bean's error message, while verifyText and
     * verifyImage show the matching valid or invalid label and icon.
     */
    public TextView verifyResult;
    public TextView verifyText;
    public ImageView verifyImage;
    public TextView sealName;
    public TextView issuer;
    public TextView user;
    public TextView startDate;
    public TextView stopDate;
    public TextView makeDate;
    /**
     * These three sign fields describe the signing certificate and time, kept apart from the seal
     * certificate's issuer, user and dates above.
     */
    public TextView signIssuer;
    public TextView signUser;
    public TextView signDate;

    public SealInfoViewHolder(@NonNull View itemView) {
        super(itemView);

        sealImage = itemView.findViewById(R.id.img_seal);
        name = itemView.findViewById(R.id.tv_name);
        verifyResult = itemView.findViewById(R.id.tv_verify_result);
        verifyImage = itemView.findViewById(R.id.im_verify_img);
        verifyText = itemView.findViewById(R.id.tv_verify_text);
        sealName = itemView.findViewById(R.id.tv_seal_name);
        issuer = itemView.findViewById(R.id.tv_issuer);
        user = itemView.findViewById(R.id.tv_user);
        startDate = itemView.findViewById(R.id.tv_start_date);
        stopDate = itemView.findViewById(R.id.tv_stop_date);
        makeDate = itemView.findViewById(R.id.tv_make_date);
        signIssuer = itemView.findViewById(R.id.tv_sign_issuer);
        signUser = itemView.findViewById(R.id.tv_sign_user);
        signDate = itemView.findViewById(R.id.tv_sign_date);
    }

}
