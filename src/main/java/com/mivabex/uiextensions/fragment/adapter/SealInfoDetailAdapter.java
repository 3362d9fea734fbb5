/*
 * Lists seal verification details, one row per SealInfoDetailBean, through SealInfoViewHolder.
 * setBeans swaps the list and redraws every row; until it is called, the count is zero. Each bind
 * fills the verification result, the seal-certificate fields and the signing fields. It then loads
 * the seal picture, through FileThumbnailUtil for OFD data and as a file URI otherwise. OFD
 * thumbnails use a cache folder under the app cache directory, and each request is given a
 * SealInfoCallback holding this adapter and the holder.
 */
package com.mivabex.uiextensions.fragment.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivabex.sdk.utils.AppStorageManager;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.filebrowser.imp.FileThumbnailUtil;
import com.mivabex.uiextensions.fragment.bean.SealInfoDetailBean;

import app.ui.fragment.adapter.SealInfoCallback;

import java.io.File;
import java.util.List;

public class SealInfoDetailAdapter extends RecyclerView.Adapter<SealInfoViewHolder> {

    public List<SealInfoDetailBean> beans;
    public Activity activity;

    /**
     * Set once in the constructor to the FMThumbnailCache folder inside the app cache directory.
     * The constructor does not create the folder.
     */
    public File thumbnailCacheDir;

    public SealInfoDetailAdapter(Activity activity) {
        this.activity = activity;
        thumbnailCacheDir = new File(AppStorageManager.getCacheDir(activity), "FMThumbnailCache");
    }

    /**
     * Static access to the activity this adapter was built with.
     */
    public static Activity getActivity(SealInfoDetailAdapter adapter) {
        return adapter.activity;
    }

    @Override
    public int getItemCount() {
        return beans == null ? 0 : beans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SealInfoViewHolder holder, int position) {
        SealInfoDetailBean bean = beans.get(position);

        holder.name.setText(bean.getSealName());
        // Only the exact, case-sensitive value "success" counts as valid. Any other value,
        // including null, shows the bean's error message and the failure icon.
        if ("success".equals(bean.getRet())) {
            holder.verifyResult.setText(R.string.doc_verify_sign_success);
            holder.verifyImage.setImageResource(R.drawable.seal_success);
            holder.verifyText.setText(R.string.doc_valid);
        } else {
            holder.verifyResult.setText(bean.getErrorMessage());
            holder.verifyImage.setImageResource(R.drawable.seal_verify_fail);
            holder.verifyText.setText(R.string.doc_invalid);
        }

        holder.sealName.setText(bean.getSealName());
        holder.issuer.setText(bean.getSealCertIssuer());
        holder.user.setText(bean.getSealCertUser());
        holder.startDate.setText(bean.getSealValidStart());
        holder.stopDate.setText(bean.getSealValidEnd());
        holder.makeDate.setText(bean.getSealMakeTime());

        holder.signIssuer.setText(bean.getSignCertIssuer());
        holder.signUser.setText(bean.getSignCertUser());
        holder.signDate.setText(bean.getSignTime());

        // The picture type is matched ignoring case, so "OFD" and "ofd" both take this branch.
        // getPucPicData() is passed as the source, together with the bean's picture width and
        // height.
        if ("ofd".equalsIgnoreCase(bean.getStrPicType())) {
            Bitmap bmp = FileThumbnailUtil.getInstance().getThumbnail(activity, bean.getPucPicData(), thumbnailCacheDir, bean.getnPicWidth(), bean.getnPicHeight(), new SealInfoCallback(this, holder));
            // On a null result nothing is set here, so the view keeps whatever image it already
            // had.
            if (bmp != null) {
                holder.sealImage.setImageBitmap(bmp);
            }
        } else {
            // A null or empty path clears the image.
            if (!TextUtils.isEmpty(bean.getPucPicData())) {
                // Outside the OFD branch, getPucPicData() is treated as a local file path.
                File file = new File(bean.getPucPicData());
                holder.sealImage.setImageURI(Uri.fromFile(file));
            } else {
                holder.sealImage.setImageDrawable(null);
            }
        }
    }

    @NonNull
    @Override
    public SealInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates from the activity rather than from the parent's context.
        return new SealInfoViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_seal_info_list, parent, false));
    }

    /**
     * The list is kept by reference and every row is rebound. Passing null leaves the adapter with
     * zero rows.
     */
    public void setBeans(List<SealInfoDetailBean> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }
}
