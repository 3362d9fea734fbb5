/*
 * Acts as a banner page holder that receives each page's data as a JSON string and parses it into
 * a MapDetailChild. It shows the child's title and cover picture. Tapping the picture opens
 * ArticleDetailActivity with the child's id. onBind writes to views stored by createView, so
 * createView must run first on the same instance.
 */
package net.quamebex.glznqzd.adapter.sound;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ms.banner.holder.BannerViewHolder;

import net.melvono.base.utils.JsonUtils;
import net.quamebex.glznqzd.R;
import net.quamebex.glznqzd.activity.sound.article.ArticleDetailActivity;
import net.quamebex.glznqzd.bean.sound.MapDetailChild;
import net.quamebex.glznqzd.utils.GlideUtils;

public class ClassicPictureHolder implements BannerViewHolder<String> {
    private ImageView ivClassicPicture;
    private TextView tvClassicPicture;

    @Override
    public View createView(Context context) {
        // Inflated with a null root, so the view carries no parent layout params until the banner
        // attaches it.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_classic_picture_holder, null);
        ivClassicPicture = view.findViewById(R.id.iv_classic_picture);
        tvClassicPicture = view.findViewById(R.id.tv_classic_picture_name);
        return view;
    }

    @Override
    public void onBind(Context context, int i, String s) {
        // The page data is parsed from JSON again on every bind.
        MapDetailChild child = JsonUtils.toObject(s, MapDetailChild.class);
        tvClassicPicture.setText(child.getTitle());
        GlideUtils.loadImage(context, child.getPictureCover(), ivClassicPicture);
        ivClassicPicture.setOnClickListener(view -> {
            Intent intent = new Intent(context, ArticleDetailActivity.class);
            // The child's id travels under the extra key "id".
            intent.putExtra("id", child.getId());
            context.startActivity(intent);
        });
    }
}
