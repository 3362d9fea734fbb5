/*
 * Binds each participant of a group call into a grid cell, which BABaseRecyclerViewAdapter builds
 * from the layout passed in. A bind sets the nickname, then shows the mask and a running load
 * animation until the user has entered. It picks the microphone icon by whether the row is the
 * logged-in user. Glide then loads the cell background from the web server address plus the user's
 * picture path. A locally drawn user photo, round-tripped through JPEG bytes, serves as the error
 * drawable.
 */
package com.bellelin.imm.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bellelin.basdk.data.BAGroupCallUser;
import com.bellelin.imm.R;
import com.bellelin.imm.base.adapter.BABaseRecyclerViewAdapter;
import com.bellelin.imm.base.adapter.BABaseViewHolder;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.util.BAImageUtil;

import java.io.ByteArrayOutputStream;

public class BANineAdapter extends BABaseRecyclerViewAdapter<BAGroupCallUser> {
    private Activity activity;
    public BANineAdapter(int layoutResId, Activity activity) {
        super(layoutResId, activity);
        this.activity = activity;
    }

    @Override
    public void bindViewHolder(BABaseViewHolder holder, BAGroupCallUser item, int position) {
        FrameLayout rlBg = (FrameLayout) holder.getView(R.id.rl_bg);
        ImageView ivLoad = (ImageView) holder.getView(R.id.iv_load);
        holder.setText(R.id.tv_nickName, item.getBaUser().getName());
        //半透明白色
        holder.setVisible(R.id.iv_mask, !item.isEnter());

        // For the logged-in user the icon always shows and reflects the mute flag. For other users
        // it shows the speak icon only while that user is speaking.
        if (item.getBaUser().getID().equals(BALoginInfos.getInstance().getUserID())) {
            if (item.isMute()) {
                holder.setImageResource(R.id.iv_mute,R.drawable.im_mute);
            } else {
                holder.setImageResource(R.id.iv_mute,R.drawable.im_no_mute);
            }
            holder.setVisible(R.id.iv_mute, true);
        } else {
            holder.setImageResource(R.id.iv_mute,R.drawable.im_speak);
            if (item.isSpeak()) {
                holder.setVisible(R.id.iv_mute, true);
            } else {
                holder.setVisible(R.id.iv_mute, false);
            }
        }
        // The animation resource is set afresh on each bind, so the cast gets the drawable for
        // this bind and not one left over from a recycled cell.
        ivLoad.setImageResource(R.drawable.im_anim_load);
        AnimationDrawable animationDrawable = (AnimationDrawable) ivLoad.getDrawable();
        //如果用户进入会议，加载图片消失，否则显示
        if (!item.isEnter()) {
            ivLoad.setVisibility(View.VISIBLE);
            //加载图片开启动画
            if (animationDrawable != null) {
                animationDrawable.start();
            }
        } else {
            ivLoad.setVisibility(View.GONE);
            //加载图片关闭动画
            if (animationDrawable != null) {
                animationDrawable.stop();
            }
        }

        //绘制默认图片
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // The drawn photo is compressed to JPEG at quality 100 and decoded back, so the error
        // drawable holds a new bitmap, separate from the one drawUserPhoto returned.
        Bitmap bitmap = BAImageUtil.drawUserPhoto(activity, item.getBaUser().getID(), item.getBaUser().getName());
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        byte[] bytes = os.toByteArray();
        // Glide ties the request to rlBg, so rebinding a recycled cell replaces its earlier load.
        // onResourceCleared does nothing, which leaves the current background in place.
        CustomViewTarget customViewTarget = new CustomViewTarget<FrameLayout, Drawable>(rlBg) {
            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {

            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                rlBg.setBackground(errorDrawable);
            }

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                rlBg.setBackground(resource);
            }
        };

        // No separator is added between the two parts: a server "S" and a picture "/p.png" give
        // "S/p.png".
        String photoPath =
                BALoginInfos.getInstance().getWebServer() + item.getBaUser().getPic();

        Glide.with(getContext())
                .load(photoPath)
                .error(bitmap2Drawable(Bytes2Bimap(bytes)))
                .into(customViewTarget);
    }

    public Bitmap Bytes2Bimap(byte[] b) {
        // An empty array returns null without calling the decoder.
        if (b.length != 0) {
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        } else {
            return null;
        }
    }

    private Drawable bitmap2Drawable(Bitmap bitmap) {
        return new BitmapDrawable(bitmap);
    }
}
