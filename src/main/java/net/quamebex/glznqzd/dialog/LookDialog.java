/*
 * Shows a photo with a two-column grid of Scenic items in a bottom sheet 90% of the screen high. A
 * tap on an item acts on its articleType: "1" opens an article, "2" a video, "3" an embedded
 * AudioPlayerDialog and "4" navigation. Callers build the dialog and then call setData, which
 * refills the list the adapter shares and switches the ContentLayout between content and an empty
 * state. Dismissing the sheet also dismisses any audio player it opened.
 */
package net.quamebex.glznqzd.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import net.melvono.base.mylayout.ContentLayout;
import net.quamebex.glznqzd.R;
import net.quamebex.glznqzd.activity.sound.article.ArticleDetailActivity;
import net.quamebex.glznqzd.bean.sound.AudioInfo;
import net.quamebex.glznqzd.bean.sound.Scenic;
import net.quamebex.glznqzd.utils.NavigationUtils;
import net.quamebex.glznqzd.utils.SystemUtils;
import net.quamebex.image.video.activity.VideoPlayerActivity;

public class LookDialog extends Dialog {
    private Activity activity;
    private List<Scenic> scenics;
    private LinearLayout llOutside;
    private ImageView ivPhoto;
    private ContentLayout contentLayout;
    private RecyclerView recyclerView;
    private ScenicAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * The audio player opened most recently; each type "3" tap replaces it.
     */
    private AudioPlayerDialog dialog;

    public LookDialog(Activity activity) {
        super(activity, R.style.Dialog);
        initData(activity);
        initView();
    }

    private void initData(Activity activity) {
        this.activity = activity;
        scenics = new ArrayList<>();
        // The adapter shares the scenics list, so setData changes it in place instead of replacing
        // it.
        adapter = new ScenicAdapter(activity, scenics);
        adapter.setOnItemClickListener((position, view) -> {
            // Any open player is closed before the tapped item's action, so at most one of these
            // players stays showing.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            Scenic scenic = scenics.get(position);
            // Types other than "1" to "4" fall through with no action; body holds the video url
            // for "2", the audio url for "3" and the navigation argument for "4".
            if ("1".equals(scenic.getArticleType())) {
                Intent intent = new Intent(activity, ArticleDetailActivity.class);
                intent.putExtra("id", scenic.getId());
                activity.startActivity(intent);
            } else if ("2".equals(scenic.getArticleType())) {
                Intent intent = new Intent(activity, VideoPlayerActivity.class);
                intent.putExtra("url", scenic.getBody());
                activity.startActivity(intent);
            } else if ("3".equals(scenic.getArticleType())) {
                List<AudioInfo> list = new ArrayList<>();
                // A one-item list, so the player's previous and next buttons only show their tips.
                list.add(new AudioInfo(scenic.getId(), scenic.getBody(), scenic.getPictureCover()));
                dialog = new AudioPlayerDialog(activity, list);
                dialog.show();
            } else if ("4".equals(scenic.getArticleType())) {
                NavigationUtils.navigation(activity, scenic.getBody());
            }
        });

        layoutManager = new GridLayoutManager(activity, 2);
    }

    private void initView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_look, null);
        llOutside = view.findViewById(R.id.ll_outside);
        ivPhoto = view.findViewById(R.id.iv_photo);
        contentLayout = view.findViewById(R.id.contentLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        // llOutside fills the space around the content, so a tap there closes the sheet.
        llOutside.setOnClickListener(view1 -> dismiss());
        setContentView(view);
        setProperty();
    }

    private void setProperty() {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // 底部显示
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = SystemUtils.getWidth();
        // 90% of the screen height: on a screen 2000 px high the sheet is 1800 px.
        attributes.height = (int) (SystemUtils.getHeight() * 0.9);
        window.setAttributes(attributes);
        // 设置页面弹出和退出的动画样式
        window.setWindowAnimations(R.style.BottomStyle);
    }

    @Override
    public void dismiss() {
        // Closing the sheet also closes any audio player it opened, which destroys that player's
        // manager.
        super.dismiss();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Clears the list and refills it. A null or empty list shows the no-data state. The method
     * returns this, so calls can chain, e.g. new LookDialog(a).setData(bmp, list).show().
     */
    public LookDialog setData(Bitmap photo, List<Scenic> scenics) {
        Glide.with(activity).load(photo).centerCrop().into(ivPhoto);
        this.scenics.clear();
        if (scenics != null && scenics.size() > 0) {
            this.scenics.addAll(scenics);
            contentLayout.setContentStatus(0);
        } else contentLayout.setContentStatus(1, R.mipmap.bg_no_data, "暂无数据");
        adapter.notifyDataSetChanged();
        return this;
    }
}
